// Stand-in for the Umeng share SDK's UMShareAPI: a sign-in service can't be had here; the account comes back in the activity result as a run supplies it.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public final class UMShareAPI {
    public static final String ACTION_AUTH = "com.umeng.socialize.AUTH";
    /** The auth intent's extra naming the platform (SHARE_MEDIA.name()). */
    public static final String EXTRA_PLATFORM = "platform";
    /** The result data's extra holding the account's id; its other String extras go along in the map. */
    public static final String EXTRA_UID = "uid";
    public static final int REQUEST_CODE = 5650;

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private SHARE_MEDIA platform;
    private UMAuthListener listener;

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Starts the platform's sign-in for result; onActivityResult hands its outcome to the listener. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        this.platform = platform;
        this.listener = listener;
        listener.onStart(platform);
        activity.startActivityForResult(new Intent(ACTION_AUTH).setPackage(activity.getPackageName())
                .putExtra(EXTRA_PLATFORM, platform.name()), REQUEST_CODE);
    }

    /** onComplete with the String extras of an OK result holding a uid, else onCancel. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        UMAuthListener pending = listener;
        listener = null;
        Bundle extras = data == null ? null : data.getExtras();
        if (resultCode != Activity.RESULT_OK || extras == null || extras.getString(EXTRA_UID) == null) {
            pending.onCancel(platform, 0);
            return;
        }
        Map<String, String> map = new HashMap<>();
        for (String key : extras.keySet()) {
            if (extras.get(key) instanceof String) {
                map.put(key, extras.getString(key));
            }
        }
        pending.onComplete(platform, 0, map);
    }
}
