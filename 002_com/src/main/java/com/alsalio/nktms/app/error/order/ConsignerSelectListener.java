/*
 * Applies a customer picked from the lookup popup to the consignor side of the order-alter screen.
 * The popup is closed, the model is stored on the activity, and the block's fields are filled from
 * it. Finally the consignor's cards are fetched anew.
 */
package com.alsalio.nktms.app.error.order;

import android.view.View;

import com.alsalio.nktms.http.response.CustomerModel;
import com.alsalio.nktms.ui.popup.ItemSelectListener;

/**
 * The consignor picked in OrderAlterActivity fills the consignor block; its cards are reloaded.
 */
class ConsignerSelectListener implements ItemSelectListener<CustomerModel> {
    private final OrderAlterActivity activity;

    ConsignerSelectListener(OrderAlterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(CustomerModel item, View anchorView) {
        activity.dismissPopup();
        activity.consignerModel = item;
        activity.consignerView.setPhoneValue(item.getPhone());
        activity.consignerView.setNameValue(item.getName());
        activity.consignerView.setAddressValue(item.getAddress());
        // The account number and account name go into the block's card fields.
        activity.consignerView.setCardValues(item.getAccountNo(), item.getAccountName());
        activity.loadConsignerCards();
    }
}
