/*
 * Binds one truck row of the plate drop-down: the plate, a load-state label and a driver name and
 * phone. The values come from the truck's allot or its own driver, and the state is blanked when
 * the owning screen is in edit mode.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.entity.TruckRichResult;
import com.alsalio.nktms.ui.adapter.base.CommonAdapter;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;

import java.util.List;

/**
 * The trucks found for a typed plate: plate, load state and the driver the allot will take.
 */
class ChooseCarAdapter extends CommonAdapter<TruckRichResult> {

    /**
     * Only used to check whether the owning screen is a MakeAllotBaseActivity in edit mode. It is
     * also passed to the base adapter.
     */
    private final Activity owner;

    ChooseCarAdapter(Context context, Activity owner, int layoutId, List<TruckRichResult> trucks) {
        super(owner, layoutId, trucks);
        this.owner = owner;
    }

    /**
     * Hands the new list to notifyAllList, which replaces the rows on the next draw.
     */
    public void setData(List<TruckRichResult> trucks) {
        notifyAllList(trucks);
    }

    @Override
    public void convert(ViewHolder holder, TruckRichResult truck, int position) {
        // A truck without its truck record shows an empty plate.
        holder.setText(R.id.tv_car_number, truck.truck == null ? "" : truck.truck.plateNumber);
        // A truck with no allot keeps this empty-load label.
        String state = "空载";
        // In edit mode the state cell is empty, whatever the allot says.
        if (owner instanceof MakeAllotBaseActivity && ((MakeAllotBaseActivity) owner).isEditMode()) {
            state = "";
        } else if (truck.allot != null) {
            int status = truck.allot.status;
            // 1 gives 空载, 2 gives 配载中 and 3 gives 在途中. Any other value, including 0 or 4, falls
            // through to 已到达.
            state = status == 1 ? "空载" : status == 2 ? "配载中" : status == 3 ? "在途中" : "已到达";
        }
        holder.setText(R.id.tv_car_state, state);
        String name = "";
        String phone = "";
        // The allot's driver is shown only while the allot is loading (status 2) and both its name
        // and phone are non-empty. Otherwise the truck's first driver is shown, and with neither,
        // both cells are empty.
        if (truck.allot != null && truck.allot.status == 2 && !TextUtils.isEmpty(truck.allot.driver1Name)
                && !TextUtils.isEmpty(truck.allot.driver1Tel)) {
            name = truck.allot.driver1Name;
            phone = truck.allot.driver1Tel;
        } else if (truck.driver1 != null) {
            name = truck.driver1.name;
            phone = truck.driver1.phone;
        }
        holder.setText(R.id.tv_car_driver_name, name);
        holder.setText(R.id.tv_car_driver_phone, phone);
    }
}
