/*
 * Joins a RecyclerView to an adapter built in makeAdapter. The adapter asks the helper's subclass
 * for each row's layout id and row binding through the IRecycleBinderListener methods. init must
 * run before mBaseAdapter or mRecyclerView is used; it also registers the helper as the item click
 * listener.
 */
package com.alsalio.nktms.widget.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alsalio.nktms.ui.activity.base.BaseActivity;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.adapter.holder.RVUmbraAdapter;

import java.util.List;

public abstract class RecycleViewHelper<E> implements RVUmbraAdapter.OnItemClickListener,IRecycleBinderListener{

	protected BaseActivity mActivity;
	protected RecyclerView mRecyclerView;
	protected BaseRecyclerViewAdapter<E> mBaseAdapter;

	public RecycleViewHelper(BaseActivity activity){
		this.mActivity = activity;
	}

	/**
	 * init recycle view
	 * @param recyclerView
	 * @param <E>
	 */
	public <E extends RecycleViewHelper> E  init(RecyclerView recyclerView){

		this.mRecyclerView = recyclerView;
		// Each init call sets a fresh vertical LinearLayoutManager and a new adapter, so data held
		// in an earlier adapter is not carried over.
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
		mBaseAdapter = makeAdapter();
		mRecyclerView.setAdapter(mBaseAdapter);
		mBaseAdapter.setOnItemClickListener(this);
		return (E) this;
	}


	private BaseRecyclerViewAdapter<E> makeAdapter(){
		return new BaseRecyclerViewAdapter<E>(mActivity) {
			@Override public int getLayoutId(int position) {
				return onBindViewId(position);
			}

			// The superclass binds first, and then the subclass hook gets only the holder, not the
			// position.
			@Override public void onBindViewHolder(RVItemHolder viewHolder, int position) {
				super.onBindViewHolder(viewHolder, position);
				onBindView(viewHolder);
			}

			@Override public RVItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				RVItemHolder viewHolder =  super.onCreateViewHolder(parent, viewType);
				onCreatedViewHolder(viewHolder);
				return viewHolder;
			}
		};
	}

	/**
	 * 再holder被创建出来调用
	 * @param viewHolder
     */
	protected void onCreatedViewHolder(RVItemHolder viewHolder){}

	@Override public void onItemClick(ViewGroup parent, View view, int position, long id) {}

	/**
	 * Returns null unless a subclass overrides it, as the interface documents.
	 */
	@Override public List<E> getSelectedIdx() {
		return null;
	}

	@Override public void setSelectedAll(boolean selected) {

	}
}
