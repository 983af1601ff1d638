/*
 * Handles both footer buttons: the add button passes the selected orders to the fragment, and any
 * other view toggles select-all.
 */
package com.alsalio.nktms.app.operation.activity.delivery.fragment;

import android.view.View;

/**
 * 底部“全选”切换全部选中；“添加/保存/确定”把选中的运单交给 fragment
 */
class SelectAllClickListener implements View.OnClickListener {
    private final XRecycleFragment<?> fragment;

    SelectAllClickListener(XRecycleFragment<?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        InventoryListHelper helper = (InventoryListHelper) fragment.recycleView;
        // Identity check against the fragment's addText; every other view bound to this listener
        // counts as select-all.
        if (v == fragment.addText) {
            fragment.onOrdersLoaded(helper.getSelected());
        } else if (fragment.canSelect()) {
            boolean all = !fragment.allSelected;
            helper.selectAll(all);
            // The icon is set here because selectAll reports only the count.
            fragment.updateSelectAllIcon(all);
        }
    }
}
