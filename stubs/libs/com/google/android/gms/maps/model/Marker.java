// Stand-in for Google Maps' Marker: a marker the map stand-in keeps (its position); nothing is drawn.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;

    public Marker(MarkerOptions options) {
        this.position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setAnchor(float anchorU, float anchorV) {
    }
}
