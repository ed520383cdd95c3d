/*
 * Drives the main screen by sending DataDependence requests and reporting back to a MainView. Two
 * paths feed the view's refreshList. getHomeList passes the list it unwraps from HomeListInfo, and
 * errorDevice passes null after a successful report. queryTime, getBanner, quryBorrowOne,
 * usePromoCode and getReadStatus forward their result objects to onSuccess. Every method routes
 * failures to onError and empty responses to onFieldIsEmpty.
 */
package com.welbebex.malaysia.pro.home.presenter;

import android.content.Context;

import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.entity.BannerInfo;
import com.welbebex.malaysia.pro.entity.CurrentOrderInfo;
import com.welbebex.malaysia.pro.entity.HomeListInfo;
import com.welbebex.malaysia.pro.entity.NewsReadStatusInfo;
import com.welbebex.malaysia.pro.entity.QueryBorrowOneInfo;
import com.welbebex.malaysia.pro.home.view.MainView;
import com.welbebex.malaysia.pro.http.DataDependence;
import com.welbebex.malaysia.pro.http.request.LocationRequest;
import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.listener.OnLoadDataListener;

public class MainPresenter extends MvpBasePresenter<MainView> {

    /**
     * Sets the inherited context that each request uses to reach DataDependence.getInstance.
     */
    public MainPresenter(Context context) {
        this.context = context;
    }


    /**
     * Builds a LocationRequest from the given coordinates and a fixed distance. The view then gets
     * only the inner data of the response, not the HomeListInfo wrapper.
     */
    public void getHomeList(double longitude, double latitude) {
        // 5 * 1000 * 1000 is evaluated in int arithmetic to 5,000,000 and then widened to double.
        // The product is far below the int limit, so it does not overflow.
        final double distance = 5 * 1000 * 1000;
        DataDependence.getInstance(context).getHomeList(new LocationRequest(longitude,
                latitude, distance), new OnLoadDataListener<HomeListInfo>() {
            @Override
            public void onSuccess(HomeListInfo data) {
                // MainPresenter.this makes clear that getView belongs to the outer presenter, not
                // to the anonymous listener.
                MainPresenter.this.getView().refreshList(data.getData());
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
     * Reports a device problem for orderNo and sNO. On success the view gets refreshList(null)
     * instead of the response, so how refreshList handles null is the only success signal the view
     * gets.
     */
    public void errorDevice(String orderNo, String sNO) {
        DataDependence.getInstance(context).errorDevice(orderNo, sNO, new OnLoadDataListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                MainPresenter.this.getView().refreshList(null);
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
     * Same request and routing as BorrowPresenter.queryTime.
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

    /**
     * Takes no arguments and forwards BannerInfo to onSuccess untouched.
     */
    public void getBanner() {
        DataDependence.getInstance(context).getBanner(new OnLoadDataListener<BannerInfo>() {
            @Override
            public void onSuccess(BannerInfo data) {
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
     * Sends sno unchanged and hands the QueryBorrowOneInfo to the view.
     */
    public void quryBorrowOne(String sno) {
        DataDependence.getInstance(context).quryBorrowOne(sno, new OnLoadDataListener<QueryBorrowOneInfo>() {
            @Override
            public void onSuccess(QueryBorrowOneInfo data) {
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
     * Sends orderNo and promoCode as given; the BaseResponse reaches onSuccess unchanged, with no
     * localized message added.
     */
    public void usePromoCode(String orderNo,String promoCode) {
        DataDependence.getInstance(context).usePromoCode(orderNo,promoCode,new OnLoadDataListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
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
     * Same request and routing as NewsPresenter.getReadStatus.
     */
    public void getReadStatus() {
        DataDependence.getInstance(context).getReadStatus(new OnLoadDataListener<NewsReadStatusInfo>() {
            @Override
            public void onSuccess(NewsReadStatusInfo data) {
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
