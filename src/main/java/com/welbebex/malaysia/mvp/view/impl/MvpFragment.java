package com.welbebex.malaysia.mvp.view.impl;

import android.support.v4.app.Fragment;

import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.mvp.view.MvpView;

/**
 * A support Fragment that is an MvpView; BaseFragment builds on it.
 */
public abstract class MvpFragment<P extends MvpBasePresenter> extends Fragment implements MvpView {
}
