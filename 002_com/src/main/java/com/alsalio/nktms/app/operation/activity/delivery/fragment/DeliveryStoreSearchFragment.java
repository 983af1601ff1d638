/*
 * Searches inventory by keyword and sends the chosen orders back to the caller. setKeyword stores
 * the keyword and, once the list exists, reloads page 1, which goes through requestPage. When
 * orders arrive in onOrdersLoaded they become DeliveryOrderInfo objects and are returned under
 * "allot_invy_list" with RESULT_OK. DeliveryStoreFragment.onActivityResult reads that same key.
 */
package com.alsalio.nktms.app.operation.activity.delivery.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.common.util.text.StringUtils;
import com.alsalio.nktms.http.response.OrderListDetail;
import com.alsalio.nktms.app.operation.api.OperationApi;
import com.alsalio.nktms.http.response.DeliveryOrderInfo;
import com.alsalio.nktms.utils.DialogUtil;
import com.alsalio.normandie.bridge.callback.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：添加库存查询条件并设置
 */
public class DeliveryStoreSearchFragment extends InventoryFragment {

    /**
     * Null until setKeyword is called; requestPage sends no search while it is empty.
     */
    private String keyword;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addText.setText("确定");
        // 全选控制
        allSelected = true;
    }

    @Override
    protected String requestPage(int requestId, AsyncCallback callback,  int page) {
        // Without a keyword the request tag is "" and no search is made. The page argument is not
        // passed to searchInventory.
        return StringUtils.isEmpty(keyword) ? "" : OperationApi.searchInventory(requestId, callback, keyword);
    }

    /**
     * Before the view exists recycleView is null, so the keyword is only stored and used by the
     * next page request.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (recycleView != null) {
            ((InventoryListHelper)recycleView).loadPage(1);
        }

    }

    @Override
    protected void onOrdersLoaded(List<OrderListDetail> all) {
        Activity activity = getActivity();
        // An empty or null selection shows a dialog and leaves the activity open.
        if (activity != null && all != null && all.size() != 0) {
            ArrayList<DeliveryOrderInfo> selectedOrders = new ArrayList<DeliveryOrderInfo>();
            DeliveryOrderInfo orderInfo;
            for (OrderListDetail detail : all) {
                orderInfo = new DeliveryOrderInfo();
                orderInfo.orderId = detail.id;
                orderInfo.actualDeliveryFee = detail.actualDeliveryFee;
                selectedOrders.add(orderInfo);
            }
            Intent data = new Intent();
            // This key has to match the one DeliveryStoreFragment.onActivityResult reads.
            data.putExtra("allot_invy_list", selectedOrders);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else {
            DialogUtil.showInvalidateDialog(getActivity(), "请选择您要操作的运单！");
        }
    }

}
