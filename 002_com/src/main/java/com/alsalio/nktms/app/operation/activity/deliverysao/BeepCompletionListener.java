package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.media.MediaPlayer;

/**
 * After the beep the player rewinds, ready for the next code.
 */
class BeepCompletionListener implements MediaPlayer.OnCompletionListener {

    private final BarCodeBasePhoneScanActivity activity;

    BeepCompletionListener(BarCodeBasePhoneScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        player.seekTo(0);
    }
}
