/*
 * Maps a shown label back to its code by position, which relies on the label list and the type
 * list being parallel.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

import android.view.View;

import com.alsalio.nktms.app.operation.entity.SignSearchFromStatus;
import com.alsalio.nktms.ui.popup.ItemSelectListener;

/**
 * 选签收来源：记下它的代码作为查询的 receiveType
 */
class SignFromCallback implements ItemSelectListener<String> {
    private final SignSearchActivity activity;

    SignFromCallback(SignSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(String item, View anchorView) {
        // indexOf gives -1 for a label that is not in the list, and get(-1) then throws, so the
        // item must come from getListString().
        int index = SignSearchFromStatus.getListString().indexOf(item);
        activity.receiveType = SignSearchFromStatus.getTypes().get(index).getStatus();
        activity.signFromView.setText(item);
    }
}
