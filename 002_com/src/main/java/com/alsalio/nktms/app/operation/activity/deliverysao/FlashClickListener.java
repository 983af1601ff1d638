/*
 * Each tap flips the activity's flashOn flag, applies it to the shared CameraManager torch, and
 * updates the label's text and colour to match.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alsalio.nktms.R;
import com.google.zxing.client.android.camera.CameraManager;

/**
 * The torch switch: turns the camera light on or off and says so on its label.
 */
class FlashClickListener implements View.OnClickListener {

    private final BarCodeBasePhoneScanActivity activity;

    FlashClickListener(BarCodeBasePhoneScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is flipped first, so the camera call, the text and the colour all read the new
        // state: ui_green while the light is on, white while it is off.
        activity.flashOn = !activity.flashOn;
        CameraManager.get().setFlashLightEnable(activity.flashOn);
        activity.flashText.setText(activity.flashOn ? "关闭手电" : "打开手电");
        activity.flashText.setTextColor(activity.flashOn ? ContextCompat.getColor(activity, R.color.ui_green) : Color.WHITE);
    }
}
