/*
 * Lists the transit plans found for a typed plan number, one row each with plan number, arrival
 * station and used-status name. updatePlans swaps in a new list through CommonAdapter.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.app.Activity;
import android.content.Context;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.entity.TransitPlanModel;
import com.alsalio.nktms.ui.adapter.base.CommonAdapter;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;

import java.util.List;

/**
 * Plans matching the typed plan number: number, arrival station and whether it is used.
 */
class ChoosePlanAdapter extends CommonAdapter<TransitPlanModel> {

    ChoosePlanAdapter(Context context, Activity activity, int layoutId, List<TransitPlanModel> plans) {
        super(activity, layoutId, plans);
    }

    void updatePlans(List<TransitPlanModel> plans) {
        notifyAllList(plans);
    }

    @Override
    public void convert(ViewHolder holder, TransitPlanModel plan, int position) {
        holder.setText(R.id.tv_cb_item_plannum_id, plan.planNum);
        holder.setText(R.id.tv_cb_item_arrived_station_id, plan.arriveStationName);
        // String.format with %s turns a null status name into the text "null" instead of passing
        // null to setText.
        holder.setText(R.id.tv_cb_item_status_id, String.format("%s", plan.usedStatusName));
    }
}
