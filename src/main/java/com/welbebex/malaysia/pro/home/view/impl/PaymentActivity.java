/*
 * Shows the details of one order. The order number is handed in through a static setter before the
 * screen starts, and initData asks MainPresenter for that order while a progress dialog is shown.
 * The presenter answers through the MainView callbacks, and each of them closes the dialog.
 * onSuccess fills the number, duration, time range, price and total fields, and onError shows the
 * message as a toast. The toolbar back button and the done button both just finish the screen.
 */
package com.welbebex.malaysia.pro.home.view.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.entity.HomeListInfo;
import com.welbebex.malaysia.pro.entity.QueryBorrowOneInfo;
import com.welbebex.malaysia.pro.home.presenter.MainPresenter;
import com.welbebex.malaysia.pro.home.view.MainView;
import com.welbebex.malaysia.pro.utils.DialogUtil;
import com.welbebex.malaysia.pro.utils.ToastUtils;
import com.welbebex.malaysia.pro.utils.ToolUtils;
import com.welbebex.malaysia.pro.widget.ToolBar;

import java.util.List;

public class PaymentActivity extends BaseActivity implements MainView<QueryBorrowOneInfo> {

    @BindView(R.id.snoText)
    TextView snoText;
    @BindView(R.id.durationText)
    TextView durationText;
    @BindView(R.id.timeText)
    TextView timeText;
    @BindView(R.id.priceText)
    TextView priceText;
    @BindView(R.id.totalText)
    TextView totalText;
    @BindView(R.id.done)
    Button done;

    MainPresenter mainPresenter;
    private Dialog dialog;
    /**
     * Static, so it is shared by every instance and outlives the screen. setOrderno must be called
     * before startAction, otherwise initData finds it empty and only shows the error toast.
     */
    private static String orderno;
    @BindView(R.id.toolBar)
    ToolBar toolBar;

    public static void setOrderno(String orderno) {
        PaymentActivity.orderno = orderno;
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_payment;
    }

    @Override
    protected MvpBasePresenter bindPresenter() {
        // Returns null because initData creates and attaches the presenter by hand.
        return null;
    }

    public static void startAction(Context context) {
        Intent intent = new Intent(context, PaymentActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        mainPresenter = new MainPresenter(this);
        mainPresenter.attachView(this);
        // A null or empty order number skips both the request and the dialog.
        if (!TextUtils.isEmpty(orderno)) {
            mainPresenter.quryBorrowOne(orderno);
            dialog = DialogUtil.showProgressDialog(this);
        } else {
            ToastUtils.showToast(getMultipleLanguageString(R.string.text_error));
        }
    }


    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolBar.setTitle(getMultipleLanguageString(R.string.title_payment));
        toolBar.setOnBackClick(new ToolBar.OnBackClick() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    @OnClick(R.id.done)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.done:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFieldIsEmpty() {
        dismiss();
    }

    @Override
    public void onError(String e) {
        dismiss();
        ToastUtils.showToast(e);
    }

    @Override
    public void onSuccess(QueryBorrowOneInfo data) {
        dismiss();
        // A null response or null inner data leaves the fields as the layout set them, and the
        // dialog is already closed.
        if (data != null&&data.getData()!=null) {
            snoText.setText(getMultipleLanguageString(R.string.payment_powerbank_number) + " " + data.getData().getSno());
            durationText.setText(data.getData().getUsed() + " min");
            // The end time is create_time plus the used minutes converted to milliseconds. For
            // used = 30 this adds 30 * 60 * 1000 = 1,800,000 ms, and ToolUtils.getTimeHour then
            // formats both ends.
            timeText.setText(ToolUtils.getTimeHour(data.getData().getCreate_time()) + " - " + ToolUtils.getTimeHour(data.getData().getCreate_time() + data.getData().getUsed() * 60 * 1000));
            // Multiplying by 1f makes the division by 100 happen in float, which keeps the cents,
            // so cost 250 becomes "RM 2.50". The total line repeats the same value.
            priceText.setText("RM "+String.format("%.2f", data.getData().getCost() * 1f / 100));
            totalText.setText("RM "+String.format("%.2f", data.getData().getCost() * 1f / 100));
        }
    }

    @Override
    public void refreshList(List<HomeListInfo.DataBean> dataBeans) {

    }
}
