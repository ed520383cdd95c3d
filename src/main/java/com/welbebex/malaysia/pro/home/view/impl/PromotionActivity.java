/*
 * Shows the detail of one promotion whose id arrives as an Intent extra. initData reads the id,
 * asks NewsPresenter for its detail and shows a progress dialog. The presenter answers through the
 * CommonView callbacks. onSuccess fills the image (loaded with Glide) and the time, title, brief
 * and limit fields only when the response is a PromotionInfo. onError and onFieldIsEmpty close the
 * dialog, and onError also shows the message.
 */
package com.welbebex.malaysia.pro.home.view.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.entity.PromotionInfo;
import com.welbebex.malaysia.pro.home.presenter.NewsPresenter;
import com.welbebex.malaysia.pro.home.view.CommonView;
import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.utils.DialogUtil;
import com.welbebex.malaysia.pro.utils.ToastUtils;
import com.welbebex.malaysia.pro.widget.ToolBar;

public class PromotionActivity extends BaseActivity implements CommonView<BaseResponse> {

    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.timeText)
    TextView timeText;
    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.descText)
    TextView descText;
    @BindView(R.id.wornText)
    TextView wornText;

    private NewsPresenter newsPresenter;
    Dialog progressDialog;

    public static void startAction(Context context, int id) {
        Intent intent = new Intent(context, PromotionActivity.class);
        // The key "id" must match the one read back in initData.
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_promotion;
    }

    @Override
    protected MvpBasePresenter bindPresenter() {
        return null;
    }

    @Override
    public void onFieldIsEmpty() {
        dismiss();
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolBar.setTitle(getMultipleLanguageString(R.string.text_msg_advertising));
        toolBar.setOnBackClick(new ToolBar.OnBackClick() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    private void showProgressDialog() {
        // Reuses the dialog if it already exists, otherwise DialogUtil creates it.
        if (progressDialog != null) {
            progressDialog.show();
        } else {
            progressDialog = DialogUtil.showProgressDialog(this);
        }
    }

    private void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void initData() {
        // Without the extra the id defaults to -1, and it is still sent to the presenter, as the
        // string "-1".
        int id = getIntent().getIntExtra("id",-1);
        newsPresenter = new NewsPresenter(this);
        newsPresenter.attachView(this);
        // The presenter takes the id as a String, so id + "" converts it: id 7 is sent as "7".
        newsPresenter.getPromoDetail(id+"");
        showProgressDialog();
    }

    @Override
    public void onError(String e) {
        ToastUtils.showToast(e);
        dismiss();
    }

    @Override
    public void onSuccess(BaseResponse data) {
        // Responses of any other BaseResponse type fall through without touching the views.
        if (data instanceof PromotionInfo) {
            PromotionInfo promotionInfo = (PromotionInfo) data;
            Glide.with(this).load(promotionInfo.getData().getImage()).into(imageView);
            // Concatenating with an empty string turns createTime into text as it is, with no date
            // formatting.
            timeText.setText(promotionInfo.getData().getCreateTime()+"");
            titleText.setText(promotionInfo.getData().getTitle());
            descText.setText(promotionInfo.getData().getBrief());
            wornText.setText(promotionInfo.getData().getLimit());
            dismiss();
        }
    }
}
