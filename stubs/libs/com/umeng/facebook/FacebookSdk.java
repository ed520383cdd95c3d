// Stand-in for the Umeng-bundled Facebook SDK's FacebookSdk: nothing to set up here.
package com.umeng.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
