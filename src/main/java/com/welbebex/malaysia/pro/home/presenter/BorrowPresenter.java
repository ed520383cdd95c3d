/*
 * Sends borrow-related requests through the shared DataDependence instance and passes each outcome
 * to the attached CommonView. Each method follows the same shape. It builds the call with an
 * anonymous OnLoadDataListener, then maps onSuccess, onError and onIsEmpty to the view's
 * onSuccess, onError and onFieldIsEmpty. borrowOne, queryOrder and queryTime all report through
 * that one onSuccess callback, so the view has to tell a BorrowOneInfo, QueryOrderInfo or
 * CurrentOrderInfo apart by its runtime type.
 */
package com.welbebex.malaysia.pro.home.presenter;

import android.content.Context;

import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.entity.BorrowOneInfo;
import com.welbebex.malaysia.pro.entity.CurrentOrderInfo;
import com.welbebex.malaysia.pro.entity.QueryOrderInfo;
import com.welbebex.malaysia.pro.home.view.CommonView;
import com.welbebex.malaysia.pro.http.DataDependence;
import com.welbebex.malaysia.pro.listener.OnLoadDataListener;

public class BorrowPresenter extends MvpBasePresenter<CommonView> {

    /**
     * Stores the context in the inherited field. Every request later uses it to obtain
     * DataDependence, so it must be set before any call.
     */
    public BorrowPresenter(Context context) {
        this.context = context;
    }

    /**
     * Sends sno as given, with no check, and hands the BorrowOneInfo to the view unchanged.
     */
    public void borrowOne(String sno) {
        DataDependence.getInstance(context).borrowOne(sno
                , new OnLoadDataListener<BorrowOneInfo>() {
                    @Override
                    public void onSuccess(BorrowOneInfo data) {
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

    public void queryOrder(String orderNO) {
        DataDependence.getInstance(context).queryOrder(orderNO, new OnLoadDataListener<QueryOrderInfo>() {
            @Override
            public void onSuccess(QueryOrderInfo data) {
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

    /**
     * Takes no input and uses the same call and routing as MainPresenter.queryTime.
     */
    public void queryTime() {
        DataDependence.getInstance(context).queryTime(new OnLoadDataListener<CurrentOrderInfo>() {
            @Override
            public void onSuccess(CurrentOrderInfo data) {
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
