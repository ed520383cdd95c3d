/*
 * Presenter contract that attaches and detaches a view of type V and declares addSubscribe and
 * unSubscribe for rx Subscription objects.
 */
package com.welbebex.malaysia.mvp.presenter;

import com.welbebex.malaysia.mvp.view.MvpView;

import rx.Subscription;

public interface MvpPresenter<V extends MvpView> {

    void attachView(V mvpView);

    void detachView();

    void addSubscribe(Subscription subscription);

    void unSubscribe();
}
