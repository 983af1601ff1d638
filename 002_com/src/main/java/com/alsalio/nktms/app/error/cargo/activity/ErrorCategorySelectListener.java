/*
 * Dialog callback that stores the picked category in ErrorAddActivity: its id goes to
 * abnormalCategory and its name to childTypeView.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import com.alsalio.nktms.app.error.cargo.bean.ErrorTypeBean;
import com.alsalio.nktms.ui.dialog.ListDialogBuilder;

import java.util.List;

/**
 * 选定异常类别
 */
class ErrorCategorySelectListener implements ListDialogBuilder.Callback {
    private final ErrorAddActivity activity;
    private final List<ErrorTypeBean> types;

    ErrorCategorySelectListener(ErrorAddActivity activity, List<ErrorTypeBean> types) {
        this.activity = activity;
        this.types = types;
    }

    @Override
    public void onSelectedString(int index, String selected) {
        // The dialog index must line up with the types list it was built from; an index past its
        // end throws IndexOutOfBoundsException.
        ErrorTypeBean bean = types.get(index);
        activity.abnormalCategory = bean.id;
        activity.childTypeView.setText(bean.name);
    }

    @Override
    public void onSelectedList(List<Integer> selectedIndexs) {
    }
}
