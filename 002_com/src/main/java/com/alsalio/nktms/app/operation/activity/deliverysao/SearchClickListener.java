/*
 * Collects the search form's filters into a map and opens the result screen with it. Plate and
 * batch are read from the inputs and trimmed. Status, station and operator come from fields that
 * the search activity set earlier.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.text.TextUtils;
import android.view.View;

import com.alsalio.nktms.utils.IntentUtil;

import java.util.HashMap;


/**
 * 搜索: opens the results with the filters given (status, arrival station, plate, batch, operator).
 */
class SearchClickListener implements View.OnClickListener {

    private final AllocateScanSearchActivity activity;

    SearchClickListener(AllocateScanSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String plate = activity.carView.getText().toString().trim();
        String batch = activity.batchView.getText().toString().trim();
        // Only filters that are set get a key, so a blank form opens the results with an empty
        // map.
        HashMap<String, Object> params = new HashMap<>();
        // A pendingCount of 0 or less leaves the status filter out; a value of 2, for example,
        // puts state=2.
        if (activity.pendingCount > 0) {
            params.put("state", activity.pendingCount);
        }
        if (activity.selectedStation != null) {
            params.put("arriveStation", activity.selectedStation.targetStationId);
        }
        if (!TextUtils.isEmpty(plate)) {
            params.put("palteNum", plate);
        }
        if (!TextUtils.isEmpty(batch)) {
            params.put("allotNum", batch);
        }
        if (activity.selectedEmployee != null) {
            params.put("operationPeople", activity.selectedEmployee.id);
        }
        IntentUtil.redirectActivity(activity, AllocateScanSearchResultActivity.class, params);
    }
}
