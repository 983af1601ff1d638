/*
 * Base RecyclerView adapter that owns a list of E, with list-editing methods that each end in a
 * full notifyDataSetChanged. onCreateViewHolder inflates getLayoutId(viewType) and stores the new
 * holder in the item view's tag. It also attaches click and long-click handlers that read the tag
 * back to report the adapter position and item id. onBindViewHolder only stores the item in the
 * holder, so subclasses extend it to fill views. Once setRecyclerView is called, scrolling keeps
 * mLastVisibleItem up to date for subclasses.
 */
package com.alsalio.nktms.ui.adapter.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽象Adapter，ViewHodler到RecyclerView的转换
 */
public abstract class RVUmbraAdapter<E> extends RecyclerView.Adapter<RVItemHolder>
        implements SwipeRefreshLayout.OnRefreshListener {

    protected Context mContext;
    protected List<E> mData;
    /**
     * Last visible adapter position as of the most recent scroll. It stays 0 until then, or when
     * the layout manager is not linear.
     */
    protected int mLastVisibleItem;
    private RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnLongClickListener;

    public RVUmbraAdapter(Context context) {
        this.mData = new ArrayList<>();
        this.mContext = context;
    }

    @NonNull
    @Override
    public RVItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        RVItemHolder viewHolder = new RVItemHolder(itemView);
        // The tag is how the shared click listeners find this holder; a setViewTag on the item
        // view's own id would replace it.
        itemView.setTag(viewHolder);
        setListener(parent, viewHolder, viewType);
        return viewHolder;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // This is the only place the scroll listener is added, so scrolled never runs before
        // mRecyclerView is set.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrolled(recyclerView, dx, dy);
            }
        });
    }

    protected boolean isItemEnabled(int viewType) {
        return true;
    }

    protected void setListener(final ViewGroup parent, final RecyclerView.ViewHolder viewHolder, int viewType) {
        // A subclass returning false from isItemEnabled leaves rows of that view type without
        // click handlers.
        if (!isItemEnabled(viewType)) return;
        viewHolder.itemView
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
                        // A view whose tag is null is ignored rather than reported.
                        if (mOnItemClickListener != null && holder != null) {
                            mOnItemClickListener.onItemClick(
                                    parent,
                                    holder.itemView,
                                    holder.getAdapterPosition(),
                                    holder.getItemId());
                        }
                    }
                });

        viewHolder.itemView
                .setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
                        if (mOnLongClickListener != null && holder != null) {
                            return mOnLongClickListener.onItemLongClick(
                                    parent,
                                    v,
                                    holder.getAdapterPosition(),
                                    holder.getItemId());
                        }
                        return false;
                    }
                });
    }

    @Override
    public void onBindViewHolder(RVItemHolder holder, int position) {
        // Only stores the item for holder.getData; filling the views is left to subclasses.
        holder.mData = getItem(position);
    }

    public abstract int getLayoutId(int viewType);

    public E getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void addAll(List<E> data) {
        // A null or empty list is ignored with no refresh.
        if (data == null || data.size() == 0) return;
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void addAll(int position, List<E> data) {
        if (data == null || data.size() == 0) return;
        // Inserts before the given index, from 0 to size; outside that range List.addAll throws
        // IndexOutOfBoundsException.
        mData.addAll(position, data);
        notifyDataSetChanged();
    }

    public void removeAll(List<E> data) {
        if (data == null || data.size() == 0) return;
        // Each entry removes only the first equal element, so removing duplicates needs as many
        // entries.
        for (E item : data) {
            mData.remove(item);
        }
        notifyDataSetChanged();
    }

    public void add(E item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void add(int position, E item) {
        mData.add(position, item);
        notifyDataSetChanged();
    }

    public void replace(List<E> data) {
        // A null or empty list leaves the old data in place; clear is the way to empty the
        // adapter.
        if (data == null || data.size() == 0) return;
        mData.clear();
        addAll(data);
    }

    public E replace(int oldPosition, E newItem) {
        // Removing and then inserting at the same index keeps the other items' positions. For
        // example, replace(2, x) on [a,b,c,d] gives [a,b,x,d] and returns c.
        E oldItem = mData.remove(oldPosition);
        mData.add(oldPosition, newItem);
        notifyDataSetChanged();
        return oldItem;
    }

    public void clear() {
        if (!mData.isEmpty()) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    public void remove(E item) {
        if (!mData.isEmpty()) {
            mData.remove(item);
            notifyDataSetChanged();
        }
    }

    public List<E> getData() {
        return mData;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public OnItemLongClickListener getOnLongClickListener() {
        return mOnLongClickListener;
    }

    public void setOnLongClickListener(OnItemLongClickListener listener) {
        this.mOnLongClickListener = listener;
    }

    protected void scrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    protected void scrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so the single cast covers both; other
        // managers leave mLastVisibleItem unchanged.
        if (layoutManager instanceof LinearLayoutManager || layoutManager instanceof GridLayoutManager) {
            mLastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
    }

    /**
     * Empty refresh callback for a SwipeRefreshLayout, for subclasses to override.
     */
    @Override
    public void onRefresh() {

    }

    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(ViewGroup parent, View view, int position, long id);
    }
}
