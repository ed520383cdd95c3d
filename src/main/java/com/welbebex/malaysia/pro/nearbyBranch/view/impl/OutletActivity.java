/*
 * Shows one merchant outlet: a header with its picture, name, id, hours, phone and address, above
 * a two-column grid of its available offers. initData reads the merchant id from the intent,
 * starts a details request and an offers request through MerchantPresenter, then shows a progress
 * dialog. onSuccess tells the replies apart by type: details fill the header, a CouponsInfo
 * replaces the offer list, and the useCoupon reply shows a success toast. Tapping redeem opens a
 * merchant dialog whose submit uses the coupon, tapping the phone places a call after a permission
 * check, and tapping the address opens a map.
 */
package com.welbebex.malaysia.pro.nearbyBranch.view.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.entity.CouponsInfo;
import com.welbebex.malaysia.pro.entity.MerchantDetailInfo;
import com.welbebex.malaysia.pro.home.view.impl.OffersActivity;
import com.welbebex.malaysia.pro.http.request.CouponRequest;
import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.listener.RequestPermisListener;
import com.welbebex.malaysia.pro.nearbyBranch.presenter.MerchantPresenter;
import com.welbebex.malaysia.pro.utils.DialogUtil;
import com.welbebex.malaysia.pro.utils.MapJumpUtil;
import com.welbebex.malaysia.pro.utils.ToastUtils;
import com.welbebex.malaysia.pro.widget.ToolBar;

import java.util.ArrayList;
import java.util.List;

public class OutletActivity extends BaseActivity implements MerchantView {

    @BindView(R.id.toolBar)
    ToolBar toolBar;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Inflated in initView and added to the adapter in initData, so initView must have run before
     * initData.
     */
    private View header;
    private ImageView wallImage;
    private TextView nameTv;
    private TextView idTv;
    private TextView phoneTv;
    private TextView hourTv;
    private TextView addressTv;
    private Dialog progressDialog;
    private RequestManager glide;
    BaseQuickAdapter couponsInfoAdapter;
    /**
     * The coupon adapter uses this list as its data, so it is changed in place when offers arrive.
     */
    List<CouponsInfo.DataBean> couponsInfos = new ArrayList<>();
    MerchantPresenter presenter;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_outlet;
    }

    @Override
    protected MvpBasePresenter bindPresenter() {
        return null;
    }

    /**
     * Callers such as MerchantListActivity pass the merchant id, which initData reads back under
     * the key id.
     */
    public static void startAction(Activity activity, int id) {
        Intent intent = new Intent(activity, OutletActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        RequestOptions option = new RequestOptions();
        option.error(R.drawable.ic_holder_big).placeholder(R.drawable.ic_holder_big);
        glide = Glide.with(getApplication()).setDefaultRequestOptions(option);

        // Without the extra the id is -1, and both requests are still sent with it.
        int id = getIntent().getIntExtra("id", -1);
        presenter = new MerchantPresenter(this);
        presenter.attachView(this);
        presenter.getMerchantDetails(id);
        // Asks for this shop's offers with filter 0 and the available status; the shop id is sent
        // as text.
        CouponRequest request = new CouponRequest();
        request.setFilter(0);
        request.setStatus(OffersActivity.STATUS_AVAIABLE);
        request.setShopId("" + id);
        request.setStatus(OffersActivity.STATUS_AVAIABLE);
        
        presenter.getAllOffers(request);

        // Both requests are already running, and whichever reply comes first closes this dialog,
        // so the second reply can arrive after it is gone.
        progressDialog = DialogUtil.showProgressDialog(this);

        // Offers are laid out in two vertical staggered columns under the header row.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        couponsInfoAdapter = new BaseQuickAdapter<CouponsInfo.DataBean, BaseViewHolder>(R.layout.item_my_offers_avai, couponsInfos) {
            @Override
            protected void convert(BaseViewHolder helper, CouponsInfo.DataBean item) {
                ImageView imageView = helper.getView(R.id.image);
                glide.load(item.getImage()).into(imageView);
                helper.setText(R.id.desc, item.getBrief());
                // Sends redeem clicks to the child-click listener set below.
                helper.addOnClickListener(R.id.redeem);
                helper.setText(R.id.redeem, getMultipleLanguageString(R.string.offer_redeem));

            }
        };
        couponsInfoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.redeem:
                        // The dialog shows the tapped coupon; on submit that coupon's id is used
                        // with the merchant type, and the progress dialog is shown again until the
                        // reply arrives.
                        DialogUtil.showShowMerchant(OutletActivity.this, couponsInfos.get(position), glide, new DialogUtil.OnOptionalSubmitListener() {
                            @Override
                            public void submit(final String... data) {
                                presenter.useCoupon(OffersActivity.TYPE_MERCHANT, couponsInfos.get(position).getId());
                                progressDialog.show();
                            }
                        });
                        break;
                }
            }
        });
        couponsInfoAdapter.addHeaderView(header);
        recyclerView.setAdapter(couponsInfoAdapter);
    }

    @Override
    protected void initView() {
        super.initView();
        header = View.inflate(this, R.layout.item_head_outlet, null);
        wallImage = header.findViewById(R.id.wall);

        nameTv = header.findViewById(R.id.name);
        idTv = header.findViewById(R.id.id);
        phoneTv = header.findViewById(R.id.phone);
        hourTv = header.findViewById(R.id.hour);
        addressTv = header.findViewById(R.id.address);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolBar.setOnBackClick(new ToolBar.OnBackClick() {
            @Override
            public void onClick() {
                finish();
            }
        });
        toolBar.setTitle(getMultipleLanguageString(R.string.shangjia_outlet));
    }

    @Override
    public void onFieldIsEmpty() {
        // Empty details, offers or useCoupon replies only close the dialog, and the header and
        // grid keep what they already show.
        dismiss();
    }

    @Override
    public void onError(String e) {
        // A null message closes the dialog without a toast.
        if (e != null) {
            ToastUtils.showToast(e);
        }
        dismiss();
    }

    /**
     * Places a phone call to tel once the CALL_PHONE permission is granted; ACTION_CALL dials
     * straight away without first showing the dialer.
     */
    private void call(final String tel){
        requestPermission(new String[]{android.Manifest.permission.CALL_PHONE}, new RequestPermisListener() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                }
            }

            @Override
            public void onDenide(List<String> permissions) {
                // When the permission is refused, a dialog explains this, and its button calls
                // call(tel) again, which repeats the permission request.
                DialogUtil.denidePermissionDialog(OutletActivity.this, getMultipleLanguageString(R.string.text_refused_call), new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        call(tel);
                    }
                });
            }
        });

    }

    @Override
    public void onSuccess(Object data) {
        dismiss();
        // Types are checked in this order, so a MerchantDetailInfo or CouponsInfo reply never
        // reaches the BaseResponse branch.
        if (data instanceof MerchantDetailInfo) {
            final MerchantDetailInfo merchantDetailInfo = (MerchantDetailInfo) data;
            // Fills the header views created in initView; the phone text comes from the contacts
            // field.
            glide.load(merchantDetailInfo.getData().getWall()).into(wallImage);
            nameTv.setText(merchantDetailInfo.getData().getName());
            idTv.setText("" + merchantDetailInfo.getData().getId());
            hourTv.setText(merchantDetailInfo.getData().getOpenTime());

            phoneTv.setText(merchantDetailInfo.getData().getContacts());
            addressTv.setText(merchantDetailInfo.getData().getAddress());
            phoneTv.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    // Reads the number from the view at tap time and places a call only when it is
                    // not empty.
                    if(!TextUtils.isEmpty(phoneTv.getText().toString())){
                        call(phoneTv.getText().toString());
                    }
                }
            });
            addressTv.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    // Uses the merchantDetailInfo captured when the details arrived, passing
                    // latitude before longitude.
                    MapJumpUtil.jumpToGoogleMap(OutletActivity.this, merchantDetailInfo.getData().getLat(), merchantDetailInfo.getData().getLng());
                }
            });

        } else if (data instanceof CouponsInfo) {
            CouponsInfo couponsInfo = (CouponsInfo) data;
            // Replacing the contents of the shared list and then notifying the adapter refreshes
            // the grid.
            couponsInfos.clear();
            couponsInfos.addAll(couponsInfo.getData());
            couponsInfoAdapter.notifyDataSetChanged();
        } else if (data instanceof BaseResponse) {
            // This is where the useCoupon reply lands, since the details and offers replies are
            // handled above.
            ToastUtils.showToast(getMultipleLanguageString(R.string.text_pay_success));
        }
    }

    @Override
    public void couponsInfoIsNull() {
        // The presenter sends this for empty merchant-coupon or coupon-receive replies; an empty
        // offers list from getAllOffers goes to onFieldIsEmpty instead.
        ToastUtils.showToast(getMultipleLanguageString(R.string.text_no_coupons_));
        dismiss();
    }

    private void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
