/*
 * Maps a tapped exception grid entry to one of four list screens by its type. The chosen screen is
 * started from the fragment's host activity through IntentUtil. The type values come from
 * constants on ItemEntity, so a new entry type needs both a constant and a case here.
 */
package com.alsalio.nktms.app.main.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.alsalio.nktms.app.main.entity.ItemEntity;
import com.alsalio.nktms.ui.activity.abnormal.ErrorListActivity;
import com.alsalio.nktms.ui.activity.derelict.NoMainCargoListActivity;
import com.alsalio.nktms.ui.activity.order.alter.MoneyAlterListActivity;
import com.alsalio.nktms.ui.activity.order.alter.OrderAlterListActivity;
import com.alsalio.nktms.ui.adapter.base.OnItemClickListener;
import com.alsalio.nktms.utils.IntentUtil;

/**
 * A tap on an exception grid entry (201-204) opens its list.
 */
class ErrorItemClickListener implements OnItemClickListener<ItemEntity> {

    private final ErrorHomeFragment fragment;

    ErrorItemClickListener(ErrorHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, ItemEntity item, int position) {
        // Each case compares against an ItemEntity constant; a type matching none of the four
        // leaves the switch and nothing opens.
        switch (item.getType()) {
            case ItemEntity.ERROR_CARGO:
                IntentUtil.redirectActivity(fragment.getActivity(), ErrorListActivity.class);
                break;
            case ItemEntity.ERROR_ORDER_ALTER:
                IntentUtil.redirectActivity(fragment.getActivity(), OrderAlterListActivity.class);
                break;
            case ItemEntity.ERROR_MONEY_ALTER:
                IntentUtil.redirectActivity(fragment.getActivity(), MoneyAlterListActivity.class);
                break;
            case ItemEntity.ERROR_NOMAIN_CARGO:
                IntentUtil.redirectActivity(fragment.getActivity(), NoMainCargoListActivity.class);
                break;
        }
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, ItemEntity item, int position) {
        // Returning false leaves the long press unconsumed; no long-press action exists for these
        // entries.
        return false;
    }
}
