// Stand-in for the camera part of the zxing Android client (com.google.zxing.client.android,
// not in zxing core, not served): there is no camera here. Opening the "driver" succeeds and the
// flash switch is kept; codes reach the screen through CaptureActivityHandler.decode(String).
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {
    private static CameraManager cameraManager;
    private boolean open;
    private boolean flashLight;

    private CameraManager() {
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder, int rotation) throws IOException {
        open = true;
    }

    public void closeDriver() {
        open = false;
        flashLight = false;
    }

    public boolean isOpen() {
        return open;
    }

    public void setFlashLightEnable(boolean enable) {
        flashLight = enable;
    }

    public boolean isFlashLightEnable() {
        return flashLight;
    }
}
