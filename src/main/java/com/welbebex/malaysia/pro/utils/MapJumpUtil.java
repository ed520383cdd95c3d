package com.welbebex.malaysia.pro.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands navigation over to a map app.
 */
public class MapJumpUtil {

    /**
     * Google Maps' navigation to the point, or the directions web page when Google Maps is missing.
     */
    public static void jumpToGoogleMap(Context context, double lat, double lng) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + lat + "," + lng));
        intent.setPackage("com.google.android.apps.maps");
        // startActivity throws when no app takes the intent; the web fallback names no package, so
        // any browser may open it.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.google.com/maps/dir/?api=1&destination=" + lat + "," + lng));
        }
        context.startActivity(intent);
    }
}
