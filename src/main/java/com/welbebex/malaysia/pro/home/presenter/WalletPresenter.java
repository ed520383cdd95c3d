/*
 * Backs the wallet screen by fetching or changing, through DataDependence, the balance, bank
 * cards, default payment method, refunds, shop products and charge records. Results go to the
 * WalletView. Only getWallet reshapes its data, turning the balance into a two-decimal string for
 * setWallet. Every other call forwards the raw response to onSuccess, so the view tells results
 * apart by type. No method shows progress, and every failure or empty answer goes unchanged to
 * onError or onFieldIsEmpty.
 */
package com.welbebex.malaysia.pro.home.presenter;

import android.content.Context;

import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.entity.BankInfo;
import com.welbebex.malaysia.pro.entity.ChargeInfo;
import com.welbebex.malaysia.pro.entity.ProductInfo;
import com.welbebex.malaysia.pro.entity.WalletInfo;
import com.welbebex.malaysia.pro.home.view.WalletView;
import com.welbebex.malaysia.pro.http.DataDependence;
import com.welbebex.malaysia.pro.http.request.BankRequest;
import com.welbebex.malaysia.pro.http.request.RefundRequest;
import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.listener.OnLoadDataListener;

public class WalletPresenter extends MvpBasePresenter<WalletView> {

    public WalletPresenter(Context context) {
        this.context = context;
    }

    public void getWallet() {
        DataDependence.getInstance(context).getWallet(new OnLoadDataListener<WalletInfo>() {
            @Override
            public void onSuccess(WalletInfo response) {
                // The money value goes through Float.valueOf and is formatted with "%.2f", so 12.5
                // becomes "12.50" and 3.456 becomes "3.46". String.format without a locale uses
                // the default one, which may print a comma instead of a dot. response.getData()
                // must be non-null here.
                getView().setWallet(String.format("%.2f", Float.valueOf(response.getData().getMoney())));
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

    /**
     * The bank list arrives as a BankInfo through the shared onSuccess.
     */
    public void queryBank() {
        DataDependence.getInstance(context).queryBank(new OnLoadDataListener<BankInfo>() {
            @Override
            public void onSuccess(BankInfo response) {
                getView().onSuccess(response);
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

    /**
     * Unlike TopUpPresenter.setDefaultPay, this passes the raw BaseResponse to the generic
     * onSuccess instead of a boolean, so no cast to an activity is involved.
     */
    public void setDefaultPay(int id,int action) {
        DataDependence.getInstance(context).setDefaultPay(id,action
                , new OnLoadDataListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                getView().onSuccess(response);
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

    /**
     * setDefaultPay, bindBank, deleteBank and refund all deliver a BaseResponse to the same
     * onSuccess. A view that uses more than one of them must track which call it made to read the
     * result correctly.
     */
    public void bindBank(BankRequest request) {
        DataDependence.getInstance(context).bindBank(request, new OnLoadDataListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                getView().onSuccess(response);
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

    /**
     * Passes id unchanged to deleteBank; the reply is a BaseResponse like the other updates.
     */
    public void deleteBank(int id) {
        DataDependence.getInstance(context).deleteBank(id, new OnLoadDataListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                getView().onSuccess(response);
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

    /**
     * The RefundRequest is passed through unchanged, and the result goes to the shared onSuccess.
     */
    public void refund(RefundRequest refundRequest) {
        DataDependence.getInstance(context).refund(refundRequest, new OnLoadDataListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                getView().onSuccess(response);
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

    /**
     * The product list arrives as a ProductInfo, so the view can tell it apart from the
     * BaseResponse replies.
     */
    public void getShopProduct() {
        DataDependence.getInstance(context).getShopProduct(new OnLoadDataListener<ProductInfo>() {
            @Override
            public void onSuccess(ProductInfo response) {
                getView().onSuccess(response);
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

    /**
     * Charge records arrive as a ChargeInfo; failure and empty cases are handled like the other
     * calls.
     */
    public void getCharge() {
        DataDependence.getInstance(context).getCharge(new OnLoadDataListener<ChargeInfo>() {
            @Override
            public void onSuccess(ChargeInfo response) {
                getView().onSuccess(response);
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
