/*
 * Runs one payment for the flow given by the type extra. initData reads the extras and the stored
 * profile, sets up the order summary and the EZ Dollar offset, and builds the list of pay methods;
 * choosing one asks the server to make it the default, and only its confirmation sets it. Paying
 * then goes to Alipay, or through an optional payment-code dialog to submit, which fetches a
 * client token for cards before send builds the request for the right presenter. All three
 * presenters report to this view, and onSuccess either continues with the token or ends the
 * screen.
 */
package com.welbebex.malaysia.pro.home.view.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.App;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.borrowAndReturn.presenter.DevicePresenter;
import com.welbebex.malaysia.pro.entity.BankInfo;
import com.welbebex.malaysia.pro.entity.OrderInfo;
import com.welbebex.malaysia.pro.entity.Payment;
import com.welbebex.malaysia.pro.entity.ProfileInfo;
import com.welbebex.malaysia.pro.entity.TokenInfo;
import com.welbebex.malaysia.pro.home.presenter.FamilyCirclePresenter;
import com.welbebex.malaysia.pro.home.presenter.TopUpPresenter;
import com.welbebex.malaysia.pro.home.view.CommonView;
import com.welbebex.malaysia.pro.home.view.TopUpView;
import com.welbebex.malaysia.pro.http.request.AlipayRequest;
import com.welbebex.malaysia.pro.http.request.ChargeRequest;
import com.welbebex.malaysia.pro.http.request.LostRequest;
import com.welbebex.malaysia.pro.http.request.PayRequest;
import com.welbebex.malaysia.pro.mine.view.impl.BillingInfoActivity;
import com.welbebex.malaysia.pro.mine.view.impl.ProfileActivity;
import com.welbebex.malaysia.pro.utils.DialogUtil;
import com.welbebex.malaysia.pro.utils.PreferenceManager;
import com.welbebex.malaysia.pro.utils.ToastUtils;
import com.welbebex.malaysia.pro.utils.ToolUtils;
import com.welbebex.malaysia.pro.widget.ToolBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment screen of every money flow: top up the wallet (1), buy a product (2), transfer to a family
 * member (3), pay a finished rental (4) and pay for a lost power bank (5).
 */
public class TopUpActivity extends BaseActivity implements TopUpView, CommonView {

    /**
     * The type values 1 to 5 also index the types array in payByAlipay, so they must stay
     * consecutive and in that order.
     */
    public final static int TYPE_CHARGE = 1;
    public final static int TYPE_PRODUCT = 2;
    public final static int TYPE_TRANSFER = 3;
    public final static int TYPE_ORDER = 4;
    public final static int TYPE_LOST = 5;
    /**
     * Pay-method ids, as in WalletActivity's list; any other id is a bound card's.
     */
    public final static int PAY_WALLET = 1;
    public final static int PAY_ALIPAY = 3;
    /**
     * Add-on pay is offered only for product, order and lost payments, and only when the profile's
     * fatherId is above -1.
     */
    public final static int PAY_ADD_ON = 4;

    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.pay)
    Button pay;
    @BindView(R.id.ezContent)
    RelativeLayout ezContent;
    @BindView(R.id.cbox)
    CheckBox cbox;
    @BindView(R.id.name)
    TextView nameText;
    @BindView(R.id.money)
    TextView moneyText;
    @BindView(R.id.pointMoney)
    TextView pointMoney;
    @BindView(R.id.chooseText)
    TextView chooseText;
    @BindView(R.id.transferToLayout)
    LinearLayout transferToLayout;
    @BindView(R.id.powerbankLayout)
    LinearLayout powerbankLayout;
    @BindView(R.id.selectCardImage)
    ImageView selectCardImage;
    @BindView(R.id.selectCardText)
    TextView selectCardText;
    @BindView(R.id.totalCostText)
    TextView totalCostText;
    @BindView(R.id.selectCardLayout)
    LinearLayout selectCardLayout;
    @BindView(R.id.totalLayout)
    LinearLayout totalLayout;
    @BindView(R.id.centerLayout)
    LinearLayout centerLayout;
    @BindView(R.id.orderPowerBankText)
    TextView orderPowerBankText;
    @BindView(R.id.orderTimeText)
    TextView orderTimeText;
    @BindView(R.id.orderDurationText)
    TextView orderDurationText;
    @BindView(R.id.orderNoText)
    TextView orderNoText;

    /**
     * Each presenter is attached to this activity in initData, so results from all of them arrive
     * in the same onSuccess, onError and onFieldIsEmpty.
     */
    private TopUpPresenter presenter;
    private FamilyCirclePresenter familyCirclePresenter;
    private DevicePresenter devicePresenter;
    private int type;
    /**
     * Amounts in cents; id is the product or the family member, orderNo the rental.
     */
    private int amount;
    private int id;
    /**
     * orderNo is null when the screen is started through the id overload, and id is 0 when it is
     * started through the orderNo overload.
     */
    private String orderNo;
    /**
     * EZ Dollars that may pay for this rental, one per RM.
     */
    private int points;
    /**
     * Password-free limit from the profile; it is compared with total() in cents, so a wallet
     * payment above it asks for the code. It stays 0 when no profile is stored.
     */
    private int freeAmount;
    /**
     * The method used by pay; it stays null until the server confirms a choice, except for
     * transfers, where the wallet is preset.
     */
    private Payment method;
    /**
     * Held between the list click and setPayMethodResult, since the choice takes effect only once
     * the server accepts it as the default.
     */
    private Payment pendingMethod;
    /**
     * Saved by submit because send may run later, after the client token arrives; an empty string
     * means no code was entered.
     */
    private String payCode;
    /**
     * The same list instance backs the adapter; it is declared before the adapter field, so it
     * already exists when that initializer runs.
     */
    private List<Payment> methods = new ArrayList<>();
    private Dialog progressDialog;
    private Dialog methodDialog;
    private Dialog codeDialog;
    private Dialog alipayDialog;

    public static void startAction(Activity activity, int type, int amount, int wallet, String title, BankInfo bankInfo, String orderNo) {
        activity.startActivity(intent(activity, type, amount, wallet, title, bankInfo).putExtra("orderNo", orderNo));
    }

    public static void startAction(Activity activity, int type, int amount, int wallet, String title, BankInfo bankInfo, int id) {
        activity.startActivity(intent(activity, type, amount, wallet, title, bankInfo).putExtra("id", id));
    }

    private static Intent intent(Activity activity, int type, int amount, int wallet, String title, BankInfo bankInfo) {
        return new Intent(activity, TopUpActivity.class).putExtra("type", type).putExtra("amount", amount)
                .putExtra("wallet", wallet).putExtra("title", title).putExtra("bankInfo", bankInfo);
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_top_up;
    }

    @Override
    protected MvpBasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolBar.setTitle(getIntent().getStringExtra("title"));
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
        type = intent.getIntExtra("type", TYPE_CHARGE);
        amount = intent.getIntExtra("amount", 0);
        id = intent.getIntExtra("id", 0);
        orderNo = intent.getStringExtra("orderNo");
        presenter = new TopUpPresenter(this);
        presenter.attachView(this);
        familyCirclePresenter = new FamilyCirclePresenter(this);
        familyCirclePresenter.attachView(this);
        devicePresenter = new DevicePresenter(this);
        devicePresenter.attachView(this);
        nameText.setText(intent.getStringExtra("title"));
        moneyText.setText(rm(amount));
        transferToLayout.setVisibility(type == TYPE_TRANSFER ? View.VISIBLE : View.GONE);
        // Order details come from the shared App.orderInfo, not from the intent; without it the
        // section stays hidden even for order payments.
        powerbankLayout.setVisibility(type == TYPE_ORDER && App.orderInfo != null ? View.VISIBLE : View.GONE);
        if (type == TYPE_ORDER && App.orderInfo != null) {
            orderPowerBankText.setText(App.orderInfo.powerBankId);
            orderTimeText.setText(App.orderInfo.startTime + " - " + App.orderInfo.endTime);
            orderDurationText.setText(App.orderInfo.duration);
            orderNoText.setText(App.orderInfo.orderNo);
        }
        ProfileInfo profile = PreferenceManager.getInstance(this).getProfileInfo();
        ProfileInfo.DataBean user = profile == null ? null : profile.getData();
        if (user != null) {
            freeAmount = user.getAmount();
            if (type == TYPE_ORDER) {
                // Points cover whole ringgit only: an amount of 1250 with 20 points gives min(20,
                // 12) = 12, so at most RM 12.00 comes off and 50 cents remain.
                points = Math.min(user.getPoint(), amount / 100);
            }
        }
        ezContent.setVisibility(points > 0 ? View.VISIBLE : View.GONE);
        pointMoney.setText(rm(points * 100));
        // The total is recomputed each time the EZ box is ticked or cleared.
        cbox.setOnCheckedChangeListener((button, checked) -> totalCostText.setText(rm(total())));
        totalCostText.setText(rm(total()));
        // The wallet can't top itself up, and a transfer moves wallet money only.
        if (type != TYPE_TRANSFER) {
            // Alipay is listed first, then each bound card in the order given.
            methods.add(new Payment(getMultipleLanguageString(R.string.text_alipay), PAY_ALIPAY));
            BankInfo bankInfo = (BankInfo) intent.getSerializableExtra("bankInfo");
            if (bankInfo != null && bankInfo.getData() != null) {
                for (BankInfo.DataBean card : bankInfo.getData()) {
                    String no = card.getBankNo();
                    // Cards show only their last four digits, and the card's id becomes the
                    // payment id; a number shorter than four digits, like "123", shows whole as
                    // "**** 123".
                    methods.add(new Payment("**** " + no.substring(Math.max(0, no.length() - 4)), card.getId()));
                }
            }
        }
        if (type != TYPE_CHARGE && type != TYPE_TRANSFER && user != null && user.getFatherId() > -1) {
            methods.add(0, new Payment(getMultipleLanguageString(R.string.text_add_pay), PAY_ADD_ON));
        }
        // Inserted at index 0 after add-on, so the wallet ends up first: an order payment with
        // fatherId set lists Wallet, Add-on, Alipay, then cards; a top-up lists Alipay and cards;
        // a transfer lists only Wallet.
        if (type != TYPE_CHARGE) {
            methods.add(0, new Payment(getMultipleLanguageString(R.string.text_wallet), PAY_WALLET));
        }
        if (type == TYPE_TRANSFER) {
            // Presetting is needed for transfers because pay refuses to go on while method is
            // null.
            setMethod(methods.get(0));
        } else if (type == TYPE_LOST) {
            DialogUtil.showPaymentForLostDialog(this);
        }
    }

    /**
     * Formats cents as ringgit with two decimals: 1250 gives "RM 12.50".
     */
    private static String rm(int cents) {
        return "RM " + String.format("%.2f", cents / 100f);
    }

    /**
     * Ticked points come off at 100 cents each: 1250 minus 12 points gives 50.
     */
    private int total() {
        return amount - (cbox.isChecked() ? points * 100 : 0);
    }

    private static int icon(int payId) {
        switch (payId) {
            case PAY_WALLET:
                return R.drawable.ic_family_transfer;
            case PAY_ALIPAY:
                return R.drawable.ic_wallet_alipay;
            case PAY_ADD_ON:
                return R.drawable.ic_add_on_pay;
            default:
                return R.drawable.ic_wallet_card;
        }
    }

    private void setMethod(Payment payment) {
        method = payment;
        selectCardText.setText(payment.getName());
        selectCardImage.setImageResource(icon(payment.getId()));
    }

    /**
     * Answer to setDefaultPay: the chosen method becomes the server's default, which card payments use.
     */
    public void setPayMethodResult(boolean ok) {
        dismissProgress();
        if (ok) {
            setMethod(pendingMethod);
        }
    }

    private BaseQuickAdapter adapter = new BaseQuickAdapter<Payment, BaseViewHolder>(R.layout.item_payment, methods) {
        @Override
        protected void convert(BaseViewHolder helper, Payment item) {
            helper.setText(R.id.name, item.getName());
            ((ImageView) helper.getView(R.id.img)).setImageResource(icon(item.getId()));
            helper.addOnClickListener(R.id.layoutBg);
        }
    };

    @Override
    protected void bindListener() {
        super.bindListener();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                pendingMethod = methods.get(position);
                if (methodDialog != null && methodDialog.isShowing()) {
                    methodDialog.dismiss();
                }
                showProgress();
                // The method is not applied yet; setPayMethodResult applies it once the server
                // accepts it as the default.
                presenter.setDefaultPay(pendingMethod.getId(), 1);
            }
        });
    }

    @OnClick({R.id.pay, R.id.selectCardLayout})
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.selectCardLayout:
                if (type != TYPE_TRANSFER) {
                    // For transfers the selector does nothing, which keeps the preset wallet.
                    methodDialog = DialogUtil.showPaymentMethodDialog(this, adapter, getMultipleLanguageString(R.string.dialog_set_payment_default));
                }
                break;
            case R.id.pay:
                if (method == null) {
                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_select_one));
                } else if (method.getId() == PAY_ALIPAY) {
                    payByAlipay();
                } else if (method.getId() == PAY_WALLET && total() > freeAmount) {
                    // Above the password-free amount the wallet asks for the payment code.
                    codeDialog = DialogUtil.showEnterPaymentCodeDialog(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The first listener is the dialog's other action; it closes the code
                            // dialog before offering the set-code prompt.
                            codeDialog.dismiss();
                            // the payment code is set or reset in the profile
                            DialogUtil.showSetPaywordDialog(TopUpActivity.this, v1 -> ProfileActivity.startAction(TopUpActivity.this));
                        }
                    }, code -> {
                        // The entered code is passed on unhashed; send hashes it for the request
                        // types that carry a payword.
                        codeDialog.dismiss();
                        submit(code);
                    });
                } else {
                    // Add-on payments, card payments and wallet payments within the free amount go
                    // on with an empty code, which send turns into no payword.
                    submit("");
                }
                break;
        }
    }

    private void submit(String code) {
        payCode = code;
        // Only wallet and add-on skip the token; every other id that reaches here is a card, since
        // Alipay never calls submit.
        if (method.getId() != PAY_WALLET && method.getId() != PAY_ADD_ON) {
            // A card payment goes to the provider with a fresh client token.
            presenter.clientToken();
        } else {
            send(null);
        }
    }

    private void send(String token) {
        // Wallet and add-on keep their ids 1 and 4 as payType, and a card sends 0.
        int payType = method.getId() == PAY_WALLET || method.getId() == PAY_ADD_ON ? method.getId() : 0;
        // An MD5 of the code, or null when no code was entered.
        String payword = payCode.isEmpty() ? null : ToolUtils.md5(payCode);
        if (type == TYPE_CHARGE) {
            ChargeRequest request = new ChargeRequest();
            request.amount = amount;
            // A top-up sets payType to ChargeRequest.TYPE_NONE and sends no payword, only the
            // amount and the card token.
            request.payType = ChargeRequest.TYPE_NONE;
            request.backToken = token;
            presenter.charge(request);
        } else if (type == TYPE_TRANSFER) {
            showProgress();
            // Transfers go through the family presenter with the code as entered, and show
            // progress first.
            familyCirclePresenter.refundWallet(id, amount, payCode);
        } else if (type == TYPE_LOST) {
            LostRequest request = new LostRequest();
            request.orderno = orderNo;
            request.currency = "RM";
            request.payType = payType;
            request.payword = payword;
            request.backToken = token;
            devicePresenter.lostDevice(request);
        } else {
            PayRequest request = new PayRequest();
            request.amount = amount;
            request.payType = payType;
            request.payword = payword;
            request.backToken = token;
            if (type == TYPE_PRODUCT) {
                // A product is identified by id; an order payment sends its number and the ticked
                // points as a count, not in cents.
                request.productId = id;
            } else {
                request.orderno = orderNo;
                request.point = cbox.isChecked() ? points : 0;
            }
            presenter.pay(request);
        }
    }

    private void payByAlipay() {
        AlipayRequest request = new AlipayRequest();
        // Indexed by type, so index 0 is only a filler; a type outside 1 to 5 would throw here.
        int[] types = {0, AlipayRequest.TYPE_CHARGE, AlipayRequest.TYPE_VIP, AlipayRequest.TYPE_WALLET, AlipayRequest.TYPE_ORDER, AlipayRequest.TYPE_LOST};
        request.type = types[type];
        // sourceId is the amount in cents as text for a top-up, the product id for a product, and
        // the order number otherwise.
        request.sourceId = type == TYPE_CHARGE ? String.valueOf(amount) : type == TYPE_PRODUCT ? String.valueOf(id) : orderNo;
        request.productId = type == TYPE_PRODUCT ? id : null;
        request.orderno = orderNo;
        alipayDialog = DialogUtil.showAlipayDialog(this);
        presenter.payByAlipay(request);
    }

    @Override
    public void showProgress() {
        if (progressDialog != null) {
            progressDialog.show();
        } else {
            progressDialog = DialogUtil.showProgressDialog(this);
        }
    }

    @Override
    public void dismissProgress() {
        // Both dialogs are checked, so the same call closes either the plain progress dialog or
        // the Alipay dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (alipayDialog != null && alipayDialog.isShowing()) {
            alipayDialog.dismiss();
        }
    }

    @Override
    public void onError(String msg) {
        dismissProgress();
        ToastUtils.showToast(msg);
    }

    @Override
    public void onFieldIsEmpty() {
        dismissProgress();
    }

    @Override
    public void onSuccess(Object data) {
        // A token reply means a card payment is only halfway done: send runs with the token and
        // the screen stays open.
        if (data instanceof TokenInfo) {
            send(((TokenInfo) data).getData());
            return;
        }
        dismissProgress();
        ToastUtils.showToast(getMultipleLanguageString(R.string.topup_paid));
        // An OrderInfo reply opens its billing page by order number; otherwise an order payment
        // opens PaymentActivity, and every other flow just closes.
        if (data instanceof OrderInfo) {
            BillingInfoActivity.startAction(this, ((OrderInfo) data).getData().getOrderno(), null, null, null);
        } else if (type == TYPE_ORDER) {
            PaymentActivity.startAction(this);
        }
        finish();
    }
}
