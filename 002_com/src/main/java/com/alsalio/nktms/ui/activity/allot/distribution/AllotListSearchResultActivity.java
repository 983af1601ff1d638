/*
 * Shows results of the advanced dispatch search in one fragment chosen from intent extras.
 * FragmentUnloadCaptrueList is used when "isunload" is true; otherwise AllotDeliveryListFragment
 * is used when "isAllot" is true, and AllotSureArrivedFragment in the remaining case. The three
 * criteria (arrival station, allotment number, plate number) are read once and passed to that
 * fragment's requestAPiDataHignGrade. The call is posted to the decor view so the request starts
 * after onCreate returns.
 */
package com.alsalio.nktms.ui.activity.allot.distribution;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alsalio.nktms.R;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.fragment.allot.arrive.AllotSureArrivedFragment;
import com.alsalio.nktms.ui.fragment.allot.distribution.AllotDeliveryListFragment;
import com.alsalio.nktms.ui.fragment.allot.scan.unload.FragmentUnloadCaptrueList;

/**
 * 调度管理高级搜索结果
 * */
public class AllotListSearchResultActivity extends HeaderActivity {

    /**
     * Only the fragment that matches the flags is created. The others stay null, and
     * refreshManagementFragment skips them.
     */
    private AllotSureArrivedFragment fragmentArrived;
    private AllotDeliveryListFragment fragmentAllot;
    private boolean isAllot;
    /**
     * 0 when the extra is absent.
     */
    private int arriveStation;
    private String allotNum;
    private String plateNum;
    private boolean isunload;
    private FragmentUnloadCaptrueList fragmentUnload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allot_list_search_result);
        setTitle("查询结果");

        getIntentData();
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                refreshManagementFragment();
            }
        });
    }

    /**
     * 添加调度发车fragment
     * */
    private void addALlotFragment() {
        fragmentAllot = new AllotDeliveryListFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fralayout_content, fragmentAllot);
        transaction.commit();
    }
    /**
     * 添加调度到货fragment
     * */
    private void addArrivedFragment() {
        fragmentArrived = new AllotSureArrivedFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fralayout_content, fragmentArrived);
        transaction.commit();
    }

    private void refreshManagementFragment() {
        // isunload is checked before isAllot, in the same order as getIntentData, so the fragment
        // asked to load is the one that was added.
        if (isunload) {
            if (fragmentUnload != null) {
                fragmentUnload.requestAPiDataHignGrade(arriveStation,allotNum,plateNum);
            }
        }else {
            if (isAllot) {
                if (fragmentAllot != null) {
                    fragmentAllot.requestAPiDataHignGrade(arriveStation,allotNum,plateNum);
                }
            }else {
                if (fragmentArrived != null) {
                    fragmentArrived.requestAPiDataHignGrade(arriveStation,allotNum,plateNum);
                }
            }
        }

    }

    public void getIntentData() {
        // If there were no intent, every flag would stay false and the arrived fragment would be
        // added with station 0 and null strings.
        if (getIntent() != null) {
            isAllot = getIntent().getBooleanExtra("isAllot", false);
            isunload = getIntent().getBooleanExtra("isunload", false);
            arriveStation = getIntent().getIntExtra("arriveStation", 0);
            allotNum = getIntent().getStringExtra("allotNum");
            // The plate number is read under the key "palteNum", so the caller must use that exact
            // key.
            plateNum = getIntent().getStringExtra("palteNum");
        }
        if (isunload) {
            addUnloadCaptrueFragment();
        }else {
            if (isAllot) {
                addALlotFragment();
            }else {
                addArrivedFragment();
            }
        }

    }

    private void addUnloadCaptrueFragment() {
        fragmentUnload = new FragmentUnloadCaptrueList();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fralayout_content, fragmentUnload);
        transaction.commit();
    }
}
