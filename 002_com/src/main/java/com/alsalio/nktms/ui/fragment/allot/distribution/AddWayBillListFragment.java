/*
 * Shows a list of waybills to be added to a dispatch order, kept in memory, and lets the user
 * check rows and drop them without any server call. initData reads the list that the parent's
 * toIntentSearchList stores under "localList" rather than fetching by dispatch number.
 * apiAdjustAllot only prunes the checked rows locally. Pull-to-refresh is turned off, and
 * finishing returns RESULT_OK with an empty Intent instead of an id list.
 */
package com.alsalio.nktms.ui.fragment.allot.distribution;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.alsalio.nktms.app.operation.entity.InventoryOrderDetailOnlyId;
import com.alsalio.nktms.ui.activity.allot.distribution.AllotAlreadyWayBillListSearchActivity;
import com.alsalio.nktms.utils.DataHolderIntent;
import com.alsalio.nktms.utils.IntentUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 添加调度单，回到自己列表
 */
public class AddWayBillListFragment extends AllotAlreadyWayBillListFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rows come from memory, not the network, and this initData never sets the dispatch
        // number, so a refresh would send no request.
        mSwipeRefreshLayout.setEnabled(false);
    }

    @Override
    protected void apiAdjustAllot(List<Integer> listCommitOrders) {
        //新增的，不需要提交到服务器
        updateListResultsData();
    }

    @Override
    protected void initData() {
        // Rows are taken from the shared holder under "localList", where the parent's
        // toIntentSearchList put them; a missing or empty list shows the empty state.
        listresults = (List<InventoryOrderDetailOnlyId>)
                DataHolderIntent.getInstance().retrieve("localList");
        if (listresults != null && listresults.size() > 0) {
            mBaseAdapter.replace(listresults);
            mViewStateController.onDataEnd(listresults.size());
            checkBoxALl.setChecked(false);
            tvOrderCout.setText(String.format(Locale.getDefault(), "已选择：%d单", 0));
        } else {
            mBaseAdapter.clear();
            mViewStateController.onDataEnd(0);
        }
    }

    @Override
    public void setResultData() {
        if (listresults == null) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // No ids go into the result, so the caller receives only RESULT_OK.
        activity.setResult(Activity.RESULT_OK, new Intent());
        activity.finish();
    }

    @Override
    public void toIntentSearchList() {
        if (listresults == null || listresults.size() == 0) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("isMoveOrderView", true);
        map.put("isMoveOrderViewAdd", true);
        // Unlike the parent, nothing is saved under "localList" here; only the two flags travel to
        // the search screen.
        IntentUtil.redirectActivityForResult(getActivity(), AllotAlreadyWayBillListSearchActivity.class, REQ_TO_SEARCH, map);
    }
}
