/*
 * Click listener that opens ErrorAddActivity's category dialog with the type list it was built
 * with; it keeps that list's reference, so the dialog sees the list as it stands at click time.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import android.view.View;

import com.alsalio.nktms.app.error.cargo.bean.ErrorTypeBean;

import java.util.List;

/**
 * 选择异常类别（所选类型下的）
 */
class ErrorCategoryClickListener implements View.OnClickListener {
    private final ErrorAddActivity activity;
    private final List<ErrorTypeBean> types;

    ErrorCategoryClickListener(ErrorAddActivity activity, List<ErrorTypeBean> types) {
        this.activity = activity;
        this.types = types;
    }

    @Override
    public void onClick(View v) {
        activity.showCategoryDialog(types);
    }
}
