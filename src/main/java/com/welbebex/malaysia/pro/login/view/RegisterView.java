/*
 * View contract that RegisterPresenter reads form fields and country code from, for registration,
 * phone binding and password reset.
 */
package com.welbebex.malaysia.pro.login.view;

import com.welbebex.malaysia.pro.http.response.BaseResponse;

public interface RegisterView<T extends BaseResponse> extends View<T> {
    String getPhone();
    String getVerificationCode();
    String getUserName();
    String getPassword();
    String getConfirmPassword();
    void onDifferent();
    String getCountryCode();

}
