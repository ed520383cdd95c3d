package com.welbebex.malaysia.pro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Small helpers: hashing, request flattening, input checks and time formatting.
 */
public class ToolUtils {

    /**
     * Whole-string match, so no plus sign, spaces or dashes are accepted.
     */
    private static final Pattern PHONE = Pattern.compile("\\d{7,12}");
    /**
     * Needs at least one dot after the @, so "a@localhost" is rejected.
     */
    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");

    /**
     * Lowercase hex MD5 of the UTF-8 text.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masked to 0..255 so a negative byte prints as two digits, e.g. -1 as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The non-static fields declared by cls, as text; null fields are left out (Retrofit rejects
     * null map values).
     */
    public static Map<String, String> parseData(Object request, Class<?> cls) {
        return parse(request, cls, false);
    }

    /**
     * As parseData, and numeric fields that are 0 are left out too.
     */
    public static Map<String, String> parseDataNoZero(Object request, Class<?> cls) {
        return parse(request, cls, true);
    }

    private static Map<String, String> parse(Object request, Class<?> cls, boolean noZero) {
        Map<String, String> map = new HashMap<>();
        // Only fields declared on cls itself, not inherited ones; the map's order follows HashMap,
        // not declaration order.
        for (Field field : cls.getDeclaredFields()) {
            // Synthetic fields, such as the outer reference of an inner class, would otherwise
            // show up as keys.
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            // Needed to read private fields.
            field.setAccessible(true);
            try {
                Object value = field.get(request);
                // doubleValue covers every Number type, so 0, 0L, 0.0 and -0.0 are all skipped; a
                // string "0" or false is kept.
                if (value == null || noZero && value instanceof Number && ((Number) value).doubleValue() == 0) {
                    continue;
                }
                // Non-string values are sent in their toString form.
                map.put(field.getName(), String.valueOf(value));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    /**
     * A national phone number: digits only, 7 to 12 of them.
     */
    public static boolean isPhoneLegal(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string rather than null when the app's own package can't be found.
            return "";
        }
    }

    /**
     * Underlines the text.
     */
    public static void addLine(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    private static String format(String pattern, long ms) {
        // A new formatter per call, as SimpleDateFormat is not thread-safe; it uses the default
        // time zone and English month names whatever the device language.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(ms));
    }

    /**
     * e.g. "05 Mar 2019 14:30".
     */
    public static String getTimeOfEnglish(long ms) {
        return format("dd MMM yyyy HH:mm", ms);
    }

    /**
     * e.g. "05 Mar 2019".
     */
    public static String getTimeOfEnglishWhthoutHour(long ms) {
        return format("dd MMM yyyy", ms);
    }

    /**
     * e.g. "14:30".
     */
    public static String getTimeHour(long ms) {
        return format("HH:mm", ms);
    }

    /**
     * Day of the month, e.g. "05".
     */
    public static String getTimeDay(long ms) {
        return format("dd", ms);
    }

    /**
     * Short month name, e.g. "Mar".
     */
    public static String getTimeMonth(long ms) {
        return format("MMM", ms);
    }

    /**
     * e.g. "2019-03-05".
     */
    public static String getTimeShort(long ms) {
        return format("yyyy-MM-dd", ms);
    }

    /**
     * e.g. "2019-03-05 14:30".
     */
    public static String getTimeInPoint(long ms) {
        return format("yyyy-MM-dd HH:mm", ms);
    }

    /**
     * Hour of the day, e.g. "14".
     */
    public static String getHour(long ms) {
        return format("HH", ms);
    }

    /**
     * A running duration in seconds as "HH:mm:ss", e.g. 3725 gives "01:02:05".
     */
    public static String formatTime(long seconds) {
        // Hours are not capped at 24, e.g. 90000 gives "25:00:00".
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * A duration in seconds, shown as formatUsedTime shows its minutes.
     */
    public static String formatRecordsTime(long seconds) {
        // Leftover seconds are dropped, e.g. 119 gives "1 min".
        return formatUsedTime((int) (seconds / 60));
    }

    /**
     * A duration in minutes, e.g. 45 gives "45 min" and 90 gives "1 h 30 min".
     */
    public static String formatUsedTime(int minutes) {
        // Whole hours still show minutes, e.g. 120 gives "2 h 0 min".
        return minutes < 60 ? minutes + " min" : minutes / 60 + " h " + minutes % 60 + " min";
    }

    /**
     * Whole years from the birth date to today.
     */
    public static int getAge(Date birth) {
        // Both dates are read in the default time zone.
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // Birthday not yet reached this year takes one off, e.g. someone born on the 10th of May
        // is a year younger on the 9th of May.
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH) || now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }

    /**
     * Opens the package installer for the apk file.
     */
    public static void installAPK(String path, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Uses the same FileProvider authority as takePhoto; the apk's directory must be among its
        // paths.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
