/*
 * The bottom report button opens the unclaimed-cargo report screen as a new activity.
 */
package com.alsalio.nktms.app.error.nomaincargo;

import android.content.Intent;
import android.view.View;

/**
 * 底部"上报"：打开无主货上报页
 */
class ReportClickListener implements View.OnClickListener {
    private final NoMainCargoListActivity activity;

    ReportClickListener(NoMainCargoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, NoMainCargoReportActivity.class));
    }
}
