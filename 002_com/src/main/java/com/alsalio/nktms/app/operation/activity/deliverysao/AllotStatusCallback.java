package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.view.View;

import com.alsalio.nktms.app.operation.entity.AllotMakestatus;
import com.alsalio.nktms.ui.popup.ItemSelectListener;


/**
 * The picked batch status is shown and kept (its code in pendingCount) for the search.
 */
class AllotStatusCallback implements ItemSelectListener<String> {

    private final AllocateScanSearchActivity activity;

    AllotStatusCallback(AllocateScanSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(String item, View anchorView) {
        int index = AllotMakestatus.getListString().indexOf(item);
        activity.pendingCount = index < 0 ? 0 : AllotMakestatus.getTypes().get(index).status;
        activity.stateText.setText(item);
    }
}
