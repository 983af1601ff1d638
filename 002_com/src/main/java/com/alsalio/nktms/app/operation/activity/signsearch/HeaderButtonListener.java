/*
 * The header button on the sign search list starts SignSearchActivity with a plain Intent that
 * carries no extras.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

import android.content.Intent;
import android.view.View;

/**
 * 右上角搜索：打开签收搜索条件页
 */
class HeaderButtonListener implements View.OnClickListener {
    private final SignSearchListActivity activity;

    HeaderButtonListener(SignSearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SignSearchActivity.class));
    }
}
