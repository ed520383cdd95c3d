/*
 * Lists merchants near the device location and lets the user open a merchant's outlet page or a
 * map to it. initData reads the shared App.latLng, asks MerchantPresenter for the home list and
 * shows a progress dialog. The callbacks close the dialog and then fill the list, show an error
 * toast, or show a no-businesses dialog. Each row works out its distance from App.latLng when it
 * is bound.
 */
package com.welbebex.malaysia.pro.nearbyBranch.view.impl;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.App;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.entity.HomeListInfo;
import com.welbebex.malaysia.pro.nearbyBranch.presenter.MerchantPresenter;
import com.welbebex.malaysia.pro.utils.DialogUtil;
import com.welbebex.malaysia.pro.utils.MapDistance;
import com.welbebex.malaysia.pro.utils.MapJumpUtil;
import com.welbebex.malaysia.pro.utils.ToastUtils;
import com.welbebex.malaysia.pro.widget.ToolBar;

import java.util.ArrayList;
import java.util.List;

public class MerchantListActivity extends BaseActivity implements MerchantView {

    @BindView(R.id.toolBar)
    ToolBar toolBar;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created in initData instead of bindPresenter, which returns null, and attached to this
     * activity by hand.
     */
    private MerchantPresenter presenter;
    private Dialog progressDialog;
    private RequestManager glide;
    /**
     * The adapter uses this list as its data, so it must be changed in place rather than replaced.
     */
    private List<HomeListInfo.DataBean> merchantListInfos = new ArrayList<>();
    private MerchantAdapter adapter;

    @BindView(R.id.ivTopBarSearch)
    ImageView ivTopBarSearch;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_merchant_list;
    }

    @Override
    protected MvpBasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
        // Every image load through glide shows ic_holder_min while loading and on failure.
        RequestOptions option = new RequestOptions();
        option.error(R.drawable.ic_holder_min).placeholder(R.drawable.ic_holder_min);
        glide = Glide.with(getApplication()).setDefaultRequestOptions(option);
        presenter = new MerchantPresenter(this);
        presenter.attachView(this);
        // Without a location nothing is requested and no layout manager or adapter is set, so the
        // list stays blank and only a toast appears.
        if (App.latLng != null) {
            Log.i("latitude", "initData: " + App.latLng.longitude + ",," + App.latLng.latitude);

            presenter.getHomeList(App.latLng.longitude, App.latLng.latitude);
            // The dialog opens after the request has started; each result callback closes it
            // through dismiss().
            progressDialog = DialogUtil.showProgressDialog(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new MerchantAdapter(merchantListInfos);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.rootLayout:
                            // Tapping the row opens a map at the merchant's latitude and
                            // longitude; tapping the card opens OutletActivity with the merchant
                            // id, which is read there as the id extra.
                            MapJumpUtil.jumpToGoogleMap(MerchantListActivity.this, merchantListInfos.get(position).getLat(), merchantListInfos.get(position).getLng());
                            break;
                        case R.id.cardView:
                            OutletActivity.startAction(MerchantListActivity.this, merchantListInfos.get(position).getId());
                            break;
                    }
                }
            });
        } else {
            ToastUtils.showToast(getMultipleLanguageString(R.string.text_no_location));
        }


    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolBar.setTitle(getMultipleLanguageString(R.string.shangjia_list));
        toolBar.setOnBackClick(new ToolBar.OnBackClick() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }


    @Override
    public void couponsInfoIsNull() {

    }

    @Override
    public void onFieldIsEmpty() {
        dismiss();
        // An empty home list is reported in a dialog rather than a toast.
        DialogUtil.showWithTextDialog(this, getMultipleLanguageString(R.string.text_no_businesses));
    }

    @Override
    public void onError(String e) {
        dismiss();
        // A null message only closes the progress dialog, with no toast.
        if (e != null) {
            ToastUtils.showToast(e);
        }
    }

    @Override
    public void onSuccess(Object data) {
        dismiss();
        if (data instanceof HomeListInfo) {
            HomeListInfo homeListInfo = (HomeListInfo) data;
            // Clearing and refilling the shared list keeps the adapter's reference valid, and
            // notifyDataSetChanged then rebinds every row.
            merchantListInfos.clear();
            merchantListInfos.addAll(homeListInfo.getData());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing if no dialog was created or it is already hidden, so every callback can call
     * it.
     */
    private void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public class MerchantAdapter extends BaseQuickAdapter<HomeListInfo.DataBean, BaseViewHolder> {
        public MerchantAdapter(List<HomeListInfo.DataBean> merchantListInfos) {
            super(R.layout.item_merchant_list, merchantListInfos);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, HomeListInfo.DataBean item) {
            ImageView imageView = viewHolder.getView(R.id.img);
            glide.load(item.getImg()).into(imageView);

            viewHolder.setText(R.id.address, item.getAddress());
            viewHolder.setText(R.id.name, item.getName());
            // String concatenation turns the posit and noposit values into text.
            viewHolder.setText(R.id.rent, "" + item.getPosit());
            viewHolder.setText(R.id.returnn, "" + item.getNoposit());
            // Registering these child views sends their clicks to the OnItemChildClickListener set
            // in initData.
            viewHolder.addOnClickListener(R.id.cardView);
            viewHolder.addOnClickListener(R.id.rootLayout);
            // Longitude is passed before latitude for both points, and the returned string is
            // shown as it is.
            String distance = MapDistance.getInstance().getLongDistance(App.latLng.longitude, App.latLng.latitude, item.getLng(), item.getLat());
            viewHolder.setText(R.id.destance, distance);

        }

    }
}
