package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.app.Activity;
import android.content.Context;

import com.alsalio.nktms.R;
import com.alsalio.nktms.ui.adapter.base.CommonAdapter;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;

import java.util.List;

/**
 * The drop-down list of a DropEditText: one line of text per item (layout_popup_dialog_item's
 * popup_item_tv); subclasses say which text an item shows.
 */
public abstract class PopupTextAdapter<T> extends CommonAdapter<T> {

    public PopupTextAdapter(Context context, Activity activity, int layoutId, List<T> items) {
        super(activity, layoutId, items);
    }

    public void setData(List<T> items) {
        notifyAllList(items);
    }

    protected abstract String itemText(T item);

    @Override
    public void convert(ViewHolder holder, T item, int position) {
        holder.setText(R.id.popup_item_tv, itemText(item));
    }
}
