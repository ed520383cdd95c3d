/*
 * Shows the signed-in user's invite page. initData reads the stored user, then fills the invite
 * code, the balance and a three-row reward list, and builds the invite link and message. The click
 * handler sends that link or message through the clipboard, Facebook, WhatsApp, Google+ or SMS, or
 * opens the reward dialog or the points history. What each share action sends depends on what
 * initData found. The toolbar back button closes the screen.
 */
package com.welbebex.malaysia.pro.home.view.impl;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.gms.plus.PlusShare;
import com.orhanobut.logger.Logger;
import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.entity.EZSystem;
import com.welbebex.malaysia.pro.entity.UserInfo;
import com.welbebex.malaysia.pro.utils.DialogUtil;
import com.welbebex.malaysia.pro.utils.PreferenceManager;
import com.welbebex.malaysia.pro.utils.ToastUtils;
import com.welbebex.malaysia.pro.utils.ToolUtils;
import com.welbebex.malaysia.pro.widget.ToolBar;
import com.umeng.facebook.share.model.ShareLinkContent;
import com.umeng.facebook.share.widget.ShareDialog;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Invite screen: shows the user's uid as an invitation code and shares a link built from it. Every
 * share action reads url and shareText, which are set only in initData and only when a stored user
 * exists.
 */
public class RewardActivity extends BaseActivity {
    /**
     * ButterKnife fills the bound view fields, so they stay null until the base class runs that
     * binding.
     */
    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.qrcode)
    ImageView qrcode;
    @BindView(R.id.invitationCode)
    TextView invitationCode;
    @BindView(R.id.copy)
    Button copy;
    @BindView(R.id.facebook)
    Button facebook;
    @BindView(R.id.whatsapp)
    Button whatsapp;
    @BindView(R.id.google)
    Button google;
    @BindView(R.id.instagram)
    Button instagram;
    @BindView(R.id.dollars)
    TextView dollars;
    @BindView(R.id.contacts)
    Button contacts;
    @BindView(R.id.system)
    TextView system;
    @BindView(R.id.history)
    TextView history;
    /**
     * Adapter for the reward-rules dialog, created only in initData's stored-user branch, so it
     * stays null without a user.
     */
    private BaseQuickAdapter adapter;
    /**
     * Backing rows for adapter; initData appends three rows each time it runs with a stored user.
     */
    private List<EZSystem> ezSystems = new ArrayList<>();
    /**
     * Base of the invite link: initData appends the uid, so uid 1024 gives this string followed by
     * 1024.
     */
    private String shareUrl = "http://api.sparkly.example/app/login.html?userid=";
    private Bitmap qrCodeBitmap;
    /**
     * Full invite message used by copy and SMS, set together with url in initData.
     */
    private String shareText;
    private UMShareListener shareListener;
    /**
     * Set only after initData finds a user, and it is what gates the Google+ branch.
     */
    File shareFile = null;

    /**
     * Launches this screen from any context with no extras, since all its data comes from the
     * stored user.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, RewardActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_reward;
    }

    /**
     * Returns null, so this screen is not tied to a presenter.
     */
    @Override
    protected MvpBasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void initToolBar() {
        // The base toolbar setup runs first, then the localized title is set and back finishes the
        // activity.
        super.initToolBar();
        toolBar.setTitle(getMultipleLanguageString(R.string.left_rewards));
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
        // With no stored user, url, shareText and adapter stay null. Copy and SMS then share null
        // text, Facebook and Google+ get Uri.parse(null), and the system dialog gets a null
        // adapter.
        UserInfo userInfo = PreferenceManager.getInstance(this).getUserInfo();
        if (userInfo != null) {
            int uid = userInfo.getData().getUid();
            qrcode.measure(0, 0);
            qrcode.getMeasuredWidth();

            // For uid 1024, url becomes the shareUrl base ending in userid=1024, and shareText
            // below embeds the same link with that uid.
            url = shareUrl + uid;
            shareText = "Hey! Check out Sparkly,using your phone all day should not be a challenge! Sign up via my link and get EZ $2 welcome bonus today!http://api.sparkly.example/app/login.html?userid=" + uid;
            // The folder is created when missing; shareFile only names a file in it, and nothing
            // here writes to that file.
            String downPath = Environment.getExternalStorageDirectory() + "/Sparkly/";
            File file = new File(downPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            shareFile = new File(file, "qr.png");
            // Appending an empty string turns the int into text; passing the bare int would make
            // setText treat it as a string resource id.
            invitationCode.setText(uid + "");
            int point = userInfo.getData().getPoint();
            // A point balance of 5 shows as "5 " followed by the localized dollars label.
            dollars.setText(point + " " + getMultipleLanguageString(R.string.text_dollars));
            // Three fixed rule rows, each pairing a localized activity name with an amount string;
            // invites and feedback share the same amount resource.
            ezSystems.add(new EZSystem(getMultipleLanguageString(R.string.text_dollors_sys_invites), getString(R.string.text_dollors_money_2)));
            ezSystems.add(new EZSystem(getMultipleLanguageString(R.string.text_dollors_sys_lost), getString(R.string.text_dollors_money_10)));
            ezSystems.add(new EZSystem(getMultipleLanguageString(R.string.text_dollors_sys_feedbacks), getString(R.string.text_dollors_money_2)));
            // Each row binds the item's activity and dollars text into the item_ez layout.
            adapter = new BaseQuickAdapter<EZSystem, BaseViewHolder>(R.layout.item_ez, ezSystems) {
                @Override
                protected void convert(BaseViewHolder helper, EZSystem item) {
                    helper.setText(R.id.activity, item.getActivity());
                    helper.setText(R.id.dollars, item.getDollars());
                }
            };
            ToolUtils.addLine(system);
            ToolUtils.addLine(history);

        }

        // Built even when no user is stored; start and result are only logged, while error and
        // cancel show a toast.
        shareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Logger.d("onStart----onStart");
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Logger.d("onStart---onResult");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                // The check matches the share SDK's Chinese message for "app not installed"; an
                // error may come without a message.
                if (throwable.getMessage() != null && throwable.getMessage().contains("没有安装应用")) {
                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_no_application));
                } else {
                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_share_failure));

                }
                Logger.d("onStart----onError" + throwable.getMessage());

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                ToastUtils.showToast(getMultipleLanguageString(R.string.text_share_canceled));
            }
        };


    }

    /**
     * Link-only share value, set beside shareText in initData and read by the Facebook, WhatsApp
     * and Google+ cases.
     */
    private String url;

    /**
     * Dispatches by view id: the share cases read url or shareText as initData left them, and the
     * last two open the reward dialog and the points history.
     */
    @OnClick({R.id.copy, R.id.facebook, R.id.whatsapp, R.id.google, R.id.instagram, R.id.contacts, R.id.system, R.id.history})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.copy:
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("link", shareText);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                // The success toast appears whatever shareText held, including null.
                ToastUtils.showToast(getMultipleLanguageString(R.string.text_copy_success));
                break;
            case R.id.facebook:
                // The link card points at url, with a localized quote, title and description.
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(url))
                        .setQuote(getMultipleLanguageString(R.string.text_share_quote))
                        .setContentTitle(getMultipleLanguageString(R.string.text_share_title))
                        .setContentDescription(getMultipleLanguageString(R.string.text_share_content))

                        .build();
                ShareDialog shareDialog = new ShareDialog(this);

                // AUTOMATIC mode lets the share SDK choose how the dialog is shown.
                shareDialog.show(linkContent, ShareDialog.Mode.AUTOMATIC);

                break;
            case R.id.whatsapp:
                // startActivity throws when nothing handles the intent, as when the package is
                // absent; any exception here leads to the no-WhatsApp toast.
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // WhatsApp gets only the bare link, while copy and SMS send the full text in
                    // shareText.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                    sendIntent.setType("text/plain");
                    // Limiting the intent to one package means no app chooser appears.
                    sendIntent.setPackage("com.whatsapp");
                    startActivity(sendIntent);
                } catch (Exception e) {
                    Toast.makeText(this, getMultipleLanguageString(R.string.text_no_whatsapp), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.google:
                // shareFile is non-null only when initData found a user, so without one this
                // button does nothing.
                if (shareFile != null) {
                    Intent shareIntent = new PlusShare.Builder(this)
                            .setType("text/plain")
                            .setContentUrl(Uri.parse(url))
                            .getIntent();

                    try {
                        // A missing handler for the share intent raises ActivityNotFoundException,
                        // which becomes the no-Google toast.
                        startActivityForResult(shareIntent, 0);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(this, getMultipleLanguageString(R.string.text_no_google), Toast.LENGTH_SHORT).show();

                    }
                }

                break;

            case R.id.contacts:
                // An smsto: URI with no address opens the messaging app without a recipient,
                // leaving the user to choose one.
                Uri smsToUri = Uri.parse("smsto:");
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                intent.putExtra("sms_body", shareText);
                // A device with no SMS app (a tablet, say) has no handler for it.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_no_application));
                }

                break;
            case R.id.system:
                // Shows the reward rules through the adapter that initData built.
                DialogUtil.showEzSystem(this, adapter);
                break;
            case R.id.history:
                // Opens the points history screen.
                PointActivity.startAction(this);
                break;
        }
    }

    /**
     * Only passes results to super, so the Google+ request code 0 gets no handling of its own.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
