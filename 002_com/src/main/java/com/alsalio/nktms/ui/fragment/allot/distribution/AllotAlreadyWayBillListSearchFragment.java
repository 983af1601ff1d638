/*
 * Lets the user filter a copied order list by search text and pick orders, then hands the picked
 * ids back to the hosting activity. initData fills the inherited listresults from the list stored
 * in DataHolderIntent under "localList", and sets every selection flag to false. Typing is
 * debounced through a Handler. After a pause the filter runs, and mSearchList gets the matching
 * entries, or every entry when the key is empty. mSearchList holds the same element objects as
 * listresults, so checking filtered rows also changes the total count and the ids returned. The
 * confirm button sends back the ids of all checked entries, including checked entries the current
 * filter hides.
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
import android.widget.EditText;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.entity.InventoryOrderDetailOnlyId;
import com.alsalio.nktms.utils.DataHolderIntent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AllotAlreadyWayBillListSearchFragment extends AllotAlreadyWayBillListFragment {

    /**
     * Rows currently shown; empty until the first filter runs. Its elements are the listresults
     * objects themselves, so a flag set through either list is seen in both.
     */
    private List<InventoryOrderDetailOnlyId> mSearchList = new ArrayList<>();
    /**
     * Built on the thread that creates the fragment, so the delayed filter runs on that thread's
     * looper and can touch the views.
     */
    private Handler handler = new Handler();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setOnclick dereferences the inherited views and replaces their listeners, so it must run
        // once the superclass has set them up.
        setOnclick();
    }

    @Override
    protected void initData() {
        @SuppressWarnings("unchecked")
        List<InventoryOrderDetailOnlyId> tempList = (List<InventoryOrderDetailOnlyId>) DataHolderIntent.getInstance().retrieve("localList");
        // When nothing is stored under "localList", listresults keeps whatever it already held,
        // and only the flag reset below applies.
        if (tempList != null) {
            if (listresults == null) {
                listresults = new ArrayList<>();
            }
            listresults.clear();
            for (int i = 0; i < tempList.size(); i++) {
                InventoryOrderDetailOnlyId temp = tempList.get(i);
                listresults.add(temp.clone());
            }
        }
        // Every entry starts unchecked, whether it came from the stored list or was already there.
        if (listresults != null) {
            for (InventoryOrderDetailOnlyId inventoryOrderDetailOnlyId : listresults) {
                inventoryOrderDetailOnlyId.isUserSelfAndroidCheck = false;
            }
        }
    }

    @Override
    protected void rereshDataFirstPage() {
        // No network request here; refreshing only re-reports the current filtered count to the
        // state controller.
        if (mViewStateController != null) {
            mViewStateController.onDataEnd(mSearchList.size());
        }
    }

    /**
     * Restores the unfiltered view and recomputes select-all for it; listresults must be non-null
     * here, or addAll throws.
     */
    private void loadAllList() {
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
     * Debounces input: each call cancels the pending filter, so only the last key typed within 500
     * ms is used. For example, "A", "AB" and "ABC" typed 100 ms apart filter once, with "ABC". An
     * empty key shows the full list. key must not be null, because run() calls length() on it.
     */
    public void onSearchEditTextChanged(final String key) {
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


    protected void clearEdittextEmpty() {
        EditText et = (EditText) getBaseActivity().findViewById(R.id.action_bar_tips);
        if (et != null) {
            et.setText("");
            hideSoftKeyboard();
        }
    }

    @Override
    public void onDestroy() {
        // Drops any pending filter so it cannot run after the fragment is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Case-sensitive substring match on number, falling back to sourceOrderNumber. For example,
     * key "12" keeps number "A0120", and also keeps number "B9" when its sourceOrderNumber is
     * "X123". Empty or null sourceOrderNumber values are skipped, but number must be non-null.
     */
    private void getNewSearchListAndNotityList(String key) {
        mSearchList.clear();
        for (int i = 0; i < listresults.size(); i++) {
            InventoryOrderDetailOnlyId temp = listresults.get(i);
            if (temp.number.contains(key) || (!TextUtils.isEmpty(temp.sourceOrderNumber) && temp.sourceOrderNumber.contains(key))) {
                mSearchList.add(temp);
            }
        }
        if (mBaseAdapter != null) {
            // With no match, the adapter is emptied and the controller is told there are 0 rows.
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

    private void notifyBottomBtnAndText() {
    }

    private void setOnclick() {
        // Pull-to-refresh is turned off. The bottom button is relabelled and now returns the
        // selection instead of its earlier action. Select-all is rebound to act only on the
        // filtered rows.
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
     * Applies select-all to the filtered rows only, then counts checked entries across the whole
     * of listresults. For example, 3 checked entries hidden by the filter plus 4 filtered rows
     * newly checked gives a label count of 7.
     */
    private void notifyListCheckBoxSearchSituation(boolean checked) {
        if (mBaseAdapter != null) {
            if (mBaseAdapter.getData() == null || mBaseAdapter.getData().size() == 0) {
                toastShow("没有可选数据");
                // The click has already toggled the box, so setting !checked undoes it when there
                // is nothing to select.
                checkBoxALl.setChecked(!checked);
            } else {
                int nSearchSize = mSearchList.size();
                for (int i = 0; i < nSearchSize; i++) {
                    InventoryOrderDetailOnlyId temp = mSearchList.get(i);
                    temp.isUserSelfAndroidCheck = checked;
                }
                int iChoosesSize = 0;
                for (int i = 0; i < listresults.size(); i++) {
                    InventoryOrderDetailOnlyId temp = listresults.get(i);
                    if (temp.isUserSelfAndroidCheck) {
                        iChoosesSize++;
                    }
                }
                tvOrderCout.setText(String.format(Locale.getDefault(), "已选择：%d单", iChoosesSize));
                mBaseAdapter.replace(mSearchList);
                if (mViewStateController != null) {
                    mViewStateController.onDataEnd(mSearchList.size());
                }
                mBaseAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * The label counts checks across the whole list, but select-all is synced against the filtered
     * rows only.
     */
    protected void notifyBottomBtn() {
        if (listresults != null) {
            int nLen = listresults.size();
            int nCount = 0;
            for (int i = 0; i < nLen; i++) {
                InventoryOrderDetailOnlyId temp = listresults.get(i);
                if (temp.isUserSelfAndroidCheck) {
                    nCount++;
                }
            }
            tvOrderCout.setText(String.format(Locale.getDefault(), "已选择：%d单", nCount));
        }
        updateBottomAllCheckbox();
    }


    /**
     * Select-all ends up checked only when every filtered row is checked; for example, 3 of 3
     * checks it and 2 of 3 clears it.
     */
    private void updateBottomAllCheckbox() {
        if (mSearchList != null) {
            int nLen = mSearchList.size();
            int nCount = 0;
            for (int i = 0; i < nLen; i++) {
                InventoryOrderDetailOnlyId temp = mSearchList.get(i);
                if (temp.isUserSelfAndroidCheck)
                    nCount++;
            }

            // An empty filtered list leaves select-all unchecked.
            if (nLen > 0 && nLen == nCount) {
                checkBoxALl.setChecked(true);
            } else {
                checkBoxALl.setChecked(false);
            }
        }
    }

    /**
     * Collects every checked id in listresults. The result is set only when at least one id was
     * chosen. Otherwise the activity finishes with no result set, which the caller receives as
     * RESULT_CANCELED.
     */
    public void setResultData() {
        if (listresults != null) {
            Activity activity = getActivity();
            if (activity == null) return;
            final List<Integer> chooses = new ArrayList<>();
            for (InventoryOrderDetailOnlyId temp : listresults) {
                if (temp.isUserSelfAndroidCheck) {
                    chooses.add(temp.id);
                }
            }
            if (chooses.size() > 0) {
                Intent intentData = new Intent();
                // The cast holds because chooses is an ArrayList, which implements Serializable.
                intentData.putExtra("listChooses", (Serializable) chooses);
                activity.setResult(Activity.RESULT_OK, intentData);
            }
            activity.finish();
        }

    }


}
