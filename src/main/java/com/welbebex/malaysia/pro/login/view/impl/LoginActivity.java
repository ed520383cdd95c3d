/*
 * Signs the user in by one of three routes: phone and password through LoginPresenter.login, a
 * Google account returned to onActivityResult, or a Facebook profile delivered to authListener;
 * the last two both become an AutoLoginRequest sent through presenter.autoLogin. initData fills
 * the country-code lists from stored preferences and builds the Google client. Every route shows
 * the shared progress dialog first, and the presenter answers through onSuccess, onError or
 * onFieldIsEmpty, which close it. onSuccess saves the user and opens either the phone-binding
 * screen or MainActivity.
 */
package com.welbebex.malaysia.pro.login.view.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.welbebex.malaysia.MainActivity;
import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.entity.CountryInfo;
import com.welbebex.malaysia.pro.entity.UserInfo;
import com.welbebex.malaysia.pro.http.request.AutoLoginRequest;
import com.welbebex.malaysia.pro.login.presenter.LoginPresenter;
import com.welbebex.malaysia.pro.login.view.LoginView;
import com.welbebex.malaysia.pro.utils.DialogUtil;
import com.welbebex.malaysia.pro.utils.PreferenceManager;
import com.welbebex.malaysia.pro.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sign-in with country code, phone and password, or with Google or Facebook; a social account
 * without a phone goes on to OpenLoginBindPhone.
 */
public class LoginActivity extends BaseActivity implements LoginView, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code that marks the Google sign-in result in onActivityResult.
     */
    private static final int RC_SIGN_IN = 10001;
    private static final String TYPE_FACEBOOK = "facebook";
    private static final String TYPE_GOOGLE = "google";

    @BindView(R.id.spinner)
    TextView spinner;
    @BindView(R.id.jiantou)
    ImageView jiantou;
    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;
    @BindView(R.id.phoneNumber)
    EditText phoneNumber;
    @BindView(R.id.password)
    EditText password;

    /**
     * Index-aligned: entry i of prdfix is a country code, and entry i of abbreviations is the
     * matching abb; both are filled from the stored CountryInfo.
     */
    List<String> prdfix = new ArrayList<>();
    List<String> abbreviations = new ArrayList<>();
    private LoginPresenter presenter;
    private Dialog progressDialog;
    private GoogleApiClient mGoogleApiClient;

    /**
     * Receives the Facebook profile requested in onViewClicked; start is ignored, and errors and
     * cancels only show a toast.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
            AutoLoginRequest request = new AutoLoginRequest();
            request.type = TYPE_FACEBOOK;
            // Maps the profile keys uid, name and iconurl onto the request.
            request.open_id = map.get("uid");
            request.name = map.get("name");
            request.head = map.get("iconurl");
            autoLogin(request);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            ToastUtils.showToast(getMultipleLanguageString(R.string.text_fail));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ToastUtils.showToast(getMultipleLanguageString(R.string.text_cancel));
        }
    };

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * No base-managed presenter; LoginPresenter is created and attached in initData instead.
     */
    @Override
    protected MvpBasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        super.initData();
        presenter = new LoginPresenter(this);
        presenter.attachView(this);
        // Measured with unspecified sizes, so both views have measured dimensions before the first
        // layout pass.
        rootLayout.measure(0, 0);
        jiantou.measure(0, 0);
        CountryInfo countryInfo = PreferenceManager.getInstance(this).getCountryInfo();
        if (countryInfo != null) {
            for (CountryInfo.DataBean dataBean : countryInfo.getData()) {
                prdfix.add(dataBean.getCode());
                abbreviations.add(dataBean.getAbb());
            }
            // The stored position is range-checked, so a stale index leaves the label unchanged.
            int codePos = PreferenceManager.getInstance(this).getCode();
            if (codePos >= 0 && codePos < prdfix.size()) {
                spinner.setText("+ " + prdfix.get(codePos));
            }
        }
        // Requests the account id on top of the default sign-in options.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .build();
        // enableAutoManage ties the client's connection to this activity's lifecycle and sends
        // connection failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    @OnClick({R.id.rootLayout, R.id.login, R.id.forgetPwd, R.id.signUp, R.id.google, R.id.facebook})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rootLayout:
                // The picker opens only when at least one country code was loaded.
                if (prdfix.size() > 0) {
                    DialogUtil.showSpinnerWindow(prdfix, abbreviations, spinner, jiantou, rootLayout, this);
                }
                break;
            case R.id.login:
                // The dialog is shown before the request so that the answer can close it.
                showDialog();
                presenter.login(getCountryCode());
                break;
            case R.id.forgetPwd:
                ForgetPwdActivity.startAction(this);
                break;
            case R.id.signUp:
                SignUpActivity.startAction(this);
                break;
            case R.id.google:
                startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient), RC_SIGN_IN);
                break;
            case R.id.facebook:
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.FACEBOOK, authListener);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to UMShareAPI first so the Facebook flow can finish; only RC_SIGN_IN
        // is then read as a Google result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            GoogleSignInAccount acct = result.getSignInAccount();
            // Both a successful result and a non-null account are needed; otherwise the user gets
            // an auth-failure toast.
            if (result.isSuccess() && acct != null) {
                AutoLoginRequest request = new AutoLoginRequest();
                request.type = TYPE_GOOGLE;
                request.open_id = acct.getId();
                request.name = acct.getDisplayName();
                autoLogin(request);
            } else {
                ToastUtils.showToast(getMultipleLanguageString(R.string.text_auth_fai));
            }
        }
    }

    private void autoLogin(AutoLoginRequest request) {
        showDialog();
        presenter.autoLogin(request);
    }

    /**
     * Connection failures are ignored here.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Returns an empty string when no country list was loaded; otherwise returns the code at the
     * stored position.
     */
    private String getCountryCode() {
        return prdfix.isEmpty() ? "" : prdfix.get(PreferenceManager.getInstance(this).getCode());
    }

    @Override
    public String getUserNamePhone() {
        // Spaces around the phone are trimmed; getPassword returns the text as typed.
        return phoneNumber.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return password.getText().toString();
    }

    /**
     * The first call creates the dialog through DialogUtil; later calls show the same instance
     * again.
     */
    private void showDialog() {
        if (progressDialog != null) {
            progressDialog.show();
        } else {
            progressDialog = DialogUtil.showProgressDialog(this);
        }
    }

    private void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onError(String msg) {
        dismiss();
        // A null message only closes the dialog.
        if (msg != null) {
            ToastUtils.showToast(msg);
        }
    }

    @Override
    public void onFieldIsEmpty() {
        dismiss();
        ToastUtils.showToast(getMultipleLanguageString(R.string.text_error));
    }

    @Override
    public void onSuccess(Object data) {
        dismiss();
        // The presenter is expected to pass a UserInfo here; anything else makes the cast throw
        // ClassCastException.
        UserInfo userInfo = (UserInfo) data;
        PreferenceManager.getInstance(getApplicationContext()).saveUserInfo(userInfo);
        // The user is saved in both cases; the phone is saved as the user name only when it is
        // non-empty, before MainActivity opens.
        if (TextUtils.isEmpty(userInfo.getData().getPhone())) {
            OpenLoginBindPhone.startAction(this);
        } else {
            PreferenceManager.getInstance(getApplicationContext()).saveUserName(userInfo.getData().getPhone());
            MainActivity.startAction(this);
        }
    }
}
