/*
 * Shows a message list with three tabs over one RecyclerView, loaded page by page by a
 * NewsPresenter. selectedSort holds the active tab. Switching tabs clears the shared news list,
 * requests that tab's first page or the promotion list, and sends readMsg. Reaching the end of the
 * list asks for the next page. Every presenter reply comes back through onSuccess as a
 * BaseResponse subtype: NewsInfo appends rows, PromotionInfo opens a promotion page,
 * NewsReadStatusInfo sets the marker views, and any other type is handled as the readMsg result.
 */
package com.welbebex.malaysia.pro.home.view.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.entity.NewsInfo;
import com.welbebex.malaysia.pro.entity.NewsReadStatusInfo;
import com.welbebex.malaysia.pro.entity.PromotionInfo;
import com.welbebex.malaysia.pro.home.presenter.NewsPresenter;
import com.welbebex.malaysia.pro.home.view.CommonView;
import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.utils.DialogUtil;
import com.welbebex.malaysia.pro.utils.ToastUtils;
import com.welbebex.malaysia.pro.utils.ToolUtils;
import com.welbebex.malaysia.pro.widget.CustomLoadMoreView;
import com.welbebex.malaysia.pro.widget.ToolBar;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BaseActivity implements CommonView<BaseResponse> {
    /**
     * Picks which marker view the readMsg result hides: 0 hides transView, 1 notifyView, 2
     * promoView. Each tab click sets it just before calling readMsg. It starts at 1, matching the
     * readMsg(1) sent from initData.
     */
    int clickReadMsg = 1;
    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.transcationsLayout)
    RelativeLayout transcationsLayout;
    @BindView(R.id.transView)
    View transView;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.notifyLayout)
    RelativeLayout notifyLayout;
    @BindView(R.id.notifyView)
    View notifyView;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.promotionsLayout)
    RelativeLayout promotionsLayout;
    @BindView(R.id.promoView)
    View promoView;
    @BindView(R.id.text3)
    TextView text3;
    @BindView(R.id.divierView1)
    View divierView1;
    @BindView(R.id.divierView2)
    View divierView2;
    private MultipleItemQuickAdapter adapter;
    private Dialog progressDialog;
    //点击的消息种类
    private int selectedSort;
    private PopupWindow popupWindow;
    private NewsPresenter presenter;
    List<String> sortDatas = new ArrayList<>();
    /**
     * This list is handed to the adapter when the adapter is built. It is then changed in place
     * with addAll and clear, followed by notifyDataSetChanged, so the code relies on the adapter
     * reading this same instance.
     */
    List<NewsInfo.DataBean> news = new ArrayList<>();
    /**
     * Page size for every request. A reply with fewer rows than this turns paging off, and the
     * next page index is news.size() / loadSize.
     */
    private int loadSize = 20;
    private RequestOptions options;
    private int position;

    public static void startAction(Context activity) {
        Intent intent = new Intent(activity, NewsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_news;
    }

    @Override
    protected MvpBasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        super.initData();
        presenter = new NewsPresenter(this);
        presenter.attachView(this);
        //初始化数据
        presenter.getMessageList(0, loadSize, selectedSort);
        // The read-status reply arrives as NewsReadStatusInfo and decides which marker views start
        // visible.
        presenter.getReadStatus();
        presenter.readMsg(1);

        // Starting styles match the transactions click branch: first tab accent-coloured and
        // selected, divider 1 hidden, divider 2 shown.
        text1.setTextColor(getResources().getColor(R.color.colorAccent));
        text2.setTextColor(getResources().getColor(R.color.color_ffffff));
        text3.setTextColor(getResources().getColor(R.color.color_ffffff));

        promotionsLayout.setSelected(false);
        transcationsLayout.setSelected(true);
        notifyLayout.setSelected(false);

        divierView1.setVisibility(View.GONE);
        divierView2.setVisibility(View.VISIBLE);

        showProgressDialog();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Puts 20dp of space left and right and 10dp above and below each row, converted with
        // screen density. At density 2.0 that is 40px at the sides and 20px top and bottom. The
        // spacing applies only under a LinearLayoutManager, which is the one set above.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    outRect.left = (int) (20 * getResources().getDisplayMetrics().density);
                    outRect.right = (int) (20 * getResources().getDisplayMetrics().density);
                    outRect.bottom = (int) (10 * getResources().getDisplayMetrics().density);
                    outRect.top = (int) (10 * getResources().getDisplayMetrics().density);
                }
            }
        });
        adapter = new MultipleItemQuickAdapter(news);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Pages are numbered from 0, as the first request shows. With 40 rows loaded and loadSize
        // 20, the next request is page 2 of the current selectedSort.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.getMessageList(news.size() / loadSize, loadSize, selectedSort);
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);

        options = new RequestOptions();
        options.placeholder(R.drawable.item_news_temp).error(R.drawable.item_news_temp);
    }

    /**
     * The first call gets a dialog from DialogUtil, and later calls show that same instance again,
     * so one dialog serves every request.
     */
    private void showProgressDialog() {
        if (progressDialog != null) {
            progressDialog.show();
        } else {
            progressDialog = DialogUtil.showProgressDialog(this);
        }
    }

    /**
     * An empty result shows the empty-news dialog, clears the rows on screen and ends load more.
     */
    @Override
    public void onFieldIsEmpty() {
        dismiss();
        DialogUtil.showWithTextDialog(this, getMultipleLanguageString(R.string.text_news_empty));
        news.clear();
        adapter.notifyDataSetChanged();
        adapter.loadMoreEnd();
    }

    /**
     * A null message shows no toast, but the dialog is still closed and load more still ends.
     */
    @Override
    public void onError(String error) {
        if (error != null) {
            ToastUtils.showToast(error);
        }
        dismiss();
        adapter.loadMoreEnd();
    }

    @Override
    public void onSuccess(BaseResponse data) {
        if (data instanceof NewsInfo) {
            NewsInfo newsInfo = (NewsInfo) data;
            // A NewsInfo with totalrow 0 turns load more off and leaves the list as it is.
            if (newsInfo != null && newsInfo.getTotalrow() != 0) {
                List<NewsInfo.DataBean> rows = newsInfo.getData();
                // The presenter tags each row with the tab it was asked for; a reply for a tab the
                // user has since left is dropped.
                if (!rows.isEmpty() && rows.get(0).getItemType() != selectedSort) {
                    return;
                }
                // Rows are appended, not replaced. Two pages of 20 rows give 40 rows, and a later
                // page of 7 rows turns load more off by the check below.
                news.addAll(rows);
                // a full page means more may follow
                adapter.setEnableLoadMore(rows.size() >= loadSize);
            } else {
                adapter.setEnableLoadMore(false);
            }

            // loadMoreComplete ends the current loading state. It runs after both branches,
            // including the totalrow 0 one.
            adapter.notifyDataSetChanged();
            adapter.loadMoreComplete();
        } else if (data instanceof PromotionInfo) {
            PromotionInfo promotionInfo = (PromotionInfo) data;
            // This reply comes from getPromoDetail, sent when a promotion row is tapped. It opens
            // the promotion's url in H5Activity under the advertising title.
            H5Activity.startActivity(this, getMultipleLanguageString(R.string.text_msg_advertising), promotionInfo.getData().getUrl());
        } else if (data instanceof NewsReadStatusInfo) {
            NewsReadStatusInfo newsReadStatusInfo = (NewsReadStatusInfo) data;
            if (newsReadStatusInfo != null && newsReadStatusInfo.getData() != null) {
                // A status of 0 hides a marker and any other value shows it. Only the promotion
                // and transaction markers are set here; notifyView is left as it is.
                if (newsReadStatusInfo.getData().getPromeMsgStatus() == 0) {
                    promoView.setVisibility(View.GONE);
                } else {
                    promoView.setVisibility(View.VISIBLE);
                }
                if (newsReadStatusInfo.getData().getRecordMoneyStatus() == 0) {
                    transView.setVisibility(View.GONE);
                } else {
                    transView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // A reply of any other type is handled as the readMsg result. clickReadMsg, as last
            // set by a tab click or by its starting value, chooses the marker to hide.
            if (clickReadMsg == 0) {
                transView.setVisibility(View.GONE);
            } else if (clickReadMsg == 1) {
                notifyView.setVisibility(View.GONE);
            } else if (clickReadMsg == 2) {
                promoView.setVisibility(View.GONE);
            }
        }
        dismiss();
    }

    /**
     * Each branch sets selectedSort before sending the request, so a late NewsInfo for the tab
     * being left fails the check in onSuccess. The list is cleared and notified first so that old
     * rows vanish before the new page arrives.
     */
    @OnClick({R.id.transcationsLayout, R.id.notifyLayout, R.id.promotionsLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.transcationsLayout:
                selectedSort = 0;
                news.clear();
                adapter.notifyDataSetChanged();
                presenter.getMessageList(0, loadSize, selectedSort);
                text1.setTextColor(getResources().getColor(R.color.colorAccent));
                text2.setTextColor(getResources().getColor(R.color.color_ffffff));
                text3.setTextColor(getResources().getColor(R.color.color_ffffff));
                promotionsLayout.setSelected(false);
                transcationsLayout.setSelected(true);
                notifyLayout.setSelected(false);
                divierView1.setVisibility(View.GONE);
                divierView2.setVisibility(View.VISIBLE);
                clickReadMsg = 1;
                presenter.readMsg(clickReadMsg);
                break;
            case R.id.notifyLayout:
                selectedSort = 1;
                news.clear();
                adapter.notifyDataSetChanged();
                presenter.getMessageList(0, loadSize, selectedSort);
                text1.setTextColor(getResources().getColor(R.color.color_ffffff));
                text2.setTextColor(getResources().getColor(R.color.colorAccent));
                text3.setTextColor(getResources().getColor(R.color.color_ffffff));
                promotionsLayout.setSelected(false);
                transcationsLayout.setSelected(false);
                notifyLayout.setSelected(true);
                divierView1.setVisibility(View.GONE);
                divierView2.setVisibility(View.GONE);
                clickReadMsg = 0;
                presenter.readMsg(clickReadMsg);
                break;
            case R.id.promotionsLayout:
                selectedSort = 2;
                news.clear();
                adapter.notifyDataSetChanged();
                // Promotions are fetched by their own call, not by getMessageList. Their rows
                // still arrive as NewsInfo and the presenter tags them with sort 2.
                presenter.getPromoList();
                promotionsLayout.setSelected(true);
                transcationsLayout.setSelected(false);
                notifyLayout.setSelected(false);
                text1.setTextColor(getResources().getColor(R.color.color_ffffff));
                text2.setTextColor(getResources().getColor(R.color.color_ffffff));
                text3.setTextColor(getResources().getColor(R.color.colorAccent));
                divierView1.setVisibility(View.VISIBLE);
                divierView2.setVisibility(View.GONE);
                clickReadMsg = 2;
                presenter.readMsg(clickReadMsg);
                break;
        }
        // One dialog for every tab switch; the reply's callback closes it.
        showProgressDialog();
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolBar.setTitle(getMultipleLanguageString(R.string.title_news));
        toolBar.setOnBackClick(new ToolBar.OnBackClick() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    private void dismiss() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * BaseMultiItemQuickAdapter picks a layout from each row's getItemType(): 0 item_news_sys, 1
     * item_news_pay, 2 item_promotion. convert fills the views according to the same type.
     */
    public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<NewsInfo.DataBean, BaseViewHolder> {

        public MultipleItemQuickAdapter(List<NewsInfo.DataBean> data) {
            super(data);
            addItemType(0, R.layout.item_news_sys);
            addItemType(1, R.layout.item_news_pay);
            addItemType(2, R.layout.item_promotion);
        }

        @Override
        protected void convert(BaseViewHolder helper, final NewsInfo.DataBean item) {
            switch (helper.getItemViewType()) {
                case 0:
                    helper.setText(R.id.dataText, ToolUtils.getTimeOfEnglishWhthoutHour(item.getCreaTime()));
                    helper.setText(R.id.contentText, item.getContent());
                    break;
                case 1:
                    helper.setText(R.id.orderNoText, "Order no. " + item.getOrderNo());
                    helper.setText(R.id.dataText, ToolUtils.getTimeOfEnglishWhthoutHour(item.getCreateTime()));
                    // The amount is divided by 100 and shown with two decimals, e.g. 1234 shows as
                    // "RM 12.34".
                    helper.setText(R.id.priceText, "RM " + String.format("%.2f", item.getMoney() * 1.0f / 100));

                    //支付方式 0简单余额支付   1支付宝支付  2信用卡支付  3FamilyPay支付
                    int chargeWay = item.getChargeWay();
                    // A chargeWay outside 0 to 3 sets no text, so fromText keeps whatever it
                    // already shows. rmType below does the same for values outside 0 to 4.
                    switch (chargeWay) {
                        case 0:
                            helper.setText(R.id.fromText, "Wallet");
                            break;
                        case 1:
                            helper.setText(R.id.fromText, "Alipay");
                            break;
                        case 2:
                            helper.setText(R.id.fromText, "Credit card");
                            break;
                        case 3:
                            helper.setText(R.id.fromText, "Family Pay");
                            break;
                    }
                    //充值操作类型 0充值 1退款 2转账 3扣款 4报失
                    int rmType = item.getRmType();
                    switch (rmType) {
                        //充值
                        case 0:
                            helper.setText(R.id.typeText, "Top Up:");
                            break;
                        //退款
                        case 1:
                            helper.setText(R.id.typeText, "Refund:");
                            break;
                        //转账
                        case 2:
                            helper.setText(R.id.typeText, "Transfer:");
                            break;
                        //支付
                        case 3:
                            helper.setText(R.id.typeText, "Payment:");
                            break;
                        //报失
                        case 4:
                            helper.setText(R.id.typeText, "Report lost:");
                            break;
                    }
                    break;
                case 2:
                    helper.setText(R.id.title, item.getTitle());
                    helper.setText(R.id.desc, item.getBrief());
                    // The listener is set again on every bind, so it always captures the row being
                    // shown. Tapping requests that promotion's detail, sending its promoId as a
                    // string, and shows the dialog until the PromotionInfo reply arrives.
                    helper.getView(R.id.rootLayout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.getPromoDetail(item.getPromoId() + "");
                            showProgressDialog();
                        }
                    });
                    break;
            }
        }
    }
}
