/*
 * Connects an OfferView to the coupon and usage-record calls of DataDependence. getAllOffers,
 * getUseRecord and useCoupon each start one request. Each forwards success, error and empty
 * outcomes unchanged to the view's onSuccess, onError and onFieldIsEmpty. The view therefore
 * receives CouponsInfo, BorrowInfo or BaseResponse through that one callback and has to separate
 * them by type.
 */
package com.welbebex.malaysia.pro.home.presenter;

import android.content.Context;

import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.entity.BorrowInfo;
import com.welbebex.malaysia.pro.entity.CouponsInfo;
import com.welbebex.malaysia.pro.home.view.OfferView;
import com.welbebex.malaysia.pro.http.DataDependence;
import com.welbebex.malaysia.pro.http.request.CouponRequest;
import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.listener.OnLoadDataListener;

public class OfferPresenter extends MvpBasePresenter<OfferView> {

    public OfferPresenter(Context context) {
        this.context = context;
    }

    /**
     * Calls getMyCoupon with the caller's CouponRequest, which is passed as built.
     */
    public void getAllOffers(CouponRequest couponRequest) {
        DataDependence.getInstance(context).getMyCoupon(couponRequest, new OnLoadDataListener<CouponsInfo>() {
            @Override
            public void onSuccess(CouponsInfo data) {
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
     * The arguments 0 and 100 are fixed in code, so callers cannot choose them; changing what this
     * call fetches means editing these literals.
     */
    public void getUseRecord() {
        DataDependence.getInstance(context).getUseRecord(0,100, new OnLoadDataListener<BorrowInfo>() {
            @Override
            public void onSuccess(BorrowInfo data) {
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
     * Forwards type and id as given, with no check, and passes the BaseResponse on to the view.
     */
    public void useCoupon(int type, int id) {
        DataDependence.getInstance(context).useCoupon(type, id, new OnLoadDataListener<BaseResponse>() {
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
}
