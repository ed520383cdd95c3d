/*
 * Lists the coupons that are still available and lets the user narrow them with a sort choice and
 * a filter choice, each picked from a drop-down popup. Every fetch goes through
 * OfferPresenter.getAllOffers with a CouponRequest built from selectedSort, selectedFilter and the
 * available status. The presenter answers through the OfferView callbacks, which dismiss the
 * progress dialog and refill couponsInfos, the list the adapter wraps. Tapping a coupon opens a
 * merchant dialog whose submit calls useCoupon, and a plain BaseResponse reply triggers a fresh
 * fetch with the current choices.
 */
package com.welbebex.malaysia.pro.home.view.impl;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbebex.malaysia.R;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.entity.CouponsInfo;
import com.welbebex.malaysia.pro.home.presenter.OfferPresenter;
import com.welbebex.malaysia.pro.home.view.OfferView;
import com.welbebex.malaysia.pro.http.request.CouponRequest;
import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.utils.DialogUtil;
import com.welbebex.malaysia.pro.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AvailableFragment extends Fragment implements OfferView {
    /**
     * Created and attached in onViewCreated; every request and every result for this screen passes
     * through it.
     */
    OfferPresenter presenter;
    /**
     * Released in onDestroyView, after which the bound views must not be touched.
     */
    Unbinder unbinder;
    @BindView(R.id.order)
    LinearLayout order;
    @BindView(R.id.orderLayout)
    LinearLayout orderLayout;
    @BindView(R.id.filterLayout)
    LinearLayout filterLayout;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    private RequestManager glide;
    private AvailbleAdapter adapter;
    private Dialog progressDialog;
    @BindView(R.id.sortDesc)
    TextView sortDesc;
    @BindView(R.id.filterDesc)
    TextView filterDesc;
    /**
     * Holds only the most recently shown popup, so the item click listener dismisses the one it
     * belongs to.
     */
    private PopupWindow popupWindow;
    List<String> sortDatas = new ArrayList<>();

    List<String> filterDatas = new ArrayList<>();
    private static final int TYPE_SORT = 0;
    private static final int TYPE_FILTER = 1;
    @BindView(R.id.leftLayout)
    LinearLayout leftLayout;
    @BindView(R.id.rightLayout)
    LinearLayout rightLayout;
    //sort default 0
    int selectedSort = 0;
    /**
     * selectedSort and this field are row indexes into sortDatas and filterDatas. They are sent in
     * each request and also pick which popup row is drawn highlighted.
     */
    int selectedFilter = 0;

    /**
     * The adapter is built on this very list, so results are applied by clearing and refilling it
     * and then calling notifyDataSetChanged, never by replacing the reference.
     */
    List<CouponsInfo.DataBean> couponsInfos = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters from the XML are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.fragment_available, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String[] fitters = getResources().getStringArray(R.array.fitter);
        String[] sorts = getResources().getStringArray(R.array.sort);
        RequestOptions option = new RequestOptions();
        option.error(R.drawable.item_temp).placeholder(R.drawable.item_temp);
        glide = Glide.with(getActivity().getApplication()).setDefaultRequestOptions(option);
        presenter = new OfferPresenter(getActivity());
        presenter.attachView(this);
        CouponRequest request = new CouponRequest();
        request.setFilter(selectedFilter);
        request.setStatus(OffersActivity.STATUS_AVAIABLE);
        // Index 0 of the sort list is the "All" entry added below, so no type is set for it. For
        // example, selectedSort 2 sends type 2, while selectedSort 0 sends no type at all.
        if (selectedSort != 0) {
            request.setType(selectedSort);
        }
        presenter.getAllOffers(request);
        progressDialog = DialogUtil.showProgressDialog(getActivity());
        BaseActivity activity = (BaseActivity) getActivity();
        sortDatas.clear();
        sortDatas.addAll(Arrays.asList(fitters));
        // Putting "All" at index 0 shifts every resource entry down by one, which is what lets a
        // sort index of 0 mean "no type" in the requests.
        sortDatas.add(0,"All");
        filterDatas.clear();
        filterDatas.addAll(Arrays.asList(sorts));
        // Both labels show the current choice, which is index 0 on first display.
        filterDesc.setText(filterDatas.get(selectedFilter));
        sortDesc.setText(sortDatas.get(selectedSort));
        order.setVisibility(View.VISIBLE);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Offsets are in pixels: 10 above and 20 below each coupon row.
                outRect.top = 10;
                outRect.bottom = 20;
            }
        });
        adapter = new AvailbleAdapter(couponsInfos);
        recycler.setAdapter(adapter);
        // A zero measure spec is UNSPECIFIED with size 0, so each layout gets its natural size.
        // showPopupWindow later reads these measured widths and heights to size and place the
        // popup.
        orderLayout.measure(0, 0);
        filterLayout.measure(0, 0);
        leftLayout.measure(0,0);
        rightLayout.measure(0,0);
        orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sort choices drop down over the left layout and filter choices over the right
                // one; the same layout is both the size source and the anchor.
                showPopupWindow(sortDatas, leftLayout,leftLayout, 0);
            }
        });
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow(filterDatas, rightLayout,rightLayout, 1);
            }
        });
    }

    /**
     * Builds and shows a new popup listing datas, with type choosing whether a pick updates the
     * sort or the filter. The popup is as wide as sizeView's measured width and is moved up by its
     * measured height, so it opens over the anchor rather than below it. A pick stores the index,
     * updates the matching label, closes the popup and fetches again with both current choices.
     */
    private void showPopupWindow(List<String> datas, LinearLayout sizeView, View parent,int type) {
        popupWindow = new PopupWindow(getActivity());
        popupWindow.setWidth(sizeView.getMeasuredWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_offer_sort, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        TextView titleText = contentView.findViewById(R.id.titleText);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        BaseQuickAdapter<String, BaseViewHolder> ad = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_offer_sort, datas) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.desc, item);
                int position = helper.getLayoutPosition();
                helper.setVisible(R.id.arrows, position == 0 ? true : false);
                RelativeLayout layout = (RelativeLayout) helper.getView(R.id.desc).getParent();
                // The selected row is drawn inverted: white background with colored text, while
                // other rows get a colored background with white text. The title is set from type
                // on every row bind.
                if (type == TYPE_SORT) {
                    titleText.setText("Sort by");
                    if (position == selectedSort) {
                        layout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                        helper.setTextColor(R.id.desc, getResources().getColor(R.color.color_01cfff));
                    } else {
                        layout.setBackgroundColor(getResources().getColor(R.color.color_01cfff));
                        helper.setTextColor(R.id.desc, getResources().getColor(R.color.color_ffffff));
                    }
                } else if (type == TYPE_FILTER) {
                    titleText.setText("Filter by");
                    if (position == selectedFilter) {
                        layout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                        helper.setTextColor(R.id.desc, getResources().getColor(R.color.color_01cfff));
                    } else {
                        layout.setBackgroundColor(getResources().getColor(R.color.color_01cfff));
                        helper.setTextColor(R.id.desc, getResources().getColor(R.color.color_ffffff));
                    }
                }
            }
        };
        ad.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (type == TYPE_SORT) {
                    selectedSort = position;
                    sortDesc.setText(sortDatas.get(position));
                } else if (type == TYPE_FILTER) {
                    selectedFilter = position;
                    filterDesc.setText(filterDatas.get(position));
                }
                // The popup closes at once, and progressDialog covers the wait until a callback
                // dismisses it.
                popupWindow.dismiss();
                CouponRequest request = new CouponRequest();
                request.setFilter(selectedFilter);
                request.setStatus(OffersActivity.STATUS_AVAIABLE);
                if (selectedSort != 0) {
                    request.setType(selectedSort);

                }
                presenter.getAllOffers(request);
                progressDialog.show();
            }
        });
        recyclerView.setAdapter(ad);
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(false);
        // A focusable popup takes key input while shown, such as the back key.
        popupWindow.setFocusable(true);
        int hei = sizeView.getMeasuredHeight();
        // For example, a 120-pixel anchor gives a y offset of -120, so the list's top lines up
        // with the anchor's top.
        popupWindow.showAsDropDown(parent, 0, -hei);
    }

    @Override
    public void onFieldIsEmpty() {
        // The empty reply also clears the list, so coupons from an earlier choice do not stay on
        // screen. The notice is shown only while the fragment still has an activity.
        dismiss();
        BaseActivity activity = (BaseActivity) getActivity();
        if(null != activity) {
            DialogUtil.showWithTextDialog(getActivity(), activity.getMultipleLanguageString(R.string.text_no_coupons));
        }
        couponsInfos.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String e) {
        dismiss();
        // A null message ends the wait silently, with no toast.
        if (e != null) {
            ToastUtils.showToast(e);
        }
    }
    @Override
    public void onSuccess(Object data) {
        dismiss();
        // CouponsInfo is tested first, so a CouponsInfo reply always takes this branch even if it
        // is also a BaseResponse. Any other BaseResponse reloads the list with the current sort
        // and filter.
        if (data instanceof CouponsInfo) {
            CouponsInfo coupon = (CouponsInfo) data;
            couponsInfos.clear();
            couponsInfos.addAll(coupon.getData());
            adapter.notifyDataSetChanged();
        } else if (data instanceof BaseResponse) {
            CouponRequest request = new CouponRequest();
            request.setFilter(selectedFilter);
            request.setStatus(OffersActivity.STATUS_AVAIABLE);
            if (selectedSort != 0) {
                request.setType(selectedSort);
            }
            presenter.getAllOffers(request);
            progressDialog.dismiss();
        }
    }
    /**
     * Called at the start of each callback; it does nothing when the dialog was never created or
     * is already hidden.
     */
    private void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Binds each coupon's image, brief and shop name, with placeholder and error images from the
     * request options set in onViewCreated. A tap on the row opens the merchant dialog for that
     * coupon.
     */
    class AvailbleAdapter extends BaseQuickAdapter<CouponsInfo.DataBean, BaseViewHolder> {

        public AvailbleAdapter(List<CouponsInfo.DataBean> couponsInfos) {
            super(R.layout.item_news, couponsInfos);
        }

        @Override
        protected void convert(BaseViewHolder helper, CouponsInfo.DataBean item) {
            LinearLayout rootLayout = helper.getView(R.id.rootLayout);
            ImageView imageView = helper.getView(R.id.image);
            glide.load(item.getImage()).into(imageView);
            helper.setText(R.id.content, item.getBrief());
            helper.setText(R.id.title, item.getShopName());
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtil.showShowMerchantNew(getActivity(), item, glide, new DialogUtil.OnOptionalSubmitListener() {
                        @Override
                        public void submit(String... data) {
                            // Submitting uses the coupon by its id, passing the current filter
                            // index, and shows the progress dialog until the presenter replies.
                            presenter.useCoupon(selectedFilter, item.getId());
                            progressDialog.show();
                        }
                    });
                }
            });
        }
    }
}
