/*
 * Base view contract with the three outcomes a presenter reports back.
 */
package com.welbebex.malaysia.pro.login.view;

import com.welbebex.malaysia.mvp.view.MvpView;

public interface View<T> extends MvpView {

    void onError(String msg);

    void onSuccess(T entity);

    void onFieldIsEmpty();
}
