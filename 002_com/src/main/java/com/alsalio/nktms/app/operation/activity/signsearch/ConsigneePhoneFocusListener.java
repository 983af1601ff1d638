/*
 * Scrolls the field into view on focus, just as OrderNumberFocusListener does, and adds nothing.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

/**
 * 获得焦点时滚到屏幕上方（同运单号输入框）
 */
class ConsigneePhoneFocusListener extends OrderNumberFocusListener {

    ConsigneePhoneFocusListener(SignSearchActivity activity) {
        super(activity);
    }
}
