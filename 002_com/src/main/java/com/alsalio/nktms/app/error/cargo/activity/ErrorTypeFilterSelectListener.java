/*
 * Filter popup callback for ErrorListActivity: it records the chosen type's position, shows its
 * name and reloads the list with the new filter.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import android.view.View;

import com.alsalio.nktms.app.error.cargo.bean.ErrorTypeBean;
import com.alsalio.nktms.ui.popup.ItemSelectListener;

/**
 * 选定异常类型后刷新列表
 */
class ErrorTypeFilterSelectListener implements ItemSelectListener<ErrorTypeBean> {
    private final ErrorListActivity activity;

    ErrorTypeFilterSelectListener(ErrorListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(ErrorTypeBean item, View anchorView) {
        // indexOf matches by equals and gives -1 when the item is not in errorTypes.
        activity.errorTypeIndex = activity.errorTypes.indexOf(item);
        activity.styleView.setText(item.name);
        activity.refreshList();
    }
}
