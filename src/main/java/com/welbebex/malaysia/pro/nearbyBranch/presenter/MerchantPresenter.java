/*
 * Gives the merchant screens one presenter for loading nearby merchants, a merchant's details and
 * offers, and for receiving and using coupons. Each public method starts one request through the
 * DataDependence singleton and passes the listener's three outcomes on to the attached
 * MerchantView: onSuccess with the typed result, onError with the message, and an empty signal.
 * Views get every success through the same onSuccess, so they tell results apart by type.
 * Callbacks go through getView(), and the activities shown call attachView right after creating
 * the presenter and before any request.
 */
package com.welbebex.malaysia.pro.nearbyBranch.presenter;

import android.content.Context;

import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.entity.CouponsInfo;
import com.welbebex.malaysia.pro.entity.HomeListInfo;
import com.welbebex.malaysia.pro.entity.MerchantDetailInfo;
import com.welbebex.malaysia.pro.entity.MerchantListInfo;
import com.welbebex.malaysia.pro.http.DataDependence;
import com.welbebex.malaysia.pro.http.request.CouponRequest;
import com.welbebex.malaysia.pro.http.request.LocationRequest;
import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.listener.OnLoadDataListener;
import com.welbebex.malaysia.pro.nearbyBranch.view.impl.MerchantView;

public class MerchantPresenter extends MvpBasePresenter<MerchantView> {

    /**
     * Stores the context in the inherited field that every DataDependence.getInstance call below
     * reads.
     */
    public MerchantPresenter(Context context) {
        this.context = context;
    }

    /**
     * Loads the home merchant list around the given point; unlike getAllMerchant, the distance in
     * the LocationRequest is the fixed value 5000000, not a parameter.
     */
    public void getHomeList(double longitude, double latitude) {
        DataDependence.getInstance(context).getHomeList(new LocationRequest(longitude, latitude, 5000000), new OnLoadDataListener<HomeListInfo>() {
            @Override
            public void onSuccess(HomeListInfo data) {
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
     * Same flow as getHomeList, but the caller chooses the distance and the result is a
     * MerchantListInfo.
     */
    public void getAllMerchant(double longitude, double latitude,double distance) {
        LocationRequest request = new LocationRequest(longitude, latitude, distance);
        DataDependence.getInstance(context).getMerchantList(request, new OnLoadDataListener<MerchantListInfo>() {
            @Override
            public void onSuccess(MerchantListInfo data) {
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
     * Fetches one merchant by id; OutletActivity passes -1 when its intent carried no id, and the
     * request is still sent.
     */
    public void getMerchantDetails(int id) {
        DataDependence.getInstance(context).getMerchantDetails(id, new OnLoadDataListener<MerchantDetailInfo>() {
            @Override
            public void onSuccess(MerchantDetailInfo data) {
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
     * Loads the coupon list described by couponRequest; an empty result is reported through
     * onFieldIsEmpty, not couponsInfoIsNull.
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
     * Loads one merchant's coupons; here and in recvCoupon an empty result goes to
     * couponsInfoIsNull instead of onFieldIsEmpty, so views can report missing coupons separately.
     */
    public void getMerchantCoupon(int merchantId) {
        DataDependence.getInstance(context).getMerchantCoupon(merchantId, new OnLoadDataListener<CouponsInfo>() {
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
                getView().couponsInfoIsNull();
            }
        });
    }

    /**
     * 领取优惠券！
     */
    public void recvCoupon(int type, String code) {
        // The success result is a plain BaseResponse, so a view sees it in onSuccess only as a
        // BaseResponse.
        DataDependence.getInstance(context).recvCoupon(type, code, new OnLoadDataListener<BaseResponse>() {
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
                getView().couponsInfoIsNull();
            }
        });
    }


    /**
     * 使用优惠券！
     */
    public void useCoupon(int type, int id) {
        // OutletActivity calls this with OffersActivity.TYPE_MERCHANT after its redeem dialog is
        // submitted, and shows a payment success toast for the BaseResponse reply.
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
