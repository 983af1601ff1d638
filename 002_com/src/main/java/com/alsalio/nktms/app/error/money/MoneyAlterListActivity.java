/*
 * Fund-change variant of the shared alteration list screen. It sets its own title and button text
 * and adds a MoneyAlterListFragment to the content frame in refreshContent(). The report button
 * opens the add screen, and the refresh action opens the search screen. When the add screen
 * returns RESULT_OK for request 0x100, the current fragment reloads its first page.
 */
package com.alsalio.nktms.app.error.money;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.error.AlterListActivity;
import com.alsalio.nktms.utils.IntentUtil;

/**
 * 资金异动列表
 */
public class MoneyAlterListActivity extends AlterListActivity {

    @Override
    protected void initHeader() {
        super.initHeader();
        setCenterTitle("资金异动");
    }

    @Override
    public void refreshContent() {
        super.refreshContent();
        // Each call uses add, not replace, on the same frame, and listFragment then points at the
        // newest fragment.
        listFragment = new MoneyAlterListFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fralayout_content, listFragment);
        transaction.commit();
    }

    @Override
    protected void initData() {
        super.initData();
        errorReportButton.setText("资金异动");
    }

    @Override
    protected void onErrorReportClick() {
        // Request code 0x100 must match the check in onActivityResult, or a successful add will
        // not reload the list.
        IntentUtil.redirectActivityForResult(this, MoneyAlterAddActivity.class, 0x100);
    }

    @Override
    protected void onRefreshData() {
        IntentUtil.redirectActivity(this, MoneyAlterSearchActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x100) {
            if (resultCode == Activity.RESULT_OK) {
                // Covers the case where no list fragment has been created yet.
                if (null != listFragment) {
                    listFragment.reloadFirstPage();
                }
            }
        }
    }
}
