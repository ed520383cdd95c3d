/*
 * Contract for the login-related data source, where each operation returns an RxJava Observable.
 * Login yields a UserInfo; registration, logout, verification code and password reset yield a
 * BaseResponse. The verification-code and reset calls take the same request type.
 */
package com.welbebex.malaysia.pro.login.model;

import com.welbebex.malaysia.mvp.model.MvpModel;
import com.welbebex.malaysia.pro.entity.UserInfo;
import com.welbebex.malaysia.pro.http.request.ForgetPassRequest;
import com.welbebex.malaysia.pro.http.request.LoginRequest;
import com.welbebex.malaysia.pro.http.request.RegisterRequest;
import com.welbebex.malaysia.pro.http.response.BaseResponse;

import rx.Observable;

public interface Model extends MvpModel {
    Observable<UserInfo> login(LoginRequest request);

    Observable<BaseResponse> register(RegisterRequest request);

    Observable<BaseResponse> logout();

    Observable<BaseResponse> getVerificationCode(ForgetPassRequest request);

    Observable<BaseResponse> forgetPass(ForgetPassRequest request);
}
