/*
 * Reads the card fields, checks them locally with the Stripe Card model, then sends a bind request
 * through WalletPresenter while a progress dialog shows. The presenter is built and attached in
 * initData rather than through bindPresenter, which returns null. Each result callback closes the
 * dialog, and only success closes the screen.
 */
package com.welbebex.malaysia.pro.home.view.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.stripe.android.CardUtils;
import com.stripe.android.model.Card;
import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.home.presenter.WalletPresenter;
import com.welbebex.malaysia.pro.home.view.WalletView;
import com.welbebex.malaysia.pro.http.request.BankRequest;
import com.welbebex.malaysia.pro.utils.DialogUtil;
import com.welbebex.malaysia.pro.utils.ToastUtils;
import com.welbebex.malaysia.pro.widget.ToolBar;

/**
 * Binds a payment card: number, expiry (MM/YY), CVC and the name on it.
 */
public class AddCardActivity extends BaseActivity implements WalletView {

    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.cardEt)
    EditText cardEt;
    @BindView(R.id.yearEt)
    EditText yearEt;
    @BindView(R.id.securityEt)
    EditText securityEt;
    @BindView(R.id.nameEt)
    EditText nameEt;
    private WalletPresenter presenter;
    /**
     * Kept so that any callback can close the progress dialog shown after the request.
     */
    private Dialog dialog;

    public static void startAction(Context context) {
        context.startActivity(new Intent(context, AddCardActivity.class));
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_add_card;
    }

    @Override
    protected MvpBasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolBar.setTitle(getMultipleLanguageString(R.string.addcard_title));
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
        presenter = new WalletPresenter(this);
        presenter.attachView(this);
    }

    @OnClick(R.id.save)
    void onViewClicked() {
        // Spaces are removed, so a grouped entry like "4242 4242 4242 4242" becomes plain digits
        // for both validation and the request.
        String number = cardEt.getText().toString().replace(" ", "");
        // Expiry must be MM/YY: "07/25" splits into two parts, while "0725" or "07/" gives one
        // part (trailing empty parts are dropped) and fails the length check below.
        String[] expiry = yearEt.getText().toString().trim().split("/");
        String cvc = securityEt.getText().toString().trim();
        String name = nameEt.getText().toString().trim();
        if (number.isEmpty() || cvc.isEmpty() || name.isEmpty() || expiry.length != 2) {
            ToastUtils.showToast(getMultipleLanguageString(R.string.text_item_null));
            return;
        }
        Card card;
        try {
            // The two-digit year is offset into this century: "07/25" gives month 7 and year 2025.
            // A non-numeric part throws NumberFormatException, which is caught and treated as an
            // invalid card.
            card = new Card.Builder(number, Integer.valueOf(expiry[0].trim()), 2000 + Integer.valueOf(expiry[1].trim()), cvc).name(name).build();
        } catch (NumberFormatException e) {
            card = null;
        }
        // validateCard rejects a bad number, an expired date or a wrong CVC before anything is
        // sent.
        if (card == null || !card.validateCard()) {
            ToastUtils.showToast(getMultipleLanguageString(R.string.text_card_invalid));
            return;
        }
        BankRequest request = new BankRequest();
        request.bank_no = number;
        // The expiry is sent as typed, not as the parsed month and year.
        request.bank_expire = yearEt.getText().toString().trim();
        request.bank_cvv = cvc;
        request.name = name;
        // Stripe's helper guesses the card brand from the number's prefix.
        request.bank_name = CardUtils.getPossibleCardType(number);
        presenter.bindBank(request);
        dialog = DialogUtil.showProgressDialog(this);
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Required by WalletView; this screen shows no balance.
     */
    @Override
    public void setWallet(String wallet) {
    }

    @Override
    public void onError(String msg) {
        dismiss();
        ToastUtils.showToast(msg);
    }

    @Override
    public void onSuccess(Object entity) {
        dismiss();
        ToastUtils.showToast(getMultipleLanguageString(R.string.text_add_succ));
        finish();
    }

    @Override
    public void onFieldIsEmpty() {
        // Closes the progress dialog without showing a message.
        dismiss();
    }
}
