/*
 * Shows the user's family circle under a header with the user's own avatar: either a single row
 * for a linked father, or the list of circle members, each openable in FamilyUnitActivity.
 * initData asks for the father first. A reply with no father leads to getCircleNumber, while a
 * father becomes the only row and the add button is hidden. Members are deleted through a label
 * revealed by each row's delete icon; deleteText holds that one revealed label, so other taps, and
 * every reply, hide it again. A delete reply, or a matching return from AddFamilyActivity, reloads
 * the members.
 */
package com.welbebex.malaysia.pro.home.view.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.entity.CircleNumber;
import com.welbebex.malaysia.pro.home.presenter.FamilyCirclePresenter;
import com.welbebex.malaysia.pro.home.view.CommonView;
import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.http.response.FatherResponse;
import com.welbebex.malaysia.pro.mine.view.impl.FamilyUnitActivity;
import com.welbebex.malaysia.pro.utils.DialogUtil;
import com.welbebex.malaysia.pro.utils.PreferenceManager;
import com.welbebex.malaysia.pro.utils.ToastUtils;
import com.welbebex.malaysia.pro.widget.ToolBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FamilyCircleActivity extends BaseActivity implements CommonView<BaseResponse> {
    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.addFamily)
    RelativeLayout addFamily;
    /**
     * It wraps circleNumbers directly, so every update clears and refills that list and then
     * notifies.
     */
    BaseQuickAdapter adapter;
    List<CircleNumber.DataBean> circleNumbers = new ArrayList<>();
    FamilyCirclePresenter familyCirclePresenter;
    private Dialog dialog;
    private RequestManager glide;
    /**
     * The label currently revealed by a delete icon, or null before any was. At most one label is
     * shown at a time, because the delete click hides the previous one first.
     */
    TextView deleteText;

    public static void startAction(Context context) {
        Intent intent = new Intent(context, FamilyCircleActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_family_circle;
    }

    @Override
    protected MvpBasePresenter bindPresenter() {
        // No presenter comes from the base class; familyCirclePresenter is created and attached in
        // initData instead.
        return null;
    }

    @Override
    protected void initData() {
        super.initData();
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_temp_cat).error(R.drawable.ic_temp_cat);
        glide = Glide.with(getApplication()).setDefaultRequestOptions(options);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        familyCirclePresenter = new FamilyCirclePresenter(this);
        familyCirclePresenter.attachView(this);
        // This progress dialog covers the first query and is dismissed at the top of each
        // callback.
        dialog = DialogUtil.showProgressDialog(this);
        familyCirclePresenter.queryFatherInfo();
        adapter = new BaseQuickAdapter<CircleNumber.DataBean, BaseViewHolder>(R.layout.item_family_circle,circleNumbers) {
            @Override
            protected void convert(BaseViewHolder helper, final CircleNumber.DataBean item) {
                ImageView deleteView = helper.getView(R.id.deleteView);
                helper.addOnClickListener(R.id.itemView);
                helper.addOnClickListener(R.id.rootView);
                // This row's label; deleteText tracks only the one a delete icon revealed.
                TextView deleteLabel = helper.getView(R.id.deleteText);
                TextView name = helper.getView(R.id.name);
                TextView relat = helper.getView(R.id.relat);
                // The delete icon appears only for rows with fatherId 0. The father row built in
                // onSuccess has a nonzero id, so it can never be deleted here.
                helper.setVisible(R.id.deleteView, item.getFatherId() == 0);
                CircleImageView headView = helper.getView(R.id.headView);
                name.setText(item.getName());
                relat.setText(item.getRelat());
                glide.load(item.getHead()).into(headView);
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(deleteText != null && deleteText.getVisibility() == View.VISIBLE) {
                            deleteText.setVisibility(View.GONE);
                        }
                        // The label is found by position, not by id. It must stay the last child
                        // of the RelativeLayout that holds the icon, or the cast fails or another
                        // view is shown.
                        RelativeLayout rl = (RelativeLayout) view.getParent();
                        deleteText = (TextView) rl.getChildAt(rl.getChildCount()-1);
                        deleteText.setVisibility(View.VISIBLE);
                    }
                });
                deleteLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deleting sends the member id and shows the progress dialog; the reply
                        // lands in the final branch of onSuccess, which reloads the list.
                        familyCirclePresenter.deleteCircleNumber(item.getId());
                        dialog.show();
                    }
                });
            }
        };
        View header = View.inflate(FamilyCircleActivity.this, R.layout.header_family_circle, null);
        CircleImageView circleImageView = header.findViewById(R.id.head);
        // The header avatar comes from the stored user info, read once here; it scrolls with the
        // list as the adapter's header.
        glide.load(PreferenceManager.getInstance(FamilyCircleActivity.this).getUserInfo().getData().getHead()).into(circleImageView);
        Logger.d(PreferenceManager.getInstance(FamilyCircleActivity.this).getUserInfo().getData().getHead());
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteText != null && deleteText.getVisibility() == View.VISIBLE) {
                    deleteText.setVisibility(View.GONE);
                }
            }
        });
        adapter.addHeaderView(header);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rootView:
                        if (deleteText != null && deleteText.getVisibility() == View.VISIBLE) {
                            deleteText.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.itemView:
                        // While a delete label is shown, a tap on a row only hides it and opens
                        // nothing.
                        if(deleteText != null && deleteText.getVisibility() == View.VISIBLE) {
                            deleteText.setVisibility(View.GONE);
                        }else{
                            // The row kind decides the extras. A father row (fatherId above 0)
                            // passes its father id, money, name and head, while a member row
                            // passes its uid and id. For example, a father row with id 7 opens
                            // FamilyUnitActivity with 7.
                            if(circleNumbers.get(position).getFatherId() > 0){
                                FamilyUnitActivity.startAction(FamilyCircleActivity.this,circleNumbers.get(position).getFatherId(),
                                        circleNumbers.get(position).getMoney(),
                                        circleNumbers.get(position).getName(),
                                        circleNumbers.get(position).getHead());
                            }else {
                                FamilyUnitActivity.startAction(FamilyCircleActivity.this, circleNumbers.get(position).getUid(),
                                        circleNumbers.get(position).getId());
                            }
                        }
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolBar.setTitle(getMultipleLanguageString(R.string.family_circle));
        toolBar.setOnBackClick(new ToolBar.OnBackClick() {
            @Override
            public void onClick() {
                FamilyCircleActivity.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded only when AddFamilyActivity returns with its own request and result
        // codes; other results are ignored.
        if(requestCode == AddFamilyActivity.requestCode && resultCode ==AddFamilyActivity.resultCode){
            familyCirclePresenter.getCircleNumber();
            dialog.show();
        }
    }

    @OnClick(R.id.addFamily)
    public void onViewClicked() {
        AddFamilyActivity.startAction(this);
    }

    @Override
    public void onFieldIsEmpty() {
        // An empty reply only ends the wait, leaving the current rows unchanged.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onError(String e) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (e != null) {
            ToastUtils.showToast(e);
        }
    }

    @Override
    public void onSuccess(BaseResponse data) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Every reply hides a revealed delete label, since rows may be replaced or removed below.
        if (deleteText != null && deleteText.getVisibility() == View.VISIBLE) {
            deleteText.setVisibility(View.GONE);
        }
        if(data instanceof CircleNumber){
            CircleNumber c = (CircleNumber) data;
            circleNumbers.clear();
            circleNumbers.addAll(c.getData());
            // The adapter is notified on an empty list too, so rows shown earlier go.
            if(circleNumbers.size() == 0){
                ToastUtils.showToast(getMultipleLanguageString(R.string.text_family_empty));
            }
            adapter.notifyDataSetChanged();
            addFamily.setVisibility(View.VISIBLE);
        }else if(data instanceof FatherResponse){
            FatherResponse fatherResponse = (FatherResponse) data;
            // With no father, the members are requested instead. The dialog was already dismissed
            // above, so this second request runs without it.
            if (fatherResponse.getData() == null || fatherResponse.getData().getFatherId() == 0) {
                familyCirclePresenter.getCircleNumber();
                return;
            }
            int fatherId = fatherResponse.getData().getFatherId();
            String fatherName = fatherResponse.getData().getFatherName();
            String fatherHead = fatherResponse.getData().getHead();
            String fatherRelat = fatherResponse.getData().getRelat();
            int fatherMoney = fatherResponse.getData().getMoney();
            String fatherPhone = fatherResponse.getData().getFatherPhone();
            circleNumbers.clear();
            // The father becomes a CircleNumber row so the same adapter and click handling serve
            // it. Its nonzero fatherId hides the delete icon and routes taps to the father branch,
            // and the add button is hidden while a father is linked.
            CircleNumber.DataBean father = new CircleNumber.DataBean();
            father.setFatherId(fatherId);
            father.setHead(fatherHead);
            father.setMoney(fatherMoney);
            father.setName(fatherName);
            father.setRelat(fatherRelat);
            circleNumbers.add(father);
            addFamily.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }else {
            // The bare reply of deleteCircleNumber: the members are loaded again.
            familyCirclePresenter.getCircleNumber();
        }

    }
}
