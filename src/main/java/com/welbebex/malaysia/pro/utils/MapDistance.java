/*
 * Computes the haversine distance on a sphere of the Earth's mean radius and formats it for
 * display; the shared instance holds no state.
 */
package com.welbebex.malaysia.pro.utils;

import java.util.Locale;

/**
 * Great-circle distance between two points, as display text.
 */
public class MapDistance {

    private static final double EARTH_RADIUS = 6371000;

    private static final MapDistance instance = new MapDistance();

    public static MapDistance getInstance() {
        return instance;
    }

    /**
     * "350m" below a kilometre, else kilometres with one decimal, e.g. "1.2km".
     */
    public String getLongDistance(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        // a is the squared half-chord between the points. One degree of latitude gives about
        // 111,195 m, shown as "111.2km"; 999.6 m passes the unrounded check and shows as "1000m".
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double metres = 2 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        if (metres < 1000) {
            return Math.round(metres) + "m";
        }
        return String.format(Locale.ENGLISH, "%.1fkm", metres / 1000);
    }
}
