/*
 * Password-reset screen. The user picks a country code from a drop-down built from the cached
 * country list, enters a phone number, asks for a one-time code, then submits a new password
 * twice. It creates a RegisterPresenter, attaches itself in initData and answers the RegisterView
 * getters from its input fields. Asking for a code starts a 60-second countdown on the send
 * button, which an error resets at once. The chosen country index is saved to preferences whenever
 * the country code is read, and restored on the next start.
 */
package com.welbebex.malaysia.pro.login.view.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.entity.CountryInfo;
import com.welbebex.malaysia.pro.entity.VerificationCodeInfo;
import com.welbebex.malaysia.pro.http.request.VerificationCodeRequest;
import com.welbebex.malaysia.pro.login.presenter.RegisterPresenter;
import com.welbebex.malaysia.pro.login.view.RegisterView;
import com.welbebex.malaysia.pro.utils.DialogUtil;
import com.welbebex.malaysia.pro.utils.PreferenceManager;
import com.welbebex.malaysia.pro.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ForgetPwdActivity extends BaseActivity implements RegisterView {

    /**
     * Dialing codes and their abbreviations, filled together from one list, so index i of each
     * describes the same country.
     */
    List<String> prdfix = new ArrayList<>();
    List<String> abbreviations = new ArrayList<>();
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.phoneNumber)
    EditText phoneNumber;
    @BindView(R.id.spinner)
    TextView spinner;
    @BindView(R.id.jiantou)
    ImageView jiantou;
    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;
    @BindView(R.id.otpCode)
    EditText otpCode;
    @BindView(R.id.sendOtp)
    Button sendOtp;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.confirmPwd)
    EditText confirmPwd;
    @BindView(R.id.submit)
    Button submit;
    /**
     * Created on the first showDialog and reused after that.
     */
    private Dialog progressDialog;
    private RegisterPresenter presenter;
    private String mPhone;

    public static void startAction(Context context) {
        Intent intent = new Intent(context, ForgetPwdActivity.class);
        context.startActivity(intent);
    }

    /**
     * Counts down 60 s in 1 s ticks. Remaining milliseconds are cut to whole seconds, so 42,500 ms
     * shows "42s".
     */
    private CountDownTimer timer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            sendOtp.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            sendOtp.setText(getMultipleLanguageString(R.string.forget_send_otp));
            // Re-enabling the button lets a new code be requested once the countdown ends.
            sendOtp.setClickable(true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no later tick writes to the button of a destroyed screen.
        timer.cancel();
    }

    /**
     * Shows the country list as a drop-down under rootLayout, as wide as that layout, with the
     * current choice highlighted. The arrow turns to 180 while the list is open and back when it
     * is dismissed.
     */
    private void showSpinnerWindow() {
        jiantou.setRotation(180);
        PopupWindow popupWindow = new PopupWindow(this);
        popupWindow.setWidth(rootLayout.getMeasuredWidth());
        // 200 dp converted to pixels, e.g. 400 px at density 2.0.
        popupWindow.setHeight((int) (200 * getResources().getDisplayMetrics().density));
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_spinner, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        BaseQuickAdapter<String, BaseViewHolder> ad = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_sinner, prdfix) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // Each row shows abbreviation plus code, read from the two parallel lists by row
                // position.
                helper.setText(R.id.text, abbreviations.get(helper.getPosition()) + " (+" + item + ")");
                if (oldPosition == helper.getPosition()) {
                    helper.setTextColor(R.id.text, getResources().getColor(R.color.color_1c96f2));
                } else {
                    helper.setTextColor(R.id.text, getResources().getColor(R.color.color_808080));
                }
            }
        };
        ad.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Picking a row only updates oldPosition and the label. The index reaches
                // preferences later, when getCountryCode runs.
                oldPosition = position;
                popupWindow.dismiss();
                spinner.setText("+ " + prdfix.get(position));
            }
        });
        recyclerView.setAdapter(ad);
        if (oldPosition != -1) {
            recyclerView.scrollToPosition(oldPosition);
        }
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        rootLayout.getMeasuredHeight();
        popupWindow.showAsDropDown(rootLayout, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                jiantou.setRotation(360);
            }
        });
    }

    /**
     * Appends one code and one abbreviation per entry, so both lists keep the same length and
     * order.
     */
    private void initPrdfix(CountryInfo countryInfo) {
        for (CountryInfo.DataBean dataBean : countryInfo.getData()) {
            prdfix.add(dataBean.getCode());
            abbreviations.add(dataBean.getAbb());
        }
    }

    /**
     * Index of the chosen country in prdfix; it starts at the first entry.
     */
    int oldPosition = 0;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    /**
     * The presenter is instead created and attached by hand in initData.
     */
    @Override
    protected MvpBasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        super.initData();
        // Attaching has to happen before any click reaches the presenter, because its methods read
        // fields through getView.
        presenter = new RegisterPresenter(this);
        presenter.attachView(this);
        // Measuring with unspecified specs gives rootLayout a measured width before layout, which
        // showSpinnerWindow uses as the popup width.
        rootLayout.measure(0, 0);
        jiantou.measure(0, 0);
        // Without a cached list both lists stay empty and no code is preselected.
        CountryInfo countryInfo = PreferenceManager.getInstance(this).getCountryInfo();
        if (countryInfo != null) {
            initPrdfix(countryInfo);
            int saveCode = PreferenceManager.getInstance(this).getCode();
            // A saved index is used only if it still fits the list. With 5 codes, 3 is restored,
            // while 7 is ignored and position 0 stays.
            if (saveCode >= 0 && saveCode < prdfix.size()) {
                oldPosition = saveCode;
                spinner.setText("+ " + prdfix.get(saveCode));
            }

        }
    }


    @OnClick({R.id.submit,R.id.ivBack, R.id.rootLayout, R.id.sendOtp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // The progress dialog is shown first; the presenter's error, empty and
                // reset-success callbacks are what close it.
                showDialog();
                presenter.forgotPassword();
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.rootLayout:
                showSpinnerWindow();
                break;
            case R.id.sendOtp:
                // Calling getCountryCode here also saves the current selection.
                if (!TextUtils.isEmpty(getCountryCode()) && !TextUtils.isEmpty(getPhone())) {
                    presenter.getCode(VerificationCodeRequest.RESET);
                    // The countdown starts and the button locks as soon as the request is sent,
                    // before any answer arrives; onError unlocks it.
                    timer.start();
                    sendOtp.setClickable(false);
                } else {
                    ToastUtils.showToast("输入错误");
                }
                break;
        }
    }

    public void showDialog() {
        if (progressDialog != null) {
            progressDialog.show();
        } else {
            progressDialog = DialogUtil.showProgressDialog(this);
        }
    }

    @Override
    public String getCountryCode() {
        // Each read stores the current index, so the choice carries over to the next visit.
        PreferenceManager.getInstance(this).saveCode(oldPosition);
        // no code until the start-up has cached the country list
        return prdfix.isEmpty() ? "" : prdfix.get(oldPosition);
    }

    public void dismiss() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public String getPhone() {
        return phoneNumber.getText().toString().trim();
    }

    @Override
    public String getVerificationCode() {
        return otpCode.getText().toString().trim();
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public String getPassword() {
        return password.getText().toString().trim();
    }

    @Override
    public String getConfirmPassword() {
        return confirmPwd.getText().toString().trim();
    }

    @Override
    public void onDifferent() {
    }

    @Override
    public void onFieldIsEmpty() {
        // Closes the progress dialog when the presenter reports empty fields.
        dismiss();

    }

    @Override
    public void onError(String msg) {
        dismiss();
        if (msg != null) {
            ToastUtils.showToast(msg);
        }
        // a code may be asked for again at once
        timer.cancel();
        // Calling onFinish by hand restores the label and makes the button clickable, which cancel
        // alone does not do.
        timer.onFinish();
    }

    @Override
    public void onSuccess(Object entity) {
        // A code request answers with VerificationCodeInfo and leaves the screen open. Any other
        // success is the password change, which closes the screen.
        if (entity instanceof VerificationCodeInfo) {
            ToastUtils.showToast(getMultipleLanguageString(R.string.text_send_code_succ));
        } else {
            dismiss();
            ToastUtils.showToast(getMultipleLanguageString(R.string.text_change_pwd_succ));
            finish();
        }
    }
}
