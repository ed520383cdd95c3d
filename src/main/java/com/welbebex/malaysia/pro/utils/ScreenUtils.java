/*
 * Converts dp to pixels using a density cached by init; until init runs, density stays 1 and dp2px
 * returns dp unchanged.
 */
package com.welbebex.malaysia.pro.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversion.
 */
public class ScreenUtils {

    private static float density = 1f;

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Width and height of the screen in pixels.
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static int dp2px(int dp) {
        // Adding 0.5 rounds to the nearest pixel for positive input: 15 dp at density 1.5 is 22.5,
        // giving 23.
        return (int) (dp * density + 0.5f);
    }
}
