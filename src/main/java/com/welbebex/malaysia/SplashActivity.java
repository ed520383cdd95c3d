/*
 * Starts the app. On creation it asks SystemConfigPresenter for the system config and the country
 * list, requests storage read permission and shows the version name. After two seconds it routes
 * to the guide on first launch, to login when no user or no phone number is stored, and otherwise
 * to MainActivity. Both replies arrive through onSuccess, which tells them apart by type. The
 * config is saved as is; the country list is sorted, used to pick a default country from the SIM,
 * and saved.
 */
package com.welbebex.malaysia;

import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.entity.CountryInfo;
import com.welbebex.malaysia.pro.entity.SystemConfig;
import com.welbebex.malaysia.pro.home.presenter.SystemConfigPresenter;
import com.welbebex.malaysia.pro.home.view.CommonView;
import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.listener.RequestPermisListener;
import com.welbebex.malaysia.pro.login.view.impl.LoginActivity;
import com.welbebex.malaysia.pro.utils.PreferenceManager;
import com.welbebex.malaysia.pro.utils.ToastUtils;
import com.welbebex.malaysia.pro.utils.ToolUtils;

import java.util.Collections;
import java.util.List;

public class SplashActivity extends BaseActivity implements CommonView<BaseResponse> {

    @BindView(R.id.splashBg)
    ImageView splashBg;

    SystemConfigPresenter presenter;
    @BindView(R.id.versionText)
    TextView versionText;

    /**
     * Overwritten in initData from PreferenceManager before the delayed routing reads it.
     */
    private boolean isFirstIn = true;
    /**
     * Bound to the main thread's looper, since the activity is constructed there, so the routing
     * runnable also runs on the main thread.
     */
    private Handler handler = new Handler(){
    };

    @Override
    protected MvpBasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        super.initData();
        presenter = new SystemConfigPresenter(this);
        presenter.attachView(this);
        presenter.getSystemConfig();
        presenter.getCountry();
        requestPermission(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, new RequestPermisListener() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenide(List<String> permission) {
                // Denial only shows a message; startup continues either way.
                ToastUtils.showToast(getMultipleLanguageString(R.string.text_proceed));
            }
        });
        versionText.setText("ver. " + ToolUtils.getAppVersionName(this));
        isFirstIn = PreferenceManager.getInstance(this).isFirstInApp();
        // The delayed task is dropped in onDestroy if the activity goes before the two seconds pass.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFirstIn) {
                    // GuideActivity.startAction finishes this activity itself.
                    GuideActivity.startAction(SplashActivity.this);
                } else {
                    if (PreferenceManager.getInstance(SplashActivity.this).getUserInfo() == null) { //还未登陆
                        LoginActivity.startAction(SplashActivity.this);
                        finish();
                    } else if (TextUtils.isEmpty(PreferenceManager.getInstance(SplashActivity.this).getUserInfo().getData().getPhone())) {
                        LoginActivity.startAction(SplashActivity.this);
                        finish();
                    } else {
                        MainActivity.startAction(SplashActivity.this);
                    }
                }
            }
        },2000);
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onFieldIsEmpty() {

    }

    @Override
    public void onError(String e) {
        ToastUtils.showToast(e);
    }

    @Override
    public void onSuccess(BaseResponse data) {
        // The presenter uses this single callback for both requests, so the runtime type selects
        // the handling.
        if (data instanceof SystemConfig) {
            SystemConfig systemInfo = (SystemConfig)data;
            String url = systemInfo.getData().getConfig().getLogin_background();
            Log.i("TAG", "onSuccess: " + url);
            RequestOptions options = new RequestOptions();
            options.error(R.drawable.ic_splash_error);
            options.placeholder(R.drawable.ic_splash_error);
            if (url == null) url = R.drawable.ic_splash_error+"";
            PreferenceManager.getInstance(this).saveSystemConfig(systemInfo);
        } else if (data instanceof CountryInfo) {
            CountryInfo countryInfo = (CountryInfo) data;
            // Sorting before the search keeps the saved index consistent with the saved, sorted
            // list.
            Collections.sort(countryInfo.getData());
            int code = PreferenceManager.getInstance(this).getCode();
            // Runs only while the stored code is zero or below. The loop has no break, so if
            // several entries share the SIM abbreviation, the last index wins. For example, with a
            // sorted list whose entries abbreviate to MY and SG and a SIM reporting "my", index 0
            // is saved.
            if (code <= 0) {
                for (int i = 0; i < countryInfo.getData().size(); i++) {
                    if (getSimCountryIso().equals(countryInfo.getData().get(i).getAbb())) {
                        PreferenceManager.getInstance(this).saveCode(i);
                    }
                }
            }
            PreferenceManager.getInstance(this).saveCountryInfo(countryInfo);
        }
    }

    public String getSimCountryIso(){
        TelephonyManager manager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
        // Uppercased to compare with the country abbreviations, so "my" becomes "MY".
        return manager.getSimCountryIso().toUpperCase();
    }
}
