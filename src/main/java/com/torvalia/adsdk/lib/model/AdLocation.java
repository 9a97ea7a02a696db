package com.torvalia.adsdk.lib.model;

/**
 * A location the host app hands the SDK in place of the SDK's own lookup.
 */
public class AdLocation {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
