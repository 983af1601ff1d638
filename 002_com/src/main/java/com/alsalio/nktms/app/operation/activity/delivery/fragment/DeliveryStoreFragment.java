/*
 * Picks inventory orders to add to a delivery batch. It builds on InventoryFragment's list, loads
 * the first page 50 ms after the view exists and marks the orders passed in as "addList". When
 * onOrdersLoaded receives orders, they become DeliveryOrderInfo objects. If no batch ID ("ID" is
 * -1) they go back to the caller under "orderList" with result 514. Otherwise they are merged with
 * the initial list and saved under request code 9, and a true reply ends the activity with result
 * 513. Orders that come back in "allot_invy_list" from a search screen are appended through
 * onActivityResult.
 */
package com.alsalio.nktms.app.operation.activity.delivery.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alsalio.nktms.http.response.OrderListDetail;
import com.alsalio.nktms.app.operation.api.OperationApi;
import com.alsalio.nktms.http.response.DeliveryOrderInfo;
import com.alsalio.nktms.utils.DialogUtil;
import com.alsalio.normandie.bridge.callback.AsyncCallback;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：添加库存
 */
public class DeliveryStoreFragment extends InventoryFragment {

    // 之前已经加入的库存list
    private ArrayList<DeliveryOrderInfo> initialList;
    /**
     * -1 when the arguments have no "ID", which means the selection is returned rather than saved.
     */
    private int batchId;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // addText is created by the base class; here it reads as a save button.
        addText.setText("保存");
        // 带进来的初始已经加入的库存信息
        initialList = (ArrayList<DeliveryOrderInfo>) getArguments().getSerializable("addList");
        batchId = getArguments().getInt("ID", -1);
        if (initialList != null) {
            ((InventoryListHelper)recycleView).setExistingOrders(initialList);
        }
        // The first page load runs from a posted Runnable 50 ms later, not straight away in
        // onViewCreated.
        view.postDelayed(new InitialLoadRunnable(this), 50l);
    }

    @Override
    protected String requestPage(int requestId, AsyncCallback callback, int page) {
        return OperationApi.queryInventory(requestId, callback, page);
    }

    /**
     * Earlier orders plus the newly chosen ones, built only when saving to an existing batch.
     */
    private ArrayList<DeliveryOrderInfo> resultList;
    /**
     * 添加完之后，自动保存信息
     */
    @Override
    protected void onOrdersLoaded(List<OrderListDetail> all) {
        Activity activity = getActivity();
        // A null or empty selection, or a detached fragment, only shows the "select a waybill"
        // dialog.
        if (activity != null && all != null && all.size() != 0) {
            ArrayList<DeliveryOrderInfo> selectedOrders = new ArrayList<DeliveryOrderInfo>();
            DeliveryOrderInfo orderInfo;
            for (OrderListDetail detail : all) {
                // Only the order id and the actual delivery fee are copied into each
                // DeliveryOrderInfo.
                orderInfo = new DeliveryOrderInfo();
                orderInfo.orderId = detail.id;
                orderInfo.actualDeliveryFee = detail.actualDeliveryFee;
                selectedOrders.add(orderInfo);
            }
            if (batchId == -1) {
                Intent data = new Intent();
                data.putExtra("orderList", selectedOrders);
                activity.setResult(514, data);
                activity.finish();
            } else {
                // Example: 3 orders from "addList" plus 2 chosen gives 5 orders, sent in one
                // saveDeliveryOrders call.
                resultList = new ArrayList<DeliveryOrderInfo>();
                if (initialList != null) {
                    resultList.addAll(initialList);
                }
                resultList.addAll(selectedOrders);
                showProgressDialog("正在保存");
                OperationApi.saveDeliveryOrders(9, this, batchId, resultList);
            }
        } else {
            DialogUtil.showInvalidateDialog(getActivity(), "请选择您要操作的运单！");
        }
    }

    @Override
    public void onHandlerResult(int what, Object obj) {
        super.onHandlerResult(what, obj);
        // A null result is ignored for every action, including the save.
        if (obj != null) {
            switch (what) {
                case 9: //保存添加订单
                    // The activity finishes with result 513 only on true; false leaves it open
                    // for another try.
                    boolean result = (Boolean) obj;
                    if (result) {
                        toastShow("保存成功");
                    } else {
                        // Only the failure path closes the progress dialog here; on success the
                        // activity is finished.
                        dimissProgressDialog();
                        toastShow("保存失败");
                        break;
                    }
                    Activity activity = getActivity();
                    if (activity != null) {
                        Intent data = new Intent();
                        activity.setResult(513, data);
                        activity.finish();
                    }
                    break;
            }
        }
    }

    @Override
    public void onError(int what, String errMsg, AsynEventException exception) {
        // Every failed request closes the progress dialog and shows a toast, using a generic
        // server-error text when errMsg is empty.
        super.onError(what, errMsg, exception);
        dimissProgressDialog();
        if (TextUtils.isEmpty(errMsg)) {
            toastShow("抱歉，服务器异常");
        } else {
            toastShow(errMsg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores the request and result codes; any result carrying data is read for
        // "allot_invy_list".
        if (data != null) {
            List<DeliveryOrderInfo> list = (List<DeliveryOrderInfo>) data.getSerializableExtra("allot_invy_list");
            List<DeliveryOrderInfo> copies = new ArrayList<DeliveryOrderInfo>();
            DeliveryOrderInfo info;
            for (DeliveryOrderInfo returned : list) {
                // Null entries are skipped, and each copy keeps only orderId and
                // actualDeliveryFee.
                if (returned != null) {
                    info = new DeliveryOrderInfo();
                    info.orderId = returned.orderId;
                    info.actualDeliveryFee = returned.actualDeliveryFee;
                    copies.add(info);
                }
            }
            ((InventoryListHelper)recycleView).appendOrders(copies);
        }
    }
}
