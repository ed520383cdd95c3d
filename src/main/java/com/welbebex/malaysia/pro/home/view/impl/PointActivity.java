/*
 * Lists the user's point history in a RecyclerView. initData attaches a PointPresenter, requests
 * records with the arguments 0 and 50, builds an adapter over the points list and shows a progress
 * dialog. The presenter answers through the CommonView callbacks, and all three close the dialog.
 * onSuccess swaps the list contents and redraws, onFieldIsEmpty shows a no-history toast, and
 * onError shows the message if there is one.
 */
package com.welbebex.malaysia.pro.home.view.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.entity.PointInfo;
import com.welbebex.malaysia.pro.home.presenter.PointPresenter;
import com.welbebex.malaysia.pro.home.view.CommonView;
import com.welbebex.malaysia.pro.utils.DialogUtil;
import com.welbebex.malaysia.pro.utils.ToastUtils;
import com.welbebex.malaysia.pro.utils.ToolUtils;
import com.welbebex.malaysia.pro.widget.ToolBar;

import java.util.ArrayList;
import java.util.List;

public class PointActivity extends BaseActivity implements CommonView<PointInfo> {

    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private PointPresenter pointPresenter;
    /**
     * The adapter keeps this same list instance. It is therefore cleared and refilled, never
     * reassigned, so that notifyDataSetChanged can show the new rows.
     */
    private List<PointInfo.DataBean> points = new ArrayList<>();
    private BaseQuickAdapter adapter;
    private Dialog progressDialog;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_point;
    }

    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, PointActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolBar.setTitle(getMultipleLanguageString(R.string.text_point));
        toolBar.setOnBackClick(new ToolBar.OnBackClick() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    @Override
    protected MvpBasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        super.initData();
        pointPresenter = new PointPresenter(this);
        pointPresenter.attachView(this);
        pointPresenter.queryRecordPoint(0, 50);
        adapter = new BaseQuickAdapter<PointInfo.DataBean, BaseViewHolder>(R.layout.item_point, points) {
            @Override
            protected void convert(BaseViewHolder helper, PointInfo.DataBean item) {
                helper.setText(R.id.time, ToolUtils.getTimeInPoint(item.getCreaTime()));
                helper.setText(R.id.reason, item.getComment());
                // Type 0 is shown as a gain and any other type as a deduction. Point 10 reads
                // "+10" for type 0 and "-10" for type 1.
                if (item.getType() == 0){
                    helper.setText(R.id.point, "+" + item.getPoint());
                } else {
                    helper.setText(R.id.point, "-" + item.getPoint());
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        showDialog();
    }

    @Override
    public void onFieldIsEmpty() {
        dismiss();
        ToastUtils.showToast(getMultipleLanguageString(R.string.text_no_history));
    }

    @Override
    public void onError(String e) {
        dismiss();
        // A null message closes the dialog without showing a toast.
        if (e != null)
            ToastUtils.showToast(e);
    }

    @Override
    public void onSuccess(PointInfo data) {
        dismiss();
        points.clear();
        // The list is replaced rather than appended to, so a repeated response does not duplicate
        // rows.
        points.addAll(data.getData());
        adapter.notifyDataSetChanged();
    }

    private void showDialog() {
        // Reuses an existing dialog instead of building a second one. Only the first call creates
        // it, through DialogUtil.
        if (progressDialog != null) {
            progressDialog.show();
        } else {
            progressDialog = DialogUtil.showProgressDialog(this);
        }
    }

    private void dismiss() {
        // The isShowing check lets several callbacks call this in turn without a second dismiss.
        if (progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
}
