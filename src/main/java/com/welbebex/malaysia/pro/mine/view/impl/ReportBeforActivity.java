/*
 * Help screen that asks whether the problem was with renting or returning. Either button opens
 * RichScanActivity with the order number passed in and the matching type, then closes this screen.
 * The presenter is bound, but its view callbacks do nothing.
 */
package com.welbebex.malaysia.pro.mine.view.impl;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.home.view.CommonView;
import com.welbebex.malaysia.pro.home.view.RichScanActivity;
import com.welbebex.malaysia.pro.mine.presenter.UserInfoPresenter;
import com.welbebex.malaysia.pro.widget.ToolBar;

public class ReportBeforActivity extends BaseActivity implements CommonView {

    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.rentBtn)
    Button rentBtn;
    @BindView(R.id.returnBtn)
    Button returnBtn;

    /**
     * The order number under "orderNo" is forwarded unchanged to the scanner.
     */
    public static void startAction(Context context, String orderNo) {
        Intent intent = new Intent(context, ReportBeforActivity.class);
        intent.putExtra("orderNo", orderNo);
        context.startActivity(intent);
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

    /**
     * The callbacks are empty, so presenter results change nothing here.
     */
    @Override
    public void onFieldIsEmpty() {

    }

    @Override
    public void onError(String e) {

    }

    @Override
    public void onSuccess(Object data) {

    }

    @Override
    protected MvpBasePresenter bindPresenter() {
        // Bound through the base class; no presenter call is made in this screen.
        return new UserInfoPresenter(this);
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_report_befor;
    }

    @OnClick({R.id.rentBtn, R.id.returnBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rentBtn:
                // rentBtn opens the scanner with TYPE_RENT and returnBtn with TYPE_RETURN, so the
                // scanner can tell the two apart.
                RichScanActivity.startAction(this, getIntent().getStringExtra("orderNo"), ReportHelpActivity.TYPE_RENT);
                break;
            case R.id.returnBtn:
                RichScanActivity.startAction(this, getIntent().getStringExtra("orderNo"), ReportHelpActivity.TYPE_RETURN);
                break;
        }
        // Closing after either button means leaving the scanner does not return here.
        finish();
    }
}
