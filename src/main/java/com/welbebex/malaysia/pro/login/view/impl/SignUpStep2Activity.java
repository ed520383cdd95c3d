/*
 * Second step of sign-up. It reads the phone, code, user name, password and country code from its
 * launching intent, collects name, email, gender, birth date and a subscribe flag, and submits
 * them as a RegisterRequest through RegisterPresenter. The activity is also the presenter's
 * RegisterView, so results come back into onSuccess, onError and onFieldIsEmpty. A result that is
 * not a UserInfo shows a success dialog; closing that dialog shows the progress dialog and calls
 * login(). A UserInfo result is saved to PreferenceManager and MainActivity is opened. One
 * progress dialog is shared by submit, login and every callback that closes it.
 */
package com.welbebex.malaysia.pro.login.view.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DateTimePicker;
import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.util.ConvertUtils;
import cn.qqtheme.framework.widget.WheelView;

import com.welbebex.malaysia.MainActivity;
import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.entity.UserInfo;
import com.welbebex.malaysia.pro.home.view.impl.H5Activity;
import com.welbebex.malaysia.pro.http.request.RegisterRequest;
import com.welbebex.malaysia.pro.login.presenter.RegisterPresenter;
import com.welbebex.malaysia.pro.login.view.RegisterView;
import com.welbebex.malaysia.pro.utils.DialogUtil;
import com.welbebex.malaysia.pro.utils.PreferenceManager;
import com.welbebex.malaysia.pro.utils.ToastUtils;
import com.welbebex.malaysia.pro.utils.ToolUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SignUpStep2Activity extends BaseActivity implements RegisterView {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.genderEdit)
    TextView genderEdit;
    @BindView(R.id.genderIv)
    ImageView genderIv;
    @BindView(R.id.emailEdit)
    EditText emailEdit;
    @BindView(R.id.ageEdit)
    TextView ageEdit;
    @BindView(R.id.ageIv)
    ImageView ageIv;
    @BindView(R.id.cbSubscribe)
    CheckBox cbSubscribe;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.terms)
    TextView terms;
    @BindView(R.id.privacy)
    TextView privacy;

    /**
     * Built and attached in initData rather than through bindPresenter, which returns null to the
     * base class.
     */
    private RegisterPresenter registerPresenter;
    /**
     * Index chosen in the gender picker: 0 for the first option, 1 for the second. It stays 0 if
     * the picker is never confirmed, so submit then sends 0.
     */
    private int genderPos;
    /**
     * Values from the first step, read once in initData and reused both for the request and for
     * the RegisterView getters.
     */
    private String phone,code,userName,password,pCode;

    /**
     * Extras are stored under the same five keys that initData reads back; renaming a key on only
     * one side makes that value arrive as null.
     */
    public static void startAction(Activity context,String phone,String code, String userName, String password,String pCode) {
        Intent intent = new Intent(context, SignUpStep2Activity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);
        intent.putExtra("userName", userName);
        intent.putExtra("password", password);
        intent.putExtra("pCode", pCode);

        context.startActivity(intent);
    }

    @Override
    protected MvpBasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        super.initData();
        this.phone = getIntent().getStringExtra("phone");
        this.code = getIntent().getStringExtra("code");
        this.userName = getIntent().getStringExtra("userName");
        this.password = getIntent().getStringExtra("password");
        this.pCode = getIntent().getStringExtra("pCode");
        // Attaching this activity as the view is what routes presenter results into onSuccess,
        // onError and onFieldIsEmpty.
        registerPresenter = new RegisterPresenter(this);
        registerPresenter.attachView(this);
    }


    /**
     * Created on submit. After the success dialog closes, it is shown again if it exists and
     * created otherwise; dismiss() closes it only while it is showing.
     */
    private Dialog progressDialog;



    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_sign_up_two;
    }

    @Override
    public void onFieldIsEmpty() {
        // Only the progress dialog is closed; no message is shown for this case.
        dismiss();
    }


    @Override
    public void onError(String msg) {
        dismiss();
        ToastUtils.showToast(msg);
    }

    @Override
    public void onSuccess(Object result) {
        dismiss();
        // A UserInfo result leads straight to the main screen, with its phone saved as the stored
        // user name alongside the full user info.
        if (result instanceof UserInfo) {
            dismiss();
            UserInfo userInfo = (UserInfo) result;
            //登录并跳转主界面
            PreferenceManager.getInstance(getApplicationContext()).saveUserInfo(userInfo);
            PreferenceManager.getInstance(getApplicationContext()).saveUserName(userInfo.getData().getPhone());
            MainActivity.startAction(this);
        } else {
            final Dialog dialog = DialogUtil.showWithTextDialog(this, R.string.dialog_succeee);
            // Login waits until the user closes the success dialog, so the progress dialog
            // reappears only then.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (progressDialog != null) {
                        progressDialog.show();
                    } else {
                        progressDialog = DialogUtil.showProgressDialog(SignUpStep2Activity.this);
                    }
                    registerPresenter.login();
                }
            });

        }
    }

    @Override
    public void onDifferent() {

    }

    /**
     * These getters hand the presenter values taken from the intent; verification code, user name
     * and confirm password are returned as null.
     */
    @Override
    public String getCountryCode() {
        return pCode;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String getVerificationCode() {
        return null;
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public String getConfirmPassword() {
        return null;
    }

    /**
     * Birth date in epoch milliseconds at local midnight of the picked day. 0 means no date was
     * picked, and submit then leaves the request's birth unset.
     */
    private long birth;

    @OnClick({R.id.submit, R.id.ivBack,R.id.terms,R.id.privacy,R.id.genderEdit,R.id.ageEdit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.submit:
                String email = emailEdit.getText().toString();
                String realName = name.getText().toString();
                // Email is checked before the name, so when both are bad only the email toast
                // appears; either failure returns before any request or dialog.
                if (!ToolUtils.isEmail(email)) {
                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_email_error));
                    return;
                }
                if (TextUtils.isEmpty(realName)) {
                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_input_empty));
                    return;
                }
                // Only the password is passed through ToolUtils.md5; the other first-step values
                // go unchanged.
                RegisterRequest request = new RegisterRequest(userName, code, phone, 0, ToolUtils.md5(password), pCode);
                // Birth is sent as its millisecond count in text; for example, 1000 becomes
                // "1000".
                if (birth!=0) {
                    request.setBirth(birth+"");
                }
                request.setEmail(email);
                request.setSex(genderPos);
                request.setSubscribe(cbSubscribe.isChecked());
                request.setRealName(realName);
                request.setPlat(3);
                // The request is started before the progress dialog is created; the result
                // callbacks close it through dismiss().
                registerPresenter.register(request);
                progressDialog = DialogUtil.showProgressDialog(this);
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.terms:
                // Terms and privacy open H5Activity on the same page, each with a different code
                // parameter and its own localized title.
                H5Activity.startActivity(SignUpStep2Activity.this,getMultipleLanguageString(R.string.text_agreement),"http://api.service.example/app/getinfo.html?code=agreement");
                break;
            case R.id.privacy:
                H5Activity.startActivity(SignUpStep2Activity.this,getMultipleLanguageString(R.string.text_manual),"http://api.service.example/app/getinfo.html?code=manual");
                break;
            case R.id.genderEdit:
                // The arrow is flipped while the picker is open and reset by the picker's dismiss
                // listener.
                genderIv.setRotation(180);
                chooseSex();
                break;
            case R.id.ageEdit:
                ageIv.setRotation(180);
                DateTimePicker picker = new DateTimePicker(this, -1);
                picker.setCanceledOnTouchOutside(true);
                picker.setTopPadding(ConvertUtils.toPx(this, 20));
                picker.setTextColor(getResources().getColor(android.R.color.black));
                picker.setTitleTextColor(getResources().getColor(android.R.color.black));
                picker.setDividerColor(getResources().getColor(android.R.color.black));
                picker.setCancelTextColor(getResources().getColor(R.color.color_1c96f2));
                picker.setSubmitTextColor(getResources().getColor(R.color.color_1c96f2));
                picker.setTopLineColor(getResources().getColor(android.R.color.transparent));
                picker.setTextSize(14);
                // The earliest date that can be picked is 1 January 1950.
                picker.setDateRangeStart(1950, 1, 1);
                picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
                    @Override
                    public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                        // The picker's parts are joined as year-month-day; for example, "1990",
                        // "05" and "17" give "1990-05-17", which matches the pattern below.
                        String timeStr=year+"-"+month+"-"+day;
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            // Parsing uses the device's default time zone, so birth holds that
                            // day's local midnight. Only the computed age, not the date, is shown
                            // in ageEdit.
                            birth=sdf.parse(timeStr).getTime();
                            Date date = new Date(birth);
                            int age= ToolUtils.getAge(date);
                            ageEdit.setText(age+"");
                        } catch (ParseException e) {
                            // A parse failure leaves birth at its previous value and shows the
                            // exception message.
                            ToastUtils.showToast(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
                picker.show();
                picker.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ageIv.setRotation(0);
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog that is still showing, so it does not outlive the activity.
        dismiss();
    }

    /**
     * The guard lets any callback call this whether or not a dialog was ever created or is still
     * visible.
     */
    private void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void chooseSex() {
        OptionPicker picker;
        // Fixed to false, so the English labels are the ones offered.
        boolean isChinese= false;
        if (isChinese) {
            picker = new OptionPicker(this, new String[]{
                    "男", "女"
            });
        } else {
            picker = new OptionPicker(this, new String[]{
                    "Male", "Female"
            });
        }
        picker.setCycleDisable(true);
        picker.setTopHeight(50);
        picker.setTopLineColor(0x33b5e5);
        picker.setTopLineHeight(0);
        picker.setTitleTextColor(0xFF999999);
        picker.setTitleTextSize(16);
        picker.setCancelTextColor(0xFF33B5E5);
        picker.setCancelTextSize(16);
        picker.setSubmitTextColor(0xFF33B5E5);
        picker.setSubmitTextSize(16);
        picker.setTextColor(0xFF33B5E5, 0xFF33B5E5);
        WheelView.LineConfig config = new WheelView.LineConfig();
        config.setColor(0xFF33B5E5);
        picker.setLineConfig(config);
        picker.setBackgroundColor(0xFFE1E1E1);
        // The picker opens on the first option, matching genderPos's starting value of 0.
        picker.setSelectedIndex(0);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                genderEdit.setText(item);
                // Only confirming a choice updates genderPos; cancelling keeps the previous index.
                genderPos = index;
            }
        });
        picker.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                genderIv.setRotation(0);
            }
        });
        picker.show();
    }
}
