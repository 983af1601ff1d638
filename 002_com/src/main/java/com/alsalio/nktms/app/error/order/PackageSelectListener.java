/*
 * Writes the pack type chosen from the popup list straight into the cargo view of the order-alter
 * screen; the chosen string is shown exactly as picked.
 */
package com.alsalio.nktms.app.error.order;

import android.view.View;

import com.alsalio.nktms.ui.popup.ItemSelectListener;

import java.util.List;

/**
 * The pack picked in OrderAlterActivity's list.
 */
class PackageSelectListener implements ItemSelectListener<String> {
    private final OrderAlterActivity activity;
    private final List<String> packs;

    PackageSelectListener(OrderAlterActivity activity, List<String> packs) {
        this.activity = activity;
        this.packs = packs;
    }

    @Override
    public void onItemSelected(String item, View anchorView) {
        activity.cargoView.setPackValue(item);
    }
}
