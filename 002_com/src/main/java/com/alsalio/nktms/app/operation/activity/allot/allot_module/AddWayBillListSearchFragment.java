/*
 * Search screen for the add-waybill list; removal drops checked orders locally without any server
 * request.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import java.util.List;

/**
 * 添加运单列表搜索
 */
public class AddWayBillListSearchFragment extends AllotAlreadyWayBillListSearchFragment {

    @Override
    protected void removeWayBills(List<Integer> ids) {
        removeChecked();
    }

}
