/*
 * Checks a permission group and, if any member is missing, requests the whole group under that
 * group's own request code. The result handler maps the code back to the matching hook, which runs
 * only when every permission in the group is granted.
 */
package com.alsalio.nktms.ui.activity.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.alsalio.normandie.activity.HeaderActivity;

/**
 * A header screen that asks for the camera (with storage) or the location before it goes on:
 * permissCamera/permissGps answer true when already granted, else they ask and the matching
 * onSucss...PermissionOk runs once the user grants it.
 */
public class BasePermissionActivity extends HeaderActivity {

    private static final int REQUEST_CAMERA = 0x301;
    private static final int REQUEST_GPS = 0x302;
    /**
     * Camera and storage are requested together, and both must be granted for the camera hook to
     * run.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] GPS = {Manifest.permission.ACCESS_FINE_LOCATION};

    public boolean permissCamera() {
        return permiss(CAMERA, REQUEST_CAMERA);
    }

    public boolean permissGps() {
        return permiss(GPS, REQUEST_GPS);
    }

    private boolean permiss(String[] permissions, int requestCode) {
        for (String permission : permissions) {
            // The first missing permission triggers a request for the whole array, so already
            // granted members are asked again and the method returns at once.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as from an interrupted request, runs no hook and shows no tip.
        if (grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            // A single denial is enough to show the settings tip and skip the hook.
            if (result != PackageManager.PERMISSION_GRANTED) {
                showTips("请在设置中开启所需权限");
                return;
            }
        }
        if (requestCode == REQUEST_CAMERA) {
            onSucssCameraPermissionOk();
        } else if (requestCode == REQUEST_GPS) {
            onSucssGpsPermissionOk();
        }
    }

    /**
     * Empty hooks that subclasses override to continue once the permissions are granted.
     */
    public void onSucssCameraPermissionOk() {
    }

    public void onSucssGpsPermissionOk() {
    }
}
