/*
 * Shows the user's rental records as a list of colour-coded cards and lets them act on each order.
 * When the activity resumes, it asks OfferPresenter for the records and WalletPresenter for the
 * wallet balance, with a progress dialog shown while the records load. Both presenters report back
 * through this class: onSuccess fills the shared record list that the adapter renders, and
 * setWallet stores the balance in cents. The pay link on a returned, unpaid card needs that
 * balance before it will open the top-up screen. Tapping a card opens its details, and a renting
 * card also offers a report-lost link.
 */
package com.welbebex.malaysia.pro.home.view.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.welbebex.malaysia.R;
import com.welbebex.malaysia.RecordInfoActivity;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.App;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.entity.BankInfo;
import com.welbebex.malaysia.pro.entity.BorrowInfo;
import com.welbebex.malaysia.pro.entity.PayOrderInfo;
import com.welbebex.malaysia.pro.home.presenter.OfferPresenter;
import com.welbebex.malaysia.pro.home.presenter.WalletPresenter;
import com.welbebex.malaysia.pro.home.view.OfferView;
import com.welbebex.malaysia.pro.home.view.WalletView;
import com.welbebex.malaysia.pro.mine.view.impl.ReportLostActivity;
import com.welbebex.malaysia.pro.utils.DialogUtil;
import com.welbebex.malaysia.pro.utils.PreferenceManager;
import com.welbebex.malaysia.pro.utils.ToastUtils;
import com.welbebex.malaysia.pro.utils.ToolUtils;
import com.welbebex.malaysia.pro.widget.ToolBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the view for both OfferPresenter and WalletPresenter, so their callbacks (onSuccess,
 * onError, onFieldIsEmpty, setWallet) all land here.
 */
public class RecordsActivity extends BaseActivity implements OfferView, WalletView {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolBar)
    ToolBar toolBar;
    /**
     * Built in initData over useRecordInfos, so it renders whatever that list holds when notified.
     */
    private BaseQuickAdapter recordsAdapter;
    /**
     * Created in initData rather than through bindPresenter, which returns null; onResume calls
     * it, so initData must run first.
     */
    private OfferPresenter presenter;
    /**
     * The adapter keeps this exact list instance, so updates must change it in place rather than
     * assign a new list.
     */
    private List<BorrowInfo.DataBean> useRecordInfos = new ArrayList<>();
    /**
     * The single progress dialog for record loading: it is created on the first resume, shown
     * again on later resumes, and dismissed by the record callbacks.
     */
    private Dialog dialog;

    /**
     * Starts the screen with no extras; everything it shows is fetched on resume.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, RecordsActivity.class);
        context.startActivity(intent);
    }
    /**
     * Created lazily on the first resume and kept for later ones.
     */
    WalletPresenter walletPresenter;

    /**
     * Wallet balance in cents; -1 means no balance has arrived yet, and the pay link refuses to
     * proceed while it holds that value.
     */
    int wallet=-1;
    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_records;
    }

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
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the list reloads after returning from
        // report-lost, payment or details screens.
        presenter.getUseRecord();
        if (dialog != null) {
            dialog.show();

        } else {
            dialog = DialogUtil.showProgressDialog(this);

        }
        // Creates and attaches the wallet presenter only once, but the balance is refetched on
        // every resume so a top-up made elsewhere is reflected.
        if(walletPresenter==null){
            walletPresenter=new WalletPresenter(this);
            walletPresenter.attachView(this);
        }
        walletPresenter.getWallet();
    }

    @Override
    protected void initData() {
        super.initData();
        presenter = new OfferPresenter(this);
        presenter.attachView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Binds one card per record and picks colours, texts and the action link by getStatusX():
        // 1 is shown as Renting, 2 as Returned, 3 as Not Returned.
        recordsAdapter = new BaseQuickAdapter<BorrowInfo.DataBean, BaseViewHolder>(R.layout.item_records, useRecordInfos) {
            @Override
            protected void convert(BaseViewHolder helper, BorrowInfo.DataBean item) {
                CardView card = helper.getView(R.id.card);
                TextView reprotLost = helper.getView(R.id.reprotLost);
                // Rows are recycled, so the link is hidden first and each branch that needs it
                // makes it visible again; any other status only gets this hidden link.
                reprotLost.setVisibility(View.GONE);
                // Renting: dark red card with white text, plus a report-lost link for this order.
                if (item.getStatusX() == 1) {
                    card.setCardBackgroundColor(Color.parseColor("#b44857"));
                    reprotLost.setVisibility(View.VISIBLE);
                    ToolUtils.addLine(reprotLost);
                    reprotLost.setText(getMultipleLanguageString(R.string.title_report_lost));

                    helper.setText(R.id.orderNoText, "Order no.  " + item.getOrderno());
                    helper.setTextColor(R.id.orderNoText, getResources().getColor(R.color.color_ffffff));
                    helper.setTextColor(R.id.orderNoText, getResources().getColor(R.color.color_ffffff));
                    // Cost arrives in cents: for example 350 becomes 3.50f and shows as "RM 3.50".
                    helper.setText(R.id.cost, "RM " + String.format("%.2f", (item.getCost() * 1.0f / 100)));
                    helper.setTextColor(R.id.cost, getResources().getColor(R.color.color_ffffff));
                    helper.setTextColor(R.id.costTv, getResources().getColor(R.color.color_ffffff));
                    // The order is still open, so duration is elapsed time since creation in
                    // seconds; create_time is in milliseconds, e.g. 90,000 ms ago gives 90.
                    helper.setText(R.id.duration, ToolUtils.formatRecordsTime((System.currentTimeMillis() - item.getCreate_time()) / 1000));
                    helper.setTextColor(R.id.duration, getResources().getColor(R.color.color_ffffff));
                    helper.setTextColor(R.id.durationTv, getResources().getColor(R.color.color_ffffff));
                    helper.setText(R.id.id, "" + item.getSno());
                    helper.setTextColor(R.id.id, getResources().getColor(R.color.color_ffffff));
                    helper.setTextColor(R.id.idTv, getResources().getColor(R.color.color_ffffff));
                    // No end time exists yet while renting, so the range ends with "NIL".
                    helper.setText(R.id.time, ToolUtils.getTimeOfEnglish(item.getCreate_time()) + " - " + "NIL");
                    helper.setTextColor(R.id.time, getResources().getColor(R.color.color_ffffff));
                    helper.setText(R.id.status, "Renting");
                    helper.setTextColor(R.id.status, getResources().getColor(R.color.color_ffffff));
                    helper.setText(R.id.day, ToolUtils.getTimeDay(item.getCreate_time()));
                    helper.setTextColor(R.id.day, getResources().getColor(R.color.color_ffffff));
                    helper.setText(R.id.month, ToolUtils.getTimeMonth(item.getCreate_time()));
                    helper.setTextColor(R.id.month, getResources().getColor(R.color.color_ffffff));
                    helper.setVisible(R.id.pending, false);
                    helper.setTextColor(R.id.pending, getResources().getColor(R.color.color_ffffff));
                    reprotLost.setTextColor(getResources().getColor(R.color.color_ffffff));
                    helper.setText(R.id.rented, item.getAddress());
                    helper.setTextColor(R.id.rented, getResources().getColor(R.color.color_ffffff));
                    helper.setTextColor(R.id.rentedTv, getResources().getColor(R.color.color_ffffff));
                    helper.setTextColor(R.id.returnn, getResources().getColor(R.color.color_ffffff));
                    helper.setTextColor(R.id.returnTv, getResources().getColor(R.color.color_ffffff));
                    reprotLost.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ReportLostActivity.startAction(RecordsActivity.this, item.getOrderno());
                        }
                    });
                } else if (item.getStatusX() == 2) {
                    if (item.getRmStatus() == 0) {
                        reprotLost.setVisibility(View.VISIBLE);
                        ToolUtils.addLine(reprotLost);
                        reprotLost.setTextColor(getResources().getColor(R.color.color_1c96f2));
                        reprotLost.setText(getMultipleLanguageString(R.string.text_go_pay));
                        reprotLost.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Until setWallet has stored a balance, paying cannot compute what
                                // the wallet covers, so an error toast is shown instead.
                                if(wallet==-1){
                                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_error));
                                }else {
                                    // Collects the order summary for the payment flow;
                                    // PaymentActivity.setOrderno and App.orderInfo are static, so
                                    // they hold this order for screens opened afterwards.
                                    BankInfo bankInfo= PreferenceManager.getInstance(RecordsActivity.this).getBankInfo();
                                    PaymentActivity.setOrderno(item.getOrderno());
                                    PayOrderInfo payOrderInfo=new PayOrderInfo();
                                    payOrderInfo.powerBankId=item.getSno();
                                    payOrderInfo.orderNo=item.getOrderno();
                                    payOrderInfo.startTime=ToolUtils.getTimeOfEnglish(item.getCreate_time());
                                    payOrderInfo.duration=ToolUtils.formatUsedTime(item.getUsed());
                                    // getUsed() is in minutes: for example 90 minutes adds 90 × 60
                                    // × 1000 = 5,400,000 ms to the start time.
                                    payOrderInfo.endTime=ToolUtils.getTimeOfEnglish(item.getCreate_time() + item.getUsed() * 60 * 1000);
                                    App.orderInfo=payOrderInfo;
                                    // Passes the cost and the wallet balance both in cents, the
                                    // bank info saved in preferences, and the order number, using
                                    // the order top-up type.
                                    TopUpActivity.startAction(RecordsActivity.this,TopUpActivity.TYPE_ORDER,item.getCost(),wallet,getMultipleLanguageString(R.string.text_pay),bankInfo,item.getOrderno());
                                }

                            }
                        });
                    } else {
                        // Already settled (rmStatus not 0), so no action link is shown.
                        reprotLost.setVisibility(View.GONE);
                    }
                    helper.setText(R.id.orderNoText, "Order no.  " + item.getOrderno());
                    helper.setTextColor(R.id.orderNoText, getResources().getColor(R.color.color_808080));
                    helper.setTextColor(R.id.orderNoText, getResources().getColor(R.color.color_808080));
                    card.setCardBackgroundColor(Color.parseColor("#ffffff"));
                    helper.setText(R.id.cost, "RM " + String.format("%.2f", (item.getCost() * 1.0f / 100)));
                    helper.setTextColor(R.id.cost, getResources().getColor(R.color.color_1c96f2));
                    helper.setTextColor(R.id.costTv, getResources().getColor(R.color.color_808080));
                    // Returned orders show the recorded usage in minutes, not time since creation
                    // as the renting branch does.
                    helper.setText(R.id.duration, ToolUtils.formatUsedTime(item.getUsed()));
                    helper.setTextColor(R.id.duration, getResources().getColor(R.color.color_1c96f2));
                    helper.setTextColor(R.id.durationTv, getResources().getColor(R.color.color_808080));
                    helper.setText(R.id.id, "" + item.getSno());
                    helper.setTextColor(R.id.id, getResources().getColor(R.color.color_1c96f2));
                    helper.setTextColor(R.id.idTv, getResources().getColor(R.color.color_808080));
                    // Logs the start hour of the order at error level each time this card is
                    // bound.
                    Logger.e(ToolUtils.getHour(item.getCreate_time()));
                    // The time range is start to start plus used minutes, the same end time that
                    // is passed to the payment flow.
                    helper.setText(R.id.time, ToolUtils.getTimeOfEnglish(item.getCreate_time()) + " - " + ToolUtils.getTimeOfEnglish(item.getCreate_time() + item.getUsed() * 60 * 1000));
                    helper.setTextColor(R.id.time, getResources().getColor(R.color.color_808080));
                    helper.setText(R.id.status, "Returned");
                    helper.setTextColor(R.id.status, getResources().getColor(R.color.color_808080));
                    helper.setText(R.id.day, ToolUtils.getTimeDay(item.getCreate_time()));
                    helper.setTextColor(R.id.day, getResources().getColor(R.color.color_808080));
                    helper.setText(R.id.month, ToolUtils.getTimeMonth(item.getCreate_time()));
                    helper.setTextColor(R.id.month, getResources().getColor(R.color.color_808080));
                    helper.setText(R.id.rented, item.getAddress());
                    helper.setTextColor(R.id.rented, getResources().getColor(R.color.color_1c96f2));
                    helper.setTextColor(R.id.rentedTv, getResources().getColor(R.color.color_1c96f2));
                    helper.setTextColor(R.id.returnn, getResources().getColor(R.color.color_1c96f2));
                    helper.setTextColor(R.id.returnTv, getResources().getColor(R.color.color_1c96f2));
                } else if (item.getStatusX() == 3) {
                    helper.setText(R.id.orderNoText, "Order no.  " + item.getOrderno());
                    helper.setTextColor(R.id.orderNoText, getResources().getColor(R.color.color_ffffff));
                    helper.setTextColor(R.id.orderNoText, getResources().getColor(R.color.color_ffffff));
                    card.setCardBackgroundColor(Color.parseColor("#836887"));
                    helper.setText(R.id.cost, "RM " + String.format("%.2f", (item.getCost() * 1.0f / 100)));
                    helper.setTextColor(R.id.cost, getResources().getColor(R.color.color_ffffff));
                    helper.setTextColor(R.id.costTv, getResources().getColor(R.color.color_ffffff));
                    helper.setText(R.id.duration, ToolUtils.formatUsedTime(item.getUsed()));
                    helper.setTextColor(R.id.duration, getResources().getColor(R.color.color_ffffff));
                    helper.setTextColor(R.id.durationTv, getResources().getColor(R.color.color_ffffff));
                    helper.setText(R.id.id, "" + item.getSno());
                    helper.setTextColor(R.id.id, getResources().getColor(R.color.color_ffffff));
                    helper.setTextColor(R.id.idTv, getResources().getColor(R.color.color_ffffff));
                    Logger.e(ToolUtils.getHour(item.getCreate_time()));
                    helper.setText(R.id.time, ToolUtils.getTimeOfEnglish(item.getCreate_time()) + " - " + ToolUtils.getTimeOfEnglish(item.getCreate_time() + item.getUsed() * 60 * 1000));
                    helper.setTextColor(R.id.time, getResources().getColor(R.color.color_ffffff));
                    // The status label is hard-coded in English, unlike the link texts, which come
                    // from getMultipleLanguageString.
                    helper.setText(R.id.status, "Not Returned");
                    helper.setTextColor(R.id.status, getResources().getColor(R.color.color_ffffff));
                    helper.setText(R.id.day, ToolUtils.getTimeDay(item.getCreate_time()));
                    helper.setTextColor(R.id.day, getResources().getColor(R.color.color_ffffff));
                    helper.setText(R.id.month, ToolUtils.getTimeMonth(item.getCreate_time()));
                    helper.setTextColor(R.id.month, getResources().getColor(R.color.color_ffffff));
                    helper.setText(R.id.rented, item.getAddress());
                    helper.setTextColor(R.id.rented, getResources().getColor(R.color.color_ffffff));
                    helper.setTextColor(R.id.rentedTv, getResources().getColor(R.color.color_ffffff));
                    helper.setTextColor(R.id.returnn, getResources().getColor(R.color.color_ffffff));
                    helper.setTextColor(R.id.returnTv, getResources().getColor(R.color.color_ffffff));
                }
            }
        };
        // Reads the tapped record from useRecordInfos, the same list the adapter renders, so the
        // position matches the card.
        recordsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RecordInfoActivity.startAction(RecordsActivity.this, useRecordInfos.get(position));
            }
        });
        recyclerView.setAdapter(recordsAdapter);
    }

    /**
     * The records call returned no entries: closes the loading dialog and tells the user there is
     * nothing to show, leaving the current list as it is.
     */
    @Override
    public void onFieldIsEmpty() {
        dialog.dismiss();
        DialogUtil.showWithTextDialog(this, getMultipleLanguageString(R.string.text_no_record));
    }

    /**
     * Shared by both presenters, so a wallet failure also shows its message and dismisses the
     * records dialog.
     */
    @Override
    public void onError(String e) {
        ToastUtils.showToast(e);
        dialog.dismiss();
    }

    @Override
    public void onSuccess(Object data) {
        if (data instanceof BorrowInfo) {
            BorrowInfo borrowInfo = (BorrowInfo) data;
            // Replaces the contents of the adapter's list in place and then notifies, so the
            // adapter and the item-click lookup both see the new records.
            useRecordInfos.clear();
            useRecordInfos.addAll(borrowInfo.getData());
            recordsAdapter.notifyDataSetChanged();
            dialog.dismiss();
        }
    }

    @Override
    public void setWallet(String wallet) {
        // wallet balance arrives in RM, stored in cents
        this.wallet= (int) Math.round(Double.parseDouble(wallet)*100);
    }
}
