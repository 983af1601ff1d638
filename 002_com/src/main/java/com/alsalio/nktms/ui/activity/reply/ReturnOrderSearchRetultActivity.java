/*
 * Shows search results for one order number by adding a ReturnSearchListFragment to the header's
 * content area and asking it for that number. The mode comes from the "isRecycle" extra, and the
 * load is posted to the decor view so it runs after onCreate returns.
 */
package com.alsalio.nktms.ui.activity.reply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alsalio.nktms.constants.SBDateType;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.fragment.reply.ReturnSearchListFragment;

/**
 * 描述：  回单查询结果界面
 */
public class ReturnOrderSearchRetultActivity extends HeaderActivity {

    private ReturnSearchListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("查询结果");

        addFragment();

        getWindow().getDecorView().post(
                new Runnable() {
                    public void run() {
                        // Runs only after the fragment was created in addFragment during onCreate.
                        startLoadData();
                    }
                }

        );


    }

    private void startLoadData() {
        Intent intent = getIntent();
        // Skips loading when the fragment or intent is missing; the number is null if the
        // "orderNumber" extra is absent.
        if (fragment != null && intent != null) {
            String number = intent.getStringExtra("orderNumber");

            // ALLTIME, so the search is not bounded by date as the list screen's TODAY default is.
            SBDateType dateType = SBDateType.ALLTIME;

            fragment.requestApiData(dateType, number);

        }
    }

    private void addFragment() {
        fragment = new ReturnSearchListFragment();
        // Mode is set before the fragment is added.
        fragment.setRecycle(getIntent().getBooleanExtra("isRecycle",false));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(getParentViewID(), fragment);
        transaction.commit();
    }
}
