// Stand-in for the older iData scanner control SDK (com.scanner.device): no device here. It keeps
// the mode it is given and, when handed a code through scan(String), sends it the way the device
// does: broadcast android.intent.action.SCANRESULT with the code in "value" (mode 1).
package com.scanner.device;

import android.content.Context;
import android.content.Intent;

public class ScanModeController {
    private final Context context;
    private int mode;

    public ScanModeController(Context context) {
        this.context = context;
    }

    public void reset() { mode = 0; }

    public void setMode(int mode) { this.mode = mode; }

    public void setOneShot(boolean oneShot) { }

    public void setVibrate(boolean vibrate) { }

    public void setSound(boolean sound) { }

    public void setTimeout(int timeout) { }

    public void setContinuous(boolean continuous) { }

    /** Hands the scanner a code, as if it had read it. */
    public void scan(String code) {
        if (mode == 1) {
            context.sendBroadcast(new Intent("android.intent.action.SCANRESULT").putExtra("value", code));
        }
    }
}
