/*
 * Runs on the Timer's own thread and posts queryPayStatus to the UI thread, skipping the query
 * once the activity's paid flag is set.
 */
package com.alsalio.nktms.app.operation.activity.sign;

import java.util.TimerTask;

/**
 * 每 3 秒查询一次支付状态（已支付后不再查询）
 */
class PollTimerTask extends TimerTask {
    private final SignZhifuQRCodeActivity activity;

    PollTimerTask(SignZhifuQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.paid) {
            activity.runOnUiThread(activity::queryPayStatus);
        }
    }
}
