/*
 * Hosts one result list chosen by intent extras: the unload capture list, the dispatch list or the
 * arrival confirmation list, each added into fralayout_content. readIntentExtras reads the mode
 * flags and search filters and adds the matching fragment. refreshCurrentFragment passes
 * arriveStationId, allotNum and plateNum to whichever fragment exists. After the extras are read,
 * onCreate posts a ShowDeliveryListRunnable to the decor view, so it runs on the main thread after
 * onCreate returns.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.support.v4.app.FragmentTransaction;
import android.os.Bundle;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.activity.allot.allot_arrived.AllotSureArrivedFragment;
import com.alsalio.nktms.app.operation.activity.unload.FragmentUnloadCaptrueList;
import com.alsalio.normandie.activity.HeaderActivity;

/**
 * 查询结果出口
 */
public class AllotListSearchResultActivity extends HeaderActivity {

    private AllotDeliveryListFragment deliveryListFragment;
    private AllotSureArrivedFragment sureArrivedFragment;
    private FragmentUnloadCaptrueList unloadCaptureFragment;

    /**
     * Only the fragment that matches these flags is created; the other two fields stay null, which
     * is why refreshCurrentFragment checks for null.
     */
    private boolean isAllot, isUnload;

    private int arriveStationId;
    private String allotNum;
    private String plateNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allot_list_search_result);
        setCenterTitle("查询结果");
        readIntentExtras();
        getWindow().getDecorView().post(new ShowDeliveryListRunnable(this));
    }

    private void showDeliveryList() {
        deliveryListFragment = new AllotDeliveryListFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fralayout_content, deliveryListFragment);
        ft.commit();
    }

    private void showSureArrived() {
        sureArrivedFragment = new AllotSureArrivedFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fralayout_content, sureArrivedFragment);
        ft.commit();
    }

    /**
     * Unload mode takes precedence over dispatch mode, in the same order used when the fragment
     * was added.
     */
    final void refreshCurrentFragment() {
        if (isUnload) {
            if (unloadCaptureFragment != null)
                unloadCaptureFragment.setAllTimeFilter(arriveStationId, allotNum, plateNum);
        } else if (isAllot) {
            if (deliveryListFragment != null)
                deliveryListFragment.setSearchParams(arriveStationId, allotNum, plateNum);
        } else {
            if (sureArrivedFragment != null)
                sureArrivedFragment.applyFilter(arriveStationId, allotNum, plateNum);
        }
    }

    public void readIntentExtras() {
        if (getIntent() != null) {
            isAllot = getIntent().getBooleanExtra("isAllot", false);
            isUnload = getIntent().getBooleanExtra("isunload", false);
            // A missing station extra becomes 0. The plate number is read under the key
            // "palteNum", so callers must use that exact key.
            arriveStationId = getIntent().getIntExtra("arriveStation", 0);
            allotNum = getIntent().getStringExtra("allotNum");
            plateNum = getIntent().getStringExtra("palteNum");
        }
        if (isUnload)
            showUnloadCaptureList();
        else if (isAllot)
            showDeliveryList();
        else
            showSureArrived();
    }

    private void showUnloadCaptureList() {
        unloadCaptureFragment = new FragmentUnloadCaptrueList();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fralayout_content, unloadCaptureFragment);
        ft.commit();
    }
}
