/*
 * Search variant of the inventory list. Instead of loading from the server, it takes the list
 * handed over through DataHolderIntent, filters it by order number as the user types, and returns
 * the ticked ids. filteredOrders is what the adapter shows, while orderDetails keeps every order,
 * so ticks survive filter changes and the counter counts all of them. The bottom button confirms
 * instead of submitting, and select-all acts only on the shown rows. confirmChooses answers with
 * listChooses, and finishWithResult marks its answer with isSearchBack.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import com.alsalio.nktms.utils.DataHolderIntent;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.alsalio.nktms.app.operation.entity.InventoryOrderDetailOnlyId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AllotDeliveryInventoryListSearchFragment extends AllotDeliveryInventoryListFragment {
    private Handler handler = new Handler();
    /**
     * The rows currently shown hold the same objects as orderDetails, so a tick set through either
     * list is seen by both. The list stays empty until showAllOrders or filterOrders fills it.
     */
    private List<InventoryOrderDetailOnlyId> filteredOrders = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base initViews and initData, so it replaces the listeners and text they
        // set.
        this.initSearchViews();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        List<InventoryOrderDetailOnlyId> listTemps = (List<InventoryOrderDetailOnlyId>)
                DataHolderIntent.getInstance().retrieve("waybillorders");
        if (null != listTemps) {
            if (this.orderDetails == null) {
                this.orderDetails = new ArrayList<>();
            }
            this.orderDetails.clear();
            InventoryOrderDetailOnlyId temp;
            for (int i = 0; i < listTemps.size(); i++) {
                temp = (InventoryOrderDetailOnlyId) listTemps.get(i).clone();
                this.orderDetails.add(temp);
            }
        }

        if (this.orderDetails != null) {
            for (InventoryOrderDetailOnlyId detail : this.orderDetails) {
                detail.isUserSelfAndroidCheck = false;
            }
        }
    }

    // 返回已勾选的单据
    public void confirmChooses() {
        // Puts the ticked ids under listChooses with RESULT_OK. With none ticked, the activity
        // finishes without setting a result, so the caller sees the activity's default
        // RESULT_CANCELED unless something else set one.
        if (orderDetails != null) {
            Activity activity = this.getActivity();
            if (activity != null) {
                List<Integer> listChooses = new ArrayList<>();
                for (InventoryOrderDetailOnlyId detail : orderDetails) {
                    if (detail.isUserSelfAndroidCheck)
                        listChooses.add(detail.id);
                }
                if (listChooses.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("listChooses", (Serializable) listChooses);
                    activity.setResult(Activity.RESULT_OK, intent);
                }
                activity.finish();
            }
        }
    }

    @Override
    protected void requestOrderList() {
        // 不重新请求数据，只按当前过滤结果刷新状态
        if (null != stateLayoutHelper)
            stateLayoutHelper.onDataEnd(this.filteredOrders.size());

    }

    // 显示全部单据
    final void showAllOrders() {
        // Copies every order reference into filteredOrders, then syncs the select-all box with
        // them.
        this.filteredOrders.clear();
        this.filteredOrders.addAll(this.orderDetails);
        if (null != adapter) {
            adapter.setData(this.filteredOrders);

            if (null != stateLayoutHelper)
                stateLayoutHelper.onDataEnd(this.filteredOrders.size());
        }

        this.updateSelectAllState();
    }


    //搜索框输入时处理逻辑（搜索联动关键字过滤）
    public void scheduleSearch(final String key) {
        // Debounce: each keystroke cancels the pending filter and schedules a new one 500 ms
        // later, so typing 1, 2, 3 quickly filters only once, by 123. new Handler() binds to the
        // looper of the thread that built the fragment.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            public void run() {
                filterOrders(key);
            }
        }, 500);
    }

    // 搜索页不提交配载
    final void ignoreSubmit() {

    }

    @Override
    public void onDestroy() {
        // Drops a pending filter so it cannot run against the views after the fragment is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Uses a case-sensitive substring match on number: key 12 keeps A120 and 312 but not B21, and
     * an empty key keeps every order.
     */
    final void filterOrders(String key) {
        filteredOrders.clear();
        for (int i = 0; i < orderDetails.size(); i++) {
            InventoryOrderDetailOnlyId detail = orderDetails.get(i);
            if (detail.number.contains(key)) {
                filteredOrders.add(detail);
            }
        }
        if (null != adapter) {
            if (filteredOrders.size() == 0) {
                adapter.clearData();
                stateLayoutHelper.onDataEnd(0);
            } else {
                adapter.setData(filteredOrders);
                if (null != stateLayoutHelper)
                    stateLayoutHelper.onDataEnd(filteredOrders.size());
            }
        }

        this.updateSelectAllState();
    }

    private void initSearchViews() {
        // 搜索页禁用下拉刷新
        swipeRefreshLayout.setEnabled(false);

        // The bottom button now confirms the choice instead of submitting an allot.
        dispatchButton.setText("确定");
        dispatchButton.setOnClickListener(new SearchConfirmClickListener(this));

        selectAllCheckBox.setOnClickListener(new SearchSelectAllClickListener(this));
    }

    /**
     * Ticks or unticks only the shown rows, but counts ticks over all orders: with 10 orders, 3
     * shown and 2 others already ticked, select-all gives 5. With nothing shown, it shows a toast
     * and sets the box back to the opposite of the requested state.
     */
    void setFilteredAllChecked(boolean isAllChecked) {
        if (null != adapter) {
            if (adapter.getData() != null && adapter.getData().size() != 0) {
                for (InventoryOrderDetailOnlyId detail : this.filteredOrders) {
                    detail.isUserSelfAndroidCheck = isAllChecked;
                }

                int selected = 0;
                for (InventoryOrderDetailOnlyId detail : this.orderDetails) {
                    selected = (detail.isUserSelfAndroidCheck) ? selected + 1 : selected;
                }
                orderCountView.setText(String.format(Locale.getDefault(), "已选择：%d单", selected));

                adapter.setData(this.filteredOrders);
                if (stateLayoutHelper != null)
                    stateLayoutHelper.onDataEnd(filteredOrders.size());
                adapter.refreshItems();
            } else {
                this.toastShow("没有可选数据");
                selectAllCheckBox.setChecked(!isAllChecked);
            }
        }
    }

    @Override
    protected void finishWithResult() {
        this.hideSoftKeyboard();
        Activity activity = this.getActivity();
        if (activity != null) {
            Intent data = new Intent();
            List<Integer> ids = new ArrayList<>();
            ids.addAll(alreadyAllotIds);
            if (this.allottedIds != null) ids.addAll(this.allottedIds);
            data.putIntegerArrayListExtra("listIntAllAllots", (ArrayList<Integer>) ids);
            data.putExtra("isSearchBack", true);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    @Override
    protected void refreshSelectionState() {
        if (null != this.orderDetails) {
            int count = this.orderDetails.size();
            int checkedCount = 0;
            for (int i = 0; i < count; i++) {
                checkedCount = (this.orderDetails.get(i).isUserSelfAndroidCheck) ? checkedCount + 1 : checkedCount;
            }
            this.orderCountView.setText(String.format(Locale.getDefault(), "已选择：%d单", checkedCount));
        }

        this.updateSelectAllState();
    }

    /**
     * Checked only when at least one row is shown and all shown rows are ticked: 3 shown with 3
     * ticked checks it, while 0 shown leaves it unchecked.
     */
    private void updateSelectAllState() {
        if (this.filteredOrders != null) {
            int count = this.filteredOrders.size();
            int checkedCount = 0;
            for (int i = 0; i < count; i++) {
                checkedCount = (this.filteredOrders.get(i).isUserSelfAndroidCheck) ? checkedCount + 1 : checkedCount;
            }
            if (count > 0 && count == checkedCount) {
                this.selectAllCheckBox.setChecked(true);
            } else {
                this.selectAllCheckBox.setChecked(false);
            }
        }
    }
}
