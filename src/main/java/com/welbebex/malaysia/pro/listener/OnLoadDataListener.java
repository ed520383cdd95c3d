/*
 * Callback for an async load that ends in a result, an error message, or an empty answer.
 */
package com.welbebex.malaysia.pro.listener;

public interface OnLoadDataListener<T> {

    void onSuccess(T entity);

    void onError(String msg);

    void onIsEmpty();
}
