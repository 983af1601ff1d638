/*
 * Opens BarLoadSettingActivity through IntentUtil when MeHomeFragment's scan settings entry is
 * tapped, using the fragment's host activity as the context.
 */
package com.alsalio.nktms.app.main.fragment;

import android.view.View;

import com.alsalio.nktms.ui.activity.setting.BarLoadSettingActivity;
import com.alsalio.nktms.utils.IntentUtil;

/**
 * 扫描设置: opens BarLoadSettingActivity.
 */
class ScanSettingClickListener implements View.OnClickListener {

    private final MeHomeFragment fragment;

    ScanSettingClickListener(MeHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        IntentUtil.redirectActivity(fragment.getActivity(), BarLoadSettingActivity.class);
    }
}
