/*
 * View contract for loading, content, data of type M and error states, with a boolean passed to
 * showLoading.
 */
package com.welbebex.malaysia.mvp.view;

public interface MvpLceView<M> extends MvpView{

    void showLoading(boolean pullToRefresh);

    void showContent();

    void showData(M data);

    void showError(Throwable e);
}
