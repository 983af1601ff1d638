/*
 * Click listener that opens ErrorAddActivity's dialog for choosing the packing state.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import android.view.View;

/**
 * 选择外包装
 */
class PackInfoClickListener implements View.OnClickListener {
    private final ErrorAddActivity activity;

    PackInfoClickListener(ErrorAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPackStateDialog();
    }
}
