/*
 * Hosts DeliveryStoreFragment, where stock orders are chosen to add to a delivery batch.
 * startDeliveryStoreActivity passes the batch's current order ids, its id and its fee. onCreate
 * copies these into the fragment arguments under the same keys.
 */
package com.alsalio.nktms.app.delivery.activity.delivery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alsalio.nktms.app.delivery.activity.delivery.fragment.DeliveryStoreFragment;
import com.alsalio.nktms.app.delivery.Utils.Contant;
import com.alsalio.normandie.activity.HeaderActivity;

import java.util.ArrayList;

public class DeliveryStoreActivity extends HeaderActivity {
    private ArrayList<Integer>mList;
    private int id;
    private int deliveryFee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("送货库存");
        Fragment mFragment = new DeliveryStoreFragment();
        mList = getIntent().getIntegerArrayListExtra("addList");
        id = getIntent().getIntExtra("ID",-1);
        deliveryFee = getIntent().getIntExtra("deliveryFee",0);
        Bundle bundle=new Bundle();
        // The id and fee are forwarded only together with a non-empty order list. ID is left out
        // when it equals the -1 default, and deliveryFee when it is 0, so the fragment sees those
        // keys as absent.
        if(mList!=null&&!mList.isEmpty()) {
            bundle.putIntegerArrayList("addList",mList);
            if(id!=-1){
                bundle.putInt("ID",id);
            }
            if(deliveryFee!=0){
                bundle.putInt("deliveryFee",deliveryFee);
            }
        }
        changeFragment(getParentViewID(),mFragment,"delvery_store",false,bundle);
    }

    public static void startDeliveryStoreActivity(Activity context, ArrayList<Integer> list, int id,int deliveryFee) {
        Intent intent=new Intent(context,DeliveryStoreActivity.class);
        intent.putExtra("addList",list);
        intent.putExtra("ID",id);
        intent.putExtra("deliveryFee",deliveryFee);
        // Fixed request code REQUEST_DELIVERY_ADD, matched in DeliveryModifyActiity.onActivityResult
        // to reload the batch.
        context.startActivityForResult(intent,Contant.REQUEST_DELIVERY_ADD);
    }
}
