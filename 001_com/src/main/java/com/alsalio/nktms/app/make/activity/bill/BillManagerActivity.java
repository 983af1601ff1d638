/*
 * Sets a fixed header title and fills the header activity's content container with a
 * BillManagerFragment tagged "bill_manager".
 */
package com.alsalio.nktms.app.make.activity.bill;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alsalio.normandie.activity.HeaderActivity;

public class BillManagerActivity extends HeaderActivity {

    private Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("运单管理");

        mFragment = new BillManagerFragment();
        changeFragment(getParentViewID(), mFragment, "bill_manager", false, null);
    }
}
