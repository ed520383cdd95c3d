package com.welbebex.malaysia.pro.home.view;

import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.login.view.View;

/**
 * View of the payment steps: a progress indicator around each request.
 */
public interface TopUpView<T extends BaseResponse> extends View<T> {

    /**
     * Called before a request; dismissProgress must follow on every outcome, or the indicator
     * stays on screen.
     */
    void showProgress();

    void dismissProgress();
}
