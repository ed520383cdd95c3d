/*
 * Fetches point records a page at a time through DataDependence and forwards the PointInfo, any
 * error text or the empty case to a CommonView.
 */
package com.welbebex.malaysia.pro.home.presenter;

import android.content.Context;

import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.entity.PointInfo;
import com.welbebex.malaysia.pro.home.view.CommonView;
import com.welbebex.malaysia.pro.http.DataDependence;
import com.welbebex.malaysia.pro.listener.OnLoadDataListener;

public class PointPresenter extends MvpBasePresenter<CommonView> {

    public PointPresenter(Context context) {
        this.context = context;
    }

    /**
     * page and pageSize go to the request unchanged. The presenter keeps no page counter, so the
     * caller must track which page comes next.
     */
    public void queryRecordPoint(int page,int pageSize) {
        DataDependence.getInstance(context).queryRecordPoint(page,pageSize,new OnLoadDataListener<PointInfo>() {
            @Override
            public void onSuccess(PointInfo data) {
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
