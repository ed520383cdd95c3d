/*
 * Keeps one view reference between attachView and detachView, and collects Rx subscriptions in a
 * composite that is created on the first addSubscribe. Detaching drops the view and unsubscribes
 * everything.
 */
package com.welbebex.malaysia.mvp.presenter.impl;

import android.content.Context;

import com.welbebex.malaysia.mvp.presenter.MvpPresenter;
import com.welbebex.malaysia.mvp.view.MvpView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base presenter: holds the attached view and the subscriptions started for it.
 */
public class MvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {

    protected Context context;

    private V view;

    /**
     * Null until the first addSubscribe, so calling unSubscribe before that does nothing.
     */
    private CompositeSubscription compositeSubscription;

    @Override
    public void attachView(V mvpView) {
        this.view = mvpView;
    }

    @Override
    public void detachView() {
        this.view = null;
        unSubscribe();
    }

    /**
     * Returns null after detachView, so work that finishes late must check it.
     */
    public V getView() {
        return view;
    }

    @Override
    public void addSubscribe(Subscription subscription) {
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }
        compositeSubscription.add(subscription);
    }

    @Override
    public void unSubscribe() {
        if (compositeSubscription != null) {
            // clear() unsubscribes every held subscription but leaves the composite open, so
            // addSubscribe still works after a detach and reattach.
            compositeSubscription.clear();
        }
    }
}
