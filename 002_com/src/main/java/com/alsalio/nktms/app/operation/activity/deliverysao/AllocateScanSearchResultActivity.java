/*
 * Shows the results of an allocation search by putting FragmentAllotDeliveryScanList into the
 * header activity's parent layout. applyIntentExtras reads the search criteria from the launching
 * intent and passes them to the fragment's setSearchFilter. Because the fragment transaction is
 * committed without waiting, the work that follows runs from a runnable posted to the decor view
 * instead of straight after the commit.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alsalio.normandie.activity.HeaderActivity;

/**
 * 手机 配载查询结果
 */
public class AllocateScanSearchResultActivity extends HeaderActivity {

    private FragmentAllotDeliveryScanList scanListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterTitle("查询结果");
        setupFragment();
        getWindow().getDecorView().post(new ResultInitRunnable(this));
    }

    /**
     * Missing int extras default to 0 and missing string extras to null, and the keys, including
     * palteNum, must match the ones the launcher used. Nothing happens if the fragment or the
     * intent is null.
     */
    final void applyIntentExtras(){
        Intent intent = getIntent();
        if (scanListFragment != null && intent != null){
            int statusId = intent.getIntExtra("state", 0);
            int targetStation = intent.getIntExtra("arriveStation", 0);
            String plateNum = intent.getStringExtra("palteNum");
            String batch = intent.getStringExtra("allotNum");
            int employeeId = intent.getIntExtra("operationPeople", 0);
            scanListFragment.setSearchFilter(statusId, targetStation, batch, plateNum, employeeId);
        }
    }


    private void setupFragment() {
        scanListFragment = new FragmentAllotDeliveryScanList();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(getParentLayoutId(), scanListFragment);
        fragmentTransaction.commit();
    }

}
