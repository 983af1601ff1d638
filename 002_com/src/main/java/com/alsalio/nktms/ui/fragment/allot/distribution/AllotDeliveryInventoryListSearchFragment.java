/*
 * Filters and selects inventory orders on a search screen, starting from a list read from
 * DataHolderIntent under "waybillorders" whose items are cloned into listresults with their check
 * flags cleared. Typing is debounced for 500 ms and then narrows listresults into mSearchList by
 * substring on number or sourceOrderNumber; an empty key shows the full list again. The select-all
 * box acts only on the visible mSearchList, while the selected-count text counts checks across all
 * of listresults. The confirm button returns the ids of the checked items; the back path instead
 * returns listAlreadyAllots plus newAddListOrders with isSearchBack set.
 */
package com.alsalio.nktms.ui.fragment.allot.distribution;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alsalio.nktms.app.operation.entity.InventoryOrderDetailOnlyId;
import com.alsalio.nktms.utils.DataHolderIntent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class AllotDeliveryInventoryListSearchFragment extends AllotDeliveryInventoryListFragment {
    private List<InventoryOrderDetailOnlyId> mSearchList = new ArrayList<>();
    private Handler handler = new Handler();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Turns the inherited list into a selection screen: pull-to-refresh is off, the bottom
        // button confirms the selection, and select-all covers the current search results.
        setOnclick();
    }

    @Override
    protected void initData() {
        List<InventoryOrderDetailOnlyId> allAvailableList = (List<InventoryOrderDetailOnlyId>) DataHolderIntent.getInstance().retrieve("waybillorders");
        // When nothing is stored under the key, listresults keeps whatever it already held, and
        // only the check flags below are reset.
        if (allAvailableList != null) {
            if (listresults == null) {
                listresults = new ArrayList<>();
            }
            listresults.clear();
            for (int index = 0; index < allAvailableList.size(); index++) {
                listresults.add(allAvailableList.get(index).clone());
            }
        }
        if (listresults != null) {
            for (InventoryOrderDetailOnlyId mData : listresults) {
                // Every item starts unselected, so the count and the confirm result reflect only
                // choices made on this screen.
                mData.isUserSelfAndroidCheck = false;
            }
        }
    }

    /**
     * 弄好结果集
     */
    public void setResultData() {
        // Ids come from the whole listresults, not just the visible search results, so items
        // ticked under an earlier keyword are still returned; with none ticked, no result is set
        // here before the activity finishes.
        if (listresults != null) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            List<Integer> intChooses = new ArrayList<>();
            for (InventoryOrderDetailOnlyId allSender : listresults) {
                if (allSender.isUserSelfAndroidCheck) {
                    intChooses.add(allSender.id);
                }
            }
            if (intChooses.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("listChooses", (Serializable) intChooses);
                activity.setResult(Activity.RESULT_OK, intent);
            }
            activity.finish();
        }
    }

    @Override
    protected void requestApiGetAllOrdersByArrivedId() {
        // No network request is made, because the data is already in memory; the list state is
        // only told how many search results are shown.
        if (mViewStateController != null) {
            mViewStateController.onDataEnd(mSearchList.size());
        }
    }

    /**
     * 加载全部数据
     */
    private void loadAllList() {
        // Runs when the keyword is cleared: every item is shown again and select-all is recomputed
        // over the full list, so 4 of 4 checked ticks it.
        mSearchList.clear();
        mSearchList.addAll(listresults);
        if (mBaseAdapter != null) {
            mBaseAdapter.replace(mSearchList);
            if (mViewStateController != null) {
                mViewStateController.onDataEnd(mSearchList.size());
            }
        }
        updateBottomAllCheckbox();
    }

    /**
     * 关键词发生了改变，这里做搜索操作
     */
    public void onSearchEditTextChanged(final String key) {
        // Cancels any search still pending so only the last keystroke within 500 ms is searched;
        // typing "A" then "AB" quickly searches only for "AB".
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (key.length() > 0) {
                    getNewSearchListAndNotityList(key);
                    notifyBottomBtnAndText();
                } else {
                    loadAllList();
                }
            }
        }, 500);
    }
    @Override
    public void onDestroy() {
        if (handler != null) {
            // Drops a pending search so it cannot run after the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * 拿到新的搜索结果集合去展示
     */
    private void getNewSearchListAndNotityList(String key) {
        mSearchList.clear();
        for (int i = 0; i < listresults.size(); i++) {
            InventoryOrderDetailOnlyId search = listresults.get(i);
            // Case-sensitive substring match: key "12" matches number "A120"; sourceOrderNumber is
            // tested only when it is non-empty.
            if (search.number.contains(key) || (!TextUtils.isEmpty(search.sourceOrderNumber) && search.sourceOrderNumber.contains(key))) {
                mSearchList.add(search);
            }
        }
        if (mBaseAdapter != null) {
            if (mSearchList.size() == 0) {
                mBaseAdapter.clear();
                mViewStateController.onDataEnd(0);
            } else {
                mBaseAdapter.replace(mSearchList);
                if (mViewStateController != null) {
                    mViewStateController.onDataEnd(mSearchList.size());
                }
            }
        }
    }

    private void setOnclick() {
        mSwipeRefreshLayout.setEnabled(false);
        tvBtnPeizhai.setText("确定");
        tvBtnPeizhai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResultData();
            }
        });
        checkBoxALl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyListCheckBoxSearchSituation(checkBoxALl.isChecked());
            }
        });
    }

    /**
     * 把全选的效果作用于集合
     */
    private void notifyListCheckBoxSearchSituation(boolean isCheck) {
        //现有的搜索结果集里面，全部选择或者删除
        if (mBaseAdapter != null) {
            // The click has already toggled the box, so with no rows shown it is set back to its
            // previous state.
            if (mBaseAdapter.getData() == null || mBaseAdapter.getData().size() == 0) {
                toastShow("没有可选数据");
                checkBoxALl.setChecked(!isCheck);
                return;
            }
            // Only visible results change but the count spans listresults: with 5 items, 2 already
            // checked and the 3 others visible, ticking select-all shows 已选择：5单.
            for (InventoryOrderDetailOnlyId mData : mSearchList) {
                mData.isUserSelfAndroidCheck = isCheck;
            }
            int counts = 0;
            for (InventoryOrderDetailOnlyId allSender : listresults) {
                if (allSender.isUserSelfAndroidCheck) {
                    counts = counts + 1;
                }
            }
            tvOrderCout.setText(String.format(Locale.getDefault(), "已选择：%d单", counts));
            mBaseAdapter.replace(mSearchList);
            if (mViewStateController != null) {
                mViewStateController.onDataEnd(mSearchList.size());
            }
            mBaseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void finishViewAndIntentDataBack() {
        hideSoftKeyboard();
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        //把现有的数据结果跳回去
        Intent intent = new Intent();
        // The ids sent back are those already allotted plus the newly added ones, not the items
        // ticked on this screen.
        ArrayList<Integer> listIntAllAllots = new ArrayList<>(listAlreadyAllots);
        if (newAddListOrders != null) {
            listIntAllAllots.addAll(newAddListOrders);
        }
        intent.putIntegerArrayListExtra("listIntAllAllots", listIntAllAllots);
        intent.putExtra("isSearchBack", true);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    protected void notifyBottomBtn() {
        if (listresults != null) {
            // Counts checks over all items, including ones hidden by the current keyword, then
            // refreshes the select-all box.
            int counts = 0;
            int size = listresults.size();
            for (int index = 0; index < size; index++) {
                if (listresults.get(index).isUserSelfAndroidCheck) {
                    counts = counts + 1;
                }
            }
            tvOrderCout.setText(String.format(Locale.getDefault(), "已选择：%d单", counts));
        }
        updateBottomAllCheckbox();
    }

    /**
     * 修改全选状态
     * 每次修改或者增加了要修改全选状态
     */
    private void updateBottomAllCheckbox() {
        if (mSearchList != null) {
            int allListCount = mSearchList.size();
            int counts = 0;
            for (int index = 0; index < allListCount; index++) {
                if (mSearchList.get(index).isUserSelfAndroidCheck) {
                    counts = counts + 1;
                }
            }
            // The all-checkbox is checked when every visible result is selected. An empty search
            // list leaves it unchecked.
            if (allListCount > 0 && allListCount == counts) {
                checkBoxALl.setChecked(true);
            } else {
                checkBoxALl.setChecked(false);
            }
        }
    }


    /**
     * 根据搜索结果更新全选状态
     */
    private void notifyBottomBtnAndText() {
        updateBottomAllCheckbox();
    }
}
