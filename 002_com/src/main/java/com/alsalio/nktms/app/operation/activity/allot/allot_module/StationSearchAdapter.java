/*
 * Adapts AllotTargetStationData items for the drop-down under the allot search's station input.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.app.Activity;
import android.content.Context;

import com.alsalio.nktms.app.operation.activity.deliverysao.PopupTextAdapter;
import com.alsalio.nktms.app.operation.entity.AllotTargetStationData;

import java.util.List;

/**
 * The stations offered under the station input of the allot search.
 */
class StationSearchAdapter extends PopupTextAdapter<AllotTargetStationData> {

    StationSearchAdapter(Context context, Activity activity, int layoutId, List<AllotTargetStationData> stations) {
        super(context, activity, layoutId, stations);
    }

    @Override
    protected String itemText(AllotTargetStationData station) {
        // Each row shows getItemTxt(), the same text that SourceStationItemClickListener writes
        // into the input when the station is picked.
        return station.getItemTxt();
    }
}
