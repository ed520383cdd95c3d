/*
 * Adds couponsInfoIsNull, the presenter's empty signal for merchant-coupon and coupon-receive
 * requests, to the shared view callbacks.
 */
package com.welbebex.malaysia.pro.nearbyBranch.view.impl;

import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.login.view.View;

public interface MerchantView <T extends BaseResponse> extends View<T>{
    void couponsInfoIsNull();
}
