/*
 * Base RecyclerView adapter that binds a list of T into rows inflated from one layout id.
 * onCreateViewHolder creates each holder and attaches click and long-click handlers, which look up
 * the item by the holder's current adapter position. onBindViewHolder hands each item to the
 * subclass's convert. The list is held by reference and is replaced or appended through the notify
 * methods, which post the refresh onto the UI thread of the Activity given as context.
 */
package com.alsalio.nktms.ui.adapter.base;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsalio.nktms.ui.adapter.holder.ViewHolder;

import java.util.List;

/**
 * 抽象Adapter，ViewHodler到RecyclerView的转换
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    public Context mContext;
    protected int mLayoutId;
    /**
     * May be null; getItemCount then reports zero.
     */
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    private OnItemClickListener<T> mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.mOnItemClickListener = listener;
    }

    public CommonAdapter(Context context, int layoutId, List<T> dataList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mLayoutId = layoutId;
        this.mDatas = dataList;
    }

    /**
     * Swaps in the given list (null allowed) and refreshes on the UI thread, so the context must
     * be an Activity. With a null context the list is swapped but nothing is notified.
     */
    public void notifyAllList(List<T> list) {
        mDatas = list;
        if (this.mContext != null) {
            Activity activity = (Activity) this.mContext;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //更新界面
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Appends to the current list instead of replacing it. With a context, both the append and the
     * refresh run later on the UI thread. Without a context the items are appended at once with no
     * refresh. With no current list it falls back to notifyAllList, so the given list itself
     * becomes the data.
     */
    public void notifyAddList(final List<T> list) {
        if (this.mDatas != null) {
            final List<T> target = this.mDatas;
            if (this.mContext != null) {
                Activity activity = (Activity) this.mContext;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (list != null) target.addAll(list);
                        //更新界面
                        notifyDataSetChanged();
                    }
                });
            } else if (list != null) {
                target.addAll(list);
            }
        } else {
            notifyAllList(list);
        }
    }

    //初始化ViewHolder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = ViewHolder.get(mContext, null, parent, mLayoutId, -1);
        setListener(parent, viewHolder, viewType);
        return viewHolder;
    }

    protected int getPosition(RecyclerView.ViewHolder viewHolder) {
        return viewHolder.getAdapterPosition();
    }

    protected boolean isEnabled(int viewType) {
        return true;
    }

    protected void setListener(final ViewGroup parent, final ViewHolder viewHolder, int viewType) {
        // A subclass returning false from isEnabled leaves rows of that view type without click
        // handling.
        if (!isEnabled(viewType)) return;
        viewHolder.getConvertView()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            // The position is read at click time because a recycled holder shows
                            // different rows over its life. A value of -1 means the holder has no
                            // current position, so the click is dropped.
                            int position = getPosition(viewHolder);
                            if(position == -1) return;
                            mOnItemClickListener.onItemClick(parent, v, mDatas.get(position), position);
                        }
                    }
                });

        viewHolder.getConvertView()
                .setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mOnItemClickListener != null) {
                            int position = getPosition(viewHolder);
                            if(position == -1) return false;
                            return mOnItemClickListener.onItemLongClick(parent, v, mDatas.get(position), position);
                        }
                        return false;
                    }
                });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.updatePosition(position);
        convert(holder, mDatas.get(position), position);
    }

    public abstract void convert(ViewHolder holder, T t, int position);

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
}
