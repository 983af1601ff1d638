/*
 * Lets the user pick orders from the deliverer's order list, loaded through
 * DeliveryModule.queryByDeliver, to add to a delivery. The arguments "addList" and "ID" preselect
 * rows and choose the outcome. With ID -1, the picks return to the calling activity as "orderList"
 * with result 514. With any other ID, the earlier list plus the picks go to
 * DeliveryModule.updateDeliveryOrder under message 9, and a true reply finishes with result 513.
 * onActivityResult takes "allot_invy_list" back from the order-number search screen and marks
 * those orders as selected.
 */
package com.alsalio.nktms.ui.fragment.allot.delivery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.http.response.DeliveryOrderInfo;
import com.alsalio.nktms.http.response.OrderListDetail;
import com.alsalio.nktms.module.DeliveryModule;
import com.alsalio.nktms.utils.DialogUtil;
import com.alsalio.nktms.utils.UmengEventUtils;

import java.util.ArrayList;
import java.util.List;

public class DeliveryStoreFragment extends InventoryFragment {
    /**
     * Set to -1 when the arguments lack "ID". If there are no arguments at all it keeps the field
     * default of 0, so onAllotAdded takes the update branch.
     */
    private int id;
    private ArrayList<DeliveryOrderInfo> mList;
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAllotAddTV.setText("保存");
        Bundle arguments = getArguments();
        if(arguments != null){
            mList = (ArrayList<DeliveryOrderInfo>) arguments.getSerializable("addList");
            id = arguments.getInt("ID", -1);
        }
        if(mList != null) {
            ((AllotSwipeRecycleImpl) mRecycleImpl).updateSelectedIdx(mList);
        }

        // Runs after updateSelectedIdx above, so the preselected orders are known before page 1
        // loads 50 ms later.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecycleImpl.loadData(1);
            }
        },50);
    }

    @Override
    protected void onAllotAdded(List<OrderListDetail> selectedList) {
        Activity activity = getActivity();
        if(activity == null || selectedList == null || selectedList.size() == 0){
            DialogUtil.showInvalidateDialog(getActivity(), "请选择您要操作的运单！");
            return;
        }
        ArrayList<DeliveryOrderInfo>arrayList = new ArrayList<>();
        // Only the order id and actual delivery fee are carried into each DeliveryOrderInfo.
        for(OrderListDetail orderListDetail : selectedList){
            DeliveryOrderInfo deliveryOrderInfo = new DeliveryOrderInfo();
            deliveryOrderInfo.orderId = orderListDetail.id;
            deliveryOrderInfo.actualDeliveryFee = orderListDetail.actualDeliveryFee;
            arrayList.add(deliveryOrderInfo);
        }
        if(id == -1){
            Intent intent = new Intent();
            intent.putExtra("orderList",arrayList);
            activity.setResult(514,intent);
            activity.finish();
        } else {
            // The orders already in the delivery come first and the new picks are appended without
            // a duplicate check. For example, 3 existing orders plus 2 picks send 5 entries.
            ArrayList<DeliveryOrderInfo> tmpList = new ArrayList<>();
            if(mList != null) {
                tmpList.addAll(mList);
            }
            tmpList.addAll(arrayList);
            showProgressDialog("正在保存");
            // Message id 9 here is the one onHandlerResult waits for to finish the activity.
            DeliveryModule.updateDeliveryOrder(9,this,id,tmpList);
            UmengEventUtils.getInstance().eventDeliveryVisitContinueAllotHold();
        }
    }

    @Override
    protected String loadData(int page, IBaseVListener _vListener, int limit) {
        return DeliveryModule.queryByDeliver(page,_vListener,limit);
    }

    @Override
    public void onHandlerResult(int msgId, Object s) {
        // Runs first so that list-load message 4097 is handled by InventoryFragment. Any null
        // payload then stops here, including the reply to message 9.
        super.onHandlerResult(msgId, s);
        if(s == null) {
            return;
        }
        // Message 9 is the update started in onAllotAdded. The activity finishes with 513 only
        // when the boolean is true; false leaves it open for another try.
        if(msgId == 9){
            if((boolean)s == true){
                toastShow("保存成功");
            } else {
                dismissProgressDialog();
                toastShow("保存失败");
                return;
            }
            Activity activity = getActivity();
            if(activity == null){
                return;
            }
            activity.setResult(513, new Intent());
            activity.finish();
        }
    }

    @Override
    public void onError(int msgId, String msg, AsynEventException asynEventException) {
        // After the base routing, every error, list loads included, dismisses the progress dialog
        // and shows a toast. An empty message falls back to a fixed server-error text.
        super.onError(msgId, msg, asynEventException);
        dismissProgressDialog();
        if(TextUtils.isEmpty(msg)){
            toastShow("抱歉，服务器异常");
        } else {
            toastShow(msg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither requestCode nor resultCode is checked: any returned Intent is read for
        // "allot_invy_list". Null entries are skipped, and each kept entry is copied down to its
        // id and fee.
        if(data != null) {
            List<DeliveryOrderInfo> orderInfoList = (List<DeliveryOrderInfo>) data.getSerializableExtra("allot_invy_list");
            List<DeliveryOrderInfo> selectedList = new ArrayList<>();
            for(DeliveryOrderInfo tmpinfo : orderInfoList){
                if(tmpinfo != null){
                    DeliveryOrderInfo info = new DeliveryOrderInfo();
                    info.orderId = tmpinfo.orderId;
                    info.actualDeliveryFee = tmpinfo.actualDeliveryFee;
                    selectedList.add(info);
                }
            }
            ((AllotSwipeRecycleImpl) mRecycleImpl).updateSelectedIdxForResultSearch(selectedList);
        }
    }
}
