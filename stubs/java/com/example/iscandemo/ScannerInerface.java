// Stand-in for the iData PDA scanner SDK (com.example.iscandemo): no device here. It keeps the
// settings it is given and, when handed a code through scan(String), sends it the way the device
// does: broadcast android.intent.action.SCANRESULT with the code in "value" (output mode 1).
package com.example.iscandemo;

import android.content.Context;
import android.content.Intent;

public class ScannerInerface {
    private final Context context;
    private int outputMode;
    private boolean open;

    public ScannerInerface(Context context) {
        this.context = context;
    }

    public void open() { open = true; }

    public void close() { open = false; }

    public void setOutputMode(int mode) { outputMode = mode; }

    public void enablePlayBeep(boolean enable) { }

    public void enableFailurePlayBeep(boolean enable) { }

    public void enablePower(boolean enable) { }

    public void enableAddKeyValue(int value) { }

    public void continceScan(boolean continuous) { }

    /** Hands the scanner a code, as if it had read it. */
    public void scan(String code) {
        if (open && outputMode == 1) {
            context.sendBroadcast(new Intent("android.intent.action.SCANRESULT").putExtra("value", code));
        }
    }
}
