/*
 * Blends two packed ARGB colour ints channel by channel for a given fraction.
 */
package com.welbebex.malaysia.pro.widget;

public class ColorUtil {
    public static Object evaluateColor(float fraction, Object startValue, Object endValue) {
        int startInt = (Integer) startValue;
        int startA = (startInt >> 24) & 255;
        int startR = (startInt >> 16) & 255;
        int startG = (startInt >> 8) & 255;
        int startB = startInt & 255;
        int endInt = (Integer) endValue;
        int endA = (endInt >> 24) & 255;
        int endR = (endInt >> 16) & 255;
        int endG = (endInt >> 8) & 255;
        int endB = endInt & 255;
        // Each channel is start + (end - start) * fraction, truncated toward zero; e.g. 0xFF000000
        // to 0xFFFFFFFF at 0.5 gives 0xFF7F7F7F. Fraction is expected in 0..1 so each channel
        // stays within 0 to 255.
        return ((startA + ((int) ((endA - startA) * fraction))) << 24) | ((startR + ((int) ((endR - startR) * fraction))) << 16) | ((startG + ((int) ((endG - startG) * fraction))) << 8) | (startB + ((int) ((endB - startB) * fraction)));
    }

}
