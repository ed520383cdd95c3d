/*
 * Shows a family circle screen in one of two modes, chosen by which startAction launched it: a
 * circleId mode that shows the child section, and a fatherId mode that hides it and shows the
 * father's details instead. initData reads the extras and builds one balance request. It then
 * starts the balance and record loads through FamilyCirclePresenter, while WalletPresenter reloads
 * the user's wallet on every onResume. Each presenter response comes back through onSuccess, which
 * branches on the response's runtime class. The type field records whether the limit button or the
 * transfer button asked for the charge list, so the shared chargeInfos list is shown with the
 * matching adapter and dialog. A single progress dialog is reused across requests and is closed by
 * dismiss together with the other dialogs.
 */
package com.welbebex.malaysia.pro.mine.view.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.entity.BankInfo;
import com.welbebex.malaysia.pro.entity.ChargeInfo;
import com.welbebex.malaysia.pro.entity.CircleBalanceInfo;
import com.welbebex.malaysia.pro.entity.OrderInfo;
import com.welbebex.malaysia.pro.entity.ProfileInfo;
import com.welbebex.malaysia.pro.entity.RecordMoneyInfo;
import com.welbebex.malaysia.pro.entity.UserInfo;
import com.welbebex.malaysia.pro.home.presenter.FamilyCirclePresenter;
import com.welbebex.malaysia.pro.home.presenter.WalletPresenter;
import com.welbebex.malaysia.pro.home.view.CommonView;
import com.welbebex.malaysia.pro.home.view.WalletView;
import com.welbebex.malaysia.pro.home.view.impl.TopUpActivity;
import com.welbebex.malaysia.pro.http.request.GetBanlanceResquest;
import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.utils.DialogUtil;
import com.welbebex.malaysia.pro.utils.PreferenceManager;
import com.welbebex.malaysia.pro.utils.ToastUtils;
import com.welbebex.malaysia.pro.utils.ToolUtils;
import com.welbebex.malaysia.pro.widget.ToolBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for both presenters built in initData, so their results arrive through
 * onSuccess, onError, onFieldIsEmpty and setWallet here.
 */
public class FamilyUnitActivity extends BaseActivity implements CommonView<BaseResponse>, WalletView<BaseResponse> {

    /**
     * These launch extras read back as -1 for numbers or null for strings when the other
     * startAction was used, and every branch below uses fatherId > 0 to select the fatherId mode.
     */
    private int qid;
    private int fatherId;
    private int fatherMoney;
    private String fatherName;
    private String fatherHead;
    /**
     * In the fatherId mode this is overwritten with the signed-in user's uid, so getCircleRecord
     * and the transfer target then use that uid.
     */
    private int circleId;

    /**
     * Opens the circleId mode; since no father extras are set, fatherId reads -1 and the child
     * layout is shown.
     */
    public static void startAction(Context context, int circleId, int qid) {
        Intent intent = new Intent(context, FamilyUnitActivity.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("qid", qid);
        context.startActivity(intent);
    }

    /**
     * Opens the fatherId mode. fatherMoney is in the smallest unit because it is divided by 100
     * for display, e.g. 2500 shows as RM 25.0.
     */
    public static void startAction(Context context, int fatherId, int fatherMoney, String fatherName, String fatherHead) {
        Intent intent = new Intent(context, FamilyUnitActivity.class);
        intent.putExtra("fatherId", fatherId);
        intent.putExtra("fatherMoney", fatherMoney);
        intent.putExtra("fatherName", fatherName);
        intent.putExtra("fatherHead", fatherHead);
        context.startActivity(intent);
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_familyunit;
    }

    /**
     * No base presenter is bound; both presenters are created and attached by hand in initData.
     */
    @Override
    protected MvpBasePresenter bindPresenter() {
        return null;
    }

    @BindView(R.id.toolBar)
    ToolBar toolBar;

    /**
     * These values only need to differ from each other; they tag which button requested the charge
     * list.
     */
    private final int TYPE_LIMIT = 16;
    private final int TYPE_TRAN = 17;

    /**
     * Set by onViewClicked before getCharge and read when the ChargeInfo response or an untyped
     * response arrives; it keeps its last value until another button sets it.
     */
    private int type;

    FamilyCirclePresenter familyCirclePresenter;
    @BindView(R.id.setLimit)
    LinearLayout setLimit;
    @BindView(R.id.transfer)
    LinearLayout transfer;
    @BindView(R.id.info)
    ImageView info;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.userHead)
    ImageView userHead;
    @BindView(R.id.rightIcon)
    ImageView rightIcon;
    @BindView(R.id.leftIcon)
    ImageView leftIcon;
    @BindView(R.id.circleHead)
    ImageView circleHead;
    @BindView(R.id.username)
    TextView username;
    @BindView(R.id.userBalance)
    TextView userBalance;
    @BindView(R.id.circleName)
    TextView circleName;
    @BindView(R.id.circleRelat)
    TextView circleRelat;
    @BindView(R.id.leftRelat)
    TextView leftRelat;
    @BindView(R.id.circleBalance)
    TextView circleBalance;
    @BindView(R.id.currentBalance)
    TextView currentBalance;
    @BindView(R.id.childLayout)
    LinearLayout childLayout;
    @BindView(R.id.indicator)
    ImageView indicator;
    /**
     * Both amount adapters are backed by the same chargeInfos list, which onSuccess refills before
     * showing the adapter that type selects.
     */
    private BaseQuickAdapter limitAdapter;
    private Dialog progressDialog;
    Dialog limitDialog;
    /**
     * Wallet balance in the smallest unit, written by setWallet; it stays 0.0 until the first
     * wallet response.
     */
    double wallet;

    /**
     * Refreshes the wallet each time the screen returns, e.g. after TopUpActivity closes;
     * walletPresenter must already have been created by initData.
     */
    @Override
    protected void onResume() {
        super.onResume();
        walletPresenter.getWallet();
    }

    @Override
    protected void initData() {
        // The stored user fills the header and, in the fatherId mode, supplies the uid used as
        // circleId and in the request.
        UserInfo.DataBean user = PreferenceManager.getInstance(this).getUserInfo().getData();
        super.initData();
        circleId = getIntent().getIntExtra("circleId", -1);
        qid = getIntent().getIntExtra("qid", -1);
        fatherMoney = getIntent().getIntExtra("fatherMoney", -1);
        fatherName = getIntent().getStringExtra("fatherName");
        fatherHead = getIntent().getStringExtra("fatherHead");
        fatherId = getIntent().getIntExtra("fatherId", -1);
        request = new GetBanlanceResquest();
        // In the fatherId mode the request carries type "1", the father id as fid and the user's
        // own uid; in the circleId mode only uid is set, to the circle id.
        if (fatherId > 0) {
            childLayout.setVisibility(View.GONE);
            circleId = user.getUid();
            request.setType("1");
            request.setFid(fatherId + "");
            request.setUid(user.getUid() + "");
        } else {
            childLayout.setVisibility(View.VISIBLE);
            request.setUid(circleId + "");
        }
        // The presenter is attached before the two loads so their responses reach this activity;
        // both are sent back to back under one progress dialog, which the balance response closes.
        familyCirclePresenter = new FamilyCirclePresenter(this);
        familyCirclePresenter.attachView(this);
        familyCirclePresenter.getCircleBalance(request);
        familyCirclePresenter.getCircleRecord(circleId);
        // Created here but not queried yet; the first getWallet call comes from onResume.
        walletPresenter = new WalletPresenter(this);
        walletPresenter.attachView(this);
        showProgressDialog();
        // Every Glide load falls back to the same image while loading and on failure; the manager
        // is bound to the application context.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_temp_cat).error(R.drawable.ic_temp_cat);
        glide = Glide.with(getApplication()).setDefaultRequestOptions(options);
        // Limit choices: tapping an amount sends setCircleBalance for qid with that amount in the
        // smallest unit, and the reply reaches the final branch of onSuccess, which reloads the
        // balance.
        limitAdapter = new BaseQuickAdapter<ChargeInfo.DataBean, BaseViewHolder>(R.layout.item_set_limit, chargeInfos) {
            @Override
            protected void convert(BaseViewHolder helper, final ChargeInfo.DataBean item) {
                Button chargeAmount = helper.getView(R.id.chargeAmount);
                chargeAmount.setText(item.getComment());
                // Shows the amount in ringgit with float formatting, e.g. 1050 becomes "RM 10.5"
                // and 1000 becomes "RM 10.0".
                chargeAmount.setText("RM " + item.getAmount() * 1F / 100);
                chargeAmount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        familyCirclePresenter.setCircleBalance(qid, item.getAmount());
                        showProgressDialog();
                    }
                });
            }
        };
        // Transfer choices: the chooser is closed first, then TopUpActivity opens with the chosen
        // amount, the wallet, the stored bank info and circleId as the target.
        transferAdapter = new BaseQuickAdapter<ChargeInfo.DataBean, BaseViewHolder>(R.layout.item_set_limit, chargeInfos) {
            @Override
            protected void convert(BaseViewHolder helper, final ChargeInfo.DataBean item) {
                Button chargeAmount = helper.getView(R.id.chargeAmount);
                chargeAmount.setText("RM " + item.getAmount() * 1F / 100);
                chargeAmount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (limitDialog != null && limitDialog.isShowing()) {
                            limitDialog.dismiss();
                        }
                        BankInfo bankInfo = PreferenceManager.getInstance(FamilyUnitActivity.this).getBankInfo();
                        // The wallet is rounded to an int in the smallest unit. A balance of 0
                        // is passed if the wallet has not loaded yet.
                        TopUpActivity.startAction(FamilyUnitActivity.this, TopUpActivity.TYPE_TRANSFER, item.getAmount(), (int) Math.round(wallet),
                                getMultipleLanguageString(R.string.text_transfer), bankInfo, circleId);
                    }
                });
            }
        };
        // Record rows show money with two decimals, e.g. 1234 becomes "Usage - 12.34", along with
        // a short time and the fname.
        recordAdapter = new BaseQuickAdapter<RecordMoneyInfo.DataBean, BaseViewHolder>(R.layout.item_trans, recordMoneyInfos) {
            @Override
            protected void convert(BaseViewHolder helper, RecordMoneyInfo.DataBean item) {
                helper.setText(R.id.usage, "Usage - " + String.format("%.2f", item.getMoney() * 1.0 / 100));
                helper.setText(R.id.date, ToolUtils.getTimeShort(item.getCreate_time()));
                helper.setText(R.id.from, item.getFname());
            }
        };
        glide.load(user.getHead()).into(userHead);
        username.setText(user.getName());
        // The screen's list always shows records; the amount adapters appear only inside the
        // chooser dialog.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(recordAdapter);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolBar.setTitle(getString(R.string.title_family_unit));
        toolBar.setOnBackClick(new ToolBar.OnBackClick() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    /**
     * Set limit and transfer fetch the same charge list and differ only in the type tag; info only
     * opens an explanation dialog.
     */
    @OnClick({R.id.setLimit, R.id.info, R.id.transfer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setLimit:
                type = TYPE_LIMIT;
                familyCirclePresenter.getCharge();
                showProgressDialog();
                break;
            case R.id.info:
                DialogUtil.showSetLimitInfoDialog(this);
                break;
            case R.id.transfer:
                BankInfo bankInfo = PreferenceManager.getInstance(this).getBankInfo();
                ProfileInfo profileInfo = PreferenceManager.getInstance(this).getProfileInfo();
                // Because && binds before ||, transfer goes ahead when a bank card is stored or
                // when the profile's fatherId is 0 or more; otherwise the user is asked to bind a
                // card.
                if (bankInfo != null && bankInfo.getData().size() > 0 || profileInfo.getData().getFatherId() > -1) {
                    type = TYPE_TRAN;
                    familyCirclePresenter.getCharge();
                    showProgressDialog();
                } else {
                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_bind_card));
                }
                break;
        }
    }

    /**
     * Built once in initData and sent again when the balance is reloaded after a limit change.
     */
    private GetBanlanceResquest request;
    private List<ChargeInfo.DataBean> chargeInfos = new ArrayList<>();
    private List<RecordMoneyInfo.DataBean> recordMoneyInfos = new ArrayList<>();
    private BaseQuickAdapter recordAdapter;
    private BaseQuickAdapter transferAdapter;
    /**
     * The last loaded circle balance; the OrderInfo branch reads its name, relat and head, so a
     * balance response must arrive first.
     */
    private CircleBalanceInfo.DataBean circleInfo;

    @Override
    public void onFieldIsEmpty() {
        dismiss();
    }

    @Override
    public void onError(String e) {
        if (e != null) {
            ToastUtils.showToast(e);
        }
        dismiss();
    }

    /**
     * Dispatches on the response's runtime class; any response that is not one of the four checked
     * classes falls to the final branch.
     */
    @Override
    public void onSuccess(BaseResponse data) {
        if (data instanceof CircleBalanceInfo) {
            dismiss();
            CircleBalanceInfo info = (CircleBalanceInfo) data;
            circleInfo = info.getData();
            indicator.setVisibility(View.VISIBLE);
            if (circleInfo != null) {
                // In the fatherId mode the sides swap. The father's head, name and money go on the
                // circle side, and the remaining amount goes to userBalance. For example, balance
                // 5000 and used 1200 show RM 38.0 remaining and RM 50.0 current.
                if (fatherId > 0) {
                    indicator.setRotation(180);
                    leftRelat.setVisibility(View.VISIBLE);
                    circleRelat.setVisibility(View.GONE);
                    glide.load(fatherHead).into(circleHead);
                    circleName.setText(fatherName);
                    leftRelat.setText(circleInfo.getRelat());
                    circleBalance.setText("RM " + fatherMoney * 1F / 100);
                    userBalance.setText("RM " + (circleInfo.getBalance() - circleInfo.getUsed()) * 1F / 100);
                    currentBalance.setText("RM " + circleInfo.getBalance() * 1F / 100);
                    leftIcon.setVisibility(View.GONE);
                    rightIcon.setVisibility(View.VISIBLE);
                } else {
                    glide.load(circleInfo.getHead()).into(circleHead);
                    circleName.setText(circleInfo.getName());
                    circleRelat.setText(circleInfo.getRelat());
                    currentBalance.setText("RM " + circleInfo.getBalance() * 1F / 100);
                    // Here the remaining amount goes to circleBalance, because in this mode
                    // userBalance shows the user's wallet through setWallet.
                    circleBalance.setText("RM " + (circleInfo.getBalance() - circleInfo.getUsed()) * 1F / 100);
                    leftRelat.setVisibility(View.GONE);
                    circleRelat.setVisibility(View.VISIBLE);
                    leftIcon.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.GONE);
                }
            } else {
                // A null data body resets the header to the placeholder image and zero balances.
                glide.load(R.drawable.ic_temp_cat).into(circleHead);
                circleName.setText("");
                circleRelat.setText("");
                currentBalance.setText("RM 0.0");
                circleBalance.setText("RM 0.0");
            }
        } else if (data instanceof ChargeInfo) {
            // dismiss also closes any open chooser so a fresh one replaces it; the list is cleared
            // before the refill so earlier amounts don't build up.
            dismiss();
            ChargeInfo chargeInfo = (ChargeInfo) data;
            chargeInfos.clear();
            chargeInfos.addAll(chargeInfo.getData());
            if (type == TYPE_LIMIT) {
                limitAdapter.notifyDataSetChanged();
                limitDialog = DialogUtil.showChooseAmountDialog(this, getMultipleLanguageString(R.string.dialog_choose_amount), limitAdapter);
            } else if (type == TYPE_TRAN) {
                transferAdapter.notifyDataSetChanged();
                limitDialog = DialogUtil.showChooseAmountDialog(this, getMultipleLanguageString(R.string.dialog_choose_transfer), transferAdapter);
            }
        } else if (data instanceof OrderInfo) {
            // A non-empty order number opens the billing screen with the circle's details; an
            // empty one shows a trading error toast.
            dismiss();
            OrderInfo orderInfo = (OrderInfo) data;
            if (!TextUtils.isEmpty(orderInfo.getData().getOrderno())) {
                BillingInfoActivity.startAction(this, orderInfo.getData().getOrderno(), circleInfo.getName(), circleInfo.getRelat(), circleInfo.getHead());
            } else {
                ToastUtils.showToast(getMultipleLanguageString(R.string.text_trading_errors));
            }
        } else if (data instanceof RecordMoneyInfo) {
            // This branch does not call dismiss, so closing the progress dialog is left to the
            // balance response.
            RecordMoneyInfo recordMoneyInfo = (RecordMoneyInfo) data;
            recordMoneyInfos.clear();
            recordMoneyInfos.addAll(recordMoneyInfo.getData());
            recordAdapter.notifyDataSetChanged();
        } else {
            // the limit was set; reload the circle balance
            if (type == TYPE_LIMIT) {
                // Resends the request built in initData so the header reflects the new limit.
                familyCirclePresenter.getCircleBalance(request);
                showProgressDialog();
            }
        }
    }

    /**
     * Creates the dialog once and then reuses it; the isShowing check keeps repeated calls for
     * overlapping requests from showing it again.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = DialogUtil.showProgressDialog(this);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Closes every dialog the screen may have open, so any response or error also removes an open
     * amount chooser.
     */
    private void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (limitDialog != null && limitDialog.isShowing()) {
            limitDialog.dismiss();
        }
        if (pwdDialog != null && pwdDialog.isShowing()) {
            pwdDialog.dismiss();
        }
    }

    private WalletPresenter walletPresenter;
    Dialog pwdDialog;
    private RequestManager glide;

    @Override
    public void setWallet(String wallet) {
        // in member mode this field shows what the circle leaves to spend, not the wallet
        if (fatherId <= 0) {
            userBalance.setText(wallet);
        }
        // Stores the wallet scaled to the smallest unit, e.g. "12.34" becomes about 1234.0, which
        // the transfer path rounds; Double.parseDouble throws on a non-numeric string.
        this.wallet = Double.parseDouble(wallet) * 100;
    }
}
