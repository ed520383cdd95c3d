/*
 * Lists the cards from the BankInfo passed by startAction, each masked to its last digits and
 * shown with a brand icon. Tapping a row finishes the screen with that card as the result;
 * pressing back finishes without setting a result.
 */
package com.welbebex.malaysia.pro.mine.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.stripe.android.CardUtils;
import com.stripe.android.model.Card;
import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.entity.BankInfo;
import com.welbebex.malaysia.pro.widget.ToolBar;

/**
 * Picks one of the bound cards for a refund: the answer (request and result code 100) carries its "id".
 */
public class ChangeCardActivity extends BaseActivity {

    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * The caller's onActivityResult sees request code 100; BankInfo travels as a Serializable
     * extra.
     */
    public static void startAction(Activity act, BankInfo bankInfo) {
        Intent intent = new Intent(act, ChangeCardActivity.class);
        intent.putExtra("bankInfo", bankInfo);
        act.startActivityForResult(intent, 100);
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_change_card;
    }

    @Override
    protected MvpBasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolBar.setTitle(getMultipleLanguageString(R.string.changecard_title));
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
        // Final so that the adapter and the click listener can read it; the same data list feeds
        // both.
        final BankInfo bankInfo = (BankInfo) getIntent().getSerializableExtra("bankInfo");
        final BaseQuickAdapter adapter = new BaseQuickAdapter<BankInfo.DataBean, BaseViewHolder>(R.layout.item_card_wallet, bankInfo.getData()) {
            @Override
            protected void convert(BaseViewHolder helper, BankInfo.DataBean item) {
                String no = item.getBankNo();
                // Math.max keeps short numbers whole: 4242424242424242 shows as **** **** ****
                // 4242, while 42 gives substring(0) and shows as **** **** **** 42.
                helper.setText(R.id.cardNumber, "**** **** **** " + no.substring(Math.max(0, no.length() - 4)));
                // The edit control from the shared wallet row layout is hidden on this screen.
                helper.setVisible(R.id.edit, false);
                ImageView cardImage = helper.getView(R.id.cardImage);
                // The brand guessed from the number picks its icon from Card.BRAND_RESOURCE_MAP.
                cardImage.setImageResource(Card.BRAND_RESOURCE_MAP.get(CardUtils.getPossibleCardType(no)));
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the same list given to the adapter, so it selects the tapped
                // card; its id goes back under result code 100.
                setResult(100, new Intent().putExtra("id", bankInfo.getData().get(position).getId()));
                finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }
}
