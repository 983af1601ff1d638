/*
 * Money alteration list built on AlterListActivity. It supplies a MoneyAlterListFragment, titles
 * the screen, and shows the add button only with fee-change edit permission. The add screen is
 * opened for a result, and the header button opens the search screen. When the add screen returns
 * RESULT_OK, the fragment is asked to refresh.
 */
package com.alsalio.nktms.ui.activity.order.alter;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alsalio.nktms.R;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.nktms.ui.fragment.order.alter.MoneyAlterListFragment;
import com.alsalio.nktms.utils.IntentUtil;

public class MoneyAlterListActivity extends AlterListActivity {
    private static final int REQUEST_CODE_MONEY_ALTER_ADD = 0x100; //发起资金异动界面


    @Override
    protected void initView() {
        super.initView();
        setTitle("资金异动");
    }

    @Override
    public void initFragment() {
        super.initFragment();
        // mFragment is set before the commit, so refreshFirstView, posted by the parent's
        // initData, finds it non-null.
        mFragment = new MoneyAlterListFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fralayout_content, mFragment);
        transaction.commit();
    }

    @Override
    protected void initData() {
        // super.initData runs initFragment first; bottom_error_report is already bound because
        // initView ran earlier in onCreate.
        super.initData();
        bottom_error_report.setText("资金异动");
        bottom_error_report.setVisibility(PermissionConfig.getInstance().isOrderFeeChangeActiveEdit() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void startAlterAdd() {
        IntentUtil.redirectActivityForResult(this, MoneyAlterAddActivity.class, REQUEST_CODE_MONEY_ALTER_ADD);
    }

    @Override
    protected void onRightButtonClick() {
        IntentUtil.redirectActivity(this, MoneyAlterSearchActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_MONEY_ALTER_ADD:
                // MoneyAlterAddActivity sets RESULT_OK only after a successful alteration, so
                // other results leave the list as it is.
                if (resultCode ==RESULT_OK && mFragment!=null) {
                    //马上刷新UI
                    mFragment.requestRefreshView();
                }
                break;
        }
    }
}
