package com.alsalio.nktms.lib.xbase.activity;

import android.view.View;

import com.google.zxing.client.android.camera.CameraManager;

/**
 * Turns the flash light on or off; the label tells which press comes next.
 */
class FlashClickListener implements View.OnClickListener {
    private final BarcodeScanActivity activity;

    FlashClickListener(BarcodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.flashOn = !activity.flashOn;
        CameraManager.get().setFlashLightEnable(activity.flashOn);
        activity.flashText.setText(activity.flashOn ? "关灯" : "开灯");
    }
}
