/*
 * Builds the app's dialogs and one drop-down popup through static factory methods. Most of them
 * inflate a layout, wrap it in a Dialog, size and place its window through adjustSizeGravity, and
 * return it already showing. Input dialogs check their fields locally, show a toast on bad input,
 * and pass accepted values to the small callback interfaces declared near the end of the class,
 * which do the real work. The country prefix choice is a list index saved in PreferenceManager;
 * showEditPhoneNumberDialog and showSpinnerWindow both read it and the popup writes it. Several
 * flows chain dialogs: forgot links open OTP variants, and both update prompts open
 * showDownloadDialog, which installs the downloaded package only after isSignedAsThisApp matches
 * it to the running app.
 */
package com.welbebex.malaysia.pro.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.DateTimePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbebex.malaysia.R;
import com.welbebex.malaysia.pro.App;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.entity.BankInfo;
import com.welbebex.malaysia.pro.entity.CountryInfo;
import com.welbebex.malaysia.pro.entity.CouponsInfo;
import com.welbebex.malaysia.pro.entity.CurrentOrderInfo;
import com.welbebex.malaysia.pro.entity.HomeListInfo;
import com.welbebex.malaysia.pro.widget.PassWordView;

import java.io.File;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * A stateless holder of static methods, so every dialog's state lives in locals captured by its
 * listeners. The returned Dialog is the caller's handle for dismissing it, which matters for the
 * dialogs whose buttons only call back and leave the window open.
 */
public class DialogUtil {

    /**
     * Centered payment-code entry dialog at 80% of screen width. The typed code goes straight to
     * inputEndListener, and nothing here dismisses the dialog after input, so the caller closes it
     * through the returned Dialog. The forget link goes through ToolUtils.addLine and then
     * forwards its click to listener.
     */
    public static Dialog showEnterPaymentCodeDialog(final Activity activity, View.OnClickListener listener, PassWordView.OnInputEndListener inputEndListener) {
        final View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_enterpaymentcode, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Width is 80% of the screen width, for example 0.8 × 1080 = 864 px. Height 0 tells
        // adjustSizeGravity to keep whatever height the style and layout give.
        adjustSizeGravity(dialog, (int) (ScreenUtils.getScreenSize(activity).x * 0.8), 0, Gravity.CENTER);
        dialog.show();
        PassWordView passwordView = rootView.findViewById(R.id.passwordView);

        ImageView close = rootView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView tvForget = rootView.findViewById(R.id.tvForget);
        passwordView.setOnInputEndListener(inputEndListener);
        ToolUtils.addLine(tvForget);
        tvForget.setOnClickListener(listener);
        return dialog;
    }

    /**
     * Centered informational dialog at 85% width with no listeners. It closes only by back, an
     * outside touch, or the caller dismissing the returned Dialog.
     */
    public static Dialog showSetPaymentDialog(final Activity activity) {
        final View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_setpayment, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        Window window = dialog.getWindow();
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        adjustSizeGravity(dialog, (int) (ScreenUtils.getScreenSize(activity).x * 0.85), 0, Gravity.CENTER);
        dialog.show();

        return dialog;
    }


    /**
     * Centered list dialog at 85% width and 60% height that shows the caller's adapter. On a
     * 1080×1920 screen the window is 918×1152 px. Item clicks are left to the adapter, and only
     * the close icon dismisses.
     */
    public static Dialog showEzSystem(final Activity activity, BaseQuickAdapter adapter) {
        final View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_ez_rule, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        Window window = dialog.getWindow();
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        adjustSizeGravity(dialog, (int) (ScreenUtils.getScreenSize(activity).x * 0.85), (int) (ScreenUtils.getScreenSize(activity).y * 0.6), Gravity.CENTER);
        dialog.show();
        // Looking the list up through the dialog works only because setContentView has already
        // attached rootView.
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        ImageView close = rootView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Same centered 85% width pattern as showSetPaymentDialog, with a different layout and no
     * listeners.
     */
    public static Dialog showAddPaymentDialog(final Activity activity) {
        final View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_addpayment, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        Window window = dialog.getWindow();
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        adjustSizeGravity(dialog, (int) (ScreenUtils.getScreenSize(activity).x * 0.85), 0, Gravity.CENTER);
        dialog.show();
        return dialog;
    }

    public static Dialog showAlipayDialog(Activity activity) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_alipay, null, false);
        Dialog dialog = new Dialog(activity, R.style.dialog);
        // This dialog does not use adjustSizeGravity, so the window keeps the style's flags and
        // width, and only gravity and height are changed here.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        Display display = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The display height fixes the dialog height at half the screen, for example 1920 px tall
        // gives a 960 px window.
        float screenHeight = display.getHeight();
        p.height = (int) (screenHeight * 0.5); // 高度设置为屏幕的0.5
        dialogWindow.setAttributes(p);
        dialog.show();
        return dialog;
    }

    /**
     * Bottom-anchored dialog for editing the user name. The name is trimmed and passed to
     * OnChangeUserInfo.changeUserName without an emptiness check, so an empty string reaches the
     * callback.
     */
    public static Dialog showEditUserNameDialog(final Activity activity, final OnChangeUserInfo onChangeUserInfo) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_username, null, false);
        EditText username = rootView.findViewById(R.id.username);
        Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        LinearLayout rootLayout = rootView.findViewById(R.id.rootLayout);
        Button saveChange = rootView.findViewById(R.id.savechanges);
        ImageView close = rootView.findViewById(R.id.close);
        // measure(0, 0) passes UNSPECIFIED measure specs, so each view reports its natural content
        // size before the dialog is shown. The sum of the two heights then becomes the window
        // height.
        rootLayout.measure(0, 0);
        saveChange.measure(0, 0);
        // Width 0 keeps the style's width. Only the height is forced, to the measured content plus
        // the button, for example 620 + 144 = 764 px.
        adjustSizeGravity(dialog, 0, rootLayout.getMeasuredHeight() + saveChange.getMeasuredHeight(), Gravity.BOTTOM);
        dialog.show();

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        saveChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so a callee that reads dialog state still sees
                // it open.
                onChangeUserInfo.changeUserName(username.getText().toString().trim());
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Bottom dialog for changing the phone number: prefix picker, number, password and OTP code.
     * Requesting an OTP checks the number, saving checks only for empty fields, and both hand the
     * prefix label to OnChagePhoneListener. The prefix lists are filled from the saved CountryInfo
     * before the method returns, so they are ready before any click can fire.
     */
    public static Dialog showEditPhoneNumberDialog(final Activity activity, final OnChagePhoneListener onChagePhoneListener) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_phone, null, false);
        Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        LinearLayout rootLayout = rootView.findViewById(R.id.rootLayout);
        Button save = rootView.findViewById(R.id.save);
        rootLayout.measure(0, 0);
        save.measure(0, 0);
        adjustSizeGravity(dialog, 0, rootLayout.getMeasuredHeight() + save.getMeasuredHeight(), Gravity.BOTTOM);
        dialog.show();
        ImageView close = rootView.findViewById(R.id.close);
        EditText number = rootView.findViewById(R.id.number);
        EditText passwordEditText = rootView.findViewById(R.id.password);
        final Button sendOtp = rootView.findViewById(R.id.sendOtp);
        EditText code = rootView.findViewById(R.id.code);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // This label holds the chosen prefix as "+ code". showSpinnerWindow rewrites it, and both
        // the OTP request and save read it back.
        TextView spinner = rootView.findViewById(R.id.spinner);
        sendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = number.getText().toString();
                // Shows the invalid-number toast unless the number passes
                // ToolUtils.isPhoneLegal and is non-empty. The OTP request gets the trimmed
                // prefix label glued straight onto the digits.
                if (!ToolUtils.isPhoneLegal(s) || TextUtils.isEmpty(s)) {
                    ToastUtils.showToast(App.resourcesManager.getStringByResName("text_phone_ill"));
                } else {
                    onChagePhoneListener.sendOtp(spinner.getText().toString().trim() + s);
                }
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = number.getText().toString();
                String codeString = code.getText().toString();
                String password = passwordEditText.getText().toString();
                // Save needs all three fields non-empty. The phone number is not run through
                // isPhoneLegal here; that check happens only when an OTP is requested.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(codeString) || TextUtils.isEmpty(password)) {
                    ToastUtils.showToast(App.resourcesManager.getStringByResName("text_data_empty"));
                } else {
                    // The trimmed prefix label is passed as the second vararg, after the password
                    // in params[0], so the callee gets phone, otp, password, prefix in that order.
                    onChagePhoneListener.save(phone, codeString, password, spinner.getText().toString().trim());
                    dialog.dismiss();
                }
            }
        });
        RelativeLayout rootCodeLayout = rootView.findViewById(R.id.rootCodeLayout);
        final ImageView jiantou = rootView.findViewById(R.id.jiantou);
        // The anchor is measured now because showSpinnerWindow sizes its popup from
        // rootCodeLayout.getMeasuredWidth(). Without this call the width would still be 0 before
        // layout.
        rootCodeLayout.measure(0, 0);
        jiantou.measure(0, 0);
        // Two parallel lists: index i of prdfix is a dialling code and index i of abbreviations is
        // its country abbreviation. The popup adapter depends on both lists having the same length
        // and order.
        final List<String> abbreviations = new ArrayList<>();
        final List<String> prdfix = new ArrayList<>();
        rootCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSpinnerWindow(prdfix, abbreviations, spinner, jiantou, rootCodeLayout, activity);
            }
        });

        // With no saved CountryInfo both lists stay empty, the popup opens with no rows, and the
        // label keeps its layout text.
        CountryInfo countryInfo = PreferenceManager.getInstance(activity).getCountryInfo();
        if (countryInfo != null) {
            for (CountryInfo.DataBean dataBean : countryInfo.getData()) {
                prdfix.add(dataBean.getCode());
                abbreviations.add(dataBean.getAbb());
            }
            // The saved position indexes into the freshly loaded list. The label is set only when
            // the position lies in it.
            int codePos = PreferenceManager.getInstance(activity).getCode();
            if (codePos >= 0 && codePos < prdfix.size()) {
                spinner.setText("+ " + prdfix.get(codePos));
            }
        }
        return dialog;
    }

    /**
     * Shows the prefix list as a popup anchored under rootCodeLayout. Tapping a row saves its
     * index as the preferred code, updates the label and closes the popup. prdfix and
     * abbreviations must be parallel lists, and the anchor must already be measured because its
     * measured width sets the popup width.
     */
    public static void showSpinnerWindow(final List<String> prdfix, final List<String> abbreviations, final TextView spinner, final ImageView jiantou, final RelativeLayout rootCodeLayout, final Activity ac) {
        // Turning the arrow 180 degrees marks the list as open; the dismiss listener turns it
        // back.
        jiantou.setRotation(180);
        final PopupWindow popupWindow = new PopupWindow(ac);
        popupWindow.setWidth(rootCodeLayout.getMeasuredWidth());
        // Height is a fixed 100 dp converted to pixels with the display density, for example 100 ×
        // 2.75 = 275 px.
        popupWindow.setHeight((int) (100.0f * ac.getResources().getDisplayMetrics().density));
        View contentView = LayoutInflater.from(ac).inflate(R.layout.popup_spinner, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(ac));
        BaseQuickAdapter<String, BaseViewHolder> ad = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_sinner, prdfix) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // Each row reads the abbreviation at the same position as the code, for example
                // the item at position 2 shows abbreviations.get(2) + " (+" + prdfix.get(2) + ")".
                helper.setText(R.id.text, abbreviations.get(helper.getPosition()) + " (+" + item + ")");
            }
        };
        // The saved index also refreshes the label when the popup opens. An out-of-range value,
        // including a leftover from a longer list, leaves the label unchanged.
        int oldPosition = PreferenceManager.getInstance(ac).getCode();
        if (oldPosition >= 0 && oldPosition < prdfix.size()) {
            spinner.setText("+ " + prdfix.get(oldPosition));
        }
        ad.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The popup is closed before the index is saved, so the dismiss listener restores
                // the arrow even if saving or relabelling throws.
                popupWindow.dismiss();
                // Only the list position is stored, not the code itself, so reordering the country
                // list changes which code a saved index selects.
                PreferenceManager.getInstance(ac).saveCode(position);
                spinner.setText("+ " + prdfix.get(position));
            }
        });
        recyclerView.setAdapter(ad);
        // -1 is treated as "no saved choice"; any other value scrolls the list so the saved row is
        // in view.
        if (oldPosition != -1) {
            recyclerView.scrollToPosition(oldPosition);
        }
        popupWindow.setContentView(contentView);
        // A fully transparent background drawable, so only the inflated content is visible around
        // the list.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(false);
        // Being focusable lets the popup take key events such as back, which closes it.
        popupWindow.setFocusable(true);
        rootCodeLayout.getMeasuredHeight();
        // Zero offsets place the list flush under the anchor, left edges aligned.
        popupWindow.showAsDropDown(rootCodeLayout, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 360 degrees looks the same as 0, so the arrow returns to its closed direction.
                jiantou.setRotation(360);
            }
        });
    }

    /**
     * First step of a password change: enter the old and new password and submit both through
     * OnTwoOptionalSubmitListener. A forgot link switches to the OTP-based dialog and passes
     * onChagePhoneListener along. When that listener is null the link is hidden, so it cannot be
     * used to open that flow with no callback.
     */
    public static Dialog showEditPwdStep1Dialog(final Activity activity, final OnTwoOptionalSubmitListener listener, final OnChagePhoneListener onChagePhoneListener) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_password_step1, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Button submit = rootView.findViewById(R.id.submit);
        LinearLayout rootLayout = rootView.findViewById(R.id.rootLayout);
        rootLayout.measure(0, 0);
        submit.measure(0, 0);
        adjustSizeGravity(dialog, 0, rootLayout.getMeasuredHeight() + submit.getMeasuredHeight(), Gravity.BOTTOM);
        dialog.show();
        ImageView close = rootView.findViewById(R.id.close);
        EditText passwordEditText = rootView.findViewById(R.id.password);
        EditText newPasswordEditText = rootView.findViewById(R.id.newPassword);
        TextView tvForget = rootView.findViewById(R.id.tvForget);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        if (onChagePhoneListener == null) {
            tvForget.setVisibility(View.GONE);
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String oldPassword = passwordEditText.getText().toString();
                String newPassword = newPasswordEditText.getText().toString();
                // Both fields must be non-empty. The new password is not compared with the old one
                // or checked for length here.
                if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
                    ToastUtils.showToast(App.resourcesManager.getStringByResName("text_data_empty"));
                } else {
                    // The dialog closes before the callback, so a callee that opens another dialog
                    // shows it on top of nothing stale.
                    dialog.dismiss();
                    listener.submit(oldPassword, newPassword);
                }

            }
        });
        tvForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The OTP dialog is opened before this one closes, so the user never sees a gap
                // between the two sheets.
                showEditPwdByPhoneDialog(activity, onChagePhoneListener);
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Resets the password with an OTP instead of the old password. The listener has to supply the
     * phone number itself, because this dialog passes an empty string as the phone in both calls.
     */
    public static Dialog showEditPwdByPhoneDialog(Activity activity, final OnChagePhoneListener onChagePhoneListener) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_password_step2, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Button save = rootView.findViewById(R.id.save);
        LinearLayout rootLayout = rootView.findViewById(R.id.rootLayout);
        rootLayout.measure(0, 0);
        save.measure(0, 0);
        adjustSizeGravity(dialog, 0, rootLayout.getMeasuredHeight() + save.getMeasuredHeight(), Gravity.BOTTOM);
        dialog.show();
        ImageView close = rootView.findViewById(R.id.close);
        EditText codeEditText = rootView.findViewById(R.id.code);
        Button sendOtp = rootView.findViewById(R.id.sendOtp);
        EditText newPasswordEditText = rootView.findViewById(R.id.newPassword);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        sendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty phone string is sent, so the callee must use the account's stored
                // number.
                onChagePhoneListener.sendOtp("");
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String passwordString = newPasswordEditText.getText().toString();
                String codeString = codeEditText.getText().toString();
                if (TextUtils.isEmpty(passwordString) || TextUtils.isEmpty(codeString)) {
                    ToastUtils.showToast(App.resourcesManager.getStringByResName("text_data_empty"));
                } else {
                    // Argument layout: empty phone, the OTP code as otp, and the new password as
                    // the single vararg params[0].
                    onChagePhoneListener.save("", codeString, passwordString);
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    /**
     * Static confirmation sheet at the bottom, 40% of the screen height, with no listeners.
     */
    public static Dialog showEditPwdStep3Dialog(final Activity activity) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_password_step3, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        adjustSizeGravity(dialog, 0, (int) (ScreenUtils.getScreenSize(activity).y * 0.4), Gravity.BOTTOM);
        dialog.show();
        return dialog;
    }

    /**
     * Bottom dialog for the birth date. A date-time picker writes the chosen date into a one-slot
     * array as epoch milliseconds, and submit passes that value as a string.
     */
    public static Dialog showEditBirthDialog(final Activity activity, final OnOptionalSubmitListener onOptionalSubmitListener) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_birth, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        LinearLayout rootLayout = rootView.findViewById(R.id.rootLayout);
        Button submit = rootView.findViewById(R.id.submit);
        rootLayout.measure(0, 0);
        submit.measure(0, 0);
        adjustSizeGravity(dialog, 0, rootLayout.getMeasuredHeight() + submit.getMeasuredHeight(), Gravity.BOTTOM);
        dialog.show();
        ImageView close = rootView.findViewById(R.id.close);
        LinearLayout choose = rootView.findViewById(R.id.choose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // A one-element array, because the anonymous listeners cannot reassign a local. It stays 0
        // until a date is picked.
        final long[] birth = new long[1];
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The -1 mode argument is passed through to DateTimePicker unchanged. The colours
                // and padding only style the picker.
                DateTimePicker picker = new DateTimePicker(activity, -1);
                picker.setCanceledOnTouchOutside(true);
                picker.setTopPadding(ConvertUtils.toPx(activity, 20.0f));
                picker.setTextColor(activity.getResources().getColor(android.R.color.black));
                picker.setTitleTextColor(activity.getResources().getColor(android.R.color.black));
                picker.setDividerColor(activity.getResources().getColor(android.R.color.black));
                picker.setCancelTextColor(activity.getResources().getColor(R.color.color_1c96f2));
                picker.setSubmitTextColor(activity.getResources().getColor(R.color.color_1c96f2));
                picker.setTopLineColor(activity.getResources().getColor(android.R.color.transparent));
                picker.setTextSize(14);
                picker.setDateRangeStart(1950, 1, 1);
                // Calendar.MONTH counts from 0, hence + 1: on 15 March it gives 2 + 1 = 3, so the
                // range ends on today's date. The unary plus signs do not change the values.
                picker.setDateRangeEnd(Calendar.getInstance().get(Calendar.YEAR), +Calendar.getInstance().get(Calendar.MONTH) + 1, +Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                // The picker opens on the current date and time; hour and minute are chosen but
                // dropped by the listener below.
                picker.setSelectedItem(Calendar.getInstance().get(Calendar.YEAR), +Calendar.getInstance().get(Calendar.MONTH) + 1, +Calendar.getInstance().get(Calendar.DAY_OF_MONTH), +Calendar.getInstance().get(Calendar.HOUR_OF_DAY), +Calendar.getInstance().get(Calendar.MINUTE));
                picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
                    @Override
                    public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                        // Builds "year-month-day" from the picker strings, for example "1990-5-20"
                        // or "1990-05-20". SimpleDateFormat parses both, because pattern letter
                        // counts do not fix field widths when parsing numbers.
                        String format = year + "-" + month + "-" + day;
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            // The parsed time is midnight of that day in the device's default time
                            // zone, stored as epoch milliseconds.
                            birth[0] = sdf.parse(format).getTime();
                        } catch (ParseException e) {
                            ToastUtils.showToast(e.getMessage());
                            e.printStackTrace();
                        }
                    }

                });
                picker.show();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submits the milliseconds as a decimal string, which is "0" when no date was
                // picked, and closes the dialog either way.
                onOptionalSubmitListener.submit(birth[0] + "");
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Bottom dialog for a new email address, entered twice. The value is submitted only when the
     * first entry passes ToolUtils.isEmail and both entries match exactly.
     */
    public static Dialog showEditEmailDialog(final Activity activity, final OnOptionalSubmitListener listener) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_email, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        LinearLayout rootLayout = rootView.findViewById(R.id.rootLayout);
        Button save = rootView.findViewById(R.id.save);
        rootLayout.measure(0, 0);
        save.measure(0, 0);
        adjustSizeGravity(dialog, 0, rootLayout.getMeasuredHeight() + save.getMeasuredHeight(), Gravity.BOTTOM);
        dialog.show();
        ImageView close = rootView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        final EditText newEmailEditText = rootView.findViewById(R.id.newEmail);
        final EditText confirmEmailEditText = rootView.findViewById(R.id.confirmEmail);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newEmail = newEmailEditText.getText().toString();
                String confirmEmail = confirmEmailEditText.getText().toString();
                // The format is checked before the match, so a malformed address gets the format
                // toast even when both entries differ. The comparison is case-sensitive.
                if (!ToolUtils.isEmail(newEmail)) {
                    ToastUtils.showToast(App.resourcesManager.getStringByResName("text_email_format"));
                } else {
                    if (!newEmail.equals(confirmEmail)) {
                        ToastUtils.showToast(App.resourcesManager.getStringByResName("text_email_diff"));
                    } else {
                        listener.submit(newEmail);
                        dialog.dismiss();
                    }
                }
            }
        });
        return dialog;
    }

    /**
     * Bottom dialog for choosing a gender with two radio buttons kept mutually exclusive by hand.
     * Save submits 1 for female or 0 for male.
     */
    public static Dialog showEditGenderDialog(final Activity activity, final OnOneOptionalSubmitListener listener) {
        final View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_gender, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        LinearLayout rootLayout = rootView.findViewById(R.id.rootLayout);
        rootLayout.measure(0, 0);
        Button saveButton = rootView.findViewById(R.id.save);
        saveButton.measure(0, 0);
        adjustSizeGravity(dialog, 0, rootLayout.getMeasuredHeight() + saveButton.getMeasuredHeight(), Gravity.BOTTOM);
        dialog.show();
        final RadioButton rbMale = rootView.findViewById(R.id.rbMale);
        final RadioButton rbFeMale = rootView.findViewById(R.id.rbFeMale);
        rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Each listener sets the other button to the opposite state. Tapping female: its listener
        // sets female true (no change) and male false; male's listener then sets male false and
        // female true, both no-ops. CompoundButton notifies only on real changes, so the chain
        // stops there.
        rbMale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                rbMale.setChecked(b);
                rbFeMale.setChecked(!b);
            }
        });
        rbFeMale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                rbFeMale.setChecked(b);
                rbMale.setChecked(!b);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With neither button checked nothing is submitted, but the dialog still closes.
                if (rbFeMale.isChecked() && !rbMale.isChecked()) {
                    listener.submit(1);
                } else if (rbMale.isChecked() && !rbFeMale.isChecked()) {
                    listener.submit(0);
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Bottom dialog for setting the first payment code. A filled PIN entry is submitted at once,
     * and the submit button is hidden. The dialog stays open after submitting, so the caller
     * closes it through the returned Dialog.
     */
    public static Dialog showEditFirstPayCodeDialog(final Activity activity, final OnOptionalSubmitListener listener) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_paycode, null, false);
        Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Button submit = rootView.findViewById(R.id.submit);
        LinearLayout rootLayout = dialog.findViewById(R.id.rootLayout);
        rootLayout.measure(0, 0);
        submit.measure(0, 0);
        // Height is twice the measured content; the hidden submit button is not counted. For
        // example a 400 px layout gives an 800 px window.
        adjustSizeGravity(dialog, 0, rootLayout.getMeasuredHeight() * 2, Gravity.BOTTOM);
        dialog.show();
        PassWordView passWordView = rootView.findViewById(R.id.passwordView);
        ImageView close = rootView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        submit.setVisibility(View.GONE);
        passWordView.setOnInputEndListener(new PassWordView.OnInputEndListener() {
            @Override
            public void onInputEnd(String words) {
                // An empty entry is ignored; every completed non-empty entry calls submit again.
                if (!TextUtils.isEmpty(words)) {
                    listener.submit(words);
                }
            }
        });
        return dialog;
    }

    /**
     * Changes the payment code in three entries on one PIN view: current, new, confirm. The
     * current and new codes go to listener when the confirmation matches. The forgot link switches
     * to showEditPaymentByOTPDialog.
     */
    public static Dialog showEditPaymentCodeDialog(final BaseActivity activity, final OnOptionalSubmitListener listener, final OnChagePhoneListener forgotListener) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_paymentcode_step1, null, false);
        Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        final LinearLayout rootLayout = dialog.findViewById(R.id.rootLayout);
        rootLayout.measure(0, 0);
        adjustSizeGravity(dialog, 0, rootLayout.getMeasuredHeight(), Gravity.BOTTOM);
        dialog.show();
        final PassWordView passWordView = rootView.findViewById(R.id.passwordView);
        ImageView close = rootView.findViewById(R.id.close);
        final TextView title = rootView.findViewById(R.id.title);
        final TextView tvForget = rootView.findViewById(R.id.tvForget);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The title starts on the prompt for the current code; each step below replaces it.
        title.setText(activity.getMultipleLanguageString(R.string.dialog_enter_current_paycode));
        // current code, new code, confirmation of the new code
        final String[] password = new String[3];
        final Button submit = rootView.findViewById(R.id.submit);
        submit.setVisibility(View.GONE);
        // Steps through three entries on one PIN view, keyed on which slots are still empty. The
        // first entry is the current code, the second the new code, and each later one the
        // confirmation, so a mistyped confirmation can be typed again.
        passWordView.setOnInputEndListener(new PassWordView.OnInputEndListener() {
            @Override
            public void onInputEnd(String words) {
                if (TextUtils.isEmpty(password[0])) {
                    password[0] = words;
                    passWordView.clear();
                    title.setText(activity.getMultipleLanguageString(R.string.dialog_enter_new_paycode));
                    tvForget.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(password[0]) && TextUtils.isEmpty(password[1])) {
                    password[1] = words;
                    passWordView.clear();
                    title.setText(activity.getMultipleLanguageString(R.string.dialog_enter_confirm_paycode));
                    submit.setVisibility(View.VISIBLE);
                    tvForget.setVisibility(View.GONE);

                    // The window was sized without the submit button, so its measured height is
                    // added to the current height, for example 600 + 144 = 744 px.
                    WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                    submit.measure(0, 0);
                    attributes.height += submit.getMeasuredHeight();
                    dialog.getWindow().setAttributes(attributes);


                } else if (!TextUtils.isEmpty(password[0]) && !TextUtils.isEmpty(password[1])) {
                    // Each confirmation overwrites the previous one, so only the last typed value
                    // is compared on submit.
                    password[2] = words;
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // password[2] is still null when submit is pressed before any confirmation, so
                // equals returns false and the mismatch toast appears. The current code is passed
                // on without any check here.
                if (password[1].equals(password[2])) {
                    dialog.dismiss();
                    listener.submit(password[0], password[1]);
                } else {
                    ToastUtils.showToast("密码输入错误");
                }
            }
        });

        tvForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This dialog closes before the OTP dialog opens, and the same forgotListener is
                // handed over.
                dialog.dismiss();
                showEditPaymentByOTPDialog(activity, forgotListener);
            }
        });
        return dialog;
    }

    /**
     * Resets the payment code with an OTP: request a code, type the OTP and a six-digit PIN, then
     * save. The dialog closes only after a successful save.
     */
    public static Dialog showEditPaymentByOTPDialog(Activity activity, final OnChagePhoneListener forgotListener) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_paymentcode, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        LinearLayout rootLayout = rootView.findViewById(R.id.rootLayout);
        Button save = rootView.findViewById(R.id.save);
        rootLayout.measure(0, 0);
        save.measure(0, 0);
        // Height is the measured content plus twice the save button's height, for example 500 + 2
        // × 144 = 788 px.
        adjustSizeGravity(dialog, 0, rootLayout.getMeasuredHeight() + save.getMeasuredHeight() * 2, Gravity.BOTTOM);
        dialog.show();
        rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Button sendOtp = rootView.findViewById(R.id.sendOtp);
        EditText otpCodeEditText = rootView.findViewById(R.id.otpCode);
        PassWordView passwordView = rootView.findViewById(R.id.passwordView);

        sendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty phone string is sent, so the callee must use the account's stored
                // number.
                forgotListener.sendOtp("");
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String word = passwordView.getWords();
                // The length check runs first and needs exactly 6 characters, so an empty PIN gets
                // this toast rather than the empty-data one.
                if (word.length() != 6) {
                    ToastUtils.showToast("密码长度错误");
                    return;
                }
                String codeString = otpCodeEditText.getText().toString();
                if (TextUtils.isEmpty(word) || TextUtils.isEmpty(codeString)) {
                    ToastUtils.showToast("数据不能为空");
                } else {
                    // The OTP goes in the first slot (phone) and the PIN in the second (otp), with
                    // no varargs; the callee must read them in that order.
                    forgotListener.save(codeString, word);
                    dialog.dismiss();
                }

            }
        });
        return dialog;
    }


    /**
     * Centered text dialog at 80% width. An Integer msg is used as a string resource id, a String
     * is shown as is, and any other type leaves the layout's own text.
     */
    public static Dialog showWithTextDialog(Activity activity, Object msg) {
        final View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_with_text, null, false);
        TextView textView = rootView.findViewById(R.id.info);
        if (msg instanceof Integer) {
            textView.setText((int) msg);
        } else if (msg instanceof String) {
            textView.setText((String) msg);
        }
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        adjustSizeGravity(dialog, (int) (ScreenUtils.getScreenSize(activity).x * 0.8), 0, Gravity.CENTER);
        dialog.show();
        return dialog;
    }

    /**
     * Centered progress dialog that back can cancel but an outside touch cannot.
     */
    public static Dialog showProgressDialog(Activity activity) {
        final View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_progress_login, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        // Both dimensions use the screen width, giving a square: 0.5 × 1080 = 540, so 540×540 px.
        adjustSizeGravity(dialog, (int) (ScreenUtils.getScreenSize(activity).x * .5), (int) (ScreenUtils.getScreenSize(activity).x * .5), Gravity.CENTER);
        // The dialog is returned even when it was not shown because the activity is finishing, so
        // callers may later dismiss a dialog that never appeared.
        if (activity == null || activity.isFinishing()) {
        } else {
            dialog.show();
        }

        return dialog;
    }

    /**
     * Centered list dialog titled with titleText that shows the caller's adapter. Any item tap
     * closes it.
     */
    public static Dialog showChooseAmountDialog(final Activity context, String titleText, BaseQuickAdapter quickAdapter) {
        final View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_choose_amount, null, false);
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        adjustSizeGravity(dialog, (int) (ScreenUtils.getScreenSize(context).x * 0.85), 0, Gravity.CENTER);
        dialog.show();
        ImageView close = rootView.findViewById(R.id.close);
        TextView title = rootView.findViewById(R.id.title);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(quickAdapter);
        // The adapter's item click is taken over to dismiss the dialog, replacing a listener set
        // earlier through the same setter, so the caller must learn the choice another way.
        quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The title is set after show; the text still updates on screen.
        title.setText(titleText);
        return dialog;
    }

    /**
     * Centered contact dialog whose call and copy buttons both forward to cLick. Neither button
     * closes the dialog.
     */
    public static Dialog showCallDialog(final Activity activity, @NonNull final DialogCLick cLick) {
        final View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_call, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        adjustSizeGravity(dialog, (int) (ScreenUtils.getScreenSize(activity).x * 0.85), 0, Gravity.CENTER);
        dialog.show();
        TextView msg = rootView.findViewById(R.id.msg);
        ImageView close = rootView.findViewById(R.id.close);
        Button call = rootView.findViewById(R.id.call);
        Button copy = rootView.findViewById(R.id.copy);
        // Both buttons pass their own view, so the callee can tell call from copy by v.getId().
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cLick.onclick(v);
            }
        });
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cLick.onclick(v);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Centered confirmation dialog at 85% width with no listeners.
     */
    public static Dialog showConfirmInfo(final Activity activity) {
        final View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        adjustSizeGravity(dialog, (int) (ScreenUtils.getScreenSize(activity).x * 0.85), 0, Gravity.CENTER);
        dialog.show();

        return dialog;
    }

    /**
     * Modal prompt that back and outside touches cannot close; only the OK button does.
     */
    public static Dialog showSetPaywordDialog(final Activity activity, final DialogCLick cLick) {
        final View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_setpayword, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        adjustSizeGravity(dialog, (int) (ScreenUtils.getScreenSize(activity).x * 0.85), 0, Gravity.CENTER);
        dialog.show();
        Button okBtn = rootView.findViewById(R.id.ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback, so a callee can open the next screen
                // without this one on top.
                dialog.dismiss();
                cLick.onclick(v);
            }
        });
        return dialog;
    }

    /**
     * Centered text dialog at 85% width with no listeners.
     */
    public static Dialog showClauseDesc(final Activity activity) {
        final View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_clause_des, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        adjustSizeGravity(dialog, (int) (ScreenUtils.getScreenSize(activity).x * 0.85), 0, Gravity.CENTER);
        dialog.show();
        return dialog;
    }

    /**
     * Full-width bottom sheet, 40% of screen height, offering take photo, album or cancel.
     */
    public static Dialog showSelectImageDialog(final Activity activity, final DialogCLick cLick) {
        final View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_selete_img, null);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        int height = (int) (ScreenUtils.getScreenSize(activity).y * 0.4);
        adjustSizeGravity(dialog, ScreenUtils.getScreenSize(activity).x, height, Gravity.BOTTOM);
        // All three buttons, cancel included, forward their view to cLick before closing, so the
        // callee tells them apart by id and also sees the cancel.
        rootView.findViewById(R.id.btnTakePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cLick.onclick(v);
                dialog.dismiss();
            }
        });
        rootView.findViewById(R.id.btnOpenAlbum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cLick.onclick(v);
                dialog.dismiss();
            }
        });
        rootView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cLick.onclick(v);
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Platform ProgressDialog with a message. It cannot be cancelled by the user, so the caller
     * must dismiss the returned dialog.
     */
    public static ProgressDialog showProgressDialog(final Activity activity, String msg) {
        final ProgressDialog dialog = new ProgressDialog(activity, R.style.dialog);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Centered list dialog that shows any RecyclerView adapter. Row taps do not close it; only the
     * close icon or the caller does.
     */
    public static Dialog showChooseTopUp(final Activity activity, RecyclerView.Adapter adapter) {
        final View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_top_up, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        adjustSizeGravity(dialog, (int) (ScreenUtils.getScreenSize(activity).x * 0.85), 0, Gravity.CENTER);
        ImageView closeImageView = rootView.findViewById(R.id.close);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        dialog.show();

        return dialog;
    }

    /**
     * Centered offer dialog showing an item's brief and image, loaded with the caller's Glide
     * RequestManager so the request follows that manager's lifecycle.
     */
    public static Dialog showShowMerchant(final Activity activity, CouponsInfo.DataBean item, RequestManager glide, final OnOptionalSubmitListener listener) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_show_merchant, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        ImageView close = rootView.findViewById(R.id.close);
        TextView desc = rootView.findViewById(R.id.desc);
        desc.setText(item.getBrief());
        ImageView imageView = rootView.findViewById(R.id.image);
        glide.load(item.getImage()).into(imageView);
        Button redeemed = rootView.findViewById(R.id.redeemed);
        redeemed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redeem closes first, then calls submit with no values, so the callee receives an
                // empty varargs array.
                dialog.dismiss();
                listener.submit();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        adjustSizeGravity(dialog, (int) (ScreenUtils.getScreenSize(activity).x * 0.85), 0, Gravity.CENTER);
        dialog.show();
        return dialog;
    }

    /**
     * Same offer flow as showShowMerchant on a different layout, where the image view id is img
     * and redeem is a TextView.
     */
    public static Dialog showShowMerchantNew(final Activity activity, CouponsInfo.DataBean item, RequestManager glide, final OnOptionalSubmitListener listener) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_show_offer_new, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        ImageView close = rootView.findViewById(R.id.close);
        TextView desc = rootView.findViewById(R.id.desc);
        desc.setText(item.getBrief());
        ImageView imageView = rootView.findViewById(R.id.img);
        glide.load(item.getImage()).into(imageView);
        TextView redeemed = rootView.findViewById(R.id.redeem);
        redeemed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.submit();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        adjustSizeGravity(dialog, (int) (ScreenUtils.getScreenSize(activity).x * 0.85), 0, Gravity.CENTER);
        dialog.show();
        return dialog;
    }

    /**
     * Permission prompt built as an AlertDialog. The negative button does nothing beyond the
     * default dismiss AlertDialog does for its buttons.
     */
    public static Dialog denidePermissionDialog(final Activity activity, String content, final View.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.dialog).setTitle("提示").setMessage(content).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).setPositiveButton("申请", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The listener is called with a null View, so it must not read the view it
                // receives.
                listener.onClick(null);
            }
        }).create();
        dialog.show();
        return dialog;
    }

    /**
     * Two-button AlertDialog with caller texts. isCancelable controls whether back can close it.
     */
    public static Dialog warningDialog(final Activity activity, String negativeText, String positiveText, final boolean isCancelable, String msg, final DialogListener dialogListener) {
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.dialog).setTitle("提示").setCancelable(isCancelable).setMessage(msg).setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                dialogListener.onNegativeClick();
            }
        }).setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // onPositiveClick always receives null here, since this dialog has no input to
                // report.
                dialogListener.onPositiveClick(null);
            }
        }).create();
        dialog.show();
        return dialog;
    }

    /**
     * Centered news dialog with a title, an image loaded from imgText and a description.
     */
    public static Dialog showNewsInfo(Activity activity, String titleText, String imgText, String descText) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_show_newsinfo, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        adjustSizeGravity(dialog, (int) (ScreenUtils.getScreenSize(activity).x * 0.85), 0, Gravity.CENTER);
        ImageView close = rootView.findViewById(R.id.close);
        TextView title = rootView.findViewById(R.id.title);
        ImageView img = rootView.findViewById(R.id.img);
        TextView desc = rootView.findViewById(R.id.desc);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        title.setText(titleText);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.item_news_temp).
                error(R.drawable.item_news_temp);
        // Glide is bound to the application context, so the load is not tied to the activity's
        // lifecycle. The same drawable serves as placeholder and error image.
        Glide.with(activity.getApplication()).setDefaultRequestOptions(options).load(imgText).into(img);
        desc.setText(descText);
        dialog.show();
        return dialog;
    }

    /**
     * Full-width bottom sheet, 43% of screen height, for reporting a lost or faulty item. The scan
     * action needs one of the two radio options.
     */
    public static Dialog showReportLost(final Activity activity, final OnOptionalSubmitListener listener) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_report_lost, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        adjustSizeGravity(dialog, ScreenUtils.getScreenSize(activity).x, (int) (ScreenUtils.getScreenSize(activity).y * 0.43), Gravity.BOTTOM);
        dialog.show();
        ImageView close = rootView.findViewById(R.id.close);
        final RadioGroup radioGroup = rootView.findViewById(R.id.radioGroup);
        final RadioButton faulty = rootView.findViewById(R.id.faulty);
        final RadioButton nopower = rootView.findViewById(R.id.nopower);
        LinearLayout scan = rootView.findViewById(R.id.scan);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both options call submit() with no values, so the listener cannot tell which one
                // was chosen. With neither checked a toast asks for a choice and the sheet stays
                // open.
                if (radioGroup.getCheckedRadioButtonId() == faulty.getId()) {
                    listener.submit();
                    dialog.dismiss();
                } else if (radioGroup.getCheckedRadioButtonId() == nopower.getId()) {
                    listener.submit();
                    dialog.dismiss();
                } else {
                    ToastUtils.showToast(App.resourcesManager.getStringByResName("text_select_one"));
                }
            }
        });
        return dialog;
    }

    /**
     * Full-width sheet pinned to the top that shows the current rental's order number, elapsed
     * time and time span.
     */
    public static Dialog showNowRentingDialog(Activity activity, CurrentOrderInfo.DataBean dataBean) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_renting, null, false);
        Dialog dialog = new Dialog(activity, R.style.homeDialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // dimAmount 0 leaves the screen behind undimmed, even though adjustSizeGravity later sets
        // FLAG_DIM_BEHIND.
        attributes.dimAmount = 0.0f;
        window.setAttributes(attributes);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        adjustSizeGravity(dialog, ScreenUtils.getScreenSize(activity).x, 0, Gravity.TOP);
        TextView dnoTextView = dialog.findViewById(R.id.dno);
        dnoTextView.setText(dataBean.getOrderno());
        String createTime = ToolUtils.getTimeHour(dataBean.getCreatime());
        // getCreatime is used as epoch milliseconds. Created 90,000 ms ago gives a duration of
        // 90,000, passed to formatTime as 90 seconds.
        long duration = System.currentTimeMillis() - dataBean.getCreatime();
        TextView durationTextView = dialog.findViewById(R.id.duration);
        durationTextView.setText(ToolUtils.formatTime(duration / 1000));
        TextView timeTextView = dialog.findViewById(R.id.time);
        // The end time is creation time plus duration, which equals the moment the dialog was
        // built.
        timeTextView.setText(createTime + " - " + ToolUtils.getTimeHour(dataBean.getCreatime() + duration));
        TextView priceTextView = dialog.findViewById(R.id.price);
        dialog.show();
        return dialog;
    }

    /**
     * Full-width undimmed bottom sheet, 22% of screen height, describing a merchant. Tapping its
     * body forwards to listener and leaves the sheet open.
     */
    public static Dialog showMerchantInfoDialog(Activity activity, HomeListInfo.DataBean dataBean, View.OnClickListener listener) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_home_merinfo, null, false);
        Dialog dialog = new Dialog(activity, R.style.homeDialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.dimAmount = 0.0f;
        window.setAttributes(attributes);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        adjustSizeGravity(dialog, ScreenUtils.getScreenSize(activity).x, (int) (ScreenUtils.getScreenSize(activity).y * 0.22), Gravity.BOTTOM);
        dialog.show();
        ImageView imageView = dialog.findViewById(R.id.image);
        TextView nameView = dialog.findViewById(R.id.name);
        TextView localView = dialog.findViewById(R.id.local);
        TextView rentView = dialog.findViewById(R.id.rent);
        TextView returnnView = dialog.findViewById(R.id.returnn);
        TextView distanceView = dialog.findViewById(R.id.distance);
        LinearLayout rootLayout = dialog.findViewById(R.id.rootLayout);
        nameView.setText(dataBean.getName());
        localView.setText(dataBean.getAddress());
        rentView.setText(dataBean.getPosit() + "");
        returnnView.setText(dataBean.getNoposit() + "");
        // measured from the user's position, once there is one
        if (App.latLng != null) {
            // Arguments go in longitude, latitude order, first the user's position and then the
            // merchant's lng and lat.
            String distance = MapDistance.getInstance().getLongDistance(App.latLng.longitude, App.latLng.latitude, dataBean.getLng(), dataBean.getLat());
            distanceView.setText(distance);
        }
        RequestOptions option = new RequestOptions();
        option.error(R.drawable.item_temp).placeholder(R.drawable.item_temp);
        // Uses an application-scoped Glide, with the same drawable as placeholder and error image.
        RequestManager glide = Glide.with(activity.getApplication()).setDefaultRequestOptions(option);
        glide.load(dataBean.getImg()).into(imageView);
        rootLayout.setOnClickListener(listener);
        return dialog;
    }

    /**
     * Full-width bottom sheet with the layout's own height and no listeners.
     */
    public static Dialog showPaymentDialog(Activity activity) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_payment, null, false);
        Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        adjustSizeGravity(dialog, ScreenUtils.getScreenSize(activity).x, 0, Gravity.BOTTOM);
        dialog.show();
        return dialog;
    }

    //弹出支付方式的界面
    public static Dialog showPaymentMethodDialog(Activity activity, BaseQuickAdapter adapter, String title) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_paymentmethod, null, false);
        Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        adjustSizeGravity(dialog, ScreenUtils.getScreenSize(activity).x, (int) (ScreenUtils.getScreenSize(activity).y * 0.55), Gravity.BOTTOM);
        dialog.show();
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        ImageView close = rootView.findViewById(R.id.close);
        TextView titleTv = rootView.findViewById(R.id.title);
        RelativeLayout layout = rootView.findViewById(R.id.layout);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A null or empty title hides the whole header layout instead of showing a blank title.
        if (title != null && !"".equals(title)) {
            layout.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        } else {
            layout.setVisibility(View.GONE);
        }
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        return dialog;
    }

    /**
     * Full-width bottom sheet whose only wired action is the close icon.
     */
    public static Dialog showPaymentForLostDialog(Activity activity) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_payment_lost, null, false);
        Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        adjustSizeGravity(dialog, ScreenUtils.getScreenSize(activity).x, 0, Gravity.BOTTOM);
        dialog.show();
        ImageView close = rootView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Centered confirmation at 90% width. The yes button forwards to listener without closing, so
     * the caller dismisses it.
     */
    public static Dialog showDeleteCard(Activity activity, View.OnClickListener listener) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_delcard, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        adjustSizeGravity(dialog, (int) (ScreenUtils.getScreenSize(activity).x * 0.9), 0, Gravity.CENTER);

        rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rootView.findViewById(R.id.yesText).setOnClickListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * Card details dialog in two modes. With isAdd true the fields are editable and save submits
     * them; otherwise it shows item read-only with a delete button. item may be null, which leaves
     * every field empty. Each pencil icon unlocks one field and shows the keyboard through
     * manager.
     */
    public static Dialog showEditCard(Activity activity, boolean isAdd, InputMethodManager manager, BankInfo.DataBean item, final OnOptionalSubmitListener listener, OnOneOptionalSubmitListener deleteListener) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_editcard, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        adjustSizeGravity(dialog, (int) (ScreenUtils.getScreenSize(activity).x * 0.9), 0, Gravity.CENTER);
        ImageView close = rootView.findViewById(R.id.close);
        CardView rootLayout = rootView.findViewById(R.id.rootLayout);
        final EditText nameEt = rootView.findViewById(R.id.nameEt);
        nameEt.setText(item == null ? "" : item.getUserName());
        final EditText nameOfBankEdit = rootView.findViewById(R.id.nameOfBankEdit);
        nameOfBankEdit.setText(item == null ? "" : item.getBankName());
        final ImageView nameImage = rootView.findViewById(R.id.nameImage);
        final ImageView nameOfBankImage = rootView.findViewById(R.id.nameOfBankImage);
        final EditText cardEt = rootView.findViewById(R.id.cardEt);
        cardEt.setText(item == null ? "" : item.getBankNo());
        final ImageView cardImage = rootView.findViewById(R.id.cardImage);
        final EditText yearEt = rootView.findViewById(R.id.yearEt);
        // item.getExpire() + "" turns the expiry into text; the conditional binds looser than +,
        // so a null item still gives "".
        yearEt.setText(item == null ? "" : item.getExpire() + "");
        final ImageView yearImage = rootView.findViewById(R.id.yearImage);
        final EditText securityEt = rootView.findViewById(R.id.securityEt);
        final ImageView securityImage = rootView.findViewById(R.id.securityImage);
        Button save = rootView.findViewById(R.id.save);
        Button delete = rootView.findViewById(R.id.delete);
        LinearLayout topLayout = rootView.findViewById(R.id.topLayout);
        // In view mode the header, save button and all pencil icons are hidden, so no field can be
        // unlocked.
        if (isAdd) {
            delete.setVisibility(View.GONE);
        } else {
            topLayout.setVisibility(View.GONE);
            // The security code is never filled from item; view mode shows a fixed mask.
            securityEt.setText("***");
            save.setVisibility(View.GONE);
            nameImage.setVisibility(View.GONE);
            cardImage.setVisibility(View.GONE);
            nameOfBankImage.setVisibility(View.GONE);
            yearImage.setVisibility(View.GONE);
            securityImage.setVisibility(View.GONE);
        }
        nameImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every pencil first locks all five fields and then unlocks its own, so at most
                // one field is editable at a time.
                hiddenAll(nameEt, nameOfBankEdit, cardEt, yearEt, securityEt);
                setOnEditClick(nameEt, manager);
            }
        });
        nameOfBankImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hiddenAll(nameEt, nameOfBankEdit, cardEt, yearEt, securityEt);
                setOnEditClick(nameOfBankEdit, manager);
            }
        });

        cardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hiddenAll(nameEt, nameOfBankEdit, cardEt, yearEt, securityEt);
                setOnEditClick(cardEt, manager);
            }
        });
        yearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hiddenAll(nameEt, nameOfBankEdit, cardEt, yearEt, securityEt);
                setOnEditClick(yearEt, manager);
            }
        });
        securityImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hiddenAll(nameEt, nameOfBankEdit, cardEt, yearEt, securityEt);
                setOnEditClick(securityEt, manager);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are submitted in the order name, card, year, security, bank name; the
                // bank comes last although it sits second on screen.
                String name = nameEt.getText().toString();
                String card = cardEt.getText().toString();
                String year = yearEt.getText().toString();
                String security = securityEt.getText().toString();
                String bankName = nameOfBankEdit.getText().toString();
                if (listener != null) {
                    listener.submit(name, card, year, security, bankName);
                }
                dialog.dismiss();
                // The fields are locked again after the dialog closes, in case the same views are
                // shown once more.
                hiddenAll(nameEt, nameOfBankEdit, cardEt, yearEt, securityEt);
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 is the only value sent; the callee knows from the dialog itself that a delete
                // was chosen.
                deleteListener.submit(0);
                dialog.dismiss();
            }
        });
        // Any touch on the card locks all fields. Returning false lets the touch continue to the
        // views underneath.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hiddenAll(nameEt, nameOfBankEdit, cardEt, yearEt, securityEt);
                return false;
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Disables all five card fields; order does not matter. setOnEditClick then re-enables one of
     * them.
     */
    private static void hiddenAll(EditText nameEt, EditText bankEdit, EditText cardEt, EditText yearEt, EditText securityEt) {
        nameEt.setEnabled(false);
        cardEt.setEnabled(false);
        yearEt.setEnabled(false);
        securityEt.setEnabled(false);
        bankEdit.setEnabled(false);
    }

    /**
     * Unlocks one field for typing: enable and focus it, put the cursor after the existing text,
     * and force the soft keyboard.
     */
    private static void setOnEditClick(EditText edittext, InputMethodManager manager) {
        edittext.setEnabled(true);
        edittext.setFocusable(true);
        edittext.requestFocus();
        // This replaces whatever input type the layout set, so the field takes plain text.
        edittext.setInputType(InputType.TYPE_CLASS_TEXT);
        edittext.setSelection(edittext.getText().length());
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        manager.showSoftInput(edittext, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Centered warning at 90% width. The yes button calls listener and then closes.
     */
    public static Dialog showNotyfiWarnDialog(Activity activity, final View.OnClickListener listener) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_warn_notify, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        adjustSizeGravity(dialog, (int) (ScreenUtils.getScreenSize(activity).x * 0.9), 0, Gravity.CENTER);

        rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rootView.findViewById(R.id.yesText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Centered update prompt at 80% width. Tapping update starts showDownloadDialog for url and
     * closes this prompt.
     */
    public static Dialog showUpdateDialog(final BaseActivity activity, final String url) {
        final View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_update_app, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        adjustSizeGravity(dialog, (int) (ScreenUtils.getScreenSize(activity).x * 0.8), 0, Gravity.CENTER);
        TextView titleText = rootView.findViewById(R.id.titleText);
        TextView descText = rootView.findViewById(R.id.descText);
        TextView updateText = rootView.findViewById(R.id.updateText);
        updateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDownloadDialog(url, activity);
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Full-width bottom sheet with on/off radio buttons for notifications. Save submits 1 for on
     * or 0 for off.
     */
    public static Dialog showEditNotify(Activity activity, final OnOneOptionalSubmitListener listener) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_notify, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        adjustSizeGravity(dialog, ScreenUtils.getScreenSize(activity).x, 0, Gravity.BOTTOM);
        ImageView close = rootView.findViewById(R.id.close);
        final RadioButton onButton = rootView.findViewById(R.id.on);
        final RadioButton offButton = rootView.findViewById(R.id.off);
        Button saveButton = rootView.findViewById(R.id.save);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Same mutual exclusion as the gender dialog. A change to one button sets the other to the
        // opposite, and setChecked calls with an unchanged state end the chain.
        onButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                onButton.setChecked(b);
                offButton.setChecked(!b);
            }
        });
        offButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                offButton.setChecked(b);
                onButton.setChecked(!b);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With neither button checked nothing is submitted, but the sheet still closes.
                if (offButton.isChecked() && !onButton.isChecked()) {
                    listener.submit(0);
                } else if (onButton.isChecked() && !offButton.isChecked()) {
                    listener.submit(1);
                }
                dialog.dismiss();
            }
        });

        // The saved setting is applied after the listeners are attached, so the mirrored listeners
        // keep the two buttons opposite from the start.
        boolean notify = PreferenceManager.getInstance(activity).getNotify();
        onButton.setChecked(notify);
        offButton.setChecked(!notify);

        dialog.show();
        return dialog;
    }

    /**
     * Callback for warningDialog's two buttons. The content passed to onPositiveClick is null from
     * that dialog.
     */
    public interface DialogListener {
        void onNegativeClick();

        void onPositiveClick(String content);
    }

    /**
     * Generic submit with a variable number of strings. The count depends on the dialog: none for
     * offers and the lost report, one for email, birth or promo code, two for the payment-code
     * change, five for a card.
     */
    public interface OnOptionalSubmitListener {
        void submit(String... values);
    }

    /**
     * Single-integer submit, used as 0/1 for gender and notifications and as 0 for card delete.
     */
    public interface OnOneOptionalSubmitListener {
        void submit(int value);
    }

    /**
     * Two-string submit, used for the old and new password.
     */
    public interface OnTwoOptionalSubmitListener {
        void submit(String value1, String value2);
    }

    /**
     * OTP-based callbacks. Some dialogs pass an empty phone to sendOtp, and the varargs in save
     * carry dialog-specific extras such as the new password and the prefix label.
     */
    public interface OnChagePhoneListener {
        void sendOtp(String phone);

        void save(String phone, String otp, String... params);

    }

    /**
     * Click forwarder that receives the pressed view so one callback can serve several buttons.
     */
    public interface DialogCLick {
        void onclick(View v);
    }

    /**
     * Sets a dialog window's size and gravity. A value of 0 means "leave as is", so width 0 keeps
     * the style width and height 0 keeps the layout height.
     */
    private static void adjustSizeGravity(Dialog dialog, int width, int height, int gravity) {
        Window dialogWindow = dialog.getWindow();
        // Assigning rather than OR-ing replaces every flag the style set with just
        // FLAG_DIM_BEHIND.
        dialogWindow.getAttributes().flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // A pixel width of 0 can't be asked for here, because 0 is the keep-current value;
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are non-zero and would be applied.
        if (width != 0) {
            lp.width = width;
        }
        if (height != 0) {
            lp.height = height;
        }
        if (gravity != 0) {
            dialogWindow.setGravity(gravity);
        }
        // Writing the attributes back is what applies the new size; changing lp alone would not
        // update a window that is already showing.
        dialogWindow.setAttributes(lp);
    }


    /**
     * Centered information dialog at 80% width where both close and okay just dismiss.
     */
    public static Dialog showSetLimitInfoDialog(Activity activity) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_setlimit_info, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        adjustSizeGravity(dialog, (int) (ScreenUtils.getScreenSize(activity).x * 0.8), 0, Gravity.CENTER);
        dialog.show();
        ImageView close = rootView.findViewById(R.id.close);
        Button okay = rootView.findViewById(R.id.okay);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Centered web page dialog, 80% of screen width and height, with a progress bar hidden when
     * the page finishes loading.
     */
    public static Dialog showWebViewDialog(Activity activity, String url) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_news_image, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        adjustSizeGravity(dialog, (int) (ScreenUtils.getScreenSize(activity).x * 0.8), (int) (ScreenUtils.getScreenSize(activity).y * 0.8), Gravity.CENTER);
        dialog.show();
        ImageView close = rootView.findViewById(R.id.close);
        ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
        WebView webView = rootView.findViewById(R.id.webView);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        webView.loadUrl(url);
        // The client is set right after loadUrl on the same thread, before the page can finish, so
        // onPageFinished still reaches it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });
        return dialog;
    }

    /**
     * Abstract class with an empty default rather than an interface, so callers override only the
     * hooks they need.
     */
    public abstract static class OnChangeUserInfo {
        public void changeUserName(String userName) {

        }
    }


    /**
     * Bottom dialog for entering an amount. A non-empty value is submitted as typed and closes the
     * dialog; an empty one shows a toast and keeps it open. No numeric check is done here.
     */
    public static Dialog showEditFreeDialog(final Activity activity, final OnOptionalSubmitListener listener) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_free, null, false);
        final EditText free = rootView.findViewById(R.id.free);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        LinearLayout rootLayout = rootView.findViewById(R.id.rootLayout);
        Button saveChange = rootView.findViewById(R.id.savechanges);
        rootLayout.measure(0, 0);
        saveChange.measure(0, 0);
        adjustSizeGravity(dialog, 0, rootLayout.getMeasuredHeight() + saveChange.getMeasuredHeight(), Gravity.BOTTOM);
        dialog.show();
        ImageView close = rootView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        saveChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String freeAmount = free.getText().toString();
                if (!TextUtils.isEmpty(freeAmount)) {
                    listener.submit(freeAmount);
                    dialog.dismiss();
                } else {
                    ToastUtils.showToast(App.resourcesManager.getStringByResName("text_input_empty"));
                }
            }
        });
        return dialog;
    }

    /**
     * Centered promo code dialog at 80% width. A non-empty code is submitted, but the dialog stays
     * open, so the callee closes it through the returned Dialog once the code is handled.
     */
    public static Dialog showPromoDialog(final Activity activity, final OnOptionalSubmitListener listener) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_promo, null, false);
        EditText promoCodeEdit = rootView.findViewById(R.id.promoCodeEdit);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        TextView warnText = rootView.findViewById(R.id.wornText);
        Button yesText = rootView.findViewById(R.id.yesText);
        adjustSizeGravity(dialog, (int) (ScreenUtils.getScreenSize(activity).x * 0.8), 0, Gravity.CENTER);
        dialog.show();
        ImageView close = rootView.findViewById(R.id.close);
        yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String promoCode = promoCodeEdit.getText().toString();
                if (TextUtils.isEmpty(promoCode)) {
                    // This toast reads the string through the platform resources, not through
                    // App.resourcesManager as most other dialogs do.
                    ToastUtils.showToast(activity.getResources().getString(R.string.text_data_empty));
                } else {
                    listener.submit(promoCode);
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * AlertDialog announcing a new version with msg. OK always starts showDownloadDialog. With
     * mustBe true there is no cancel button and neither back nor an outside touch closes the
     * dialog.
     */
    public static Dialog showUpdateDialog(final String url, final String msg, final BaseActivity activity, boolean mustBe) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setPositiveButton(App.resourcesManager.getStringByResName("text_ok"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showDownloadDialog(url, activity);
            }
        });
        // A null click listener still gives the cancel button AlertDialog's default dismiss.
        if (!mustBe) {
            builder.setNegativeButton(App.resourcesManager.getStringByResName("dialog_cancel"), null);
        }
        builder.setMessage(msg);
        builder.setTitle(App.resourcesManager.getStringByResName("text_versions"));
        AlertDialog dialog = builder.create();
        dialog.show();
        // recolor title and message through the dialog's private AlertController views
        try {
            // The support AlertDialog's private fields mAlert, mTitleView and mMessageView are
            // reached by reflection. If any name is missing, the exception is caught and the texts
            // keep their default colour.
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(dialog);
            Field mTitle = mAlertController.getClass().getDeclaredField("mTitleView");
            Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
            mTitle.setAccessible(true);
            mMessage.setAccessible(true);
            TextView mMessageView = (TextView) mMessage.get(mAlertController);
            TextView mTitleView = (TextView) mTitle.get(mAlertController);
            mMessageView.setTextColor(Color.parseColor("#808080"));
            mTitleView.setTextColor(Color.parseColor("#808080"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cancel rules are set after show; they take effect from then on.
        dialog.setCanceledOnTouchOutside(!mustBe);
        dialog.setCancelable(!mustBe);
        return dialog;
    }

    /**
     * Downloads the update package into a folder on external storage and shows a progress dialog
     * that the user cannot close. It returns null when storage is not mounted, so callers must
     * allow for null.
     */
    public static Dialog showDownloadDialog(final String url, final BaseActivity activity) {
        File file = null;
        // The target folder is created only when external storage is mounted. Otherwise the user
        // gets the no-storage toast and nothing is downloaded.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // A fixed folder under the external storage root, created when absent.
            String downPath = Environment.getExternalStorageDirectory() + "/Brezze/";
            file = new File(downPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            Toast.makeText(activity, App.resourcesManager.getStringByResName("text_no_sd"), Toast.LENGTH_LONG).show();
            // Returning null here means no dialog was created or shown.
            return null;
        }
        // The package is always saved under the same name, so each download targets the same file.
        String path = file + "/temp.apk";
        final View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_update, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        final ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
        final TextView title = rootView.findViewById(R.id.title);
        // The download starts before the dialog has its content or is shown. Progress and failure
        // reach the views through runOnUiThread.
        DownloadUtil.getInstance().download(url, file, "temp.apk", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                // The file is deleted and the install skipped unless its package name and
                // signatures match the running app.
                if (!isSignedAsThisApp(activity, path)) {
                    new File(path).delete();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(App.resourcesManager.getStringByResName("text_download_failed"));
                            dialog.dismiss();
                        }
                    });
                    return;
                }
                ToolUtils.installAPK(path, activity);
                dialog.dismiss();
            }

            @Override
            public void onDownloading(final int progress) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(progress);
                        // Progress 42 gives the download title followed by ":42%", with the bar
                        // moved to 42.
                        title.setText(activity.getMultipleLanguageString(R.string.title_download) + ":" + progress + "%");
                    }
                });
            }

            @Override
            public void onDownloadFailed() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(App.resourcesManager.getStringByResName("text_download_failed"));
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.setContentView(rootView);
        // Back and outside touches cannot close this dialog; only a finished or failed download
        // does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        adjustSizeGravity(dialog, (int) (ScreenUtils.getScreenSize(activity).x * 0.8), 0, Gravity.CENTER);
        dialog.show();
        return dialog;
    }

    /**
     * Reports whether the APK at apkPath is the same app as the one running and carries the same
     * signatures. Any exception, such as a missing file, gives false.
     */
    private static boolean isSignedAsThisApp(Activity activity, String apkPath) {
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo own = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            // Requires both package infos, an equal package name and at least one archive
            // signature. Arrays.equals then compares the signature arrays element by element, so
            // both count and order must match.
            return archive != null && own != null
                    && activity.getPackageName().equals(archive.packageName)
                    && archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, own.signatures);
        } catch (Exception e) {
            // The exception is printed and treated as a failed match, so the caller deletes the
            // file.
            e.printStackTrace();
            return false;
        }
    }
}
