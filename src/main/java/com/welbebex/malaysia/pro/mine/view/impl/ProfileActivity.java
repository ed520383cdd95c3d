/*
 * Shows and edits the signed-in user's profile. It first draws the cached profile from
 * preferences, then asks the presenter for a fresh one. Each edit icon opens a dialog; its submit
 * stores the pending value in a temp field, calls the presenter and shows the shared progress
 * dialog. onSuccess branches on the reply type: a ProfileInfo redraws the screen, a FileUpdateInfo
 * sets the new avatar and refetches, and a BaseResponse applies the pending temp values and
 * refetches. Avatar images from the camera or gallery pass through onActivityResult and a
 * background task before upload, and Facebook or Google sign-in supplies an id for account
 * linking.
 */
package com.welbebex.malaysia.pro.mine.view.impl;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.entity.FileUpdateInfo;
import com.welbebex.malaysia.pro.entity.ProfileInfo;
import com.welbebex.malaysia.pro.entity.UserInfo;
import com.welbebex.malaysia.pro.http.request.ModProfileRequest;
import com.welbebex.malaysia.pro.http.request.VerificationCodeRequest;
import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.listener.RequestPermisListener;
import com.welbebex.malaysia.pro.mine.presenter.UserInfoPresenter;
import com.welbebex.malaysia.pro.utils.DialogUtil;
import com.welbebex.malaysia.pro.utils.ImageUtils;
import com.welbebex.malaysia.pro.utils.PreferenceManager;
import com.welbebex.malaysia.pro.utils.ToastUtils;
import com.welbebex.malaysia.pro.widget.ToolBar;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Besides being the presenter's ProfileView, the activity takes the Google client's connection
 * callbacks; those handlers do nothing.
 */
public class ProfileActivity extends BaseActivity implements ProfileView, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Marks which account link is pending ("facebook" or "google"). It is set when a link row is
     * tapped and read and reset to "" in the BaseResponse branch of onSuccess, so the cached user
     * gets the matching linked marker.
     */
    private String type = "";

    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.head)
    CircleImageView head;
    @BindView(R.id.editHead)
    ImageView editHead;
    @BindView(R.id.username)
    TextView username;
    @BindView(R.id.editUsername)
    ImageView editUsername;
    @BindView(R.id.gender)
    TextView gender;
    @BindView(R.id.editGender)
    ImageView editGender;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.editPhone)
    ImageView editPhone;
    @BindView(R.id.birth)
    TextView birth;
    @BindView(R.id.editBirth)
    ImageView editBirth;
    @BindView(R.id.editPassword)
    ImageView editPassword;
    @BindView(R.id.free)
    TextView free;
    @BindView(R.id.editFree)
    ImageView editFree;
    @BindView(R.id.payment)
    TextView payment;
    @BindView(R.id.editPayment)
    ImageView editPayment;
    /**
     * Created and attached in initData; every server call goes through it, and its replies come
     * back through onSuccess, onError or onFieldIsEmpty.
     */
    private UserInfoPresenter presenter;
    /**
     * Cached signed-in user, read once in initData and possibly null. onSuccess changes its data
     * and writes it back to preferences.
     */
    private UserInfo userInfo;
    /**
     * Localized label for sex 0; every other sex value is shown with the female label.
     */
    private String male;
    private static final String TYPE_INSTAGRAM = "instagram";
    private static final String TYPE_GOOGLE = "google";
    @BindView(R.id.llWithInstruction)
    LinearLayout llWithInstruction;
    @BindView(R.id.llWithFaceBook)
    LinearLayout llWithFaceBook;
    @BindView(R.id.llWithGoogle)
    LinearLayout llWithGoogle;
    /**
     * Receives the result of the Facebook and Instagram auth started in onViewClicked. On
     * completion the "uid" entry of the returned map is sent to bindOpenId under the facebook
     * type, and the progress dialog is shown while the bind runs.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
            presenter.bindOpenId(TYPE_FACEBOOK,map.get("uid"));
            show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Failure and cancel only show a toast; nothing is bound and the pending type is left
            // as it was.
            Toast.makeText(mContext, getMultipleLanguageString(R.string.text_fail), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(mContext, getMultipleLanguageString(R.string.text_cancel), Toast.LENGTH_LONG).show();
        }

    };

    /**
     * Built in initData with auto-manage, connected in onStart, disconnected in onStop, and used
     * to build the sign-in intent when the Google row is tapped.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Created by the first show() and reused by later show() and dismiss() calls, so one progress
     * dialog serves all requests.
     */
    private Dialog progressDialog;
    /**
     * Latest server profile. It stays null until the first ProfileInfo reply, and until then
     * onViewClicked refuses every tap with an error toast.
     */
    private ProfileInfo profile;
    /**
     * Request code that identifies the Google sign-in result in onActivityResult.
     */
    private static int RC_SIGN_IN = 10001;
    private static final String TYPE_FACEBOOK = "facebook";
    private String female;
    @BindView(R.id.editEmail)
    ImageView editEmail;
    @BindView(R.id.email)
    TextView email;
    @BindView(R.id.vipImage)
    ImageView vipImage;
    @BindView(R.id.editPaycode)
    ImageView editPaycode;
    @BindView(R.id.paycode)
    TextView paycode;
    @BindView(R.id.password)
    TextView password;
    @BindView(R.id.infoImage)
    ImageView infoImage;
    @BindView(R.id.facebookText)
    TextView facebookText;
    @BindView(R.id.googleText)
    TextView googleText;

    /**
     * Sets up the screen in order: gender labels first because initProfileData uses them, then the
     * presenter, which must be attached before getProfile, then the Google client, and finally a
     * draw of the cached profile.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void initData() {
        male = getMultipleLanguageString(R.string.text_male);
        female = getMultipleLanguageString(R.string.text_female);
        // Null when no user is stored; initProfileData and onSuccess both check for that before
        // drawing.
        userInfo = PreferenceManager.getInstance(this).getUserInfo();
        presenter = new UserInfoPresenter(this);
        presenter.attachView(this);
        presenter.getProfile();
        // Shows progress until the profile reply or an error dismisses it.
        show();
        // Email and id are requested, but handleSignInResult uses only the account id.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        super.initData();
        initProfileData();
    }

    /**
     * Draws the profile cached in preferences so the screen has content before the network reply.
     * Nothing is drawn unless both the cached user and the cached profile with data exist.
     */
    @SuppressLint("CheckResult")
    private void initProfileData() {
        if (userInfo != null) {
            ProfileInfo profileInfo = PreferenceManager.getInstance(this).getProfileInfo();
            if (profileInfo != null && profileInfo.getData() != null) {
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.ic_profile_head)
                        .error(R.drawable.ic_profile_head);
                String headString = profileInfo.getData().getHead();
                // A head value without an http prefix is a relative path; it gets a fixed host
                // prefix, so "a/b.png" becomes that host plus "a/b.png".
                if (!headString.startsWith("http")) {
                    headString = "http://media.example/" + headString;
                }
                // Uses the application context. The default head image is the placeholder while
                // loading and also the fallback on error.
                Glide.with(getApplication())
                        .setDefaultRequestOptions(options)
                        .load(headString)
                        .into(head);
                username.setText(profileInfo.getData().getName());
                gender.setText((profileInfo.getData().getSex() == 0 ? male : female));
                // Country code and number are joined with no separator, so code "60" and phone
                // "123456789" show as "60123456789".
                phone.setText(userInfo.getData().getCode() + userInfo.getData().getPhone());
                long birthLong = profileInfo.getData().getBirth();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                sdf.format(new Date(birthLong));

                birth.setText(profileInfo.getData().getBirthday());
                // The amount is in hundredths, so 1250 shows as "RM 12.50". String.format uses the
                // default locale, so the decimal mark follows it.
                free.setText("RM " + String.format("%.2f", (1.0 * profileInfo.getData().getAmount() / 100)));
                // A stored password of "0" marks a user with no login password.
                if (userInfo.getData() != null && "0".equals(userInfo.getData().getPassword())) {
                    // The "not set" label shows as plain text and the mask as a password field.
                    password.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                    password.setText(getMultipleLanguageString(R.string.text_not_set));
                } else {
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    password.setText("*******");
                }

                // VIP types 1, 2 and 3 each pick a badge drawable; any other value hides the
                // badge.
                if (profileInfo.getData().getVipType() == 1) {
                    Glide.with(this).load(R.drawable.ic_profile_king_blue).into(vipImage);
                } else if (profileInfo.getData().getVipType() == 2) {
                    Glide.with(this).load(R.drawable.ic_left_king).into(vipImage);
                } else if (profileInfo.getData().getVipType() == 3) {
                    Glide.with(this).load(R.drawable.ic_month).into(vipImage);
                } else {
                    vipImage.setVisibility(View.GONE);
                }

                // An empty or null email shows the localized "not set" label.
                if (TextUtils.isEmpty(profileInfo.getData().getEmail())) {
                    email.setText(getMultipleLanguageString(R.string.text_not_set));
                } else {
                    email.setText(profileInfo.getData().getEmail());
                }
            }
        }
    }

    /**
     * Reads the stored user and starts the setup chain: pay code, then login password, then phone.
     */
    private void checkDataFull(String payword) {
        UserInfo.DataBean user = PreferenceManager.getInstance(this).getUserInfo().getData();
        checkPayword(payword, user);
    }

    /**
     * Tolerates a dialog that was never created or has already closed.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * A pay code that is empty or "0" counts as unset. The first-set dialog opens, and the
     * password step starts only when that dialog is dismissed, so the prompts come one after
     * another rather than stacked; with a pay code set, the chain goes straight to the password
     * step.
     */
    private void checkPayword(String payword, UserInfo.DataBean user) {
        if (TextUtils.isEmpty(payword) || payword.equals("0")) {
            showFirstPaywordDialog();
            // This relies on showFirstPaywordDialog having just stored the dialog in
            // paywordDialog.
            paywordDialog.setOnDismissListener(dialogInterface -> {
                checkPassword(user);
            });
        } else {
            checkPassword(user);
        }
    }

    /**
     * Keeps the dialog in paywordDialog so the submit can close it. An empty entry leaves the
     * dialog open and shows an input error toast.
     */
    private void showFirstPaywordDialog() {
        paywordDialog = DialogUtil.showEditFirstPayCodeDialog(this, new DialogUtil.OnOptionalSubmitListener() {
            @Override
            public void submit(String... data) {
                if (!TextUtils.isEmpty(data[0])) {
                    presenter.setPayWord(data[0]);
                    show();
                    dismissDialog(paywordDialog);
                } else {
                    ToastUtils.showToast(getMultipleLanguageString(R.string.text_input_error_));
                }
            }
        });
    }

    /**
     * Same pattern as the pay code step: a password that is empty or "0" opens the set-password
     * dialog, and the phone step runs on its dismissal; otherwise the phone step runs right away.
     */
    private void checkPassword(UserInfo.DataBean user) {
        if (TextUtils.isEmpty(user.getPassword()) || user.getPassword().equals("0")) {
            passwordDialog = DialogUtil.showEditPwdStep1Dialog(this, new DialogUtil.OnTwoOptionalSubmitListener() {
                @Override
                public void submit(String pwd, String confirmPwd) {
                    // The new password is sent only when both entries match; a mismatch shows a
                    // toast and keeps the dialog open.
                    if (pwd.equals(confirmPwd)) {
                        presenter.uptPwdNoCheck(confirmPwd);
                    } else {
                        ToastUtils.showToast(getMultipleLanguageString(R.string.text_not_equal));
                    }
                }
            }, null);

            passwordDialog.setOnDismissListener(dialogInterface -> {
                checkPhone(user);
            });
        } else {
            checkPhone(user);
        }
    }

    /**
     * Last step of the chain. It prompts only when the stored user has no phone, and closes its
     * dialog once the bind is sent.
     */
    private void checkPhone(UserInfo.DataBean user) {
        if (TextUtils.isEmpty(user.getPhone())) {
            phoneDialog = DialogUtil.showEditPhoneNumberDialog(ProfileActivity.this, new DialogUtil.OnChagePhoneListener() {
                @Override
                public void sendOtp(String number) {
                    // BIND is the code-purpose argument used for phone binding here, and the
                    // password-reset flow below uses RESET.
                    presenter.getCode(number, VerificationCodeRequest.BIND);
                    show();
                }

                @Override
                public void save(String number, String otp, String... pwd) {
                    presenter.bindPhone(pwd[1], number, otp, pwd[0]);
                    show();
                    dismissDialog(phoneDialog);
                }
            });

        }
    }

    /**
     * These hold the dialogs of the setup chain so submit callbacks can dismiss them and the
     * dismiss listeners can move to the next step.
     */
    Dialog paywordDialog, phoneDialog;
    Dialog passwordDialog;

    /**
     * Holds the change-password dialog opened from the password row.
     */
    private Dialog editPasswordDialog;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen so the linked state of the Facebook and Google rows
        // follows preferences.
        refresh();
    }

    /**
     * The presenter for this screen is created and attached in initData instead.
     */
    @Override
    protected MvpBasePresenter bindPresenter() {
        return null;
    }

    /**
     * Set when the camera is launched and read when its result arrives. It is kept in the saved
     * instance state so it survives recreation of the activity.
     */
    private Uri takePhotoUri;
    /**
     * Request code for the gallery pick.
     */
    private static final int RESULT_LOAD_IMAGE = 100;
    /**
     * Last decoded avatar image, shared by onActivityResult and CompressBitmap.
     */
    Bitmap bitmap;
    /**
     * Written by the background step of CompressBitmap and read by its onPostExecute on the main
     * thread.
     */
    String picturePath;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolBar.setTitle(getMultipleLanguageString(R.string.title_profile));
        // Back only finishes this activity; no result is returned.
        toolBar.setOnBackClick(new ToolBar.OnBackClick() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    /**
     * One handler serves every edit icon and link row. Taps are refused until the first profile
     * reply has set profile. Each edit opens a dialog whose submit saves a temp value and calls
     * the presenter, and onSuccess later applies that value.
     */
    @OnClick({R.id.editHead, R.id.editUsername, R.id.editGender, R.id.editPhone, R.id.editBirth, R.id.editPassword, R.id.editFree, R.id.llWithInstruction, R.id.editEmail,R.id.infoImage,R.id.editPaycode,R.id.llWithFaceBook,R.id.llWithGoogle,R.id.editPayment})
    public void onViewClicked(View view) {
        if (profile == null) {
            ToastUtils.showToast(getMultipleLanguageString(R.string.text_error));
            return;
        }
        switch (view.getId()) {
            case R.id.llWithFaceBook:
                // The auth result arrives in authListener, after UMShareAPI receives it through
                // onActivityResult.
                UMShareAPI.get(mContext).getPlatformInfo(this, SHARE_MEDIA.FACEBOOK, authListener);
                type = TYPE_FACEBOOK;
                break;
            case R.id.llWithGoogle:
                // The sign-in result returns to onActivityResult under RC_SIGN_IN.
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                startActivityForResult(signInIntent, RC_SIGN_IN);
                type = TYPE_GOOGLE;
                break;
            case R.id.editHead:
                // Storage and camera permissions must both be granted before the source picker
                // opens; a denial only shows a toast.
                requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new RequestPermisListener() {
                    @Override
                    public void onGranted() {
                        DialogUtil.showSelectImageDialog(ProfileActivity.this, new DialogUtil.DialogCLick() {
                            @Override
                            public void onclick(View v) {
                                switch (v.getId()) {
                                    case R.id.btnTakePhoto:
                                        // Keeps the uri that the camera writes to; the image is
                                        // read back from it when the capture result comes in.
                                        takePhotoUri = ImageUtils.takePhoto(ProfileActivity.this);
                                        break;
                                    case R.id.btnOpenAlbum:
                                        // The gallery pick returns under RESULT_LOAD_IMAGE, and
                                        // onActivityResult resolves it to a file path.
                                        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        startActivityForResult(i, RESULT_LOAD_IMAGE);

                                        break;
                                }
                            }
                        });

                    }

                    @Override
                    public void onDenide(List<String> permissions) {
                        ToastUtils.showToast(getMultipleLanguageString(R.string.text_proceed));
                    }
                });
                break;
            case R.id.editUsername:
                DialogUtil.showEditUserNameDialog(this, new DialogUtil.OnChangeUserInfo() {
                    @Override
                    public void changeUserName(String name) {
                        // An empty name is refused with a toast, and no request is sent.
                        if (!TextUtils.isEmpty(name)) {
                            tempName = name;
                            ModProfileRequest request = new ModProfileRequest();
                            request.setName(name);
                            presenter.modUserInfo(request);
                            show();
                        } else {
                            ToastUtils.showToast(getMultipleLanguageString(R.string.text_username_empty));
                        }
                    }
                });
                break;
            case R.id.editGender:
                DialogUtil.showEditGenderDialog(this, new DialogUtil.OnOneOptionalSubmitListener() {
                    @Override
                    public void submit(int sex) {
                        // Stored so onSuccess can update the label and the cached user when the
                        // change succeeds.
                        tempGender = sex;
                        ModProfileRequest request = new ModProfileRequest();
                        request.setSex(sex);
                        presenter.modUserInfo(request);
                        show();
                    }
                });
                break;
            case R.id.editPhone:
                // A missing or "0" login password first opens an info dialog; the phone dialog
                // opens in either case.
                String pwd = userInfo.getData().getPassword();
                if (TextUtils.isEmpty(pwd) || userInfo.getData().getPassword().equals("0")) {
                    DialogUtil.showWithTextDialog(this, getMultipleLanguageString(R.string.text_login_pwd));
                }
                DialogUtil.showEditPhoneNumberDialog(this, new DialogUtil.OnChagePhoneListener() {
                    @Override
                    public void sendOtp(String number) {
                        // The number typed in the dialog is sent as entered, without the stored
                        // country code in front.
                        presenter.getCode(number, VerificationCodeRequest.BIND);
                        show();
                    }

                    @Override
                    public void save(String number, String otp, String... pwd) {
                        // The pending phone is the national number; onSuccess puts the stored code
                        // in front of it for display.
                        tempPhone = number;
                        presenter.bindPhone(pwd[1], number, pwd[0], otp);
                        show();

                    }
                });
                break;
            case R.id.editBirth:
                DialogUtil.showEditBirthDialog(this, new DialogUtil.OnOptionalSubmitListener() {
                    @Override
                    public void submit(String... data) {
                        // Kept as a string; onSuccess parses it as epoch milliseconds to show the
                        // date.
                        tempBirth = data[0];
                        // Reads the stored user again, shadowing the field, and sends its sex
                        // along with the new birth date.
                        UserInfo userInfo = PreferenceManager.getInstance(ProfileActivity.this).getUserInfo();
                        ModProfileRequest request = new ModProfileRequest();
                        request.setBirth(tempBirth);
                        request.setSex(userInfo.getData().getSex());
                        presenter.modUserInfo(request);
                        show();
                    }
                });
                break;
            case R.id.editPassword:
                // The dialog offers two paths: change the password with the old and new values, or
                // reset it with a code sent to the stored phone.
                editPasswordDialog = DialogUtil.showEditPwdStep1Dialog(this, new DialogUtil.OnTwoOptionalSubmitListener() {
                    @Override
                    public void submit(String opwd, String npwd) {
                        presenter.updatePassword(opwd, npwd);
                        show();
                    }
                }, new DialogUtil.OnChagePhoneListener() {
                    @Override
                    public void sendOtp(String number) {
                        // The number typed into the dialog is not used here.
                        sendResetCode();
                    }

                    @Override
                    public void save(String number, String otp, String... pwd) {
                        // The reset uses the stored code and phone rather than anything typed,
                        // with pwd[0] as the new password.
                        String pCode = PreferenceManager.getInstance(ProfileActivity.this).getUserInfo().getData().getCode();
                        String phone = PreferenceManager.getInstance(ProfileActivity.this).getUserInfo().getData().getPhone();
                        presenter.forgotPassword(otp, phone, pwd[0], pCode);
                        show();
                    }
                });
                break;
            case R.id.editPaycode:
                // With no pay code, or one of "0", the first-set dialog opens instead of the
                // change dialog.
                String payword = profile.getData().getPayword();
                if (TextUtils.isEmpty(payword) || payword.equals("0")) {
                    showFirstPaywordDialog();
                    break;
                }
                DialogUtil.showEditPaymentCodeDialog(this, new DialogUtil.OnOptionalSubmitListener() {
                    @Override
                    public void submit(String... data) {
                        // Change path, with the two dialog values passed in order; the reset path
                        // below uses a code sent by sendResetCode.
                        presenter.uptPayWord(data[0], data[1]);
                        show();
                    }
                }, new DialogUtil.OnChagePhoneListener() {
                    @Override
                    public void sendOtp(String number) {
                        sendResetCode();
                    }

                    @Override
                    public void save(String code, String pin, String... pwd) {
                        presenter.resetPayWord(code, pin);
                        show();
                    }
                });
                break;
            case R.id.editFree:
                DialogUtil.showEditFreeDialog(this, new DialogUtil.OnOptionalSubmitListener() {
                    @Override
                    public void submit(String... data) {
                        // onSuccess shows this raw entry, such as "5", until the refetched profile
                        // redraws it as "RM 5.00".
                        tempFree = data[0];
                        // Whole ringgit are turned into hundredths, for example "5" becomes 500; any
                        // other entry is refused.
                        try {
                            presenter.setPayAmount(Integer.parseInt(tempFree) * 100);
                        } catch (NumberFormatException e) {
                            tempFree = null;
                            ToastUtils.showToast(getMultipleLanguageString(R.string.text_input_error_));
                            return;
                        }
                        show();
                    }
                });
                break;
            case R.id.infoImage:
                // Only shows an explanatory text dialog; nothing is sent.
                DialogUtil.showWithTextDialog(this,getMultipleLanguageString(R.string.text_profile_info));
                break;
            case R.id.editEmail:
                DialogUtil.showEditEmailDialog(this, new DialogUtil.OnOptionalSubmitListener() {
                    @Override
                    public void submit(String... data) {
                        ModProfileRequest request = new ModProfileRequest();
                        request.setEmail(data[0]);
                        // The current sex from the server profile is sent along with the new
                        // email.
                        request.setSex(profile.getData().getSex());
                        presenter.modUserInfo(request);
                        tempEmail = data[0];
                        show();
                    }
                });
                break;
            case R.id.llWithInstruction:
                // Instagram auth uses the same listener, so its uid is also bound under the
                // facebook type.
                UMShareAPI.get(mContext).getPlatformInfo(this, SHARE_MEDIA.INSTAGRAM, authListener);
                break;
        }
    }

    /** The code is sent to the stored country code plus phone, with purpose RESET. */
    private void sendResetCode() {
        // Unlike the phone-binding dialog, the code goes to the country code joined to the number:
        // code "60" and phone "123456789" give "60123456789".
        String phone = PreferenceManager.getInstance(ProfileActivity.this).getUserInfo().getData().getPhone();
        String pCode = PreferenceManager.getInstance(ProfileActivity.this).getUserInfo().getData().getCode();
        presenter.getCode(pCode + phone, VerificationCodeRequest.RESET);
        show();
    }

    /** The camera may outlive this screen: the photo's uri comes back with it. */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onRestoreInstanceState.
        outState.putParcelable("takePhotoUri", takePhotoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Puts back the camera uri so a capture result after recreation can still be read.
        takePhotoUri = savedInstanceState.getParcelable("takePhotoUri");
    }

    /**
     * Handles three request codes in turn. A gallery pick and a camera capture both end in
     * CompressBitmap, and a Google sign-in goes to handleSignInResult. Every result is also
     * forwarded to UMShareAPI, which finishes the Facebook or Instagram auth.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            // Asks MediaStore for the DATA column, the file path of the picked image, so the image
            // can be decoded from its path.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            // Only the first row is read; a single picked image yields one row.
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            bitmap = ImageUtils.decodeUriAsBitmap(cursor.getString(columnIndex));
            cursor.close();
            new CompressBitmap().execute(bitmap);
        } else {
            // 16: result of the camera capture started by ImageUtils.takePhoto
            if (requestCode == ImageUtils.REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
                try {
                    // Reads the full image the camera wrote to takePhotoUri; on an IOException
                    // nothing is uploaded.
                    bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), takePhotoUri);
                    new CompressBitmap().execute(bitmap);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Forwarded for every request code; UMShareAPI reads only the results of its own auth.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // Builds the sign-in result from the returned intent, and handleSignInResult decides
            // between binding and a failure toast.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    @Override
    public String getUserName() {
        return null;
    }

    /**
     * Shows progress on the main thread, writes the bitmap to a file and compresses it in the
     * background, then uploads the file path on the main thread. The upload reply comes back to
     * onSuccess as a FileUpdateInfo.
     */
    class CompressBitmap extends AsyncTask<Bitmap, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            show();
        }

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            // The bitmap is written to a fixed file, decoded again from that path, and then
            // compressed in place before upload.
            picturePath = saveBitmap(params[0]);
            bitmap = ImageUtils.decodeUriAsBitmap(picturePath);
            ImageUtils.compressImage(picturePath);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Starts the upload; progress is hidden now, and the reply arrives as a
            // FileUpdateInfo.
            presenter.modPortrait(picturePath);
            dismiss();
        }
    }

    /**
     * Only hides the progress dialog; no message is shown.
     */
    @Override
    public void onFieldIsEmpty() {

        dismiss();

    }

    @Override
    public void onError(String e) {
        // Shows the server or presenter message as it is, then hides progress.
        ToastUtils.showToast(e);
        dismiss();
    }


    /**
     * Does nothing when progress was never created or is already hidden.
     */
    private void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The first call creates the dialog through DialogUtil; later calls show the same dialog
     * again.
     */
    private void show() {
        if (progressDialog != null) {
            progressDialog.show();
        } else {
            progressDialog = DialogUtil.showProgressDialog(this);
        }
    }

    /**
     * Branches on the reply type. A ProfileInfo redraws every field and syncs the cache, a
     * FileUpdateInfo applies the new avatar and refetches, and a BaseResponse applies the pending
     * temp values, marks a pending link, refetches and refreshes the link rows.
     */
    @Override
    public void onSuccess(Object data) {
        if (data instanceof ProfileInfo) {
            // Stored before the checks below, so taps are allowed even when drawing is skipped.
            profile = (ProfileInfo) data;
            if (userInfo == null) {
                return;
            }
            // A profile for a different uid than the cached user is not drawn.
            if (profile.getData().getUid() != userInfo.getData().getUid()) {
                return;
            }
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.ic_profile_head)
                    .error(R.drawable.ic_profile_head);
            String headString = profile.getData().getHead();
            // Same relative-path rule as in initProfileData: the head value gets the fixed host
            // prefix unless it starts with http.
            if (!headString.startsWith("http")) {
                headString = "http://media.example/" + headString;
            }
            Glide.with(getApplication())
                    .setDefaultRequestOptions(options)
                    .load(headString)
                    .into(head);
            username.setText(profile.getData().getName());
            gender.setText((profile.getData().getSex() == 0 ? male : female));
            if (TextUtils.isEmpty(profile.getData().getPhone())) {
                phone.setText(getMultipleLanguageString(R.string.text_not_set));
            } else {
                // The stored user takes the server's phone, so later reset codes go to the current
                // number.
                phone.setText(profile.getData().getCode() + profile.getData().getPhone());
                UserInfo.DataBean userData = userInfo.getData();
                userData.setPhone(profile.getData().getPhone());
                userInfo.setData(userData);
                PreferenceManager.getInstance(this).saveUserInfo(userInfo);
            }
            long birthLong = profile.getData().getBirth();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            sdf.format(new Date(birthLong));

            // An empty birthday string shows "not set" instead of an empty label.
            if (TextUtils.isEmpty(profile.getData().getBirthday())) {
                birth.setText(getMultipleLanguageString(R.string.text_not_set));
            } else {
                birth.setText(profile.getData().getBirthday());
            }

            free.setText("RM " + String.format("%.2f", (1.0 * profile.getData().getAmount() / 100)));
            // Login password state comes from the cached user, not from the profile reply.
            if (TextUtils.isEmpty(userInfo.getData().getPassword()) || userInfo.getData().getPassword().equals("0")) {
                password.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                password.setText(getMultipleLanguageString(R.string.text_not_set));
            } else {
                password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                password.setText("*******");
            }
            if (TextUtils.isEmpty(profile.getData().getEmail())) {
                email.setText(getMultipleLanguageString(R.string.text_not_set));
            } else {
                email.setText(profile.getData().getEmail());
            }

            if (profile.getData().getVipType() == 1) {
                Glide.with(this).load(R.drawable.ic_profile_king_blue).into(vipImage);
            } else if (profile.getData().getVipType() == 2) {
                Glide.with(this).load(R.drawable.ic_left_king).into(vipImage);
            } else if (profile.getData().getVipType() == 3) {
                Glide.with(this).load(R.drawable.ic_month).into(vipImage);
            } else {
                vipImage.setVisibility(View.GONE);
            }

            /* Keep the stored user info's head in sync with the profile */
            UserInfo userInfo = PreferenceManager.getInstance(this).getUserInfo();
            if (userInfo != null) {
                if (userInfo.getData() != null) {
                    userInfo.getData().setHead(profile.getData().getHead());
                    PreferenceManager.getInstance(this).saveUserInfo(userInfo);
                }
            }
            dismiss();
        } else if (data instanceof FileUpdateInfo) {
            FileUpdateInfo info = (FileUpdateInfo) data;
            // The returned image address is loaded as is, with no host prefix.
            Glide.with(getApplication()).load(info.getData().getImg()).into(head);
            UserInfo.DataBean userData = userInfo.getData();
            userData.setHead(info.getData().getImg());
            userInfo.setData(userData);
            PreferenceManager.getInstance(this).saveUserInfo(userInfo);
            // Refetching redraws the whole profile with the new head.
            presenter.getProfile();
        } else if (data instanceof BaseResponse) {
            // A generic success for the modify calls. Each pending temp value is applied and then
            // cleared; several can be pending at once.
            ProfileInfo.DataBean profileDataBean = profile.getData();
            if (tempName != null) {
                profileDataBean.setName(tempName);
                UserInfo.DataBean userData = userInfo.getData();
                userData.setName(tempName);
                userInfo.setData(userData);
                username.setText(tempName);
                tempName = null;
            }
            // -1 means no gender change is pending.
            if (tempGender != -1) {
                profileDataBean.setSex(tempGender);
                gender.setText((tempGender == 0 ? male : female));
                UserInfo.DataBean userData = userInfo.getData();
                userData.setSex(tempGender);
                userInfo.setData(userData);
                tempGender = -1;
            }
            if (tempPhone != null) {
                UserInfo.DataBean userData = userInfo.getData();
                userData.setPhone(tempPhone);
                userInfo.setData(userData);
                // The cached country code goes in front of the new number.
                phone.setText(userInfo.getData().getCode() + tempPhone);
                tempPhone = null;
            }
            if (tempBirth != null) {
                // The birth string is parsed as epoch milliseconds and shown as yyyy-MM-dd in the
                // default time zone.
                profileDataBean.setBirth(Long.parseLong(tempBirth));
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String format = sdf.format(new Date(Long.parseLong(tempBirth)));
                birth.setText(format);
                tempBirth = null;
            }
            if (tempFree != null) {
                free.setText(tempFree);
                tempFree = null;
            }
            if (tempPayment != null) {
                payment.setText(tempPayment);
                tempPayment = null;
            }
            if (tempEmail != null) {
                email.setText(tempEmail);
                tempEmail = null;
            }
            // The linked marker is set on the cached user, and refresh below then shows the account
            // as linked.
            if (type.equals(TYPE_GOOGLE)) {
                userInfo.getData().setGoogle("google");
                type = "";
            } else if (type.equals(TYPE_FACEBOOK)) {
                userInfo.getData().setFacebook("facebook");
                type = "";
            }
            // The refetch redraws from the server and overwrites any label set from the pending
            // values above.
            presenter.getProfile();
            show();
            // Saved before refresh, because refresh reads the linked state back from preferences.
            PreferenceManager.getInstance(this).saveUserInfo(userInfo);
            refresh();
        }
        dismiss();
    }

    /**
     * The link state comes from preferences. A linked row shows the linked text and stops taking
     * clicks; an unlinked row is clickable.
     */
    private void refresh() {
        UserInfo userInfo = PreferenceManager.getInstance(this).getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getData().getFacebook())) {
            facebookText.setText(getMultipleLanguageString(R.string.profile_facebook_linked));
            llWithFaceBook.setFocusable(true);
            llWithFaceBook.setClickable(false);
        } else {
            facebookText.setText(getMultipleLanguageString(R.string.profile_facebook));
            llWithFaceBook.setFocusable(false);
            llWithFaceBook.setClickable(true);
        }

        if (userInfo != null && !TextUtils.isEmpty(userInfo.getData().getGoogle())) {
            googleText.setText(getMultipleLanguageString(R.string.profile_google_linked));
            llWithGoogle.setSelected(true);
            llWithGoogle.setClickable(false);
        } else {
            googleText.setText(getMultipleLanguageString(R.string.profile_google));
            llWithGoogle.setSelected(false);
            llWithGoogle.setClickable(true);
        }
    }


    /**
     * Pending edits waiting for a BaseResponse. Null, or -1 for gender, means nothing pending.
     * Each is set on submit and cleared once applied in onSuccess.
     */
    private String tempName = null;
    private int tempGender = -1;
    private String tempPhone = null;
    private String tempBirth = null;
    private String tempFree = null;
    private String tempPayment = null;
    private String tempEmail = null;

    /**
     * Required by the connection callbacks; the sign-in flow goes through startActivityForResult,
     * not these callbacks.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * A successful sign-in with an account binds its id under the google type, and type was set to
     * google when the row was tapped. Both failure paths show the same toast.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null) {
                presenter.bindOpenId(TYPE_GOOGLE, acct.getId());
                show();
            } else {
                ToastUtils.showToast(getMultipleLanguageString(R.string.text_auth_fai));
            }

        } else {
            ToastUtils.showToast(getMultipleLanguageString(R.string.text_auth_fai));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The client is connected on every start; it is null only before initData has run.
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Disconnects only a connected client.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }


    }

    /**
     * Writes the bitmap to one fixed file, deleting any old copy first, so each upload replaces
     * the previous temp image. It returns the absolute path, or null when writing fails.
     */
    private String saveBitmap(Bitmap bm) {
        File dir = new File("/sdcard/charge/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File f = new File(dir, "temp.jpg");
        if (f.exists()) {
            f.delete();
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // nothing to upload: the upload call reports the missing file
            return null;
        }
        return f.getAbsolutePath();
    }

    /**
     * Starts the screen with no extras; it loads the user from preferences and the profile from
     * the server itself.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, ProfileActivity.class);
        context.startActivity(intent);
    }
}
