/*
 * The presenter from bindPresenter is created and given this activity as its view in onCreate, and
 * is detached in onDestroy, which also ends its subscriptions. A null presenter skips both steps.
 */
package com.welbebex.malaysia.mvp.view.impl;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.mvp.view.MvpView;

/**
 * Activity that binds its presenter: attached in onCreate, detached in onDestroy.
 */
public abstract class MvpActivity<P extends MvpBasePresenter> extends AppCompatActivity implements MvpView {

    protected P presenter;

    /**
     * The suppression covers the unchecked call to attachView on the raw MvpBasePresenter bound of
     * P.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = bindPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    protected abstract P bindPresenter();
}
