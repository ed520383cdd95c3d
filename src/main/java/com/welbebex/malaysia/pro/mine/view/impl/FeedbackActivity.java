/*
 * Lets the user type feedback and submit it through DefaultPresenter, with a progress dialog shown
 * while the request runs. The presenter reports back through the OfferView callbacks. On success
 * the screen shows a toast, clears the field and closes. On an empty-field signal or an error it
 * shows a toast and only closes the dialog.
 */
package com.welbebex.malaysia.pro.mine.view.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.home.view.OfferView;
import com.welbebex.malaysia.pro.mine.presenter.DefaultPresenter;
import com.welbebex.malaysia.pro.utils.DialogUtil;
import com.welbebex.malaysia.pro.utils.ToastUtils;
import com.welbebex.malaysia.pro.widget.ToolBar;

public class FeedbackActivity extends BaseActivity implements OfferView {

    public static void startAction(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_feedback;
    }

    /**
     * No base presenter is bound; DefaultPresenter is created and attached by hand in initData.
     */
    @Override
    protected MvpBasePresenter bindPresenter() {
        return null;
    }

    @BindView(R.id.toolBar)
    ToolBar toolBar;

    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolBar.setTitle(getMultipleLanguageString( R.string.left_feedback));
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
        presenter = new DefaultPresenter(this);
        presenter.attachView(this);
    }

    DefaultPresenter presenter;

    @OnClick({R.id.submit, R.id.feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // The text is trimmed first, so input made only of spaces counts as empty and gets
                // a toast instead of being sent.
                String content = feedback.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    presenter.submitFeedback(content);
                    // Each submit creates a new progress dialog and stores it in the field that
                    // dismiss closes.
                    progressDialog = DialogUtil.showProgressDialog(this);
                } else {
                    ToastUtils.showToast(getMultipleLanguageString( R.string.text_enter_content));
                }

                break;
        }
    }

    private Dialog progressDialog;

    @BindView(R.id.feedback)
    EditText feedback;
    @BindView(R.id.submit)
    Button submit;



    /**
     * The presenter's empty-field signal is reported to the user as a failed submission.
     */
    @Override
    public void onFieldIsEmpty() {
        ToastUtils.showToast(getMultipleLanguageString( R.string.text_feedback_failure));
        dismiss();
    }

    private void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onError(String e) {
        ToastUtils.showToast(e);
        dismiss();
    }

    /**
     * The response body is ignored; the field is cleared and the screen finishes once the dialog
     * closes.
     */
    @Override
    public void onSuccess(Object data) {
         ToastUtils.showToast(getMultipleLanguageString( R.string.text_feedback_success));
         feedback.setText("");
         dismiss();
         finish();
    }
}
