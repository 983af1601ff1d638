/*
 * Adapts arrival stations for the station input's suggestion popup. Each station is shown by its
 * getItemTxt text.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.app.Activity;
import android.content.Context;

import com.alsalio.nktms.app.operation.entity.AllotTargetStationData;

import java.util.List;

/**
 * Arrival stations matching the typed name.
 */
class StationAdapter extends PopupTextAdapter<AllotTargetStationData> {

    StationAdapter(Context context, Activity activity, int layoutId, List<AllotTargetStationData> stations) {
        super(context, activity, layoutId, stations);
    }

    /**
     * Replaces the whole suggestion list through setData, for example after the typed name is
     * filtered.
     */
    void updateData(List<AllotTargetStationData> stations) {
        setData(stations);
    }

    @Override
    protected String itemText(AllotTargetStationData station) {
        return station.getItemTxt();
    }
}
