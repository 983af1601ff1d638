/*
 * Places the recycler view under the viewfinder once the viewfinder reports a non-zero height.
 * Global-layout callbacks keep firing after that, so the activity's pendingFlag limits the change
 * to a single time.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.alsalio.nktms.utils.DensityUtil;

/**
 * Once the viewfinder is measured, the scanned list is placed 20 dp below it, keeping 80 dp at the bottom (once).
 */
class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final BarCodeBasePhoneScanActivity activity;

    LayoutReadyListener(BarCodeBasePhoneScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int height = activity.viewfinderView.getRealHeight();
        // A height of 0 means the viewfinder is not measured yet, so the listener waits for a
        // later pass. Setting new params starts another layout, and without the flag that layout
        // would set the params again.
        if (activity.pendingFlag || height == 0) {
            return;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Example: a 600 px viewfinder on a screen where dip2px gives 2 px per dp gets a 640 px
        // top margin and a 160 px bottom margin.
        params.setMargins(0, height + DensityUtil.dip2px(activity, 20), 0, DensityUtil.dip2px(activity, 80));
        activity.recyclerView.setLayoutParams(params);
        activity.pendingFlag = true;
    }
}
