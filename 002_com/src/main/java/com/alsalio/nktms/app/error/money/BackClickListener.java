/*
 * Click listener that closes MoneyAlterAddActivity; CancelClickListener reuses it unchanged.
 */
package com.alsalio.nktms.app.error.money;

import android.view.View;

/**
 * Back arrow of MoneyAlterAddActivity: closes the screen.
 */
class BackClickListener implements View.OnClickListener {
    final MoneyAlterAddActivity activity;

    BackClickListener(MoneyAlterAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
