/*
 * Opens SignListSearchActivity for a result, passing the activity's currentTab as "index" and
 * reusing the activity's requestCode field, so the result comes back to SignListActivity under
 * that code.
 */
package com.alsalio.nktms.app.operation.activity.sign;

import android.content.Intent;
import android.view.View;

/**
 * 搜索：按当前标签页打开签收搜索，返回后刷新
 */
class HeadRightClickListener implements View.OnClickListener {
    private final SignListActivity activity;

    HeadRightClickListener(SignListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SignListSearchActivity.class);
        intent.putExtra("index", activity.currentTab);
        activity.startActivityForResult(intent, activity.requestCode);
    }
}
