/*
 * Drives the top-up and payment screen. Each call asks DataDependence to charge, pay, set a
 * default payment method, run the Stripe callback or fetch a client token, and reports back to the
 * TopUpView. Every method except setDefaultPay shows a progress indicator before the request and
 * dismisses it in all three outcomes. On success the indicator is hidden before the result is
 * delivered. On error or empty data the message goes first and the indicator is hidden after.
 * setDefaultPay reports a boolean through TopUpActivity instead.
 */
package com.welbebex.malaysia.pro.home.presenter;

import android.content.Context;

import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.entity.TokenInfo;
import com.welbebex.malaysia.pro.entity.UserChargeInfo;
import com.welbebex.malaysia.pro.home.view.TopUpView;
import com.welbebex.malaysia.pro.home.view.impl.TopUpActivity;
import com.welbebex.malaysia.pro.http.DataDependence;
import com.welbebex.malaysia.pro.http.request.AlipayRequest;
import com.welbebex.malaysia.pro.http.request.ChargeRequest;
import com.welbebex.malaysia.pro.http.request.PayRequest;
import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.listener.OnLoadDataListener;

public class TopUpPresenter extends MvpBasePresenter<TopUpView> {

    public TopUpPresenter(Context context) {
        this.context = context;
    }

    /**
     * Sends the charge request; on success the view receives a UserChargeInfo.
     */
    public void charge(ChargeRequest request) {
        getView().showProgress();
        DataDependence.getInstance(context).charge(request
                , new OnLoadDataListener<UserChargeInfo>() {
            @Override
            public void onSuccess(UserChargeInfo response) {
                // Dismissed before delivery, so the view's onSuccess runs with no indicator
                // showing.
                getView().dismissProgress();
                getView().onSuccess(response);
            }

            @Override
            public void onError(String msg) {
                // The message is shown first, and only then is the indicator dismissed; the empty
                // case below follows the same order.
                getView().onError(msg);
                getView().dismissProgress();
            }

            @Override
            public void onIsEmpty() {
                getView().onFieldIsEmpty();
                getView().dismissProgress();
            }
        });
    }

    /**
     * Same flow as charge, but with a PayRequest; the result is also a UserChargeInfo.
     */
    public void pay(PayRequest request) {
        getView().showProgress();
        DataDependence.getInstance(context).pay(request
                , new OnLoadDataListener<UserChargeInfo>() {
            @Override
            public void onSuccess(UserChargeInfo response) {
                getView().dismissProgress();
                getView().onSuccess(response);
            }

            @Override
            public void onError(String msg) {
                getView().onError(msg);
                getView().dismissProgress();
            }

            @Override
            public void onIsEmpty() {
                getView().onFieldIsEmpty();
                getView().dismissProgress();
            }
        });
    }

    /**
     * The attached view must be a TopUpActivity, because every outcome casts getView() to it; any
     * other TopUpView would throw ClassCastException. Success reports true. Error and empty report
     * false, after the usual message. No progress is shown, and id and action are passed through
     * unchanged.
     */
    public void setDefaultPay(int id,int action) {
        DataDependence.getInstance(context).setDefaultPay(id,action
                , new OnLoadDataListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                ((TopUpActivity)getView()).setPayMethodResult(true);
            }

            @Override
            public void onError(String msg) {
                getView().onError(msg);
                ((TopUpActivity)getView()).setPayMethodResult(false);
            }

            @Override
            public void onIsEmpty() {
                getView().onFieldIsEmpty();
                ((TopUpActivity)getView()).setPayMethodResult(false);
            }
        });
    }


    /**
     * Hands the Alipay request to callBackStripe, with the listener as the first argument and the
     * request second; on success the view gets a plain BaseResponse.
     */
    public void payByAlipay(AlipayRequest request) {
        getView().showProgress();
        DataDependence.getInstance(context).callBackStripe(new OnLoadDataListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                getView().dismissProgress();
                getView().onSuccess(response);
            }

            @Override
            public void onError(String msg) {
                getView().onError(msg);
                getView().dismissProgress();
            }

            @Override
            public void onIsEmpty() {
                getView().onFieldIsEmpty();
                getView().dismissProgress();
            }
        }, request);
    }

    /**
     * Takes no request body and fetches a TokenInfo; progress handling matches the other calls.
     */
    public void clientToken() {
        getView().showProgress();
        DataDependence.getInstance(context).clientToken(new OnLoadDataListener<TokenInfo>() {
            @Override
            public void onSuccess(TokenInfo response) {
                getView().dismissProgress();
                getView().onSuccess(response);
            }

            @Override
            public void onError(String msg) {
                getView().onError(msg);
                getView().dismissProgress();
            }

            @Override
            public void onIsEmpty() {
                getView().onFieldIsEmpty();
                getView().dismissProgress();
            }
        });
    }

}
