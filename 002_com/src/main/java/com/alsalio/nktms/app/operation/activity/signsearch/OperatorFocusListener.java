/*
 * Scrolls the field into view on focus, just as OrderNumberFocusListener does, and adds nothing.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

/**
 * 获得焦点时滚到屏幕上方（同运单号输入框）
 */
class OperatorFocusListener extends OrderNumberFocusListener {

    OperatorFocusListener(SignSearchActivity activity) {
        super(activity);
    }
}
