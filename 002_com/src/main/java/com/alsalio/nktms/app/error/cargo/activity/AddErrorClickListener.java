/*
 * On click, passes the typed waybill number, trimmed of surrounding spaces, to the activity's
 * search. An empty field is passed on as an empty string.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import android.view.View;

/**
 * 按输入的运单号查询，可上报则打开异常上报
 */
class AddErrorClickListener implements View.OnClickListener {
    private final ErrorAddSearchActivity activity;

    AddErrorClickListener(ErrorAddSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchOrder(activity.txtNumber.getText().toString().trim());
    }
}
