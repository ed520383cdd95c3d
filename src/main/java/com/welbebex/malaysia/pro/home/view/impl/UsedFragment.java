/*
 * Fetches the used coupons through OfferPresenter and lists them in a vertical RecyclerView via
 * UsedAdapter. onCreateView binds the views, then onViewCreated wires the adapter to couponsInfos,
 * creates and attaches the presenter, starts the first load and opens a progress dialog. Later
 * loads come from setUserVisibleHint each time the page becomes visible. The presenter answers
 * through onSuccess, onError or onFieldIsEmpty, and each one closes the dialog before it updates
 * the list or shows a message.
 */
package com.welbebex.malaysia.pro.home.view.impl;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welbebex.malaysia.R;
import com.welbebex.malaysia.pro.entity.CouponsInfo;
import com.welbebex.malaysia.pro.home.presenter.OfferPresenter;
import com.welbebex.malaysia.pro.home.view.OfferView;
import com.welbebex.malaysia.pro.http.request.CouponRequest;
import com.welbebex.malaysia.pro.utils.DialogUtil;
import com.welbebex.malaysia.pro.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the coupons of every kind with status 1 (used).
 */
public class UsedFragment extends Fragment implements OfferView {
    OfferPresenter presenter;
    Unbinder unbinder;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    private UsedAdapter adapter;
    private Dialog progressDialog;

    /**
     * The same list object is handed to the adapter, so results are cleared and refilled in place
     * and then announced with notifyDataSetChanged.
     */
    List<CouponsInfo.DataBean> couponsInfos = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No parent is passed, so the layout is inflated without a parent's layout params.
        View view = inflater.inflate(R.layout.fragment_used, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView once the view is gone.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new UsedAdapter(getActivity(), couponsInfos);
        recycler.setAdapter(adapter);
        presenter = new OfferPresenter(getActivity());
        presenter.attachView(this);
        load();
        progressDialog = DialogUtil.showProgressDialog(getActivity());
    }

    /** Loads again each time its page is shown, so a coupon just redeemed appears. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // presenter is set in onViewCreated together with progressDialog, so a visibility hint
        // that arrives before the view exists is skipped.
        if (isVisibleToUser && presenter != null) {
            load();
            progressDialog.show();
        }
    }

    private void load() {
        CouponRequest request = new CouponRequest();
        request.setStatus(OffersActivity.STATUS_USED);
        request.setFilter(OffersActivity.TYPE_ALL);
        presenter.getAllOffers(request);
    }

    @Override
    public void onFieldIsEmpty() {
        dismiss();
        // An empty result clears coupons left over from an earlier load.
        couponsInfos.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String e) {
        dismiss();
        if (e != null) {
            ToastUtils.showToast(e);
        }
    }

    @Override
    public void onSuccess(Object data) {
        dismiss();
        // Any other payload type is ignored, and the list keeps its old contents.
        if (data instanceof CouponsInfo) {
            couponsInfos.clear();
            couponsInfos.addAll(((CouponsInfo) data).getData());
            adapter.notifyDataSetChanged();
        }
    }

    private void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
