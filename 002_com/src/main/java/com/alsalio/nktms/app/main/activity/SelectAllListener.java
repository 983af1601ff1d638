/*
 * Forwards every checked change of the select-all box to
 * MessageCenterActivity.setSelectAllChecked, passing the new checked state.
 */
package com.alsalio.nktms.app.main.activity;

import android.widget.CompoundButton;

/**
 * 全选框
 */
class SelectAllListener implements CompoundButton.OnCheckedChangeListener {
    private final MessageCenterActivity activity;

    SelectAllListener(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.setSelectAllChecked(isChecked);
    }
}
