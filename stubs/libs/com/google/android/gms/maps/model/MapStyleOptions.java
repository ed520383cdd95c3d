// Stand-in for Google Maps' MapStyleOptions: a style in JSON; nothing is drawn here.
package com.google.android.gms.maps.model;

public final class MapStyleOptions {
    private final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }
}
