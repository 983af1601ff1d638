package com.alsalio.nktms.app.error.order;

import android.view.View;

import com.alsalio.nktms.http.response.CustomerModel;
import com.alsalio.nktms.ui.popup.ItemSelectListener;

/**
 * The consignee picked in OrderAlterActivity fills the consignee block and, with no route yet,
 * the consignee's stations.
 */
class ConsigneeSelectListener implements ItemSelectListener<CustomerModel> {
    private final OrderAlterActivity activity;

    ConsigneeSelectListener(OrderAlterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(CustomerModel item, View anchorView) {
        activity.dismissPopup();
        activity.consigneeModel = item;
        activity.consigneeView.setPhoneValue(item.getPhone());
        activity.consigneeView.setNameValue(item.getName());
        activity.consigneeView.setAddressValue(item.getAddress());
        activity.applyCustomerTraffic(item);
    }
}
