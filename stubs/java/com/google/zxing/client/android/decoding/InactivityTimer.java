// Stand-in for the zxing Android client's InactivityTimer (not in zxing core, not served): after
// the given seconds without a scan it ends the scan screen, through the listener when one is
// given, else by finishing the activity. With continuous scanning it does not run.
package com.google.zxing.client.android.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class InactivityTimer {
    private final Activity activity;
    private final long delayMs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FinishListener.RunFinishResultListener listener;
    private boolean shutdown;

    private final Runnable finisher = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.finishResultView();
            } else {
                activity.finish();
            }
        }
    };

    public InactivityTimer(Activity activity, int seconds, boolean continuous) {
        this(activity, seconds, continuous, null);
    }

    public InactivityTimer(Activity activity, int seconds, boolean continuous,
                           FinishListener.RunFinishResultListener listener) {
        this.activity = activity;
        this.delayMs = seconds * 1000L;
        onActivity(continuous, listener);
    }

    public void onActivity(boolean continuous, FinishListener.RunFinishResultListener listener) {
        this.listener = listener;
        cancel();
        if (!continuous && !shutdown) {
            handler.postDelayed(finisher, delayMs);
        }
    }

    public void cancel() {
        handler.removeCallbacks(finisher);
    }

    public void shutdown() {
        shutdown = true;
        cancel();
    }
}
