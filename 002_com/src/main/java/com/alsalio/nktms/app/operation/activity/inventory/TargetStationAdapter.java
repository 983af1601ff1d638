package com.alsalio.nktms.app.operation.activity.inventory;

import android.app.Activity;
import android.content.Context;

import com.alsalio.nktms.app.main.entity.TrafficResponse;
import com.alsalio.nktms.app.operation.activity.allot.allot_module.StationAdapter;

import java.util.List;

/**
 * Target stations offered under the route input of a new stocktake, shown as an allot's (StationAdapter).
 */
class TargetStationAdapter extends StationAdapter {

    TargetStationAdapter(Context context, Activity activity, int layoutId, List<TrafficResponse> stations) {
        super(context, activity, layoutId, stations);
    }
}
