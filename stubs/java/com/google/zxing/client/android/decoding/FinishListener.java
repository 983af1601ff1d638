// Stand-in for the zxing Android client's FinishListener (not in zxing core, not served): only the
// callback the scan screens implement, run when the inactivity timer ends a scan screen.
package com.google.zxing.client.android.decoding;

public final class FinishListener {

    public interface RunFinishResultListener {
        void finishResultView();
    }

    private FinishListener() {
    }
}
