/*
 * Binds coupon entries into the item_news row layout. Each row shows the coupon image, brief and
 * shop name, and one Glide request manager, created with the adapter, loads every image.
 */
package com.welbebex.malaysia.pro.home.view.impl;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbebex.malaysia.R;
import com.welbebex.malaysia.pro.entity.CouponsInfo;

import java.util.List;

/**
 * Takes its data list from the caller and binds each row in convert.
 */
class UsedAdapter extends BaseQuickAdapter<CouponsInfo.DataBean, BaseViewHolder> {

    /**
     * Built once with default options, so every load reuses the same placeholder and error
     * drawable.
     */
    private   final RequestManager glide;

    public UsedAdapter(Activity activity, List<CouponsInfo.DataBean> data) {
        super(R.layout.item_news, data);
        RequestOptions option = new RequestOptions();
        option.error(R.drawable.ic_zuanshi).placeholder(R.drawable.ic_zuanshi);
       // Binding Glide to the application rather than the activity ties its requests to the app's
       // lifecycle, not this screen's.
       glide = Glide.with(activity.getApplication()).setDefaultRequestOptions(option);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponsInfo.DataBean item) {
        ImageView imageView = helper.getView(R.id.image);
        // While loading or after a failure the view shows the drawable set as placeholder and
        // error image.
        glide.load(item.getImage()).into(imageView);
        helper.setText(R.id.content, item.getBrief());
        helper.setText(R.id.title, item.getShopName());

    }
}
