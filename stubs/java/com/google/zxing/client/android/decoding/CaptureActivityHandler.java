// Stand-in for the decode handler of the zxing Android client (not in zxing core, not served):
// no camera frames here. A code handed to decode(String) is reported to the screen's listener
// the way a decoded frame is: what 1 with the zxing Result and a (missing) thumbnail.
package com.google.zxing.client.android.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.ViewOneBarCode;

import java.util.Vector;

public final class CaptureActivityHandler extends Handler {

    public interface ICaptureListener {
        void onCaptureResult(int what, Object... objs);
    }

    private static CaptureActivityHandler current;
    private final ICaptureListener listener;
    private boolean decoding = true;

    public CaptureActivityHandler(ViewOneBarCode viewfinderView, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet, ICaptureListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
        current = this;
    }

    /** Hands the open camera screen a code, as if a frame had been decoded. */
    public static boolean decode(String code) {
        CaptureActivityHandler handler = current;
        if (handler == null || !handler.decoding) {
            return false;
        }
        handler.decoding = false;
        handler.listener.onCaptureResult(1, new Result(code, null, null, BarcodeFormat.CODE_128), null);
        return true;
    }

    public void restartPreviewAndDecode() {
        decoding = true;
    }

    public void quitSynchronously() {
        decoding = false;
        if (current == this) {
            current = null;
        }
        removeCallbacksAndMessages(null);
    }
}
