/*
 * Opens a centred popup of AllotMakestatus.getTypes() anchored to leftSelect. The chosen item
 * becomes the activity's statusValue, its text goes into statusText, and refreshList reloads the
 * list.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.view.Gravity;
import android.view.View;

import com.alsalio.nktms.app.operation.entity.AllotMakestatus;
import com.alsalio.nktms.widget.popup.IPopupSelectorListener;
import com.alsalio.nktms.widget.popup.PopupWindowUtil;

/**
 * 配载状态 filter: the picked status is shown and the list reloads.
 */
class LeftSelectListener implements View.OnClickListener {

    private final AllotDeliveryScanListActivity activity;

    LeftSelectListener(AllotDeliveryScanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PopupWindowUtil.showFullWindow(activity, AllotMakestatus.getTypes(), activity.leftSelect,
                new IPopupSelectorListener<AllotMakestatus>() {
                    @Override
                    public void onPopupItemSelect(int position, AllotMakestatus item) {
                        // Stored before refreshList so that the reload reads the new status.
                        activity.statusValue = item;
                        activity.statusText.setText(item.getItemTxt());
                        activity.refreshList();
                    }
                }, Gravity.CENTER);
    }
}
