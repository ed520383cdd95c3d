/*
 * Model contract with two calls, getWallet and addEmail, each returning an RxJava Observable of
 * BaseResponse.
 */
package com.welbebex.malaysia.pro.mine.model;

import com.welbebex.malaysia.mvp.model.MvpModel;
import com.welbebex.malaysia.pro.http.response.BaseResponse;

import rx.Observable;

public interface Model extends MvpModel{
    Observable<BaseResponse> getWallet();

    Observable<BaseResponse> addEmail();
}
