/*
 * Keeps the list data (mData, from the superclass) and the screen in step: every mutator edits
 * mData and then calls one of the notify methods below. Each notify method tells the RecyclerView
 * and then the optional OnDataChangedListener, so outside UI such as an empty-state view can react
 * to any change.
 */
package com.alsalio.nktms.widget.recyclerview;

import android.content.Context;

import com.alsalio.nktms.ui.adapter.holder.RVUmbraAdapter;

import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RVUmbraAdapter<T> {

    /**
     * Optional; while it is null only the RecyclerView is told of changes. Each call to
     * setOnDataChangedListener replaces the previous listener.
     */
    protected OnDataChangedListener mOnDataChangedListener;

    /**
     * Sends a single-item insertion notice rather than a full refresh; pos must lie between 0 and
     * the current size.
     */
    public void insertItem(int pos, T task) {
        mData.add(pos, task);
        notifyItemInsertedAndUIChanged(pos);
    }

    @Override public void addAll(List<T> dataCollection) {
        // Null or empty input returns before any notice, so the listener fires only when the list
        // really changed.
        if (dataCollection == null || dataCollection.size() == 0) return;
        mData.addAll(dataCollection);
        notifyDataSetAndUIChanged();
    }

    @Override public void addAll(int location, List<T> collection) {
        if (collection == null || collection.size() == 0) return;
        mData.addAll(location, collection);
        notifyDataSetAndUIChanged();
    }

    @Override
    public void add(int location, T object) {
        mData.add(location, object);
        notifyDataSetAndUIChanged();
    }

    @Override
    public void clear() {
        if (mData.isEmpty()) return;
        mData.clear();
        notifyDataSetAndUIChanged();
    }

    @Override
    public void remove(T object) {
        if (mData.isEmpty()) return;
        mData.remove(object);
        notifyDataSetAndUIChanged();
    }

    /**
     * The RecyclerView is refreshed first and the listener runs after it, so the listener already
     * sees the updated list.
     */
    public void notifyDataSetAndUIChanged() {
        notifyDataSetChanged();
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.OnDataChanged();
        }
    }

    public void notifyItemInsertedAndUIChanged(int pos) {
        notifyItemInserted(pos);
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.OnDataChanged();
        }
    }

    public void notifyItemRemovedAndUIChanged(int pos){
        notifyItemRemoved(pos);
        if(mOnDataChangedListener !=null){
            mOnDataChangedListener.OnDataChanged();
        }
    }

    public BaseRecyclerViewAdapter(Context activity) {
        super(activity);
    }


    public void setOnDataChangedListener(OnDataChangedListener mOnDataChangedListener) {
        this.mOnDataChangedListener = mOnDataChangedListener;
    }


    public interface OnDataChangedListener {
        void OnDataChanged();
    }

}
