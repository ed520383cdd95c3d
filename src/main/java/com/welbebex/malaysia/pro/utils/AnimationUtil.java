package com.welbebex.malaysia.pro.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * View animations.
 */
public class AnimationUtil {

    /**
     * Lets the view grow from nothing to its full size around its centre.
     */
    public static void ScaleAnimation(View view) {
        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Half a second; the end scale equals the view's normal size, so nothing needs to be kept
        // after it.
        animation.setDuration(500);
        view.startAnimation(animation);
    }
}
