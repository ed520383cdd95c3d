/*
 * Lets the user withdraw wallet balance to a bound bank card. initData reads the card list from
 * the intent and shows the first card. It then asks WalletPresenter for the balance and opens a
 * progress dialog, which setWallet closes after storing the balance in cents. A refund tap checks
 * the typed amount against that balance and the selected card id, then calls presenter.refund. The
 * onSuccess, onError and onFieldIsEmpty callbacks close the dialog. A result with request and
 * result code 100 switches the selected card.
 */
package com.welbebex.malaysia.pro.mine.view.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.entity.BankInfo;
import com.welbebex.malaysia.pro.home.presenter.WalletPresenter;
import com.welbebex.malaysia.pro.home.view.WalletView;
import com.welbebex.malaysia.pro.http.request.RefundRequest;
import com.welbebex.malaysia.pro.utils.DialogUtil;
import com.welbebex.malaysia.pro.utils.ToastUtils;
import com.welbebex.malaysia.pro.widget.ToolBar;
import com.stripe.android.CardUtils;
import com.stripe.android.model.Card;

/**
 * 退款
 */
public class RefundActivity extends BaseActivity
        implements WalletView {
    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.totalMoney)
    TextView totalMoney;
    @BindView(R.id.enterAmount)
    EditText enterAmount;
    @BindView(R.id.refund)
    Button refund;
    @BindView(R.id.cardImage)
    ImageView cardImage;
    @BindView(R.id.cardNumber)
    TextView cardNumber;
    @BindView(R.id.cardview)
    CardView cardview;
    /**
     * Created and attached by hand in initData; both the balance query and the refund go through
     * it.
     */
    WalletPresenter presenter;
    /**
     * Id of the selected card: 0 until setText runs, -1 if a result lacks the "id" extra; a refund
     * is sent only when it is above 0.
     */
    private int id;
    /**
     * Progress dialog shown while the balance loads and while a refund is pending; closed only
     * through dismiss().
     */
    private Dialog dialog;
    /**
     * Card list from the intent, passed on to ChangeCardActivity and searched in onActivityResult.
     */
    private BankInfo bankInfo;
    /**
     * Balance in cents, e.g. "12.34" gives 1234; it stays 0 until setWallet, so every amount is
     * refused as over balance before then.
     */
    int currentMoney;

    @Override
    protected MvpBasePresenter bindPresenter() {
        // Returns null because initData builds and attaches the presenter itself.
        return null;
    }

    /**
     * The card list travels under "bankInfo", the key initData reads back.
     */
    public static void startAction(Activity act, BankInfo bankInfo) {
        Intent intent = new Intent(act, RefundActivity.class);
        intent.putExtra("bankInfo", bankInfo);
        act.startActivity(intent);
    }

    @Override
    protected void initToolBar()
    {
        super.initToolBar();
        toolBar.setOnBackClick(new ToolBar.OnBackClick()
        {
            @Override
            public void onClick()
            {
               finish();
            }
        });
        toolBar.setTitle(getMultipleLanguageString(R.string.refund_request));
    }

    @Override
    protected void initData()
    {
        super.initData();
        bankInfo = (BankInfo) getIntent().getSerializableExtra("bankInfo");
        // With no cards, the user is prompted to bind one and the card view is hidden; id stays 0,
        // so a refund tap shows the card error.
        if(bankInfo!=null&&bankInfo.getData().size()>0)
        {
            BankInfo.DataBean dataBean = bankInfo.getData().get(0);
            setText(dataBean);
        }
        else {
            DialogUtil.showWithTextDialog(this,getMultipleLanguageString(R.string.text_band_card));
            cardview.setVisibility(View.GONE);
        }
        presenter = new WalletPresenter(this);
        presenter.attachView(this);
        // The dialog is created after this call and is closed by setWallet or onError.
        presenter.getWallet();
        dialog = DialogUtil.showProgressDialog(this);
    }

    @Override
    protected int getRootLayoutId()
    {
        return R.layout.activity_refund;
    }



    @OnClick({R.id.refund, R.id.cardview})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.refund:
                RefundRequest request = new RefundRequest();
                try {
                    // Empty or non-numeric input throws here and ends in the unknown-error toast
                    // below.
                    double money = Double.parseDouble(enterAmount.getText().toString());
                    // Checks run in order: positive, then within balance by comparing cents, e.g.
                    // 12.35 gives 1235, which exceeds a balance of 1234 and is refused, then a
                    // valid card id.
                    if (money <= 0)
                    {
                        ToastUtils.showToast(getMultipleLanguageString(R.string.text_amount_than0));
                    } else if (money * 100 > currentMoney)
                    {
                        ToastUtils.showToast(getMultipleLanguageString(R.string.text_amount_less_balance));
                    } else if (id > 0)
                    {
                        // Rounded to the cent, so 0.29 is sent as 29 and 12.345 as 1235.
                        request.amount = (int) Math.round(money * 100);
                        request.cashto = "bank";
                        request.from = 0;
                        request.bank = id + "";
                        presenter.refund(request);
                        // Stays open until a presenter callback closes it.
                        dialog.show();
                    } else
                    {
                        ToastUtils.showToast(getMultipleLanguageString(R.string.text_card_error));
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_unknown_error_));
                }

                break;
            case R.id.cardview:
                // Tapping the card opens the card chooser with the same list.
                ChangeCardActivity.startAction(this,bankInfo);
                break;
        }
    }

    @Override
    public void onFieldIsEmpty()
    {
        // Closes the dialog and prompts the user to bind a bank card.
        dismiss();
        DialogUtil.showWithTextDialog(this,getMultipleLanguageString(R.string.text_bank_card));
    }

    @Override
    public void onError(String e)
    {
        // Only closes the dialog; no message is shown.
        dismiss();
    }

    @Override
    public void onSuccess(Object data)
    {
        dismiss();
        ToastUtils.showToast(getMultipleLanguageString(R.string.text_withdrawal_succ));
        finish();
    }

    /**
     * Records the card's id as well as showing it, so the displayed card and the id sent match.
     */
    private void setText(BankInfo.DataBean dataBean) {
        id = dataBean.getId();
        // Only the last four digits are shown, e.g. "1234567812345678" becomes "**** **** ****
        // 5678"; numbers of four digits or fewer are shown whole.
        if (dataBean.getBankNo().length() > 4) {
            cardNumber.setText("**** **** **** "+dataBean.getBankNo().substring(dataBean.getBankNo().length()-4));
        } else {
            cardNumber.setText(dataBean.getBankNo());
        }
        // Brand icon comes from Stripe's guess of the card type from the number.
        cardImage.setImageResource(Card.BRAND_RESOURCE_MAP.get(CardUtils.getPossibleCardType(dataBean.getBankNo())));
    }

    @Override
    public void setWallet(String wallet)
    {
        // Rounding rather than truncating keeps cents exact: "0.29" times 100 is 28.999…, which
        // rounds to 29.
        currentMoney= (int) Math.round(Double.parseDouble(wallet)*100);
        totalMoney.setText(wallet);
        Logger.e(currentMoney+",,");
        dismiss();
    }

    /**
     * Callbacks may arrive when the dialog is not yet created or already closed.
     */
    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // The new id is read from "id" (default -1); the display updates only when a card in the
        // list has that id.
        if (requestCode == 100 && resultCode == 100) {
            id = data.getIntExtra("id",-1);
            for (BankInfo.DataBean dataBean : bankInfo.getData()) {
                if(dataBean.getId()==id){
                    setText(dataBean);
                }
            }
        }
    }
}
