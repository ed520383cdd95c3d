// Stand-in for Google Maps' BitmapDescriptor: names the drawable a marker shows.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The drawable resource, for a run to tell marker icons apart. */
    public int getResourceId() {
        return resourceId;
    }
}
