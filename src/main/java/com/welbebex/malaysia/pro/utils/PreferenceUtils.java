/*
 * Wraps one SharedPreferences kept in a static field; init must run before any getter or putter,
 * which would otherwise meet a null sp. Every put uses apply, so the value is readable at once and
 * reaches disk in the background.
 */
package com.welbebex.malaysia.pro.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's one preference file, opened by init.
 */
public class PreferenceUtils {

    private static SharedPreferences sp;

    public static void init(Context context, String name) {
        // The application context keeps the static field from holding an activity alive.
        sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
