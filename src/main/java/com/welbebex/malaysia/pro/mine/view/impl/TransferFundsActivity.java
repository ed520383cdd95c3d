/*
 * Shows the activity_transfer_funds layout with no presenter and no behaviour beyond what
 * BaseActivity provides. startAction opens it from any Context without extras.
 */
package com.welbebex.malaysia.pro.mine.view.impl;

import android.content.Context;
import android.content.Intent;

import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.base.BaseActivity;

public class TransferFundsActivity extends BaseActivity{

    public static void startAction(Context context){
        Intent intent = new Intent(context, TransferFundsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_transfer_funds;
    }

    @Override
    protected MvpBasePresenter bindPresenter() {
        return null;
    }
}
