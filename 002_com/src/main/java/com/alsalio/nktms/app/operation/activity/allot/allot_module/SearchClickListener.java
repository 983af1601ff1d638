/*
 * Validates the high-grade allot search inputs and opens AllotListSearchResultActivity with the
 * criteria packed into a parameter map.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.text.TextUtils;
import android.view.View;

import com.alsalio.nktms.utils.IntentUtil;

import java.util.HashMap;

/**
 * 查询: opens the results for the station, batch and plate typed (one of them is needed, except
 * for the unload search).
 */
class SearchClickListener implements View.OnClickListener {

    private final AllotListHighGradeSearchActivity activity;

    SearchClickListener(AllotListHighGradeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String plate = activity.carInput.getText().toString().trim();
        String batch = activity.batchInput.getText().toString().trim();
        // The tip shows only when no station is picked, both trimmed texts are empty and isUnload
        // is false. For example, plate "  " trims to "", so with no batch and no station the tip
        // appears, while the same input with isUnload true still opens the results.
        if (activity.selectedStation == null && TextUtils.isEmpty(batch) && TextUtils.isEmpty(plate) && !activity.isUnload) {
            // The tip asks for the arrival station when isAllot is true and for the departure
            // station otherwise.
            activity.showTips(activity.isAllot ? "请正确输入目的站" : "请正确输入发站");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("isAllot", activity.isAllot);
        params.put("isunload", activity.isUnload);
        params.put("allotNum", batch);
        params.put("palteNum", plate);
        // arriveStation is added only for a picked station, so without one the map has no such key
        // at all.
        if (activity.selectedStation != null) {
            params.put("arriveStation", activity.selectedStation.targetStationId);
        }
        IntentUtil.redirectActivity(activity, AllotListSearchResultActivity.class, params);
    }
}
