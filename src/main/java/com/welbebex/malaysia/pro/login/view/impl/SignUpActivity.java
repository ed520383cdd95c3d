/*
 * Sign-up screen where the user picks a country calling code from a drop-down built from the
 * cached CountryInfo, requests a one-time code, and fills in name, password and confirmation.
 * Clicking next validates every field, checks that the two passwords match, and sends a
 * RegisterRequest carrying the MD5 of the password through RegisterPresenter. onSuccess dispatches
 * on the result type. A VerificationCodeInfo only shows a toast, and a UserInfo is stored and
 * opens MainActivity. Any other result shows a success dialog, and closing that dialog starts
 * presenter.login. progressDialog is shared between the register and login steps, and the
 * callbacks close it.
 */
package com.welbebex.malaysia.pro.login.view.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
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
import com.welbebex.malaysia.MainActivity;
import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.App;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.entity.CountryInfo;
import com.welbebex.malaysia.pro.entity.UserInfo;
import com.welbebex.malaysia.pro.entity.VerificationCodeInfo;
import com.welbebex.malaysia.pro.home.view.impl.H5Activity;
import com.welbebex.malaysia.pro.http.request.RegisterRequest;
import com.welbebex.malaysia.pro.http.request.VerificationCodeRequest;
import com.welbebex.malaysia.pro.login.presenter.RegisterPresenter;
import com.welbebex.malaysia.pro.login.view.RegisterView;
import com.welbebex.malaysia.pro.utils.DialogUtil;
import com.welbebex.malaysia.pro.utils.PreferenceManager;
import com.welbebex.malaysia.pro.utils.ToastUtils;
import com.welbebex.malaysia.pro.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class SignUpActivity extends BaseActivity implements RegisterView {

    @BindView(R.id.spinner)
    TextView spinner;
    @BindView(R.id.jiantou)
    ImageView jiantou;
    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;
    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.emailEdit)
    EditText emailEdit;
    @BindView(R.id.otpCode)
    EditText otpCode;
    @BindView(R.id.sendOtp)
    Button sendOtp;


    @BindView(R.id.next)
    Button next;
    /**
     * Calling codes in the order received, index-aligned with abbreviations and indexed by
     * oldPosition.
     */
    List<String> prdfix = new ArrayList<>();
    @BindView(R.id.userName)
    EditText userName;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.confirmPwd)
    EditText confirmPwd;

    private String mPhone;
    private RegisterPresenter presenter;
    /**
     * Created when registration is sent and reused or recreated for the login step; dismiss()
     * hides it.
     */
    private Dialog progressDialog;
    private Handler handler = new Handler();
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.btnLogin)
    TextView btnLogin;

    /**
     * Opens the screen with no extras.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, SignUpActivity.class);

        context.startActivity(intent);
    }


    /**
     * Creates and attaches the presenter, then restores the saved country index. measure(0, 0)
     * gives rootLayout the measured width that the popup later uses.
     */
    @Override
    protected void initData() {
        super.initData();
        presenter = new RegisterPresenter(this);
        presenter.attachView(this);
        rootLayout.measure(0, 0);
        jiantou.measure(0, 0);

        CountryInfo countryInfo = PreferenceManager.getInstance(this).getCountryInfo();
        if (countryInfo != null) {
            initPrdfix(countryInfo);
            int saveCode = PreferenceManager.getInstance(this).getCode();
            // A saved index outside the list is ignored and the first code stays selected, e.g. 6
            // when only 4 codes are cached.
            if (saveCode >= 0 && saveCode < prdfix.size()) {
                oldPosition = saveCode;
                spinner.setText("+ " + prdfix.get(saveCode));
            }
        }
    }

    /**
     * Builds a new popup on each open, as wide as rootLayout and 200 dp tall, e.g. 600 px at
     * density 3.0.
     */
    private void showSpinnerWindow() {
        jiantou.setRotation(180);
        final PopupWindow popupWindow = new PopupWindow(this);
        popupWindow.setWidth(rootLayout.getMeasuredWidth());
        float density = getResources().getDisplayMetrics().density;
        popupWindow.setHeight((int) (200 * density));
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_spinner, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        BaseQuickAdapter<String, BaseViewHolder> ad = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_sinner, prdfix) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {

                // Row text, e.g. abbreviation "AB" with code "12" gives "AB (+12)". This relies on
                // abbreviations matching prdfix position for position.
                helper.setText(R.id.text,  abbreviations.get(helper.getPosition()) +" (+"+item+")");
                // The selected row is drawn in the highlight color and every other row in grey.
                if (oldPosition == helper.getPosition()) {
                    helper.setTextColor(R.id.text, getResources().getColor(R.color.color_1c96f2));
                } else {
                    helper.setTextColor(R.id.text, getResources().getColor(R.color.color_808080));
                }
            }
        };
        if (oldPosition != -1) {
            recyclerView.scrollToPosition(oldPosition);
        }
        ad.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The choice stays in memory until getCountryCode writes it to preferences.
                oldPosition = position;
                popupWindow.dismiss();
                spinner.setText("+ " + prdfix.get(position));
            }
        });
        recyclerView.setAdapter(ad);
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(00000000));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        rootLayout.getMeasuredHeight();
        popupWindow.showAsDropDown(rootLayout, 0, 0);

        // Restores the arrow however the popup is closed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                jiantou.setRotation(360);
            }
        });
    }

    /**
     * Appends one code and one abbreviation per entry without clearing, so the lists stay aligned
     * only if this runs once.
     */
    private void initPrdfix(CountryInfo countryInfo) {
        for (CountryInfo.DataBean datum : countryInfo.getData()) {
            prdfix.add(datum.getCode());
            abbreviations.add(datum.getAbb());
        }
    }

    /**
     * 0 until the user picks a country or a valid saved index is restored, so the first code is
     * the default.
     */
    int oldPosition = 0;

    /**
     * 60 s countdown ticking each second; 42.7 s remaining shows "42s" because the division
     * truncates.
     */
    private CountDownTimer timer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            sendOtp.setText((millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            sendOtp.setText(getMultipleLanguageString(R.string.forget_send_otp));
            sendOtp.setClickable(true);
        }
    };
    /**
     * Declared below its uses, but as an instance field it is initialized during construction,
     * before initData or the adapter can read it.
     */
    List<String> abbreviations=new ArrayList<>();

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_sign_up;
    }

    /**
     * Returns the field as it stands at call time; it is only assigned in initData.
     */
    @Override
    protected MvpBasePresenter bindPresenter() {
        return presenter;
    }


    /**
     * One ButterKnife handler for all eight clickable views, dispatched on view id.
     */
    @OnClick({R.id.ivBack, R.id.btnLogin, R.id.rootLayout, R.id.sendOtp, R.id.next, R.id.termLayout, R.id.terms, R.id.privacy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.rootLayout:
                showSpinnerWindow();
                break;
            case R.id.sendOtp:
                // getCountryCode saves oldPosition as a side effect, even when this check fails.
                if (TextUtils.isEmpty(getCountryCode()) || TextUtils.isEmpty(getPhone())) {
                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_input_error_));
                    return;
                }

                // No progress dialog is opened for the code request. The timer and the disabled
                // button start immediately, not on success.
                presenter.getCode(VerificationCodeRequest.REGISTER);
                timer.start();
                sendOtp.setClickable(false);
                break;
            case R.id.btnLogin:
                LoginActivity.startAction(this);
                break;
            case R.id.next:
                emailEdit.getText().toString();
                String phone = getPhone();
                String verificationCode = getVerificationCode();
                String pwd = getPassword();
                String name = getUserName();
                String countryCode = getCountryCode();
                String confirmPwd = getConfirmPassword();
                // Every failed check gives the same text_item_null message, including a phone that
                // ToolUtils.isPhoneLegal rejects.
                if (!ToolUtils.isPhoneLegal(phone) || TextUtils.isEmpty(verificationCode) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(name) ||
                        TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(confirmPwd)) {
                    ToastUtils.showToast(App.resourcesManager.getStringByResName("text_item_null"));
                    return;
                }
                // The passwords are compared in plain text before hashing; only the MD5 of pwd
                // goes into the request.
                if (!TextUtils.equals(pwd, confirmPwd)) {
                    ToastUtils.showToast(App.resourcesManager.getStringByResName("text_not_equal"));
                    return;
                }
                RegisterRequest request = new RegisterRequest(name, verificationCode, phone, 0, ToolUtils.md5(pwd), countryCode);
                request.setPlat(3);
                presenter.register(request);
                // The dialog is opened after the request is handed to the presenter. onError,
                // onFieldIsEmpty and the UserInfo branch close it.
                progressDialog = DialogUtil.showProgressDialog(this);
                break;
            case R.id.termLayout:
                H5Activity.startActivity(this, getMultipleLanguageString(R.string.text_manual), "http://api.rental.example/app/getinfo.html?code=manual");
                break;
            case R.id.terms:
                H5Activity.startActivity(this, getMultipleLanguageString(R.string.text_manual), "http://api.rental.example/app/getinfo.html?code=manual");
                break;
            case R.id.privacy:
                H5Activity.startActivity(this, getMultipleLanguageString(R.string.text_policy), "http://api.rental.example:8181/app/getinfo.html?code=policy");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks that would otherwise touch sendOtp after destruction.
        timer.cancel();
        timer = null;
    }

    @Override
    public String getCountryCode() {
        // Persisting on every read makes the index last used for a request the one initData
        // restores next time.
        PreferenceManager.getInstance(this).saveCode(oldPosition);
        // no code until the start-up has cached the country list
        return prdfix.isEmpty() ? "" : prdfix.get(oldPosition);
    }

    /**
     * Trimmed phone, so surrounding spaces do not count as input.
     */
    @Override
    public String getPhone() {
        return mobile.getText().toString().trim();
    }

    @Override
    public String getVerificationCode() {
        return otpCode.getText().toString();
    }

    @Override
    public String getUserName() {
        return userName.getText().toString();
    }

    @Override
    public String getPassword() {
        return password.getText().toString();
    }

    @Override
    public String getConfirmPassword() {
        return confirmPwd.getText().toString();
    }

    @Override
    public void onDifferent() {

    }

    /**
     * Shows a generic error and closes any progress dialog.
     */
    @Override
    public void onFieldIsEmpty() {
        ToastUtils.showToast(getMultipleLanguageString(R.string.text_error));
        dismiss();
    }

    @Override
    public void onError(String e) {
        ToastUtils.showToast(e);
        dismiss();
    }

    /**
     * Closes the progress dialog only when one exists and is showing, so callbacks can call it
     * unconditionally.
     */
    public void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(Object data) {
        // A code result leaves progressDialog alone, since none was opened for the code request.
        if (data instanceof VerificationCodeInfo) {
            ToastUtils.showToast(getMultipleLanguageString(R.string.text_verification));
        } else if (data instanceof UserInfo) {
            dismiss();
            UserInfo userInfo = (UserInfo) data;
            PreferenceManager.getInstance(getApplicationContext()).saveUserInfo(userInfo);
            // The phone number of the returned user is stored as the saved user name.
            PreferenceManager.getInstance(getApplicationContext()).saveUserName(userInfo.getData().getPhone());
            MainActivity.startAction(this);
        } else {
            // A result that is neither type lands here. Login waits until the user closes this
            // success dialog.
            Dialog dialog = DialogUtil.showWithTextDialog(this, R.string.dialog_succeee);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Reuses the dialog from the register step if it still exists, otherwise
                    // creates a new one, before login starts.
                    if (progressDialog != null) {
                        progressDialog.show();
                    } else {
                        progressDialog = DialogUtil.showProgressDialog(SignUpActivity.this);
                    }
                    // login takes no arguments, so the phone, password and country code reach it
                    // only through this view's getters.
                    presenter.login();
                }
            });
        }
    }
}
