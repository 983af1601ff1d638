/*
 * Reuses the inventory list screen so the user can pick waybills for a delivery batch.
 * onViewCreated reads the arguments "addList", "ID" and "deliveryFee", marks the ids already in
 * the batch as selected, and asks for page 1; rows are fetched through
 * DeliveryMoudle.queryByDeliver. When rows are added, a new batch (ID -1) hands the picked ids
 * back to the calling activity at once. An existing batch instead merges the old and new ids and
 * sends an update, and onHandlerResult closes the screen once the server reports success.
 */
package com.alsalio.nktms.app.delivery.activity.delivery.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsalio.nktms.app.delivery.activity.allot.inventory_list.InventoryFragment;
import com.alsalio.nktms.app.delivery.activity.allot.inventory_list.XRecycleFragment;
import com.alsalio.nktms.app.delivery.biz.DeliveryMoudle;
import com.alsalio.nktms.app.delivery.Utils.Contant;
import com.alsalio.nktms.lib.xbase.entity.InventoryOrderDetail;
import com.ralretia.common.bridge.listener.IUmbraListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 送货批次选择库存运单
 */

public class DeliveryStoreFragment extends InventoryFragment {


    /**
     * Ids from "addList" that the batch already holds; they are pre-selected in the list and come
     * first in an update.
     */
    private ArrayList<Integer> mList;
    /**
     * Ids sent in the update, e.g. mList [3,5] plus picks [8] gives [3,5,8]; duplicates are not
     * removed.
     */
    private ArrayList<Integer> upList;
    /**
     * Batch id from "ID", or -1 when the argument is absent, which selects the return-to-caller
     * path.
     */
    private int id;
    /**
     * Taken from the arguments (0 if absent) and passed unchanged to updateDeliveryOrder.
     */
    private int deliveryFee;
    public DeliveryStoreFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAllotRemoveTV.setVisibility(View.GONE);
        mAllotAddTV.setText("保存");
        mAreaLayout.setVisibility(View.GONE);
        // Arguments must be set before the view is created, since getArguments() is used here
        // without a null check.
        mList = getArguments().getIntegerArrayList("addList");
        id = getArguments().getInt("ID",-1);
        deliveryFee = getArguments().getInt("deliveryFee");
        // The cast assumes the parent's mRecycleImpl is an XRecycleFragment.AllotSwipeRecycleImpl;
        // any other implementation throws ClassCastException.
        if(mList != null){
            ((XRecycleFragment.AllotSwipeRecycleImpl)mRecycleImpl).updateSelectedIdx(mList);
        }
        // Page 1 is posted through the view's queue to run 50 ms later, not called inline.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((XRecycleFragment.AllotSwipeRecycleImpl)mRecycleImpl).loadData(1);
            }
        },50);
    }

    @Override
    protected String loadData(int what, IUmbraListener listener, int page) {
        return DeliveryMoudle.queryByDeliver(what, listener, page);
    }

    @Override
    protected void onAllotAdded(List<InventoryOrderDetail> lst) {
        Activity activity = getActivity();
        // Without an activity or with nothing picked there is no result to deliver, so nothing is
        // sent.
        if (activity == null || lst == null || lst.size() == 0) {
            return;
        }
        ArrayList<Integer> list = new ArrayList<>();
        for (InventoryOrderDetail detail : lst) {
            list.add(detail.id);
        }

        if (id == -1) {
            Intent data = new Intent();
            // The same id list goes under both keys, with result code RESULT_DELIVERY_ADD_SUCEESSFULL.
            data.putExtra("orderList",list);
            data.putIntegerArrayListExtra("inventory_id", list);
            activity.setResult(Contant.RESULT_DELIVERY_ADD_SUCEESSFULL, data);
            activity.finish();
        } else {
            // Rebuilt on every save, so ids from an earlier attempt are not carried over.
            upList = new ArrayList<>();
            if(mList != null)
                upList.addAll(mList);
            upList.addAll(list);
            showProgressDialog("正在保存");
            // HTTP_DELIVERY_MODIFI_ADD must match the case in onHandlerResult.
            DeliveryMoudle.updateDeliveryOrder(Contant.HTTP_DELIVERY_MODIFI_ADD, this, id, upList, deliveryFee);
        }
    }

    @Override
    public void onHandlerResult(int requestCode, Object data) {
        super.onHandlerResult(requestCode, data);
        // Null results, for any request code, are ignored.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case Contant.HTTP_DELIVERY_MODIFI_ADD:
                Boolean isSuccess = (Boolean) data;
                // The screen closes with RESULT_DELIVERY_MODIFY_ADD_SUCCESSFULL only when the save
                // returned true; a false result leaves it open for another try, and a null one is
                // dropped above.
                if (isSuccess) {
                    toastShow("保存成功");
                } else {
                    dimissProgressDialog();
                    toastShow("保存失败");
                    break;
                }
                Activity activity = getActivity();
                if (activity != null) {
                    activity.setResult(Contant.RESULT_DELIVERY_MODIFY_ADD_SUCCESSFULL, new Intent());
                    activity.finish();
                }
                break;
        }
    }


}
