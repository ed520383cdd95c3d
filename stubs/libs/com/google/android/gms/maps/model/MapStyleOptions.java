// Stand-in for Google Maps' MapStyleOptions: a style in JSON; nothing is drawn here, so it is not kept.
package com.google.android.gms.maps.model;

public final class MapStyleOptions {
    public MapStyleOptions(String json) {
    }
}
