/*
 * Opens with the name, relat, head and order number passed in the intent, so the screen is filled
 * at once, then asks FamilyCirclePresenter for the order detail by that order number. When the
 * reply arrives, onSuccess replaces the shown values with the server's and adds the amount and
 * time. A progress dialog covers the request, and each callback closes it.
 */
package com.welbebex.malaysia.pro.mine.view.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.entity.BillingInfo;
import com.welbebex.malaysia.pro.home.presenter.FamilyCirclePresenter;
import com.welbebex.malaysia.pro.home.view.CommonView;
import com.welbebex.malaysia.pro.utils.DialogUtil;
import com.welbebex.malaysia.pro.utils.ToastUtils;
import com.welbebex.malaysia.pro.utils.ToolUtils;
import com.welbebex.malaysia.pro.widget.ToolBar;

/**
 * The details of a transfer to a family member: who got it, how much and when.
 */
public class BillingInfoActivity extends BaseActivity implements CommonView {

    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.relat)
    TextView relat;
    @BindView(R.id.amount)
    TextView amount;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.orderNoText)
    TextView orderNoText;
    private Dialog dialog;

    /**
     * Callers pass the order number used for the query, plus the display values shown before the
     * query returns.
     */
    public static void startAction(Context context, String orderno, String name, String relat, String head) {
        Intent intent = new Intent(context, BillingInfoActivity.class);
        intent.putExtra("orderno", orderno);
        intent.putExtra("name", name);
        intent.putExtra("relat", relat);
        intent.putExtra("head", head);
        context.startActivity(intent);
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_billing_info;
    }

    @Override
    protected MvpBasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolBar.setTitle(getMultipleLanguageString(R.string.billing_title));
        toolBar.setOnBackClick(new ToolBar.OnBackClick() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        show(intent.getStringExtra("name"), intent.getStringExtra("relat"), intent.getStringExtra("head"));
        orderNoText.setText(intent.getStringExtra("orderno"));
        // The presenter is kept only in this method; attaching it here routes its callbacks to
        // this activity.
        FamilyCirclePresenter presenter = new FamilyCirclePresenter(this);
        presenter.attachView(this);
        presenter.queryOrderDetail(intent.getStringExtra("orderno"));
        // The dialog is created after the query starts; dismiss checks for null.
        dialog = DialogUtil.showProgressDialog(this);
    }

    private void show(String name, String relat, String head) {
        this.name.setText(name);
        this.relat.setText(relat);
        // The same drawable stands in while the image loads and when loading fails.
        Glide.with(this).load(head).apply(new RequestOptions().placeholder(R.drawable.ic_temp_cat).error(R.drawable.ic_temp_cat)).into(this.head);
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onError(String msg) {
        dismiss();
        ToastUtils.showToast(msg);
    }

    @Override
    public void onSuccess(Object entity) {
        dismiss();
        BillingInfo.DataBean data = ((BillingInfo) entity).getData();
        show(data.getName(), data.getRelat(), data.getHead());
        // money is in cents: 1234 becomes 1234 / 100f = 12.34 and shows as RM 12.34.
        amount.setText("RM " + String.format("%.2f", data.getMoney() / 100f));
        time.setText(ToolUtils.getTimeOfEnglish(data.getCreate_time()));
        // The server's order number replaces the one from the intent.
        orderNoText.setText(data.getOrderno());
    }

    @Override
    public void onFieldIsEmpty() {
        // An empty reply only closes the dialog; the values from the intent stay.
        dismiss();
    }
}
