/*
 * Validates a phone number and relation, sends them through FamilyCirclePresenter while a progress
 * dialog shows, and on success shows the server's message and returns resultCode to the caller.
 * The presenter is attached in initData because bindPresenter returns null, and every callback
 * closes the dialog.
 */
package com.welbebex.malaysia.pro.home.view.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.home.presenter.FamilyCirclePresenter;
import com.welbebex.malaysia.pro.home.view.CommonView;
import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.utils.DialogUtil;
import com.welbebex.malaysia.pro.utils.ToastUtils;
import com.welbebex.malaysia.pro.utils.ToolUtils;
import com.welbebex.malaysia.pro.widget.ToolBar;

/**
 * Adds a registered user to the family circle by phone number and relation, then goes back to the circle.
 */
public class AddFamilyActivity extends BaseActivity implements CommonView {

    /**
     * Request and result codes the caller matches in its result handling; a back press finishes
     * without setting resultCode, so the caller sees a cancel instead.
     */
    public static int requestCode = 300;
    public static int resultCode = 301;

    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.relation)
    EditText relation;
    private FamilyCirclePresenter presenter;
    private Dialog dialog;

    /**
     * Started for a result so that the calling activity learns whether a member was added.
     */
    public static void startAction(Activity activity) {
        activity.startActivityForResult(new Intent(activity, AddFamilyActivity.class), requestCode);
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_add_family;
    }

    @Override
    protected MvpBasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolBar.setTitle(getMultipleLanguageString(R.string.addfamily_title));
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
        presenter = new FamilyCirclePresenter(this);
        presenter.attachView(this);
    }

    @OnClick(R.id.add)
    void onViewClicked() {
        String number = phone.getText().toString().trim();
        String relat = relation.getText().toString().trim();
        // The phone is checked first, so an empty form reports the phone error rather than the
        // empty-field one.
        if (!ToolUtils.isPhoneLegal(number)) {
            ToastUtils.showToast(getMultipleLanguageString(R.string.text_phone_ill));
        } else if (relat.isEmpty()) {
            ToastUtils.showToast(getMultipleLanguageString(R.string.text_item_null));
        } else {
            presenter.addCircleNumber(number, relat);
            // The dialog is shown after the request call and stored so that a callback can close
            // it.
            dialog = DialogUtil.showProgressDialog(this);
        }
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onError(String msg) {
        dismiss();
        ToastUtils.showToast(msg);
    }

    @Override
    public void onSuccess(Object entity) {
        dismiss();
        // The toast text is the reply's own message, read by casting the result to BaseResponse.
        ToastUtils.showToast(((BaseResponse) entity).getResmsg());
        // Setting resultCode before finish is what tells the caller that the add succeeded.
        setResult(resultCode);
        finish();
    }

    @Override
    public void onFieldIsEmpty() {
        dismiss();
    }
}
