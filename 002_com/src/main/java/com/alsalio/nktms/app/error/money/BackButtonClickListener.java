package com.alsalio.nktms.app.error.money;

import android.view.View;

/**
 * Back arrow of MoneyAlterSearchActivity: acts as the back key.
 */
class BackButtonClickListener implements View.OnClickListener {
    private final MoneyAlterSearchActivity activity;

    BackButtonClickListener(MoneyAlterSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
