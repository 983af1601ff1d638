/*
 * Adapts TrafficResponse stations for the drop-down under the allot station input, labelling each
 * row by targetStationName.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.app.Activity;
import android.content.Context;

import com.alsalio.nktms.app.main.entity.TrafficResponse;
import com.alsalio.nktms.app.operation.activity.deliverysao.PopupTextAdapter;

import java.util.List;

/**
 * The arrival stations offered under the station input of an allot.
 */
public class StationAdapter extends PopupTextAdapter<TrafficResponse> {

    public StationAdapter(Context context, Activity activity, int layoutId, List<TrafficResponse> stations) {
        super(context, activity, layoutId, stations);
    }

    @Override
    protected String itemText(TrafficResponse station) {
        // PopupTextAdapter takes this string as the row's text. A null targetStationName is
        // returned unchanged.
        return station.targetStationName;
    }
}
