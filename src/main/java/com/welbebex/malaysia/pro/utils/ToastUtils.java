/*
 * Shows messages as long-duration toasts with a context that init must set first, reusing one
 * Toast and filtering network error text.
 */
package com.welbebex.malaysia.pro.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.welbebex.malaysia.pro.App;

/***
 * Toast
 */

public class ToastUtils {
    // 上下文
    public static Context mContext;
    public static Toast toast = null;

    // 初始化
    public static void init(Context context) {
        mContext = context;
    }

    // 展示Toast
    public static void showToast(String content) {
        // Empty text and messages starting with the stream-end error are dropped; connection
        // failures are replaced by the localized network error string.
        if (!TextUtils.isEmpty(content) && !content.startsWith("unexpected end of stream")) {
            if (content.contains("Failed to connect to") || content.contains("failed to connect to")) {
                content = App.resourcesManager.getStringByResName("text_net_ec");
            }
            // Reusing the single Toast swaps the text of the one already created instead of making
            // a new toast per message.
            if (toast != null) {
                toast.setText(content);
            } else {
                toast = Toast.makeText(mContext, content, Toast.LENGTH_LONG);
            }
            toast.show();
        }
    }

    // 展示长时间Toast
    public static void showLongToast(String content) {
        Toast.makeText(mContext, content, Toast.LENGTH_LONG).show();
    }

}
