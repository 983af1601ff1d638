/*
 * Adds runtime permission checks for camera, storage and coarse location on top of the header
 * activity. Each check method returns true right away when the permissions are already granted.
 * Otherwise it may show a rationale toast, starts an asynchronous request with code 901, 902 or
 * 903, and returns false. The user's answer later arrives in onRequestPermissionsResult, which
 * maps each code to an empty hook method for subclasses to override, or to a toast.
 */
package com.alsalio.normandie.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 用于系统权限检测处理
 */

public abstract class BasePermissionActivity extends HeaderActivity {
    /**
     * 检测相机权限和存储权限
     *
     * @return true为相机权限和存储权限都已经打开，false为未打开权限，系统自动弹出权限请求框
     */
    public boolean checkCameraAndStoragePermission(){

        boolean result = true;

        if(!hasCameraPermission() || !hasStoragePermission()){

            // The else-if means at most one rationale toast appears, even when both permissions
            // were refused before.
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)){
                showToast("您已经拒绝过一次,请开启相册权限");
            }else if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                showToast("请开启存储权限");
            }

            // Asks for all three permissions even when some are already granted; the system grants
            // those again without prompting.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    901);
            // false means a request is in flight, not that it was refused; the result comes later
            // under code 901.
            result = false;

        }

        return result;
    }

    /**
     * 检测相机权限
     *
     * @return true为相机权限已经打开，false为未打开权限，系统自动弹出权限请求框
     */
    public boolean checkCameraPermission(){

        boolean result = false;

        if(!hasCameraPermission()){

            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)){
                showToast("您已经拒绝过一次,请开启相册权限");
            }
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    902);

        }else{
            result = true;
        }

        return result;
    }

    /**
     * 检测定位权限
     *
     * @return true为定位权限已经打开，false为未打开权限，系统自动弹出权限请求框
     */
    public boolean checkLocationPermission(){

        boolean result = false;

        if(!hasLocationPermission()){

            // Only coarse location is checked and requested.
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)){
                showToast("您已经拒绝过一次,请开启定位权限");
            }
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    903);

        }else{
            result = true;
        }

        return result;
    }

    public boolean hasCameraPermission(){
        return hasPermission(Manifest.permission.CAMERA);
    }

    public boolean hasLocationPermission(){
        return hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public boolean hasStoragePermission(){
        // Storage counts as granted only when both read and write are granted.
        return hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public boolean hasPermission(String permission){
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, ends here with no hook
        // called.
        if (grantResults.length == 0) {
            return;
        }
        boolean granted;
        switch (requestCode){
            case 901:
                // Granted only when every requested permission was granted; one refusal among the
                // three fails the whole request.
                granted = true;
                for(int result : grantResults){
                    if(result != PackageManager.PERMISSION_GRANTED){
                        granted = false;
                        break;
                    }
                }
                if(granted){//相机和存储权限都通过
                    onCameraStorageGranted();
                }else{
                    showToast("请开启相机和存储权限！！");
                }
                break;
            case 902:
                granted = true;
                for(int result : grantResults){
                    if(result != PackageManager.PERMISSION_GRANTED){
                        granted = false;
                        break;
                    }
                }
                if(granted){
                    onCameraPermissionGranted();
                }else{
                    // Only the camera-only request reports refusal to a hook; codes 901 and 903
                    // show a toast instead, and unknown codes are ignored.
                    onCameraPermissionDenied();
                }
                break;
            case 903:
                granted = true;
                for(int result : grantResults){
                    if(result != PackageManager.PERMISSION_GRANTED){
                        granted = false;
                        break;
                    }
                }
                if(granted){
                    onLocationPermissionGranted();
                }else{
                    showToast("请开启定位权限！！");
                }
                break;
        }
    }

    /**
     * 相机和存储权限都通过
     */
    public void onCameraStorageGranted(){

    }

    /**
     * 相机权限通过
     */
    public void onCameraPermissionGranted(){

    }

    /**
     * 相机权限拒绝
     */
    public void onCameraPermissionDenied(){

    }

    /**
     * 定位权限通过
     */
    public void onLocationPermissionGranted(){

    }

}
