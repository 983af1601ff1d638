/*
 * Opens PrintSettingActivity through IntentUtil when MeHomeFragment's print settings entry is
 * tapped, using the fragment's host activity as the context.
 */
package com.alsalio.nktms.app.main.fragment;

import android.view.View;

import com.alsalio.nktms.ui.activity.setting.PrintSettingActivity;
import com.alsalio.nktms.utils.IntentUtil;

/**
 * 打印设置: opens PrintSettingActivity.
 */
class PrintSettingClickListener implements View.OnClickListener {

    private final MeHomeFragment fragment;

    PrintSettingClickListener(MeHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        IntentUtil.redirectActivity(fragment.getActivity(), PrintSettingActivity.class);
    }
}
