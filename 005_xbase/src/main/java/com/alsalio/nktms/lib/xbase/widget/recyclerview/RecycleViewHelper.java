/*
 * Wires a RecyclerView to an anonymous BaseRecyclerViewAdapter whose layout lookup, holder
 * creation and binding are forwarded to this helper's IRecycleBinderListener methods, so a
 * subclass mainly supplies onBindViewId and onBindView. init must run before mRecyclerView or
 * mBaseAdapter are used. It sets a vertical LinearLayoutManager, creates the adapter and registers
 * the helper as the adapter's item click listener. The click and selection methods are empty
 * defaults for subclasses to override.
 */
package com.alsalio.nktms.lib.xbase.widget.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alsalio.normandie.activity.NormandieActivity;
import com.alsalio.nktms.ui.adapter.holder.RVUmbraAdapter;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;

import java.util.List;

public abstract class RecycleViewHelper<E> implements  RVUmbraAdapter.OnItemClickListener, IRecycleBinderListener{
    protected NormandieActivity mActivity;
    protected RecyclerView mRecyclerView;
    protected BaseRecyclerViewAdapter mBaseAdapter;

    public RecycleViewHelper(NormandieActivity activity) {
        mActivity = activity;
    }

    /**
     * Returns this, cast unchecked to whatever type the caller assigns it to, so a subclass can
     * chain calls after init.
     */
    public <E extends RecycleViewHelper> E init(RecyclerView recyclerView){
        this.mRecyclerView = recyclerView;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        mBaseAdapter = makeAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);

        mBaseAdapter.setOnItemClickListener(this);
        return (E) this;
    }

    /**
     * Empty hook, called once for each newly created holder before it is returned.
     */
    protected void onCreatedViewHolder(RVItemHolder holder){
    }

    private BaseRecyclerViewAdapter<E> makeAdapter(){
        return new BaseRecyclerViewAdapter<E>(mActivity) {

            public int getLayoutId(int viewType) {
                return RecycleViewHelper.this.onBindViewId(viewType);
            }

            @Override
            public void onBindViewHolder(RVItemHolder holder, int position) {
                // RVUmbraAdapter's own binding runs first. onBindView then gets the holder but not
                // the position.
                super.onBindViewHolder(holder, position);
                RecycleViewHelper.this.onBindView(holder);
            }

            @Override
            public RVItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                RVItemHolder holder = super.onCreateViewHolder(parent, viewType);
                RecycleViewHelper.this.onCreatedViewHolder(holder);
                return holder;
            }
        };
    }

    public void onItemClick(ViewGroup viewGroup, View view, int position, long id) {
    }

    @Override
    public void setSelectedAll(boolean selected) {
    }

    @Override
    public List<E> getSelectedIdx() {
        // The default reports no selection as null, not an empty list, so callers must check.
        return null;
    }
}
