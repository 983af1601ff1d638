/*
 * Binds trucks to the delivery car drop-down rows: plate, type, a load status derived from the
 * allot, and the main driver's name and phone.
 */
package com.alsalio.nktms.app.operation.activity.delivery;

import android.content.Context;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.TruckRichResult;
import com.alsalio.nktms.ui.adapter.base.CommonAdapter;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;

import java.util.List;

/**
 * 送货车辆下拉：车牌、车型、状态和主驾
 */
class ChooseCarAdapter extends CommonAdapter<TruckRichResult> {

    ChooseCarAdapter(DeliveryBatchMakeActivity activity, Context context, int layoutId, List<TruckRichResult> trucks) {
        super(context, layoutId, trucks);
    }

    /**
     * Replaces the adapter's trucks through the base notifyAllList.
     */
    void setTrucks(List<TruckRichResult> trucks) {
        notifyAllList(trucks);
    }

    /**
     * Simply triggers notifyDataSetChanged on the current data.
     */
    void notifyDataSetInvalidated() {
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, TruckRichResult item, int position) {
        holder.setText(R.id.tv_car_number, item.truck.plateNumber);
        holder.setText(R.id.tv_car_type, item.truckTypeStr);
        // A truck without an allot counts as status 1.
        int status = item.allot == null ? 1 : item.allot.status;
        // Status mapping: 1 shows 空载, 2 shows 配载中 and 3 shows 在途中. Any other value, such as 0 or
        // 4, shows 已到达.
        holder.setText(R.id.tv_car_state, status == 1 ? "空载" : status == 2 ? "配载中" : status == 3 ? "在途中" : "已到达");
        // Without a main driver, both the name and the phone are shown as empty text instead of
        // failing.
        holder.setText(R.id.tv_car_driver_name, item.driver1 == null ? "" : item.driver1.name);
        holder.setText(R.id.tv_car_driver_phone, item.driver1 == null ? "" : item.driver1.phone);
    }
}
