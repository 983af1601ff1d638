package com.alsalio.nktms.lib.xbase.activity;

import com.google.zxing.Result;
import com.google.zxing.client.android.decoding.CaptureActivityHandler;

/**
 * Passes a decoded code (what 1, the zxing Result first) to the scan screen.
 */
class DecodeResultHandler implements CaptureActivityHandler.ICaptureListener {
    private final BarcodeScanActivity activity;

    DecodeResultHandler(BarcodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCaptureResult(int what, Object... objs) {
        if (what == 1 && objs.length > 0 && objs[0] instanceof Result) {
            activity.handleDecodeResult((Result) objs[0]);
        }
    }
}
