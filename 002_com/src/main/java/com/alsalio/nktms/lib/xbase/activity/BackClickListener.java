/*
 * Ends the activity it was built with on any click; the clicked view is ignored, so one instance
 * can serve several views.
 */
package com.alsalio.nktms.lib.xbase.activity;

import android.app.Activity;
import android.view.View;

/**
 * The back button of the search header.
 */
class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
