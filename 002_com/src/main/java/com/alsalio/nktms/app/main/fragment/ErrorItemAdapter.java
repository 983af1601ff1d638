package com.alsalio.nktms.app.main.fragment;

import android.content.Context;

import com.alsalio.nktms.app.main.entity.ItemEntity;

import java.util.List;

/**
 * The exception grid's cells, drawn like the home grid's.
 */
class ErrorItemAdapter extends HomeItemAdapter {

    ErrorItemAdapter(ErrorHomeFragment fragment, Context context, int layoutId, List<ItemEntity> items) {
        super(fragment, context, layoutId, items);
    }
}
