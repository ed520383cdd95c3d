/*
 * Tells the adapter library's load-more footer which layout to inflate and which view ids inside
 * it stand for the loading, failed and end states; the base LoadMoreView switches among them.
 */
package com.welbebex.malaysia.pro.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.welbebex.malaysia.R;

/**
 * The news list's footer: loading, failed and end views of view_load_more.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        // Each id below must exist in this layout.
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
