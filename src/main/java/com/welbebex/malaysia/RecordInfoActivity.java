/*
 * Shows the details of one rental record. startAction puts a serializable BorrowInfo.DataBean
 * under "dataBean", and initData reads it back and fills the text views. Along the way it formats
 * the duration, time, payment method and price. The extra must be present, since it is read
 * without a null check. The toolbar's back action closes the screen.
 */
package com.welbebex.malaysia;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.entity.BorrowInfo;
import com.welbebex.malaysia.pro.utils.ToolUtils;
import com.welbebex.malaysia.pro.widget.ToolBar;

public class RecordInfoActivity extends BaseActivity{

    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.orderPowerBankText)
    TextView orderPowerBankText;
    @BindView(R.id.orderTimeText)
    TextView orderTimeText;
    @BindView(R.id.orderDurationText)
    TextView orderDurationText;
    @BindView(R.id.orderNoText)
    TextView orderNoText;
    @BindView(R.id.orderPriceText)
    TextView orderPriceText;
    @BindView(R.id.payText)
    TextView payText;
    @BindView(R.id.ezText)
    TextView ezText;
    @BindView(R.id.codeText)
    TextView codeText;
    @BindView(R.id.retedShopText)
    TextView retedShopText;
    @BindView(R.id.rentAddressText)
    TextView rentAddressText;
    @BindView(R.id.returnShopText)
    TextView returnShopText;
    @BindView(R.id.returnAddressText)
    TextView returnAddressText;

    @Override
    protected MvpBasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolBar.setTitle(getMultipleLanguageString(R.string.left_records));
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

        // The cast expects the extra to be a BorrowInfo.DataBean as put by startAction.
        BorrowInfo.DataBean dataBean = (BorrowInfo.DataBean)getIntent().getSerializableExtra("dataBean");
        orderPowerBankText.setText(dataBean.getSno());
        // Elapsed time since creation in seconds: a record created 90000 ms ago gives 90, which
        // ToolUtils then formats.
        orderDurationText.setText(ToolUtils.formatRecordsTime((System.currentTimeMillis() - dataBean.getCreate_time()) / 1000));
        orderTimeText.setText(ToolUtils.getTimeOfEnglish(dataBean.getCreate_time()));
        orderNoText.setText(dataBean.getOrderno());

        // Charge way codes 0 to 3 map to the wallet, Alipay, card and family circle strings; any
        // other value leaves payText as the layout set it.
        if(dataBean.getCharge_way() == 0){
            payText.setText(getResources().getString(R.string.text_wallet));
        }else if(dataBean.getCharge_way() == 1){
            payText.setText(getResources().getString(R.string.text_alipay));

        }else if(dataBean.getCharge_way() == 2){
            payText.setText(getResources().getString(R.string.text_card));
        }
        else if(dataBean.getCharge_way() == 3){
            payText.setText(getResources().getString(R.string.family_circle));
        }
        // Empty fields get fallback text: 0 for ez and NIL for the promo code.
        if(TextUtils.isEmpty(dataBean.getEz())){
            ezText.setText("0");
        }else{
            ezText.setText(""+ dataBean.getEz());
        }

        if(TextUtils.isEmpty(dataBean.getPromoCode())){
            codeText.setText("NIL");
        }else{
            codeText.setText(dataBean.getPromoCode());
        }

        rentAddressText.setText(dataBean.getBorrowAdress());
        returnAddressText.setText(dataBean.getAddress());

        // Cost is in hundredths: 1250 becomes 12.50 and shows as "RM 12.50", always with two
        // decimals.
        orderPriceText.setText("RM " + String.format("%.2f",dataBean.getCost() * 1.0f/100));

    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_record_info;
    }

    public static void startAction(Context context,BorrowInfo.DataBean dataBean){
        Intent intent = new Intent(context,RecordInfoActivity.class);
        // The extra key must match the one read in initData.
        intent.putExtra("dataBean",dataBean);
        context.startActivity(intent);
    }
}
