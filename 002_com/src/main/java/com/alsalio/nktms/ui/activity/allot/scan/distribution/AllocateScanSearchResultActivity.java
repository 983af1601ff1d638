/*
 * Shows allocation search results by adding the shared scan-list fragment to the header activity's
 * content area, then, after the window has been laid out, reading the filter values from the
 * launching intent and asking the fragment to run the advanced query.
 */
package com.alsalio.nktms.ui.activity.allot.scan.distribution;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.fragment.allot.scan.distribution.FragmentAllotDeliveryScanList;

/**
 * 查询结果界面
 */

public class AllocateScanSearchResultActivity extends HeaderActivity{

    private FragmentAllotDeliveryScanList fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("查询结果");
        addFragment();
        // The query is posted so it runs after onCreate returns, giving the fragment transaction
        // (which commit schedules rather than runs) a chance to execute before the fragment is
        // called.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                startLoadData();
            }
        });

    }

    private void startLoadData(){
        Intent intent = getIntent();
        if(fragment != null && intent != null){
            // Missing int extras become 0 and missing strings null; the "palteNum" value goes into
            // cbNumber, "allotNum" into blNumber, and blNumber is passed before cbNumber.
            int state = intent.getIntExtra("state",0);
            int stationId = intent.getIntExtra("arriveStation",0);
            String cbNumber = intent.getStringExtra("palteNum");
            String blNumber = intent.getStringExtra("allotNum");
            int creatId = intent.getIntExtra("operationPeople",0);
            fragment.requestAPiDataHignGrade(state,stationId,blNumber,cbNumber,creatId);
        }
    }

    private void  addFragment(){
        fragment = new FragmentAllotDeliveryScanList();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(getParentViewID(),fragment);
        ft.commit();
    }
}
