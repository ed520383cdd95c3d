/*
 * Shows the help screen, whose buttons open the lost-item report, the usage guide, web pages for
 * FAQ, terms and merchant service, and a phone call to the support contact. initData reads the
 * support number from the stored SystemConfig, then starts a MainPresenter query while a progress
 * dialog is shown. The presenter answers through the MainView callbacks below. Each callback
 * closes the dialog, and a CurrentOrderInfo reply also stores the current order number. The
 * lost-item button works only once that number has arrived, and the call button only when a
 * contact was configured.
 */
package com.welbebex.malaysia.pro.home.view.impl;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.welbebex.malaysia.GuideActivity;
import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.entity.CurrentOrderInfo;
import com.welbebex.malaysia.pro.entity.SystemConfig;
import com.welbebex.malaysia.pro.home.presenter.MainPresenter;
import com.welbebex.malaysia.pro.home.view.MainView;
import com.welbebex.malaysia.pro.listener.RequestPermisListener;
import com.welbebex.malaysia.pro.mine.view.impl.ReportLostActivity;
import com.welbebex.malaysia.pro.utils.DialogUtil;
import com.welbebex.malaysia.pro.utils.PreferenceManager;
import com.welbebex.malaysia.pro.utils.ToastUtils;
import com.welbebex.malaysia.pro.widget.ToolBar;

import java.util.List;

public class HelpActivity extends BaseActivity implements MainView {
    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.lostBtn)
    Button lostBtn;
    @BindView(R.id.instructionBtn)
    Button instructionBtn;
    @BindView(R.id.faqBtn)
    Button faqBtn;
    @BindView(R.id.tcBtn)
    Button tcBtn;
    @BindView(R.id.merchantBtn)
    Button merchantBtn;
    @BindView(R.id.callBtn)
    Button callBtn;

    /**
     * First entry of the comma-separated contact list from the config. It stays null when the
     * contact is empty, and the call button then shows the error toast instead of dialling.
     */
    private String firstContact;
    private SystemConfig.DataBean.ConfigBean configBean;
    MainPresenter mainPresenter;
    private Dialog dialog;

    /**
     * Order number taken from a CurrentOrderInfo reply. Until such a reply with data arrives it is
     * null, and the lost-item button shows the "no order" toast.
     */
    String currentOrder;

    /**
     * Starts this screen with a plain explicit intent that carries no extras.
     */
    public static void startAction(Context activity) {
        Intent intent = new Intent(activity, HelpActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_help;
    }

    /**
     * No presenter is bound through the base class; initData creates and attaches its own
     * MainPresenter instead.
     */
    @Override
    protected MvpBasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        super.initData();
        configBean = PreferenceManager.getInstance(this).getSystemConfig().getData().getConfig();
        String contact = configBean.getContact();
        if (!TextUtils.isEmpty(contact)) {
            // Only the first number is used, e.g. a contact of "0123,0456" gives firstContact
            // "0123" and the button reads the help_call text, a space, then 0123.
            String[] split = contact.split(",");
            firstContact = split[0];
            callBtn.setText(getMultipleLanguageString(R.string.help_call) + " " + firstContact);
        }

        // The view is attached before queryTime is issued because the reply comes back through
        // this view's MainView callbacks.
        mainPresenter = new MainPresenter(this);
        mainPresenter.attachView(this);
        mainPresenter.queryTime();
        // The dialog is stored so that every callback and onDestroy can close it through
        // dismissDialog, which checks for null and isShowing first.
        dialog = DialogUtil.showProgressDialog(this);

    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolBar.setTitle(getMultipleLanguageString(R.string.help_faq));
        toolBar.setOnBackClick(new ToolBar.OnBackClick() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    /**
     * One handler serves all six buttons, chosen by view id. The three web entries open H5Activity
     * with a localised title and a fixed page address.
     */
    @OnClick({R.id.lostBtn, R.id.instructionBtn, R.id.faqBtn, R.id.tcBtn, R.id.merchantBtn, R.id.callBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //报失
            case R.id.lostBtn:
                if (!TextUtils.isEmpty(currentOrder))
                    ReportLostActivity.startAction(this, currentOrder);
                else {
                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_not_order));
                }
                break;
            //使用说明
            case R.id.instructionBtn:
                GuideActivity.startActionFromHelp(this);
                break;
            //常见问题
            case R.id.faqBtn:
                H5Activity.startActivity(this, getMultipleLanguageString(R.string.help_faq), "http://api.sharing.example:8181/app/getinfo.html?code=help");
                break;
            //条款服务
            case R.id.tcBtn:
                H5Activity.startActivity(this, getMultipleLanguageString(R.string.help_tc), "http://api.sharing.example:8181/app/getinfo.html?code=agreement");
                break;
            //商家服务
            case R.id.merchantBtn:
                H5Activity.startActivity(this, getMultipleLanguageString(R.string.help_merchant), "https://jinshuju.net/f/3Bb5ns");
                break;
            //联系方式
            case R.id.callBtn:
                // Without a configured contact there is nothing to dial, so the generic error
                // toast is shown and nothing is requested.
                if (TextUtils.isEmpty(firstContact)) {
                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_error));
                    return;
                }
                call(firstContact);
                break;
        }
    }

    /**
     * Asks for CALL_PHONE through the base class's requestPermission. Granting places the call.
     * Refusing shows a dialog whose button calls this method again with the same number, so the
     * request repeats each time the user confirms.
     */
    private void call(final String tel) {
        requestPermission(new String[]{Manifest.permission.CALL_PHONE}, new RequestPermisListener() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                try {
                    // The permission is checked again right before dialling; if it is missing the
                    // method returns quietly. Any exception while starting the call, such as no
                    // app handling ACTION_CALL, ends in the error toast.
                    if (ActivityCompat.checkSelfPermission(HelpActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_error));
                }
            }

            @Override
            public void onDenide(List<String> permises) {
                DialogUtil.denidePermissionDialog(HelpActivity.this, getMultipleLanguageString(R.string.text_refused_call),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                call(tel);
                            }
                        });
            }
        });
    }

    /**
     * An empty reply only closes the progress dialog; currentOrder keeps its value.
     */
    @Override
    public void onFieldIsEmpty() {
        dismissDialog();
    }

    @Override
    public void onError(String error) {
        dismissDialog();
        ToastUtils.showToast(error);
    }

    /**
     * Only CurrentOrderInfo replies are used. One whose getData() is null leaves currentOrder
     * unchanged, so the lost-item button still needs a later reply.
     */
    @Override
    public void onSuccess(Object data) {
        dismissDialog();
        if (data instanceof CurrentOrderInfo) {
            CurrentOrderInfo currentOrderInfo = (CurrentOrderInfo) data;
            if (currentOrderInfo.getData() != null)
                currentOrder = currentOrderInfo.getData().getOrderno();
        }
    }

    @Override
    public void refreshList(List dataBeans) {

    }

    /**
     * Closing the dialog here keeps it from outliving the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
