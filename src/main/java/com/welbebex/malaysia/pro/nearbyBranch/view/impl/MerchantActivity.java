/*
 * Shows a static merchant screen with two clickable views: submit opens a confirmation dialog and
 * description opens the clause text. It has no presenter and loads no data.
 */
package com.welbebex.malaysia.pro.nearbyBranch.view.impl;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.utils.DialogUtil;

@Deprecated
public class MerchantActivity extends BaseActivity {

    @BindView(R.id.description)
    ImageView description;
    @BindView(R.id.submit)
    Button submit;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_merchant;
    }

    @Override
    protected MvpBasePresenter bindPresenter() {
        // No presenter is bound, because the screen only reacts to clicks.
        return null;
    }

    @OnClick({R.id.submit, R.id.description})
    public void onViewClicked(View view) {
        // One handler serves both bound views and picks the dialog by view id.
        switch (view.getId()) {
            case R.id.submit:
                DialogUtil.showConfirmInfo(MerchantActivity.this);
                break;
            case R.id.description:
                DialogUtil.showClauseDesc(MerchantActivity.this);
                break;
        }
    }
}
