/*
 * The confirm button of the depart dialog sends the fragment's selected allot for departure.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.view.View;

import com.alsalio.nktms.module.AllocateModule;

/**
 * Confirmed "确定发车?": the selected allot departs (request 3302).
 */
class AllotConfirmListener implements View.OnClickListener {

    private final FragmentAllotDeliveryScanList fragment;

    AllotConfirmListener(FragmentAllotDeliveryScanList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With no allot selected the tap does nothing; otherwise the fragment is passed along with
        // the request code and the allot id.
        if (fragment.selectedAllot != null) {
            AllocateModule.departAllot(3302, fragment, fragment.selectedAllot.id);
        }
    }
}
