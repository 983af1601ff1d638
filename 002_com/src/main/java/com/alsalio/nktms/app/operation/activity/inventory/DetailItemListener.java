/*
 * Handles taps on the stocktake detail list. A tap opens DetailScanBarActivity for the tapped row,
 * using the fragment's host activity, and long presses are not handled.
 */
package com.alsalio.nktms.app.operation.activity.inventory;

import android.view.View;
import android.view.ViewGroup;

import com.alsalio.nktms.app.operation.activity.deliverysao.DetailScanBarActivity;
import com.alsalio.nktms.app.operation.entity.BarcodeScanModelResponse;
import com.alsalio.nktms.ui.adapter.base.OnItemClickListener;

/**
 * A tap on a stocktake detail row opens the scan detail of that waybill.
 */
class DetailItemListener implements OnItemClickListener<BarcodeScanModelResponse> {

    private final FragmentInventoryDetail fragment;

    DetailItemListener(FragmentInventoryDetail fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, BarcodeScanModelResponse row, int position) {
        // getActivity() returns the fragment's host activity, which is null if the fragment has
        // been detached.
        DetailScanBarActivity.open(fragment.getActivity(), row);
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, BarcodeScanModelResponse row, int position) {
        // Returning false leaves the long press unconsumed, so default handling may still run.
        return false;
    }
}
