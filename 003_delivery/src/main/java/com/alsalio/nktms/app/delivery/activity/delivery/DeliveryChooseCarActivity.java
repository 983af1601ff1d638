/*
 * Adapts the generic truck chooser to deliveries: searches go to DeliveryMoudle.getDeliveryTrucks,
 * and the picked truck is handed back to the caller.
 */
package com.alsalio.nktms.app.delivery.activity.delivery;

import android.app.Activity;
import android.content.Intent;

import com.alsalio.nktms.app.delivery.activity.ChooseCarActivity;
import com.alsalio.nktms.app.delivery.biz.DeliveryMoudle;
import com.alsalio.nktms.app.delivery.entity.TruckRichResult;
import com.alsalio.nktms.app.delivery.Utils.Contant;

/**
 * 选择送货车辆集合
 */
public class DeliveryChooseCarActivity extends ChooseCarActivity {
    @Override
    protected void loadData(int what, String key) {
        // Forwards the base class's request code and search key unchanged to the delivery truck
        // query.
        DeliveryMoudle.getDeliveryTrucks(what,this,key);
    }

    public static void startDeliveryChooseCarForResult(Activity activity, int reqCode) {
        Intent intent = new Intent(activity, DeliveryChooseCarActivity.class);
        // The caller sees the truck in onActivityResult under this request code with
        // RESULT_DELIVERY_SELECT_TRUCK.
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * Returns the chosen truck under "truck" with result code RESULT_DELIVERY_SELECT_TRUCK rather
     * than RESULT_OK, so the caller must check for that code.
     */
    @Override
    protected void onSelectTuck(TruckRichResult truck) {
        Intent intent = new Intent();
        intent.putExtra("truck",truck);
        setResult(Contant.RESULT_DELIVERY_SELECT_TRUCK,intent);
        finish();
    }
}
