/*
 * Specialises AlterListActivity for order alteration requests. It sets the title and bottom button
 * text, shows that button only when PermissionConfig allows editing order changes, and places an
 * OrderAlterListFragment in fralayout_content. startAlterAdd opens OrderAlterAddActivity for
 * result, and an OK result refreshes the fragment. The right header button opens
 * OrderAlterSearchActivity.
 */
package com.alsalio.nktms.ui.activity.order.alter;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alsalio.nktms.R;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.nktms.ui.fragment.order.alter.OrderAlterListFragment;
import com.alsalio.nktms.utils.IntentUtil;

public class OrderAlterListActivity extends AlterListActivity{

    private static final int REQUEST_CODE_ORDER_ALTER_ADD = 0x0100;

    @Override
    protected void initView() {
        super.initView();

        setTitle("改单申请");
    }

    @Override
    protected void initData() {
        super.initData();
        bottom_error_report.setText("改单申请");
        // Hidden with GONE when the permission is missing, so users without it see no way to add a
        // request.
        bottom_error_report.setVisibility(PermissionConfig.getInstance().isOrderChangeActiveEdit()?View.VISIBLE:View.GONE);
    }

    @Override
    public void initFragment() {
        super.initFragment();
        mFragment = new OrderAlterListFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fralayout_content, mFragment);
        transaction.commit();
    }

    @Override
    protected void startAlterAdd() {
        IntentUtil.redirectActivityForResult(this,OrderAlterAddActivity.class,REQUEST_CODE_ORDER_ALTER_ADD);
    }

    @Override
    protected void onRightButtonClick() {
        IntentUtil.redirectActivity(this, OrderAlterSearchActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK return from the add screen, which it sends after an alteration completes,
        // reloads the list; the null check covers a fragment that was never created.
        if(requestCode == REQUEST_CODE_ORDER_ALTER_ADD && resultCode == RESULT_OK)
            if(mFragment != null){
                mFragment.requestRefreshView();
            }
    }
}
