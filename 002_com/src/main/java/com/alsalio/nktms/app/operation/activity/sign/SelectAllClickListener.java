/*
 * Toggles selection on the fragment of activity.currentTab: it clears the rows if every row is
 * selected and otherwise selects all, so a partial selection becomes full.
 */
package com.alsalio.nktms.app.operation.activity.sign;

import android.view.View;

/**
 * 全选 / 取消全选当前标签页的运单
 */
class SelectAllClickListener implements View.OnClickListener {
    private final SignListActivity activity;

    SelectAllClickListener(SignListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // currentTab must be a valid index into fragments; TabPageChangeListener keeps it in step.
        SignListFragment fragment = activity.fragments[activity.currentTab];
        if (fragment.isAllSelected()) {
            fragment.clearSelection();
        } else {
            fragment.selectAll();
        }
    }
}
