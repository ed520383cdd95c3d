/*
 * Extends the login View contract for BaseResponse results with a getter for the user name.
 */
package com.welbebex.malaysia.pro.mine.view.impl;

import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.login.view.View;

public interface ProfileView<T extends BaseResponse> extends View<T> {

    String getUserName();
}
