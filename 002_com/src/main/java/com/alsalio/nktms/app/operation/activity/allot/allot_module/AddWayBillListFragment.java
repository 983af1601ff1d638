/*
 * Variant of the loaded-waybill list used when the caller passes "haveLitData" as true. Its orders
 * come from the list saved in DataHolderIntent under "localList" rather than from a server fetch,
 * and removing orders only drops the checked rows locally. Going back finishes with RESULT_OK and
 * an empty intent, and search opens the add-mode search screen under request code 41301.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import com.alsalio.nktms.utils.DataHolderIntent;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsalio.nktms.app.operation.entity.InventoryOrderDetailOnlyId;
import com.alsalio.nktms.utils.IntentUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 添加运单列表
 */
public class AddWayBillListFragment extends AllotAlreadyWayBillListFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh is turned off because loadData here never goes to the server.
        swipeRefresh.setEnabled(false);
    }

    /**
     * No submit request is sent: the checked rows are dropped from orderList, which also resets
     * the count and the check-all box.
     */
    @Override
    protected void removeWayBills(List<Integer> ids) {
        removeChecked();
    }

    @Override
    protected void loadData() {
        orderList = (List<InventoryOrderDetailOnlyId>) DataHolderIntent.getInstance().retrieve("localList");
        if(orderList != null && orderList.size() > 0){
            adapter.setData(orderList);
            stateHelper.onDataEnd(orderList.size());

            checkAll.setChecked(false);
            countText.setText(String.format("已选择：%d单", 0));
        }else{
            adapter.clearData();
            stateHelper.onDataEnd(0);
        }
    }

    @Override
    public void finishWithResult(){
        if(orderList!=null){
            Activity activity = this.getActivity();
            if (activity != null){
                Intent intent = new Intent();
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }

    /**
     * Unlike the base class, this does not save orderList to DataHolderIntent, so the search
     * screen reads whatever "localList" entry is already there.
     */
    @Override
    public void openSearch(){
        if(orderList == null || orderList.size() == 0){
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("isMoveOrderView", true);
        params.put("isMoveOrderViewAdd", true);
        IntentUtil.redirectActivityForResult(getActivity(),
                AllotAlreadyWayBillListSearchActivity.class, 41301, params);
    }

}
