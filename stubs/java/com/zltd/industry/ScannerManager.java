// Stand-in for the ZLTD DT40X PDA scanner SDK (com.zltd.industry): no device here. It keeps its
// settings and, when handed a code through decode(Context, String), sends it the way the device
// does with transfer type 4: broadcast android.intent.action.RECEIVE_SCANDATA_BROADCAST with the
// code in android.intent.extra.SCAN_BROADCAST_DATA.
package com.zltd.industry;

import android.content.Context;
import android.content.Intent;

public class ScannerManager {
    private static final ScannerManager INSTANCE = new ScannerManager();
    private int dataTransferType;
    private boolean enabled;

    public static ScannerManager getInstance() { return INSTANCE; }

    public void connectDecoderSRV() { }

    public void disconnectDecoderSRV() { }

    public boolean isKeyShootEnabled() { return true; }

    public void scannerEnable(boolean enable) { enabled = enable; }

    public void setScanMode(int mode) { }

    public void setDataTransferType(int type) { dataTransferType = type; }

    public void setScannerVibratorEnable(boolean enable) { }

    public void setScannerSoundEnable(boolean enable) { }

    /** Hands the scanner a code, as if it had read it. */
    public void decode(Context context, String code) {
        if (enabled && dataTransferType == 4) {
            context.sendBroadcast(new Intent("android.intent.action.RECEIVE_SCANDATA_BROADCAST")
                    .putExtra("android.intent.extra.SCAN_BROADCAST_DATA", code));
        }
    }
}
