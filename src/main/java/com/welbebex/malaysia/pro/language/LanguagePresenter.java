/*
 * Loads the language list through DataDependence and passes each outcome to the attached
 * CommonView: data to onSuccess, error text to onError, and an empty result to onFieldIsEmpty.
 */
package com.welbebex.malaysia.pro.language;

import android.content.Context;

import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.entity.LanguageInfo;
import com.welbebex.malaysia.pro.home.view.CommonView;
import com.welbebex.malaysia.pro.http.DataDependence;
import com.welbebex.malaysia.pro.listener.OnLoadDataListener;

public class LanguagePresenter extends MvpBasePresenter<CommonView>{


    public LanguagePresenter(Context context) {
        // context is inherited from MvpBasePresenter, and getLanguages later uses it to get the
        // DataDependence instance.
        this.context = context;

    }

    public void getLanguages() {
        DataDependence.getInstance(context).getLanguages(new OnLoadDataListener<LanguageInfo>() {
            @Override
            public void onSuccess(LanguageInfo data) {
                getView().onSuccess(data);
            }

            @Override
            public void onError(String e) {
                getView().onError(e);
            }

            @Override
            public void onIsEmpty() {
                getView().onFieldIsEmpty();
            }
        });
    }
}
