package com.alsalio.nktms.lib.xbase.activity;

import android.media.MediaPlayer;

/**
 * Rewinds the scan beep when it ends, so it plays from the start next time.
 */
class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
    private final BarcodeScanActivity activity;

    BeepCompletionListener(BarcodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
