/*
 * Makes a group of map markers hop and settle. Each run raises every marker's anchor by an amount
 * that shrinks along a bounce curve. It then re-posts itself on the handler every 100 ms until the
 * curve reaches its end.
 */
package com.welbebex.malaysia.pro.widget;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.model.Marker;

import java.util.List;

/**
 * 地图标记跳动
 */

public class BounceAnimation implements Runnable {
    private final long mStart;
    private final long mDuration;
    private final List<Marker> mMarkers;
    private final Handler mHandler;
    private final Interpolator mInterpolator;

    public BounceAnimation(long start, long duration, List<Marker> markers, Handler handler) {
        this.mStart = start;
        this.mDuration = duration;
        this.mMarkers = markers;
        this.mHandler = handler;
        this.mInterpolator = new BounceInterpolator();
    }

    @Override
    public void run() {
        long elapsed = SystemClock.uptimeMillis() - this.mStart;
        // t goes from 1 at elapsed 0 (anchor 1.3) down to 0 once elapsed reaches mDuration; the
        // clamp holds it at 0 where the bounce curve reaches or passes 1, which stops the
        // re-posting.
        float t = Math.max(1.0F - this.mInterpolator.getInterpolation((float) elapsed / (float) this.mDuration), 0.0F);
        for (Marker marker : mMarkers) {
            Log.i("TAGTAGTAG", "run: " + t + ",,," + (1.0F + 1.2F * t));
            marker.setAnchor(0.5F, 1.0F + 0.3F * t);
        }
        if (t > 0) {
            this.mHandler.postDelayed(this, 100L);
        }
    }
}
