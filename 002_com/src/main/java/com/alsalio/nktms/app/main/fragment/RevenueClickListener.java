package com.alsalio.nktms.app.main.fragment;

import android.view.View;

import com.alsalio.nktms.ui.activity.statistics.RevenueCollectActivity;
import com.alsalio.nktms.utils.IntentUtil;

/**
 * 营收汇总: opens the revenue report, whose search picks the organization and dates.
 */
class RevenueClickListener implements View.OnClickListener {

    private final StatisticFragment fragment;

    RevenueClickListener(StatisticFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        IntentUtil.redirectActivity(fragment.getActivity(), RevenueCollectActivity.class);
    }
}
