/*
 * Passes decoded barcodes from the capture handler to the phone scan screen.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import com.google.zxing.Result;
import com.google.zxing.client.android.decoding.CaptureActivityHandler;

/**
 * The decoder's answers: code 1 carries a decoded result, which goes to the screen.
 */
class DecodeResultCallback implements CaptureActivityHandler.ICaptureListener {

    private final BarCodeBasePhoneScanActivity activity;

    DecodeResultCallback(BarCodeBasePhoneScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCaptureResult(int what, Object... objs) {
        // Other codes, an empty argument list, or a first argument that is not a ZXing Result are
        // all ignored, so the cast below cannot fail.
        if (what == 1 && objs != null && objs.length > 0 && objs[0] instanceof Result) {
            activity.handleDecodeResult((Result) objs[0]);
        }
    }
}
