/*
 * Callback for the parent-type dialog of ErrorAddActivity; the index is looked up in ErrorConfig's
 * errorTypeParentList, so that list must be in the same order as the dialog's rows.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import com.alsalio.nktms.app.error.cargo.bean.ErrorTypeBean;
import com.alsalio.nktms.config.ErrorConfig;
import com.alsalio.nktms.ui.dialog.ListDialogBuilder;

import java.util.List;

/**
 * 选定异常类型：换了类型就清掉类别并重取类别列表
 */
class ErrorTypeSelectListener implements ListDialogBuilder.Callback {
    private final ErrorAddActivity activity;

    ErrorTypeSelectListener(ErrorAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectedString(int index, String selected) {
        ErrorTypeBean bean = ErrorConfig.getInstance().errorTypeParentList.get(index);
        // Only a different type resets the form: the category goes back to 0 with the "点击选择"
        // label, and the category list is fetched again. Picking the same type again keeps the
        // current category.
        if (bean.id != activity.abnormalType) {
            activity.abnormalType = bean.id;
            activity.abnormalCategory = 0;
            activity.parentTypeView.setText(bean.name);
            activity.childTypeView.setText("点击选择");
            activity.refreshChildType();
        }
        // Runs whether or not the type changed, so the submit button always reflects the current
        // choice.
        activity.updateSubmitEnabled();
    }

    @Override
    public void onSelectedList(List<Integer> selectedIndexs) {
    }
}
