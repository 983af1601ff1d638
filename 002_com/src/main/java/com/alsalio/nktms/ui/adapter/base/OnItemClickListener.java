/*
 * Callbacks for item taps and long presses; the long press returns whether it was consumed.
 */
package com.alsalio.nktms.ui.adapter.base;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener<T> {
    void onItemClick(ViewGroup parent, View view, T t, int position);
	boolean onItemLongClick(ViewGroup parent, View view, T t, int position);
}
