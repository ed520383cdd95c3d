package com.welbebex.malaysia.pro.http.request;

/**
 * A point and a search distance (metres) for the station and shop lists.
 */
public class LocationRequest {

    /**
     * Set only by the constructor; the distance is in metres, like the class says.
     */
    private double longitude;
    private double latitude;
    private double distance;

    public LocationRequest(double longitude, double latitude, double distance) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.distance = distance;
    }
}
