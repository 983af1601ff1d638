package com.alsalio.nktms.ui.activity.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

/**
 * A screen that notes where the user is when an operation is made (1 sign-off, 2 delivery): the
 * last known location, when location is permitted. The app has no service to send it to, so it
 * is kept with its type for the screen.
 */
public class BaseLocationUploadActivity extends BasePermissionActivity {

    protected Location lastLocation;
    protected int lastLocationType;

    public void uploadLocationInfo(int type) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (lastLocation == null || location.getTime() > lastLocation.getTime())) {
                lastLocation = location;
            }
        }
        lastLocationType = type;
    }
}
