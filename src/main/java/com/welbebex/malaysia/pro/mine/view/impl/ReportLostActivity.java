/*
 * Starts a lost-device report for one order by handing it to the top-up screen. initData asks
 * WalletPresenter for the balance and shows a progress dialog, and setWallet hides the dialog and
 * stores the balance. The report button needs the order number and a loaded balance. It then
 * passes the configured per-device price, the balance, the saved bank info and the order number to
 * TopUpActivity with TYPE_LOST.
 */
package com.welbebex.malaysia.pro.mine.view.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.entity.BankInfo;
import com.welbebex.malaysia.pro.entity.SystemConfig;
import com.welbebex.malaysia.pro.home.presenter.WalletPresenter;
import com.welbebex.malaysia.pro.home.view.CommonView;
import com.welbebex.malaysia.pro.home.view.WalletView;
import com.welbebex.malaysia.pro.home.view.impl.TopUpActivity;
import com.welbebex.malaysia.pro.utils.DialogUtil;
import com.welbebex.malaysia.pro.utils.PreferenceManager;
import com.welbebex.malaysia.pro.utils.ToastUtils;
import com.welbebex.malaysia.pro.widget.ToolBar;

public class ReportLostActivity extends BaseActivity implements CommonView, WalletView{

    @BindView(R.id.reportLost)
    Button reportLost;

    @BindView(R.id.toolBar)
    ToolBar toolBar;

    private String orderNo;
    private Dialog progressDialog;
    private WalletPresenter presenter;
    /**
     * Balance in hundredths of the currency unit. It is -1 until setWallet runs, so the guard in
     * onViewClicked refuses the report before the balance is loaded.
     */
    int wallet = -1;


    public static void startAction(Context context, String orderNo) {
        Intent intent = new Intent(context, ReportLostActivity.class);
        intent.putExtra("orderNo", orderNo);
        context.startActivity(intent);
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_report_lost;
    }

    @Override
    protected MvpBasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        super.initData();
        orderNo = getIntent().getStringExtra("orderNo");
        presenter = new WalletPresenter(this);
        presenter.attachView(this);
        presenter.getWallet();
        // The dialog is shown after the request is sent, and every callback hides it through
        // dismiss.
        progressDialog = DialogUtil.showProgressDialog(ReportLostActivity.this);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolBar.setTitle(getMultipleLanguageString(R.string.title_report_lost));
        toolBar.setOnBackClick(new ToolBar.OnBackClick() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    @OnClick(R.id.reportLost)
    public void onViewClicked() {
        // The report needs an order number and the balance, -1 until the wallet has answered.
        if (TextUtils.isEmpty(orderNo) || wallet <= -1){
            ToastUtils.showToast(getMultipleLanguageString(R.string.text_error));
            return;
        }
        // Bank info and system config are read from saved preferences; this screen does not fetch
        // them from the server.
        BankInfo bankInfo = PreferenceManager.getInstance(ReportLostActivity.this).getBankInfo();
        if (PreferenceManager.getInstance(ReportLostActivity.this).getSystemConfig() != null){
            SystemConfig systemConfig = PreferenceManager.getInstance(ReportLostActivity.this).getSystemConfig();
            if (systemConfig.getData().getConfig() != null){
                // Integer.parseInt needs the configured price to be a whole-number string such as
                // "5"; a value like "5.00" throws NumberFormatException. The balance goes on in
                // hundredths, so "12.34" arrives as 1234.
                int price = Integer.parseInt(systemConfig.getData().getConfig().getPrice_per_device());
                TopUpActivity.startAction(ReportLostActivity.this, TopUpActivity.TYPE_LOST, price, wallet, "Report Lost", bankInfo, orderNo);
            }

        }
        // The screen closes whether or not the top-up screen was opened; with no saved config, or
        // no config block inside it, the tap only closes this screen.
        finish();
    }

    @Override
    public void onFieldIsEmpty() {
        ToastUtils.showToast("");
        dismiss();
    }

    @Override
    public void onError(String e) {
        // The null check lets a failure without a message hide the dialog silently.
        dismiss();
        if ( e != null){
            ToastUtils.showToast(e);
        }
    }

    @Override
    public void onSuccess(Object data) {
        // A success answer shows the text_purpose message and closes the screen; the balance
        // itself arrives through setWallet, not here.
        dismiss();
        ToastUtils.showToast(getMultipleLanguageString(R.string.text_purpose));
        finish();
    }

    private void dismiss(){
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public void setWallet(String wallet) {
        dismiss();
        // "12.34" becomes 1234, rounded so that a double just below it keeps the cent.
        this.wallet = (int) Math.round(100 * Double.parseDouble(wallet));
    }
}
