/*
 * Dialog callback that saves the chosen packing text in ErrorAddActivity and shows it in
 * packInfoView.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import com.alsalio.nktms.ui.dialog.ListDialogBuilder;

import java.util.List;

/**
 * 选定外包装
 */
class PackStateSelectListener implements ListDialogBuilder.Callback {
    private final ErrorAddActivity activity;
    private final List<String> names;

    PackStateSelectListener(ErrorAddActivity activity, List<String> names) {
        this.activity = activity;
        this.names = names;
    }

    @Override
    public void onSelectedString(int index, String selected) {
        // The index must match the names list that was used to build the dialog; the text itself
        // is stored, not an id.
        activity.packState = names.get(index);
        activity.packInfoView.setText(activity.packState);
    }

    @Override
    public void onSelectedList(List<Integer> selectedIndexs) {
    }
}
