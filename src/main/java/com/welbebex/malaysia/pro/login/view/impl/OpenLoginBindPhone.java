/*
 * Screen that collects a country calling code, a phone number and a one-time code, and asks
 * RegisterPresenter to bind that phone to the stored user. The country list comes from the cached
 * CountryInfo in PreferenceManager and fills two parallel lists, which a drop-down PopupWindow
 * shows. The chosen index lives in oldPosition and is written back to preferences each time
 * getCountryCode runs. Sending the code starts a 60-second CountDownTimer that locks the send
 * button. Every presenter callback closes the shared progress dialog, and a response carrying a
 * token updates the cached user's phone and opens MainActivity.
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
import android.widget.LinearLayout;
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
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.entity.CountryInfo;
import com.welbebex.malaysia.pro.entity.UserInfo;
import com.welbebex.malaysia.pro.home.view.impl.H5Activity;
import com.welbebex.malaysia.pro.http.request.VerificationCodeRequest;
import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.login.presenter.RegisterPresenter;
import com.welbebex.malaysia.pro.login.view.RegisterView;
import com.welbebex.malaysia.pro.utils.DialogUtil;
import com.welbebex.malaysia.pro.utils.PreferenceManager;
import com.welbebex.malaysia.pro.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class OpenLoginBindPhone extends BaseActivity implements RegisterView {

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
     * Calling codes from the cached country list, in the order received. Index i here matches
     * index i in abbreviations, and oldPosition indexes both.
     */
    List<String> prdfix = new ArrayList<>();

    List<String> abbreviations = new ArrayList<>();
    @BindView(R.id.terms)
    TextView terms;
    @BindView(R.id.privacy)
    TextView privacy;
    @BindView(R.id.termLayout)
    LinearLayout termLayout;

    RegisterPresenter presenter;
    /**
     * One progress dialog is reused across requests: showDialog creates it once and shows it again
     * later, and the presenter callbacks dismiss it.
     */
    Dialog dialog;

    /**
     * Opens this screen with no extras; everything else comes from preferences and user input.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, OpenLoginBindPhone.class);

        context.startActivity(intent);
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_open_login;
    }

    @Override
    protected MvpBasePresenter bindPresenter() {
        return null;
    }

    /**
     * Creates and attaches the presenter, then restores the last chosen country. measure(0, 0)
     * gives rootLayout a measured width before the first layout pass, and showSpinnerWindow uses
     * that width for the popup.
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
            // A saved index is applied only if it fits the current list. For example, a saved 3
            // with 5 codes selects the fourth code and shows "+ " before it. A stale 7 leaves
            // oldPosition at 0 and the spinner text as laid out.
            if (saveCode >= 0 && saveCode < prdfix.size()) {
                oldPosition = saveCode;
                spinner.setText("+ " + prdfix.get(saveCode));
            }
        }
    }

    /**
     * After the first request the same dialog is shown again; the first call keeps whatever
     * DialogUtil.showProgressDialog returns.
     */
    private void showDialog() {
        if (dialog != null) {
            dialog.show();
        } else {
            dialog = DialogUtil.showProgressDialog(this);
        }
    }

    /**
     * Guarded so a callback that arrives with nothing showing, or before any dialog exists, does
     * nothing.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * A new popup is built on every open, so the rows always reflect the current prdfix and
     * oldPosition.
     */
    private void showSpinnerWindow() {
        jiantou.setRotation(180);
        final PopupWindow popupWindow = new PopupWindow(this);
        popupWindow.setWidth(rootLayout.getMeasuredWidth());
        float density = getResources().getDisplayMetrics().density;
        // 200 dp converted to pixels, e.g. a density of 2.0 gives 400 px.
        popupWindow.setHeight((int) (200 * density));
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_spinner, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        BaseQuickAdapter<String, BaseViewHolder> ad = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_sinner, prdfix) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {

                // abbreviations is read at the row position, so it must be at least as long as
                // prdfix. initPrdfix keeps the two lists the same length.
                helper.setText(R.id.text, abbreviations.get(helper.getPosition()) + " (+" + item + ")");
                // The current selection gets the highlight color and every other row gets grey.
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
                // The selection is only held in memory here; it reaches preferences the next time
                // getCountryCode is called.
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

        // The arrow turns back whenever the popup closes, by item click or otherwise; 360 degrees
        // looks the same as the starting 0.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                jiantou.setRotation(360);
            }
        });
    }

    /**
     * Appends without clearing, so it relies on running once per activity. Each entry adds one
     * code and one abbreviation, keeping the lists index-aligned.
     */
    private void initPrdfix(CountryInfo countryInfo) {
        for (CountryInfo.DataBean datum : countryInfo.getData()) {
            prdfix.add(datum.getCode());
            abbreviations.add(datum.getAbb());
        }
    }

    /**
     * Index of the chosen country in prdfix. It defaults to 0, so the first entry is used until
     * the user picks one or a saved index is restored.
     */
    int oldPosition = 0;

    /**
     * 60 s countdown with 1 s ticks. The division truncates, so 15.4 s remaining shows "15s".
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
     * One handler bound by ButterKnife to all six clickable views, dispatched on view id.
     */
    @OnClick({R.id.rootLayout, R.id.sendOtp, R.id.next, R.id.termLayout, R.id.terms, R.id.privacy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rootLayout:
                showSpinnerWindow();
                break;
            case R.id.sendOtp:
                // getCountryCode also persists oldPosition here, even when this check fails.
                if (TextUtils.isEmpty(getCountryCode()) || TextUtils.isEmpty(getPhone())) {
                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_input_error_));
                    return;
                }
                showDialog();
                presenter.getCode(VerificationCodeRequest.BIND);
                // The timer and the disabled button start as soon as the request is sent, not when
                // it succeeds, so a failed request still waits the full minute.
                timer.start();
                sendOtp.setClickable(false);
                break;
            case R.id.next:
                showDialog();
                // bindPhone takes no arguments, so the phone, code and country code can only reach
                // it through this view's RegisterView getters.
                presenter.bindPhone();
                break;
            // termLayout and terms open the same page.
            case R.id.termLayout:
                H5Activity.startActivity(this, getMultipleLanguageString(R.string.text_manual), "http://api.rental.example/app/getinfo.html?code=manual");
                break;
            case R.id.terms:
                H5Activity.startActivity(this, getMultipleLanguageString(R.string.text_manual), "http://api.rental.example/app/getinfo.html?code=manual");
                break;
            case R.id.privacy:
                H5Activity.startActivity(this, getMultipleLanguageString(R.string.text_policy), "http://api.rental.example/app/getinfo.html?code=policy");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise keep updating sendOtp after the screen is
        // destroyed.
        timer.cancel();
        timer = null;
    }

    @Override
    public void onDifferent() {

    }

    /**
     * Closes the dialog without showing a message.
     */
    @Override
    public void onFieldIsEmpty() {
        dismissDialog();
    }

    @Override
    public void onError(String e) {
        ToastUtils.showToast(e);
        dismissDialog();
    }

    @Override
    public void onSuccess(Object data) {
        // Results of any other type only close the dialog.
        if (data instanceof BaseResponse) {
            BaseResponse response = (BaseResponse) data;
            // 绑定手机成功返回密钥时：进入APP首页
            if (!TextUtils.isEmpty(response.getToken())) {
                UserInfo userInfo = PreferenceManager.getInstance(this).getUserInfo();
                // Only the cached user's phone is replaced, and then the whole record is saved
                // back.
                userInfo.getData().setPhone(getPhone());
                PreferenceManager.getInstance(this).saveUserInfo(userInfo);
                MainActivity.startAction(this);
            } else {// 返回的密钥为空,绑定失败,提示重新验证
                ToastUtils.showToast(getMultipleLanguageString(R.string.text_verification));
            }

        }
        dismissDialog();
    }

    /**
     * Trimmed so that surrounding spaces do not count as input; the one-time code below is not
     * trimmed.
     */
    @Override
    public String getPhone() {
        return mobile.getText().toString().trim();
    }

    @Override
    public String getVerificationCode() {
        return otpCode.getText().toString();
    }

    /**
     * This screen has no user name, password or confirmation fields, so these three getters return
     * null.
     */
    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public String getConfirmPassword() {
        return null;
    }

    @Override
    public String getCountryCode() {
        // Because every read persists the index, the selection last used for a request is the one
        // initData restores next time.
        PreferenceManager.getInstance(this).saveCode(oldPosition);
        // no code until the start-up has cached the country list
        return prdfix.isEmpty() ? "" : prdfix.get(oldPosition);
    }
}
