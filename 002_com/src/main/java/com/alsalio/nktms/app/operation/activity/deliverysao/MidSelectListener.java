/*
 * Opens a centred popup of the activity's stations anchored to midSelect. The chosen station
 * becomes stationValue, its text goes into startStationText, and refreshList reloads the list with
 * it.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.view.Gravity;
import android.view.View;

import com.alsalio.nktms.app.operation.entity.AllotTargetStationData;
import com.alsalio.nktms.widget.popup.IPopupSelectorListener;
import com.alsalio.nktms.widget.popup.PopupWindowUtil;

/**
 * 到达站 filter (once the stations are known): the picked station is shown and the list reloads.
 */
class MidSelectListener implements View.OnClickListener {

    private final AllotDeliveryScanListActivity activity;

    MidSelectListener(AllotDeliveryScanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // While no stations are loaded the tap does nothing, so no empty popup appears; stations
        // itself must be non-null, because size() is called on it directly.
        if (activity.stations.size() == 0) {
            return;
        }
        PopupWindowUtil.showFullWindow(activity, activity.stations, activity.midSelect,
                new IPopupSelectorListener<AllotTargetStationData>() {
                    @Override
                    public void onPopupItemSelect(int position, AllotTargetStationData item) {
                        activity.stationValue = item;
                        activity.startStationText.setText(item.getItemTxt());
                        activity.refreshList();
                    }
                }, Gravity.CENTER);
    }
}
