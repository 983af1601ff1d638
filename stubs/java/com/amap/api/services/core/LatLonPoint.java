// Stand-in for the AMap search SDK (not served by a registry): no map service here, so every
// search answers on the main thread with an empty result and the code NO_SERVICE (-1).
package com.amap.api.services.core;

public class LatLonPoint {
    /** The code every search here answers with. */
    public static final int NO_SERVICE = -1;

    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
