/*
 * Starts the unload flow: it saves the allot's number and id on the fragment, sends the arrive
 * request and closes the dialog.
 */
package com.alsalio.nktms.app.operation.activity.allot.alloted_detail;

import android.view.View;

import com.alsalio.nktms.lib.xbase.widget.ConfirmDialog;
import com.alsalio.nktms.module.AllocateModule;

/**
 * 确认 on "是否确认卸车？": arrives the allot (answer 0x50000); on success its unload scanning opens.
 */
class UnloadDialogConfirmListener implements View.OnClickListener {

    private final DetailCarArrivedFragment fragment;
    private final ConfirmDialog dialog;

    UnloadDialogConfirmListener(DetailCarArrivedFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The number and id are copied onto the fragment before the request is sent, so the
        // success handling has them ready for the unload scanning.
        fragment.pendingAllotNum = fragment.allotInfo.basicInfo.allotNum;
        fragment.pendingAllotId = fragment.allotInfo.basicInfo.id;
        AllocateModule.doArrived(0x50000, fragment, fragment.allotInfo.basicInfo.id);
        // The dialog closes right after the request is sent, without waiting for the answer.
        dialog.dismiss();
    }
}
