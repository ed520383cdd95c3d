/*
 * Base fragment that inflates its layout from getRootLayoutId and binds ButterKnife to the new
 * view. It then runs initView, initData and bindListener in that order before returning the view.
 */
package com.welbebex.malaysia.pro.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.mvp.view.impl.MvpFragment;

public abstract class BaseFragment<P extends MvpBasePresenter> extends MvpFragment<P> {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The activity's inflater carries the factory a BaseActivity host installs, so this layout
        // is translated as well; attachToRoot is false because the fragment manager adds the view
        // to the container itself.
        View view = LayoutInflater.from(getActivity()).inflate(getRootLayoutId(), container, false);
        ButterKnife.bind(this, view);
        initView();
        initData();
        bindListener();

        return view;
    }

    protected abstract int getRootLayoutId();

    protected void initView() {

    }

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    protected void bindListener() {

    }
}
