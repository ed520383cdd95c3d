/*
 * Generic view contract tied to a BaseResponse type that adds no methods to View.
 */
package com.welbebex.malaysia.pro.home.view;

import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.login.view.View;

public interface CommonView<T extends BaseResponse> extends View<T> {

}
