/*
 * Shows the wallet balance and saved cards, and lets the user delete a card, open the add-card or
 * refund screens, choose a default payment method and start a top-up. Two presenters fetch the
 * data on every resume, and every reply comes back through onSuccess, which branches on the
 * reply's runtime class. The type field records which action sent the last request, so that a bare
 * BaseResponse can be matched to it. The top-up dialog opens only once both the charge and the
 * product replies have arrived, which two flags track.
 */
package com.welbebex.malaysia.pro.home.view.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.entity.BankInfo;
import com.welbebex.malaysia.pro.entity.ChargeInfo;
import com.welbebex.malaysia.pro.entity.Payment;
import com.welbebex.malaysia.pro.entity.ProductInfo;
import com.welbebex.malaysia.pro.entity.ProfileInfo;
import com.welbebex.malaysia.pro.home.adapter.ProductInfoSub;
import com.welbebex.malaysia.pro.home.adapter.WalletAdapter;
import com.welbebex.malaysia.pro.home.presenter.WalletPresenter;
import com.welbebex.malaysia.pro.home.view.WalletView;
import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.mine.presenter.UserInfoPresenter;
import com.welbebex.malaysia.pro.mine.view.impl.ProfileView;
import com.welbebex.malaysia.pro.mine.view.impl.RefundActivity;
import com.welbebex.malaysia.pro.utils.DialogUtil;
import com.welbebex.malaysia.pro.utils.PreferenceManager;
import com.welbebex.malaysia.pro.utils.ToastUtils;
import com.welbebex.malaysia.pro.utils.ToolUtils;
import com.welbebex.malaysia.pro.widget.ToolBar;
import com.stripe.android.CardUtils;
import com.stripe.android.model.Card;

import java.util.ArrayList;
import java.util.List;

public class WalletActivity extends BaseActivity implements WalletView, ProfileView {

    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.totalMoney)
    TextView totalMoney;
    @BindView(R.id.topup)
    LinearLayout topup;
    @BindView(R.id.add)
    LinearLayout add;
    @BindView(R.id.refund)
    TextView refund;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.setMethod)
    TextView setMethod;
    @BindView(R.id.scroller)
    ScrollView scroller;
    private WalletPresenter presenter;
    private UserInfoPresenter userInfoPresenter;
    private Dialog progressDialog;
    private BaseQuickAdapter bankAdapter;
    private BankInfo bankInfo;
    /**
     * Set to one of the TYPE_ constants before a request whose reply is a bare BaseResponse, and
     * onSuccess reads it to pick the toast. Its starting value of 0 matches none of them.
     */
    private int type = 0;
    private boolean isFirstIn = true;
    private final static int TYPE_DELETE_CARD = 100;
    private final static int TYPE_ADD_CARD = 101;
    private final static int TYPE_SET_PAYMENT = 102;
    /**
     * Backing list of bankAdapter. It is cleared and refilled in place, so the adapter keeps
     * seeing the same list object.
     */
    private List<BankInfo.DataBean> banks = new ArrayList<>();
    private Dialog deleteCard;
    WalletAdapter walletAdapter;
    private Dialog chooseTopUp;
    /**
     * Top-up dialog entries. The charge entry is inserted at index 0 and product entries are
     * appended, so the charge comes first whichever reply arrives first.
     */
    List<ProductInfoSub> productInfoSubs = new ArrayList<>();
    /**
     * Set by the charge and product replies. When both are true, onSuccess opens the top-up dialog
     * and clears them again.
     */
    private boolean getChargeOk = false;
    private boolean getProductOk = false;
    /**
     * Balance parsed in setWallet. It stays 0 until the first wallet reply.
     */
    private float walletFloat;
    public static void startAction(Context context) {
        Intent intent = new Intent(context, WalletActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected MvpBasePresenter bindPresenter() {
        // There is no base presenter here, because initView builds and attaches both presenters
        // itself.
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the profile, balance and cards each time the screen comes back, which relies
        // on initView having created both presenters. A top-up dialog still showing is closed, and
        // only the next top-up tap builds a new one.
        userInfoPresenter.getProfile();
        presenter.getWallet();
        presenter.queryBank();
        if (chooseTopUp != null && chooseTopUp.isShowing()) {
            chooseTopUp.dismiss();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        userInfoPresenter = new UserInfoPresenter(this);
        userInfoPresenter.attachView(this);
        presenter = new WalletPresenter(this);
        presenter.attachView(this);
        // The progress dialog stays up until a reply or error calls dismiss.
        showProgressDialog();
        ToolUtils.addLine(setMethod);
        ToolUtils.addLine(refund);
        scroller.smoothScrollTo(0, 0);
    }

    /**
     * Reuses the single progress dialog once it exists, so repeated calls don't stack dialogs.
     */
    private void showProgressDialog() {
        if (progressDialog != null) {
            progressDialog.show();
        } else {
            progressDialog = DialogUtil.showProgressDialog(this);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        // Binds each card row: the edit icon opens a delete confirmation, and the number and brand
        // icon come from the card number.
        bankAdapter = new BaseQuickAdapter<BankInfo.DataBean, BaseViewHolder>(R.layout.item_card_wallet, banks) {
            @Override
            protected void convert(BaseViewHolder helper, BankInfo.DataBean item) {
                ImageView editView = helper.getView(R.id.edit);
                helper.setVisible(R.id.edit, true);
                editView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        type = TYPE_DELETE_CARD;
                        // Only the confirm listener sends the delete, using the id of the row's
                        // bound item.
                        deleteCard = DialogUtil.showDeleteCard(WalletActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.deleteBank(item.getId());
                                // After a successful delete, onSuccess queries the cards again,
                                // and that BankInfo reply closes this progress dialog.
                                progressDialog.show();
                                if (deleteCard != null && deleteCard.isShowing()) {
                                    deleteCard.dismiss();
                                }
                            }
                        });
                    }
                });
                // Masks all but the last four characters, so "4242424242424242" shows as "****
                // **** **** 4242". A number of four characters or fewer is not written.
                if (item.getBankNo().length() > 4) {
                    helper.setText(R.id.cardNumber, "**** **** **** " + item.getBankNo().substring(item.getBankNo().length() - 4));
                }
                ImageView cardImage = helper.getView(R.id.cardImage);
                // Stripe's CardUtils infers the brand from the number, and Card.BRAND_RESOURCE_MAP
                // maps that brand to its icon.
                cardImage.setImageResource(Card.BRAND_RESOURCE_MAP.get(CardUtils.getPossibleCardType(item.getBankNo())));
            }
        };
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        recyclerView.setAdapter(bankAdapter);
    // Fires for taps on layoutBg, which convert registers, and sets the tapped method as default.
    // Position indexes lists, which the setMethod branch filled just before the dialog opened.
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            Payment payment = lists.get(position);
            int id = payment.getId();
            type = TYPE_SET_PAYMENT;
            progressDialog.show();
            presenter.setDefaultPay(id, 1);
            if (paymentMethodDialog != null && paymentMethodDialog.isShowing()) {
                paymentMethodDialog.dismiss();
            }
        }
    });
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolBar.setTitle(getMultipleLanguageString(R.string.title_wallet));
        toolBar.setOnBackClick(new ToolBar.OnBackClick() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    @Override
    public void setWallet(String wallet) {
        // parseFloat throws on a non-numeric string before the text is set. The raw string, not
        // the parsed value, is what is displayed.
        walletFloat = Float.parseFloat(wallet);
        totalMoney.setText("RM " + wallet);
    }

    @Override
    public void onFieldIsEmpty() {
        dismiss();
    }

    @Override
    public void onError(String e) {
        dismiss();
    }

    @Override
    public void onSuccess(Object data) {
        // A card reply refills banks in place, caches the reply in PreferenceManager and redraws
        // the list.
        if (data instanceof BankInfo) {
            dismiss();
            bankInfo = (BankInfo) data;
            banks.clear();
            banks.addAll(bankInfo.getData());
            if (banks.size() == 0) {
            }
            PreferenceManager.getInstance(this).saveBankInfo(bankInfo);
            bankAdapter.notifyDataSetChanged();
        } else if (data instanceof ProfileInfo) {
            profile = (ProfileInfo) data;
            dismiss();
        } else if (data instanceof ChargeInfo) {
            ChargeInfo chargeInfo = (ChargeInfo) data;
            // Index 0 keeps the charge entry ahead of any product entries.
            productInfoSubs.add(0, new ProductInfoSub(ProductInfoSub.TYPE_CHARGE, chargeInfo));
            getChargeOk = true;
        } else if (data instanceof ProductInfo) {
            ProductInfo info = (ProductInfo) data;
            productInfoSubs.add(new ProductInfoSub(ProductInfoSub.TYPE_PRODUCT, info));
            getProductOk = true;
        } else if (data instanceof BaseResponse) {
            // Add and delete both query the cards again, and the resulting BankInfo reply
            // refreshes the list and closes the progress dialog.
            if (type == TYPE_DELETE_CARD) {
                ToastUtils.showToast(getMultipleLanguageString(R.string.text_delete_succ));
                presenter.queryBank();
            } else if (type == TYPE_ADD_CARD) {
                ToastUtils.showToast(getMultipleLanguageString(R.string.text_add_succ));
                presenter.queryBank();
            } if(type==TYPE_SET_PAYMENT){
                dismiss();
                ToastUtils.showToast(getMultipleLanguageString(R.string.text_set_succ));
            }
        }
        // Runs after every reply, but both flags are true only once the charge and product replies
        // of one top-up tap have both arrived. Clearing them stops later replies from opening the
        // dialog again.
        if (getProductOk && getChargeOk) {
            getProductOk = false;
            getChargeOk = false;
            dismiss();
            // A new BankInfo wrapping the current banks list is passed, not the last reply object.
            BankInfo bankInfo = new BankInfo();
            bankInfo.setData(banks);
            // The balance goes to the adapter in hundredths as an int. For example, "5.50" becomes
            // 550, rounded so that a float just below a whole cent keeps it.
            walletAdapter = new WalletAdapter(productInfoSubs, this, Math.round(walletFloat * 100), bankInfo);
            chooseTopUp = DialogUtil.showChooseTopUp(this, walletAdapter);
        }
    }

    /**
     * Safe to call when nothing is showing, so every reply path can call it.
     */
    private void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private ProfileInfo profile;

    @OnClick({R.id.add, R.id.refund, R.id.topup, R.id.setMethod})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add:
                AddCardActivity.startAction(this);
                break;
            case R.id.refund:
                BankInfo cards = new BankInfo();
                cards.setData(banks);
                // Refund needs at least one card. Without one, a text dialog explains instead.
                if(banks.size()<1){
                    DialogUtil.showWithTextDialog(this,getMultipleLanguageString(R.string.text_band_card));
                }else
                    RefundActivity.startAction(this, cards);
                break;
            case R.id.topup:
                // Top-up is allowed with at least one card from the last card query, or with a
                // loaded profile whose fatherId is above 0.
                if ((bankInfo != null && bankInfo.getData().size() > 0) || (profile != null && profile.getData() != null && profile.getData().getFatherId() > 0)) {
                    // Cleared first so entries from an earlier top-up round are not shown again.
                    productInfoSubs.clear();
                    presenter.getShopProduct();
                    presenter.getCharge();
                    getChargeOk = false;
                    getProductOk = false;
                    // The progress dialog is closed in onSuccess once both replies are in, or by
                    // an error.
                    showProgressDialog();
                } else {
                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_bind_card));
                }
                break;
            case R.id.setMethod:
                // Rebuilt in place because adapter holds this same list. Each insert at index 0
                // pushes earlier entries down, so the final order is wallet, then add-pay if
                // allowed, then Alipay, then the cards in query order.
                lists.clear();
               for (int i = 0; i < banks.size(); i++) {
                    Payment card = new Payment(banks.get(i).getBankNo(), banks.get(i).getId());
                    card.setId(banks.get(i).getId());
                    lists.add(card);
                }
                Payment alipay =  new Payment(getMultipleLanguageString(R.string.text_alipay), TopUpActivity.PAY_ALIPAY);
               alipay.setId(TopUpActivity.PAY_ALIPAY);
                lists.add(0, alipay);
                // The add-pay option needs a loaded profile with a fatherId of 0 or more. Top-up
                // above uses the stricter test of greater than 0.
                if(profile!=null&&profile.getData()!=null&&profile.getData().getFatherId()>-1){
                    Payment addPay = new Payment(getMultipleLanguageString(R.string.text_add_pay), TopUpActivity.PAY_ADD_ON);
                    lists.add(0, addPay);
                }
                Payment walletPay= new Payment(getMultipleLanguageString(R.string.text_wallet), TopUpActivity.PAY_WALLET);
                walletPay.setId(TopUpActivity.PAY_WALLET);
                lists.add(0, walletPay);
                // The same adapter and lists are reused each time the dialog opens, and the
                // item-child listener set in initData handles the tap.
                paymentMethodDialog = DialogUtil.showPaymentMethodDialog(this, adapter, getMultipleLanguageString(R.string.dialog_set_payment_default));
                break;
        }
    }

    private Dialog paymentMethodDialog;

    private InputMethodManager manager;
    public List<Payment> lists = new ArrayList<Payment>();

    @Override
    public String getUserName() {
        return null;
    }

    /**
     * Java runs field initializers in textual order, so lists, declared above, already exists when
     * this adapter is built around it.
     */
    public BaseQuickAdapter adapter = new BaseQuickAdapter<Payment, BaseViewHolder>(R.layout.item_payment, lists) {
        @Override
        protected void convert(final BaseViewHolder helper, final Payment item) {
            final ImageView img = helper.getView(R.id.img);
            final TextView name = helper.getView(R.id.name);
            final LinearLayout layoutBg = helper.getView(R.id.layoutBg);
            name.setText(item.getName());

            layoutBg.setBackgroundResource(R.drawable.shape_bg_edit);
            // Registers layoutBg as a child view, so a tap reaches the adapter's
            // OnItemChildClickListener.
            helper.addOnClickListener(R.id.layoutBg);
            layoutBg.setClickable(true);
            // Ids 1, 3 and 4 each get their own icon, and every other id gets the card icon.
            switch (item.getId()){
                case 1 :img.setImageResource(R.drawable.ic_family_transfer);break;
                case 3 : img.setImageResource(R.drawable.ic_wallet_alipay);break;
                case 4 : img.setImageResource(R.drawable.ic_add_on_pay);break;
                default:img.setImageResource(R.drawable.ic_wallet_card);
            }
        }
    };
}
