/*
 * Sends a feedback text through the DataDependence instance obtained with the context given at
 * construction. The result is relayed to the attached OfferView: success passes the BaseResponse
 * unchanged, errors pass the message, and the listener's empty case maps to onFieldIsEmpty. The
 * presenter keeps no other state.
 */
package com.welbebex.malaysia.pro.mine.presenter;

import android.content.Context;

import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.home.view.OfferView;
import com.welbebex.malaysia.pro.http.DataDependence;
import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.listener.OnLoadDataListener;

public class DefaultPresenter extends MvpBasePresenter<OfferView> {

    public DefaultPresenter(Context context) {
        this.context=context;
    }

    public void submitFeedback(String content) {
        DataDependence.getInstance(context).submitFeedback(content, new OnLoadDataListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                getView().onSuccess(result);
            }

            @Override
            public void onError(String msg) {
                getView().onError(msg);
            }

            @Override
            public void onIsEmpty() {
                getView().onFieldIsEmpty();
            }
        });
    }
}
