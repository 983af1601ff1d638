/*
 * Shows each driver found by name or phone as one line of a dropdown, using that driver's item
 * text; the list passed in goes to CommonAdapter.
 */
package com.alsalio.nktms.app.operation.activity.delivery;

import android.content.Context;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.entity.DriverModel;
import com.alsalio.nktms.ui.adapter.base.CommonAdapter;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;

import java.util.List;

/**
 * 司机下拉：按姓名或电话查到的司机
 */
class DriverListAdapter extends CommonAdapter<DriverModel> {

    DriverListAdapter(DeliveryBatchMakeActivity activity, Context context, int layoutId, List<DriverModel> drivers) {
        super(context, layoutId, drivers);
    }

    @Override
    public void convert(ViewHolder holder, DriverModel item, int position) {
        // Only the one text view is bound, and it shows whatever getItemTxt builds for the driver.
        holder.setText(R.id.popup_item_tv, item.getItemTxt());
    }
}
