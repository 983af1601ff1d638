/*
 * Grid adapter that binds each ItemEntity to its cell, setting the icon from the entity's drawable
 * resource and the label from its name. ErrorItemAdapter reuses it for the exception grid.
 */
package com.alsalio.nktms.app.main.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.main.entity.ItemEntity;
import com.alsalio.nktms.ui.adapter.base.CommonAdapter;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;

import java.util.List;

/**
 * One cell of a home grid: the entry's icon and name.
 */
class HomeItemAdapter extends CommonAdapter<ItemEntity> {

    HomeItemAdapter(Fragment fragment, Context context, int layoutId, List<ItemEntity> items) {
        super(context, layoutId, items);
    }

    @Override
    public void convert(ViewHolder holder, ItemEntity item, int position) {
        // getItenIcon must return a drawable resource id, since it goes to setImageResource.
        holder.setImageResource(R.id.iv_home_item_id, item.getItenIcon());
        holder.setText(R.id.tv_home_item_id, item.getItemame());
    }
}
