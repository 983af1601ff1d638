/*
 * Opens a centred popup of AllotMakeBarLoadStatus.getTypes() anchored to rightSelect. The chosen
 * item becomes loadStatusValue, its text goes into timeText, and refreshList reloads the list with
 * it.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.view.Gravity;
import android.view.View;

import com.alsalio.nktms.app.operation.entity.AllotMakeBarLoadStatus;
import com.alsalio.nktms.widget.popup.IPopupSelectorListener;
import com.alsalio.nktms.widget.popup.PopupWindowUtil;

/**
 * 装档 filter (own or everybody's): the pick is shown and the list reloads.
 */
class RightSelectListener implements View.OnClickListener {

    private final AllotDeliveryScanListActivity activity;

    RightSelectListener(AllotDeliveryScanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PopupWindowUtil.showFullWindow(activity, AllotMakeBarLoadStatus.getTypes(), activity.rightSelect,
                new IPopupSelectorListener<AllotMakeBarLoadStatus>() {
                    @Override
                    public void onPopupItemSelect(int position, AllotMakeBarLoadStatus item) {
                        // Stored before refreshList so that the reload filters by the new choice.
                        activity.loadStatusValue = item;
                        activity.timeText.setText(item.getItemTxt());
                        activity.refreshList();
                    }
                }, Gravity.CENTER);
    }
}
