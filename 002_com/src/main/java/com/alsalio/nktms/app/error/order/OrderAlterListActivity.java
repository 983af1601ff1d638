/*
 * Change-order request list screen built on AlterListActivity. It sets the title and button text
 * and puts an OrderAlterListFragment into the content container. The report button opens
 * OrderAlterAddActivity, and the refresh hook opens OrderAlterSearchActivity. A request made with
 * code 256 that returns OK reloads the list's first page.
 */
package com.alsalio.nktms.app.error.order;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.error.AlterListActivity;
import com.alsalio.nktms.utils.IntentUtil;

/**
 * 改单申请的列表
 *
 */
public class OrderAlterListActivity extends AlterListActivity {

    @Override
    protected void initHeader() {
        super.initHeader();
        setCenterTitle("改单申请");
    }

    @Override
    protected void initData() {
        super.initData();
        errorReportButton.setText("改单申请");
    }

    @Override
    public void refreshContent() {
        super.refreshContent();

        listFragment = new OrderAlterListFragment();

        // Each call adds a new fragment to fralayout_content with add, and listFragment then
        // points at the latest one.
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.add(R.id.fralayout_content, listFragment);
        t.commit();
    }

    @Override
    protected void onErrorReportClick() {
        IntentUtil.redirectActivityForResult(this, OrderAlterAddActivity.class, 256);
    }

    @Override
    protected void onRefreshData() {
        IntentUtil.redirectActivity(this, OrderAlterSearchActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 256 && resultCode == RESULT_OK && listFragment != null) {
            listFragment.reloadFirstPage();
        }
    }
}
