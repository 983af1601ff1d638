/*
 * Handles a pick from the phone dropdown the same way ConsigneeItemClickListener does, so both
 * boxes are filled.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

/**
 * 从电话联想选中收货人：同从姓名联想选中
 */
class ConsigneePhoneItemClickListener extends ConsigneeItemClickListener {

    ConsigneePhoneItemClickListener(SignSearchActivity activity) {
        super(activity);
    }
}
