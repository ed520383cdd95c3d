/*
 * Closing help screen whose back arrow and done button both finish it. The presenter is bound and
 * its callbacks are empty, so nothing else happens.
 */
package com.welbebex.malaysia.pro.mine.view.impl;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.home.view.CommonView;
import com.welbebex.malaysia.pro.mine.presenter.UserInfoPresenter;
import com.welbebex.malaysia.pro.widget.ToolBar;

public class ReportEndActivity extends BaseActivity implements CommonView {
    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.doneBtn)
    Button doneBtn;

    /**
     * Takes no extras; the screen shows only its layout.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, ReportEndActivity.class);
        context.startActivity(intent);
    }

    /**
     * Empty, like onError and onSuccess; presenter results are ignored.
     */
    @Override
    public void onFieldIsEmpty() {

    }

    @Override
    protected void initData() {
        super.initData();
        toolBar.setTitle(getMultipleLanguageString(R.string.text_help));
        toolBar.setOnBackClick(new ToolBar.OnBackClick() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    @Override
    public void onError(String e) {

    }

    @Override
    public void onSuccess(Object data) {

    }

    @Override
    protected MvpBasePresenter bindPresenter() {
        // Bound through the base class, though no presenter call is made here.
        return new UserInfoPresenter(this);
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_report_end;
    }

    @OnClick(R.id.doneBtn)
    public void onViewClicked() {
        // Done only finishes, the same as the toolbar back arrow.
        finish();
    }
}
