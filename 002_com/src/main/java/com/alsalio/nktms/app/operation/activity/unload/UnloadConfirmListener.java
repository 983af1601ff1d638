/*
 * Stores the allot's number and id on the fragment before requesting the arrival, so both are in
 * place whenever the 4098 response comes back. The dialog is dismissed right away, without waiting
 * for the response.
 */
package com.alsalio.nktms.app.operation.activity.unload;

import android.view.View;

import com.alsalio.nktms.app.operation.entity.AllotModel;
import com.alsalio.nktms.lib.xbase.widget.ConfirmDialog;
import com.alsalio.nktms.module.AllocateModule;

/**
 * 确认 on "是否确认卸车？": the allot is marked arrived (request 4098); on success the fragment
 * opens its unload scanning.
 */
class UnloadConfirmListener implements View.OnClickListener {

    private final FragmentUnloadCaptrueList fragment;
    private final AllotModel allot;
    private final ConfirmDialog dialog;

    UnloadConfirmListener(FragmentUnloadCaptrueList fragment, AllotModel allot, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.allot = allot;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        fragment.pendingNumber = allot.allotNum;
        fragment.pendingBatchId = allot.id;
        // The fragment is passed along with request code 4098, which is how the response is tied
        // to this confirmation.
        AllocateModule.doArrived(4098, fragment, allot.id);
        dialog.dismiss();
    }
}
