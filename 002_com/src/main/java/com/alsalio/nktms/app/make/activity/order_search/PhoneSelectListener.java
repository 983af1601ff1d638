package com.alsalio.nktms.app.make.activity.order_search;

import android.view.View;

import com.alsalio.nktms.ui.popup.ItemSelectListener;

/**
 * A picked phone fills the phone field (without a new lookup) and is the one searched for.
 */
class PhoneSelectListener implements ItemSelectListener<PhoneItem> {
    private final BillOrderSearchActivity activity;

    PhoneSelectListener(BillOrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(PhoneItem item, View anchorView) {
        activity.skipPhoneSearch = true;
        activity.consignorPhone = item.phone;
        activity.consignorPhoneEdit.setText(item.phone);
        activity.consignorPhoneEdit.setSelection(activity.consignorPhoneEdit.length());
    }
}
