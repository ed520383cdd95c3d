/*
 * Shows the page given by the url extra under a toolbar titled by the title extra; startActivity
 * packs both extras, and the back button finishes the screen.
 */
package com.welbebex.malaysia.pro.home.view.impl;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.widget.ToolBar;

/**
 * A web page with the given title; links open in the same view.
 */
public class H5Activity extends BaseActivity {

    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.webView)
    WebView webView;

    /**
     * Start this screen through here so that both extra keys match the ones read in initToolBar
     * and initData.
     */
    public static void startActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_h5;
    }

    @Override
    protected MvpBasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolBar.setTitle(getIntent().getStringExtra("title"));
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
        // JavaScript is off by default in a WebView, so scripted pages need this.
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a client of its own, the WebView would hand link clicks to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
