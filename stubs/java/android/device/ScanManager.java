// Stand-in for the Urovo (U/E/A series) PDA scanner SDK (android.device.ScanManager): no device
// here. It keeps its settings and, when handed a code through decode(Context, String), sends it
// the way the device does in output mode 0: broadcast android.intent.ACTION_DECODE_DATA with the
// bytes in "barcode" and their count in "length".
package android.device;

import android.content.Context;
import android.content.Intent;
import android.device.scanner.configuration.Triggering;

public class ScanManager {
    private int outputMode;
    private Triggering triggerMode = Triggering.HOST;

    public boolean openScanner() { return true; }

    public boolean switchOutputMode(int mode) {
        outputMode = mode;
        return true;
    }

    public void setTriggerMode(Triggering mode) { triggerMode = mode; }

    public Triggering getTriggerMode() { return triggerMode; }

    /** No configured broadcast action: the caller falls back to the default one. */
    public String[] getParameterString(int[] ids) {
        return new String[ids.length];
    }

    public boolean stopDecode() { return true; }

    /** Hands the scanner a code, as if it had read it. */
    public void decode(Context context, String code) {
        if (outputMode == 0) {
            byte[] bytes = code.getBytes();
            context.sendBroadcast(new Intent("android.intent.ACTION_DECODE_DATA")
                    .putExtra("barcode", bytes).putExtra("length", bytes.length));
        }
    }
}
