/*
 * Searches a local copy of the order list by number, lets the user check matches and returns the
 * checked ids to the caller. loadData takes clones of the DataHolderIntent "localList" entry with
 * every check cleared, so the caller's orders stay unchanged until the ids come back in
 * "listChooses". filteredList holds the same objects as orderList, so checking a filtered row also
 * checks it in the full list, and counts are always taken over orderList. Searches are debounced
 * on a Handler whose pending messages are removed in onDestroy.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import com.alsalio.nktms.utils.DataHolderIntent;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.entity.InventoryOrderDetailOnlyId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 已配装列表搜索
 */
public class AllotAlreadyWayBillListSearchFragment extends AllotAlreadyWayBillListFragment {

    /**
     * Subset of orderList that the adapter shows after a filter; it shares item objects with
     * orderList.
     */
    private List<InventoryOrderDetailOnlyId> filteredList = new ArrayList<>();
    private Handler handler = new Handler();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupSearchViews();
    }

    /**
     * No server call here. Cloning keeps the caller's flags untouched, and clearing them means
     * each visit starts with nothing checked; the adapter gets no data in this method.
     */
    @Override
    protected void loadData(){
        List<InventoryOrderDetailOnlyId> list = (List<InventoryOrderDetailOnlyId>) DataHolderIntent.getInstance().retrieve("localList");
        if(list!=null){
            if(this.orderList == null){
                orderList = new ArrayList<>();
            }
            orderList.clear();
            for(int i = 0; i<list.size();i++){
                orderList.add(list.get(i).clone());
            }
        }

        if(orderList != null){
            for(InventoryOrderDetailOnlyId item : orderList){
                item.isUserSelfAndroidCheck = false;
            }
        }
    }

    /**
     * Overrides the network refresh: only the state view is updated with the current filter size.
     */
    @Override
    protected void refresh(){
        if(stateHelper != null){
            stateHelper.onDataEnd(filteredList.size());
        }
    }

    final void showAllOrders() {
        filteredList.clear();
        filteredList.addAll(orderList);

        if(adapter != null){
            adapter.setData(filteredList);
            if(stateHelper != null) {
                stateHelper.onDataEnd(filteredList.size());
            }
        }
        this.updateCheckAllState();
    }

    /**
     * Debounce: each call drops any pending runnable, so typing "12" then "123" within 500 ms
     * leaves only the runnable carrying "123" to run.
     */
    public void search(String str) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new SearchRunnable(this,str), 500);
    }

    /**
     * Runs after removeChecked; the search box is looked up in the hosting activity by id because
     * it belongs to the header, not to this fragment's view.
     */
    @Override
    protected void clearSearch(){
        EditText searchInput = (EditText) getBaseActivity().findViewById(R.id.action_bar_tips);
        if(searchInput!=null){
            searchInput.setText("");
            hideSoftKeyboard();
        }
    }

    final void checkAndRemoveFiltered() {
    }

    /**
     * Removing pending callbacks keeps a queued search from running after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * 内部过滤
     */
    final void filterByNumber(String search) {
        // Substring match on the order number, so "23" matches both "1234" and "2300", and an
        // empty search matches every order.
        filteredList.clear();
        for (int i = 0; i < orderList.size(); i++) {
            InventoryOrderDetailOnlyId delivery = orderList.get(i);
            if (delivery.number.contains(search)) {
                filteredList.add(delivery);
            }
        }

        if(adapter != null){
            if(filteredList.size() == 0){
                adapter.clearData();
                stateHelper.onDataEnd(0);
            }else{
                adapter.setData(filteredList);
                if (stateHelper != null) {
                    stateHelper.onDataEnd(filteredList.size());
                }
            }
        }
    }

    /**
     * Runs after the base class has wired the action button and check-all, and replaces their
     * listeners so the button confirms the selection instead of removing.
     */
    private void setupSearchViews(){
        swipeRefresh.setEnabled(false);
        removeButton.setText("确定");
        removeButton.setOnClickListener(new ConfirmClickListener(this));
        checkAll.setOnClickListener(new SearchCheckAllClickListener(this));
    }

    /**
     * The check-all click has already toggled the box, so it is set back when nothing is shown.
     * Only filtered rows change, but the count covers all orders: with 10 orders, 3 matching the
     * filter and 2 others already checked, selecting all shows 5.
     */
    void selectAllFiltered(boolean value){
        if(adapter!=null){
            if(adapter.getData()==null||adapter.getData().size()==0){
                toastShow("没有可选数据");
                checkAll.setChecked(!value);
            }else{
                for(InventoryOrderDetailOnlyId item : filteredList){
                    item.isUserSelfAndroidCheck = value;
                }
                int count= 0;
                for(InventoryOrderDetailOnlyId item : orderList){
                    if(item.isUserSelfAndroidCheck){
                        count++;
                    }
                }
                countText.setText(String.format(Locale.getDefault(), "已选择：%d单", count));
                adapter.setData(filteredList);
                if (stateHelper != null){
                    stateHelper.onDataEnd(filteredList.size());
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The count text covers all orders, while the check-all box reflects only the filtered rows.
     */
    @Override
    protected void updateSelection(){
        if(orderList!=null){
            int totalCount = orderList.size();
            int count=0;
            for(int i=0; i<totalCount;i++){
                InventoryOrderDetailOnlyId item = orderList.get(i);
                if(item.isUserSelfAndroidCheck){
                    count++;
                }
            }
            countText.setText(String.format(Locale.getDefault(), "已选择：%d单", count));
        }
        updateCheckAllState();
    }

    /**
     * An empty filter leaves check-all unchecked, because totalCount must be above zero.
     */
    private void updateCheckAllState(){
        if(filteredList!=null){
            int totalCount = filteredList.size();
            int count=0;
            for(int i=0; i<totalCount;i++){
                InventoryOrderDetailOnlyId item = filteredList.get(i);
                if(item.isUserSelfAndroidCheck){
                    count++;
                }
            }

            if(totalCount > 0 && totalCount == count){
                checkAll.setChecked(true);
            }else{
                checkAll.setChecked(false);
            }
        }
    }

    /**
     * Returns only the checked ids. With none checked no result is set, so the caller gets the
     * default canceled result and its list is left unchanged.
     */
    @Override
    public void finishWithResult(){
        if(orderList!=null){
            Activity activity = this.getActivity();
            if (activity != null){
                List<Integer> listChooses = new ArrayList<>();
                for(InventoryOrderDetailOnlyId item : orderList){
                    if(item.isUserSelfAndroidCheck){
                        listChooses.add(item.id);
                    }
                }
                if(listChooses.size()>0){
                    Intent intent = new Intent();
                    intent.putExtra("listChooses", (Serializable)listChooses);
                    activity.setResult(Activity.RESULT_OK, intent);
                }
                activity.finish();
            }
        }
    }

}
