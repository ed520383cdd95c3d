package com.welbebex.malaysia.pro.home.view;

import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.login.view.View;

/**
 * View that shows the wallet balance, already formatted with two decimals.
 */
public interface WalletView<T extends BaseResponse> extends View<T> {

    /**
     * Takes display text, not a number; screens that show no balance leave this empty.
     */
    void setWallet(String wallet);
}
