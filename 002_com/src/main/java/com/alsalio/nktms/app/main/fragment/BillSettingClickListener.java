/*
 * Click handler on the profile fragment that opens the bill settings screen through IntentUtil,
 * using the fragment's host activity as the context.
 */
package com.alsalio.nktms.app.main.fragment;

import android.view.View;

import com.alsalio.nktms.ui.activity.setting.MakeSettingActivity;
import com.alsalio.nktms.utils.IntentUtil;

/**
 * 开单信息设置: opens MakeSettingActivity.
 */
class BillSettingClickListener implements View.OnClickListener {

    private final MeHomeFragment fragment;

    BillSettingClickListener(MeHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        IntentUtil.redirectActivity(fragment.getActivity(), MakeSettingActivity.class);
    }
}
