/*
 * Hosts DeliveryMakeFragment, where a delivery batch is built, and passes results from the screens
 * it launches back into that fragment. An optional allotNum given to startDeliveryDriveActivity
 * goes into the fragment's arguments. onActivityResult maps each request and result code pair to
 * one refresh call on the fragment, then sets this activity's own result to RESULT_OK so the
 * caller knows something changed.
 */
package com.alsalio.nktms.app.delivery.activity.delivery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alsalio.nktms.app.delivery.activity.delivery.fragment.DeliveryMakeFragment;
import com.alsalio.nktms.app.delivery.entity.DriverModel;
import com.alsalio.nktms.app.delivery.entity.TruckRichResult;
import com.alsalio.nktms.app.delivery.Utils.Contant;
import com.alsalio.normandie.activity.HeaderActivity;

import java.util.ArrayList;

public class DeliveryMakeActivity extends HeaderActivity {
    private DeliveryMakeFragment mFragment;
    private String allotNum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("送货配载");
        // allotNum stays null when the caller passed none, and the fragment then receives an empty
        // bundle.
        allotNum = getIntent().getStringExtra("allotNum");
        mFragment=new DeliveryMakeFragment();
        Bundle bundle=new Bundle();
        if(allotNum!=null) {
            bundle.putSerializable("allotNum",allotNum);
        }
        changeFragment(getParentViewID(),mFragment,"delivery_driver",false,bundle);

    }

    /**
     * The screen is started for a result, so the caller gets RESULT_OK once any of the handled
     * edits has succeeded here.
     */
    public static void startDeliveryDriveActivity(Activity context,String allotNum,int reqCode ){
        Intent intent = new Intent(context,DeliveryMakeActivity.class);
        if(allotNum!=null){
            intent.putExtra("allotNum",allotNum);
        }
        context.startActivityForResult(intent,reqCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch needs both its request code and its matching result code. Any other
        // combination is ignored and leaves the result as it was.
        if (requestCode == Contant.REQUEST_DELIVERY_ADD && resultCode == Contant.RESULT_DELIVERY_ADD_SUCEESSFULL) { // 加货 获得订单ID列表
            ArrayList<Integer> orderList = data.getIntegerArrayListExtra("orderList");
            if(orderList!=null&&mFragment!=null){
                mFragment.refreshBatchNumber(orderList);
                setResult(RESULT_OK);
            }
        }else if (requestCode == Contant.REQUEST_DELIVERY_SELECT_TRUCK && resultCode == Contant.RESULT_DELIVERY_SELECT_TRUCK) { // 更改配载
            TruckRichResult truck = (TruckRichResult) data.getSerializableExtra("truck");
            if (truck != null) {
                mFragment.refreshDriverAndSenderInfo(truck);
                setResult(RESULT_OK);
            }
        }else if (requestCode == Contant.REQUEST_DELIVERY_FREIGHT && resultCode == Contant.RESULT_DELIVERY_FEE) { // 更改送货费
            // A missing deliveryFee extra reads as 0 and passes the check, so in that case the
            // fragment's fee is refreshed to 0.
            int fee = data.getIntExtra("deliveryFee",0);
            if(fee >= 0 ){
                mFragment.refreshDeliveryFee(fee);
                setResult(RESULT_OK);
            }
        }else if (requestCode == Contant.REQUEST_DELIVERY_SELECT_DRIVER && resultCode == Contant.RESULT_DELIVERY_SELECT_DRIVER) { // 司机领取
            DriverModel driver = (DriverModel) data.getSerializableExtra("DriverModel");
            if(driver!=null){
                mFragment.refreshPusher(driver);
                setResult(RESULT_OK);
            }
        }
    }
}
