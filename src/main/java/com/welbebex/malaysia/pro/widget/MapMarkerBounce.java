/*
 * Bounces the clicked map marker. A click cancels any bounce still pending on the shared handler
 * and posts a new 1500 ms animation for that marker. The animation sets the anchor about every 16
 * ms and stops re-posting once its bounce curve settles.
 */
package com.welbebex.malaysia.pro.widget;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class MapMarkerBounce implements GoogleMap.OnMarkerClickListener {
    /**
     * Built with the no-argument constructor, so callbacks run on the looper of the thread that
     * creates this listener.
     */
    private final Handler mHandler = new Handler();
    private Runnable mAnimation;

    @Override
    public boolean onMarkerClick(Marker marker) {
        long start = SystemClock.uptimeMillis();
        mHandler.removeCallbacks(mAnimation);
        mAnimation = new BounceAnimation(start, 1500, marker, mHandler);
        mHandler.post(mAnimation);
        // Returning false leaves the map's default click handling in place as well.
        return false;
    }

    private static class BounceAnimation implements Runnable {
        private final long mStart;
        private final long mDuration;
        private final Marker mMarker;
        private final Handler mHandler;
        private final Interpolator mInterpolator;

        private BounceAnimation(long start, long duration, Marker marker, Handler handler) {
            this.mStart = start;
            this.mDuration = duration;
            this.mMarker = marker;
            this.mHandler = handler;
            this.mInterpolator = new BounceInterpolator();
        }

        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - this.mStart;
            float t = Math.max(1.0F - this.mInterpolator.getInterpolation((float) elapsed / (float) this.mDuration), 0.0F);
            // The anchor starts at 2.2, lifting the marker image 1.2 of its height above its
            // point, and falls to 1.0 as t reaches 0.
            this.mMarker.setAnchor(0.5F, 1.0F + 1.2F * t);
            if (t > 0) {
                this.mHandler.postDelayed(this, 16L);
            }
        }
    }
}
