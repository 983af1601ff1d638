/*
 * Sends the detail screen's bottom button to the claim or revoke flow, depending on the activity's
 * actionType.
 */
package com.alsalio.nktms.app.error.nomaincargo;

import android.view.View;

import com.alsalio.nktms.utils.IntentUtil;

/**
 * 底部按钮：actionType 1 打开认领页，2 打开撤销认领页（结果码 1234）
 */
class ClaimButtonClickListener implements View.OnClickListener {
    private final ActivityNoMainCargoDetail activity;

    ClaimButtonClickListener(ActivityNoMainCargoDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A value of 1 opens the claim screen for a result with request code 1234 and passes the
        // entity under "NoMainCargoEntity". A value of 2 hands off to the activity. Any other
        // value does nothing.
        if (activity.actionType == 1) {
            IntentUtil.redirectActivityForResult(activity, CargoClaimActivity.class, 1234,
                    "NoMainCargoEntity", activity.cargoEntity);
        } else if (activity.actionType == 2) {
            activity.startClaimCancel();
        }
    }
}
