/*
 * Empty view contract typed by a BaseResponse subtype that adds nothing to View.
 */
package com.welbebex.malaysia.pro.home.view;

import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.login.view.View;

public interface OfferView<T extends BaseResponse> extends View<T> {


}
