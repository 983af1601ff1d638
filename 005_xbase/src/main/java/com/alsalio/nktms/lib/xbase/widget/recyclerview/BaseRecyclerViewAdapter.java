/*
 * Extends RVUmbraAdapter with edits to the inherited mData list. Each edit notifies the
 * RecyclerView and then calls the optional OnDataChangedListener. insertItem uses the item-level
 * insert notification, while addAll, add, clear and remove redraw the whole list. The listener is
 * null until setOnDataChangedListener receives one, and no callback fires while it is null.
 */
package com.alsalio.nktms.lib.xbase.widget.recyclerview;

import android.content.Context;

import com.alsalio.nktms.ui.adapter.holder.RVUmbraAdapter;

import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RVUmbraAdapter<T> {
    /**
     * Single listener slot: setting a new one replaces the old, and passing null turns the
     * callbacks off.
     */
    protected OnDataChangedListener mOnDataChangedListener;

    public interface OnDataChangedListener {
        public void OnDataChanged();
    }

    public BaseRecyclerViewAdapter(Context context) {
        super(context);
    }

    public void insertItem(int position, T object) {
        mData.add(position, object);
        notifyItemInsertedAndUIChanged(position);
    }

    public void addAll(List<T> collection) {
        // Null or empty input returns without touching the list, so neither the adapter nor the
        // listener is notified.
        if (collection != null && collection.size() != 0) {
            mData.addAll(collection);
            notifyDataSetAndUIChanged();
        }
    }

    public void addAll(int pos, List<T> collection) {
        if (collection != null && collection.size() != 0) {
            mData.addAll(pos, collection);
            notifyDataSetAndUIChanged();
        }
    }

    public void add(int pos ,T object) {
        mData.add(pos, object);
        notifyDataSetAndUIChanged();
    }

    public void clear() {
        // An already empty list returns without any notification.
        if (!mData.isEmpty()) {
            mData.clear();
            this.notifyDataSetAndUIChanged();
        }
    }

    public void remove(T object) {
        // List.remove drops only the first element equal to object. The whole-list notification
        // still runs when nothing matched, as long as the list was not empty.
        if (!mData.isEmpty()) {
            mData.remove(object);
            this.notifyDataSetAndUIChanged();
        }
    }

    /**
     * The adapter is told first and the listener after, so the listener runs once the RecyclerView
     * already knows of the change.
     */
    public void notifyDataSetAndUIChanged() {
        notifyDataSetChanged();
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.OnDataChanged();
        }
    }

    public void notifyItemInsertedAndUIChanged(int index) {
        notifyItemInserted(index);
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.OnDataChanged();
        }
    }

    public void notifyItemRemovedAndUIChanged(int index) {
        notifyItemRemoved(index);
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.OnDataChanged();
        }
    }

    public void setOnDataChangedListener(OnDataChangedListener onDataChangedListener) {
        mOnDataChangedListener = onDataChangedListener;
    }
}
