/*
 * Searches orders by order number and returns the ones the user picks to the calling activity.
 * setKeyWord stores the keyword and reloads page 1. loadData then calls
 * DeliveryModule.searchByOrderNo, or issues no request while the keyword is empty. On confirm, the
 * picks are sent back under "allot_invy_list" with RESULT_OK, the extra that
 * DeliveryStoreFragment.onActivityResult reads.
 */
package com.alsalio.nktms.ui.fragment.allot.delivery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.http.response.DeliveryOrderInfo;
import com.alsalio.nktms.http.response.OrderListDetail;
import com.alsalio.nktms.module.DeliveryModule;
import com.alsalio.nktms.utils.DialogUtil;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

public class DeliveryStoreSearchFragment extends InventoryFragment {

    private String mKeyWord;

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAllotAddTV.setText("确定");
        isSelectedAll = true;
    }

    @Override
    protected String loadData(int page, IBaseVListener _vListener, int limit) {
        if(ValidateUtil.validateEmpty(mKeyWord)) {
            // An empty string is returned in place of a request code when there is nothing to
            // search. The limit argument is not passed to the search.
            return "";
        }
        return DeliveryModule.searchByOrderNo(page,_vListener,mKeyWord);
    }

    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
        // Before the view is created mRecycleImpl is null, so the keyword is only stored and the
        // next load uses it.
        if(mRecycleImpl != null){
            mRecycleImpl.loadData(1);
        }
    }

    @Override
    protected void onAllotAdded(List<OrderListDetail> selectedList) {
        Activity activity = getActivity();
        if(activity == null || selectedList == null || selectedList.size() == 0){
            DialogUtil.showInvalidateDialog(getActivity(), "请选择您要操作的运单！");
            return;
        }
        ArrayList<DeliveryOrderInfo>arrayList = new ArrayList<>();
        // Each pick is reduced to its order id and actual delivery fee, as DeliveryStoreFragment
        // also does.
        for(OrderListDetail orderListDetail : selectedList){
            DeliveryOrderInfo deliveryOrderInfo = new DeliveryOrderInfo();
            deliveryOrderInfo.orderId = orderListDetail.id;
            deliveryOrderInfo.actualDeliveryFee = orderListDetail.actualDeliveryFee;
            arrayList.add(deliveryOrderInfo);
        }
        Intent intent = new Intent();
        intent.putExtra("allot_invy_list",arrayList);
        activity.setResult(Activity.RESULT_OK,intent);
        activity.finish();
    }

}
