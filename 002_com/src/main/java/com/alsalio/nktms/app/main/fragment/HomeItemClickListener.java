/*
 * Grid tap handler that leaves all routing to HomeFragment.dispatchFunction, passing the fragment
 * and the tapped entry's type; the position and views are not used.
 */
package com.alsalio.nktms.app.main.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.alsalio.nktms.app.main.entity.ItemEntity;
import com.alsalio.nktms.ui.adapter.base.OnItemClickListener;

/**
 * A tap on a home grid entry opens its function.
 */
class HomeItemClickListener implements OnItemClickListener<ItemEntity> {

    private final HomeFragment fragment;

    HomeItemClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, ItemEntity item, int position) {
        HomeFragment.dispatchFunction(fragment, item.getType());
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, ItemEntity item, int position) {
        // Long presses return false and get no handling here.
        return false;
    }
}
