/*
 * View contract for the login screen, supplying the entered phone and password.
 */
package com.welbebex.malaysia.pro.login.view;

import com.welbebex.malaysia.pro.http.response.BaseResponse;

public interface LoginView<T extends BaseResponse> extends View<T> {
    String getUserNamePhone();

    String getPassword();


}
