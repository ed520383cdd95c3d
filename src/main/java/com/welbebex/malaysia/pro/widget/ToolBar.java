/*
 * Title bar built from an inflated layout. Once inflation finishes, onFinishInflate looks up the
 * child views by id. The public methods then show or hide those views and forward their clicks to
 * one-method callback interfaces. Search and coupon icons are shown one at a time, and the menu
 * icon takes over from the back arrow. setToolBarStyle switches between a white and a blue look,
 * and showSearchInput slides the search box in.
 */
package com.welbebex.malaysia.pro.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbebex.malaysia.R;

/**
 * 自定义ToolBar
 */
public class ToolBar extends RelativeLayout {
    // 所有的控件的声明


    private TextView tvTopBarTitle;
    private ImageView ivTopBarBack;

    private ImageView ivTopBarCoupon;
    private EditText txtTopBarSearch;
    private ImageView ivTopBarSearch;
    private TextView nextText;

    // 回调接口的定义
    public interface OnBackClick {
        void onClick();
    }

    public interface OnSearchClick {
        void onClick();
    }

    public interface OnCouponClick {
        void onClick();
    }

    public interface OnCollectClick {
        void onClick();
    }

    public interface OnMenuClick {
        void onClick();
    }

    private ImageView ivTopBarMenu;
    private ImageView homeLogoView;
    private ImageView ivTopBarCollect;

    public TextView getTvTopBarTitle() {
        return tvTopBarTitle;
    }

    public void showHomeLogoView() {
        if (homeLogoView != null) {
            homeLogoView.setVisibility(View.VISIBLE);
        }
    }

    // 提供一个构造
    public ToolBar(Context context) {
        this(context, null);
    }

    public ToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        // The constructors only call super; child references stay null until onFinishInflate, so
        // the setters below need inflation to have completed.
        super(context, attrs, defStyleAttr);
    }

    // 获取到所有的控件
    private void initView() {
        // findViewById returns null for an id the layout lacks; homeLogo is the only one checked
        // for that below.
        ivTopBarMenu = findViewById(R.id.ivTopBarMenu);
        ivTopBarBack = findViewById(R.id.ivTopBarBack);
        ivTopBarCollect = findViewById(R.id.ivTopBarCollect);
        tvTopBarTitle = findViewById(R.id.tvTopBarTitle);
        homeLogoView = findViewById(R.id.homeLogo);
        nextText = findViewById(R.id.nextText);
        txtTopBarSearch = findViewById(R.id.txtTopBarSearch);
        ivTopBarSearch = findViewById(R.id.ivTopBarSearch);
        ivTopBarCoupon = findViewById(R.id.ivTopBarCoupon);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    // ==========================================<1>标题栏==========================================
    public void setTitle(String title) {
        // 隐藏搜索框并显示标题
        txtTopBarSearch.setVisibility(INVISIBLE);
        tvTopBarTitle.setText(title);
    }

    /**
     * Reuses the OnBackClick type for the next text, which becomes visible when a listener is set.
     */
    public void setOnNextClick(final OnBackClick click) {
        nextText.setVisibility(VISIBLE);
        nextText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onClick();
            }
        });
    }

    // ==========================================<2>返回按钮====================================================
    public void setOnBackClick(final OnBackClick click) {
        // Leaves the back arrow's visibility as it is; setOnMenuClick is what hides it.
        ivTopBarBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onClick();
            }
        });
    }

    // ==========================================<3>样式切换====================================================
    public enum Style {
        STYLE_WHITE, STYLE_BLUE
    }

    // 样式切换的方法
    public void setToolBarStyle(Style style) {
        // Only the background, title colour and search icon change; the other icons keep their
        // images.
        switch (style) {
            case STYLE_WHITE:
                this.setBackgroundColor(Color.WHITE);
                tvTopBarTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                ivTopBarSearch.setImageResource(R.drawable.ic_search);
                break;

            case STYLE_BLUE:
                this.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tvTopBarTitle.setTextColor(Color.WHITE);
                ivTopBarSearch.setImageResource(R.drawable.ic_search_white);
                break;
        }
    }

    // ==========================================<4>搜索框部分==================================================
    public static final int STYLE_WHITE = 0x11;
    public static final int STYLE_BLUE = 0x12;

    public String getInputString() {
        // Trimmed, so input of only spaces gives an empty string.
        return txtTopBarSearch.getText().toString().trim();
    }

    public void showSearchInput(boolean isShow) {
        // Hiding is at once; showing slides the box in, only when it is not already visible.
        if (!isShow) {
            txtTopBarSearch.setVisibility(View.GONE);
        } else if (txtTopBarSearch.getVisibility() != VISIBLE) {
            //需要动画
            float curTranslationX = txtTopBarSearch.getTranslationX();
            // Slides from near the toolbar's right edge to the box's current offset; e.g. with a
            // 1080 px wide toolbar and offset 0 it moves from 1070 to 0 over one second.
            ObjectAnimator mObjectAnimator = ObjectAnimator.ofFloat(txtTopBarSearch, "translationX", getWidth() - 10, curTranslationX);
            mObjectAnimator.setDuration(1000);
            mObjectAnimator.setInterpolator(new LinearInterpolator());
            mObjectAnimator.setRepeatCount(0);
            mObjectAnimator.start();
            // isShow is true in this branch, so the box becomes visible as the animation starts,
            // and focus then moves to it.
            txtTopBarSearch.setVisibility(isShow ? View.VISIBLE : View.GONE);
            txtTopBarSearch.requestFocus();
        }
    }

    public void showCollectInput(boolean isShow) {
        ivTopBarCollect.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    public void setTvTopBar(boolean isShow) {
        // Sets visibility at once, without the slide used by showSearchInput.
        txtTopBarSearch.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    // 对外提供一个设置收藏监听的方法
    public void setOnCollectClick(final OnCollectClick click) {
        // Registering a listener also makes the collect icon visible.
        ivTopBarCollect.setVisibility(VISIBLE);
        ivTopBarCollect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onClick();
            }
        });
    }

    // 对外提供一个设置搜索监听的方法
    public void setOnSearchClick(final OnSearchClick click) {
        ivTopBarSearch.setVisibility(VISIBLE);
        // Hides the coupon icon; setOnCouponClick does the reverse, so whichever listener was set
        // last decides which icon shows.
        ivTopBarCoupon.setVisibility(GONE);
        ivTopBarSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onClick();
            }
        });
    }

    // 对外提供一个设置优惠券监听的方法
    public void setOnCouponClick(final OnCouponClick click) {
        ivTopBarCoupon.setVisibility(VISIBLE);
        ivTopBarSearch.setVisibility(GONE);
        ivTopBarCoupon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onClick();
            }
        });
    }

    // ==========================================<5>菜单部分====================================================
    public void setOnMenuClick(final OnMenuClick click) {
        ivTopBarMenu.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE, so the hidden back arrow still takes its space in the
        // layout.
        ivTopBarBack.setVisibility(INVISIBLE);
        ivTopBarMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onClick();
            }
        });
    }
}
