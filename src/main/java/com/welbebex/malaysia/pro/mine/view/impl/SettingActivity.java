/*
 * Shows the settings list: app version, notification switch, update check, language choice and
 * logout. initData attaches a UserInfoPresenter that is used only for logout, and its answer
 * arrives in onSuccess, onError or onFieldIsEmpty. The update check and the notification flag read
 * and write saved PreferenceManager data. A successful logout drops the push topic, broadcasts an
 * exit notice, clears saved user and profile data and opens MainActivity.
 */
package com.welbebex.malaysia.pro.mine.view.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.messaging.FirebaseMessaging;
import com.welbebex.malaysia.MainActivity;
import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.App;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.entity.NotifyInfo;
import com.welbebex.malaysia.pro.entity.SystemConfig;
import com.welbebex.malaysia.pro.entity.UserInfo;
import com.welbebex.malaysia.pro.language.LanguageActivity;
import com.welbebex.malaysia.pro.language.LanguageObserveable;
import com.welbebex.malaysia.pro.language.LanguageView;
import com.welbebex.malaysia.pro.mine.presenter.UserInfoPresenter;
import com.welbebex.malaysia.pro.utils.DialogUtil;
import com.welbebex.malaysia.pro.utils.PreferenceManager;
import com.welbebex.malaysia.pro.utils.ToastUtils;
import com.welbebex.malaysia.pro.utils.ToolUtils;
import com.welbebex.malaysia.pro.widget.ToolBar;

public class SettingActivity extends BaseActivity implements ProfileView {

  @BindView(R.id.brezze)
  RelativeLayout brezze;
  @BindView(R.id.notify)
  RelativeLayout notify;
  @BindView(R.id.upgrade)
  RelativeLayout upgrade;
  @BindView(R.id.changeLan)
  RelativeLayout changeLan;
  @BindView(R.id.logout)
  RelativeLayout logout;
  @BindView(R.id.toolBar)
  ToolBar toolBar;
  @BindView(R.id.version)
  TextView versionText;

  UserInfoPresenter presenter;
  private Dialog progressDialog;

  public static void startAction(Context context) {
    Intent intent = new Intent(context, SettingActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected int getRootLayoutId() {
    return R.layout.activity_setting;
  }

  @Override
  protected MvpBasePresenter bindPresenter() {
    return null;
  }

  @Override
  protected void initData() {
    super.initData();
    presenter = new UserInfoPresenter(SettingActivity.this);
    presenter.attachView(SettingActivity.this);
  }

  @Override
  protected void onResume() {
    // The version label is refreshed on each resume rather than once, with the version name
    // appended after a space to the localized label.
    super.onResume();
    String version = ToolUtils.getAppVersionName(SettingActivity.this);
    versionText.setText(getMultipleLanguageString(R.string.setting_brezze) + " " + version);
  }

  @Override
  protected void initToolBar() {
    super.initToolBar();
    toolBar.setTitle(getMultipleLanguageString(R.string.left_setting));
    toolBar.setOnBackClick(new ToolBar.OnBackClick() {
      @Override
      public void onClick() {
        finish();
      }
    });
    String resName = getResources().getResourceEntryName(R.string.left_setting);
    // The title is registered under the key it was set from so a language change can retitle it
    // later.
    languageViews.add(new LanguageView(toolBar.getTvTopBarTitle(), resName));
  }

  @OnClick({R.id.brezze, R.id.notify, R.id.upgrade, R.id.changeLan, R.id.logout})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.brezze://版本
        ToolUtils.getAppVersionName(SettingActivity.this);
        break;
      case R.id.notify://消息通知
        DialogUtil.showEditNotify(SettingActivity.this, new DialogUtil.OnOneOptionalSubmitListener() {
          @Override
          public void submit(int on) {
            // A value of 0 saves notifications as off only inside the warning dialog's click
            // listener, while 1 saves them as on immediately. Any other value changes nothing.
            if (on == 0) {
              DialogUtil.showNotyfiWarnDialog(SettingActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  PreferenceManager.getInstance(SettingActivity.this).saveNotify(false);
                  ToastUtils.showToast(App.resourcesManager.getStringByResName("text_modify_success"));
                }
              });
            } else if (on == 1) {
              PreferenceManager.getInstance(SettingActivity.this).saveNotify(true);
              ToastUtils.showToast(App.resourcesManager.getStringByResName("text_modify_success"));
            }

          }
        });
        break;
      case R.id.upgrade://版本升级
        // Without saved config, the user is shown the text_app_new message.
        if (PreferenceManager.getInstance(SettingActivity.this).getSystemConfig() != null){//版本更新
          SystemConfig.DataBean.VersionBean versionBean = PreferenceManager.getInstance(SettingActivity.this).getSystemConfig().getData().getVersion();
          String currentVersion = ToolUtils.getAppVersionName(SettingActivity.this);
          // The update dialog needs a version block with a download address, a server version
          // different from the installed one, isDebug 0 and isForce 1. For example, installed
          // 1.2.0 against server 1.3.0 with isDebug 0, isForce 1 and a download address gives the
          // update dialog, while the same data with isForce 0 gives the text_app_new message.
          if (versionBean == null || TextUtils.isEmpty(versionBean.getDownload())
                  || currentVersion.equals(versionBean.getVersion()) || versionBean.getIsDebug() != 0
                  || versionBean.getIsForce() != 1) {
            DialogUtil.showWithTextDialog(SettingActivity.this, getMultipleLanguageString(R.string.text_app_new));
            return;
          }
          DialogUtil.showUpdateDialog(SettingActivity.this, versionBean.getDownload());
        }else{
          DialogUtil.showWithTextDialog(SettingActivity.this, getMultipleLanguageString(R.string.text_app_new));
        }
        break;
      case R.id.changeLan://切换语言
        startActivity(new Intent(SettingActivity.this, LanguageActivity.class));
        break;
      case R.id.logout://登出
        // The dialog is kept in a field so that every logout callback can hide it.
        progressDialog = DialogUtil.showProgressDialog(SettingActivity.this);
        presenter.logout();
        break;
    }
  }


  @Override
  public void onFieldIsEmpty() {
    // An empty-field answer from logout is reported to the user as a failed logout.
    dismissProgress();
    ToastUtils.showToast(getMultipleLanguageString(R.string.text_logout_failed));
  }

  @Override
  public void onError(String e) {
    dismissProgress();
    ToastUtils.showToast(e);
  }

  private void dismissProgress() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  @Override
  public void onSuccess(Object data) {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }

    // This must run before cleanUserInfo below, because the topic name is built from the saved uid
    // and token.
    UserInfo userInfo = PreferenceManager.getInstance(SettingActivity.this).getUserInfo();
    if (userInfo != null && userInfo.getData() != null) {
      // The topic is "id_" + uid + "_" + token; for example, uid 42 and token abc give id_42_abc.
      FirebaseMessaging.getInstance()
              .unsubscribeFromTopic("id_" + userInfo.getData().getUid() + "_" + userInfo.getData().getToken());
    }

    NotifyInfo info = new NotifyInfo();
    info.setType("exit");

    // The exit notice is sent over the language observer channel to its registered listeners.
    LanguageObserveable.getInstance().notifyLanguageChanged(info);

    // Both user and profile data are cleared before MainActivity starts, and this activity itself
    // is not finished here.
    PreferenceManager.getInstance(getApplicationContext()).cleanUserInfo();
    PreferenceManager.getInstance(getApplicationContext()).cleanProfileInfo();

    MainActivity.startAction(SettingActivity.this);
  }

  @Override
  public String getUserName() {
    return null;
  }
}
