package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.app.Activity;
import android.content.Context;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.entity.TruckRichResult;
import com.alsalio.nktms.ui.adapter.base.CommonAdapter;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;

import java.util.List;

/**
 * Trucks matching the typed plate: plate, load state of its allot and its first driver.
 */
class TruckAdapter extends CommonAdapter<TruckRichResult> {

    TruckAdapter(Context context, Activity activity, int layoutId, List<TruckRichResult> trucks) {
        super(activity, layoutId, trucks);
    }

    void updateData(List<TruckRichResult> trucks) {
        notifyAllList(trucks);
    }

    @Override
    public void convert(ViewHolder holder, TruckRichResult item, int position) {
        holder.setText(R.id.tv_car_number, item.truck == null ? "" : item.truck.plateNumber);
        // No allot means an empty truck; 1 empty, 2 loading, 3 on the way, else arrived.
        int state = item.allot == null ? 1 : item.allot.status;
        holder.setText(R.id.tv_car_state, state == 1 ? "空载" : state == 2 ? "配载中" : state == 3 ? "在途中" : "已到达");
        holder.setText(R.id.tv_car_driver_name, item.driver1 == null ? "" : String.valueOf(item.driver1.name));
        holder.setText(R.id.tv_car_driver_phone, item.driver1 == null ? "" : String.valueOf(item.driver1.phone));
    }
}
