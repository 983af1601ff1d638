/*
 * Adds pull-up loading to a SwipeRefreshLayout that wraps a RecyclerView. The first layout pass
 * finds the RecyclerView child, attaches a LoadMoreScrollListener and builds the footer
 * decoration. dispatchTouchEvent records the raw Y of the press and of the latest move. On release
 * it fires the listener when loading is enabled, the last item is visible, nothing is loading and
 * the finger moved up by at least the touch slop. Each load must end with setLoadingMore(false),
 * which removes the footer and allows the next trigger.
 */
package com.alsalio.nktms.lib.xbase.widget.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.alsalio.nktms.lib.xbase.R;

public class UISwipeRefreshLayout extends SwipeRefreshLayout {

	/**
	 * True from triggerLoadMore until the caller clears it; while true it blocks further triggers
	 * and keeps the footer shown.
	 */
	private boolean loadingMore = false;
	private boolean loadMoreEnable = false;
	private int touchSlop;
	private int downY;
	private int moveY;
	// 上拉加载监听器
	private OnLoadMoreListener loadMoreListener;
	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private LoadMoreFooter footerView;
	/**
	 * Stored so that a footer built in initRecyclerView uses any offset set before the first
	 * layout.
	 */
	private int footOffset;
	private Context context;

	public UISwipeRefreshLayout(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		this.context = context;
	}

	public UISwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		this.context = context;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The search repeats on each layout only until a RecyclerView is found, so the listener
		// and footer are set up once.
		if (recyclerView == null) {
			initRecyclerView();
		}
	}

	private void initRecyclerView() {
		int childCount = getChildCount();
		if (childCount > 0) {
			// The loop has no break, so every RecyclerView child gets a scroll listener and the
			// fields end on the last one. The layout manager must be a LinearLayoutManager, or the
			// cast throws.
			for (int i = 0; i < childCount; i++) {
				View childView = getChildAt(i);
				if (childView instanceof RecyclerView) {
					this.recyclerView = (RecyclerView) childView;
					this.layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
					this.recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
					this.footerView = new LoadMoreFooter(R.layout.swipe_refresh_layout_footer, footOffset);
				}
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downY = (int) event.getRawY();
			moveY = downY;
		}
			break;
		case MotionEvent.ACTION_MOVE: {
			moveY = (int) event.getRawY();
		}
			break;
		case MotionEvent.ACTION_UP: {
			if (shouldTriggerLoadMore()) {
				triggerLoadMore();
			}
		}
			break;
		default:
			break;
		}
		// Tracking never consumes the event; the parent always handles it as usual.
		return super.dispatchTouchEvent(event);
	}

	final boolean shouldTriggerLoadMore() {
		if (loadMoreEnable && isAtBottom() && !loadingMore && isDragOverSlop())
			return true;
		return false;
	}

	private boolean isAtBottom() {
		// Bottom means the last visible position is the adapter's last index, e.g. 19 for 20
		// items.
		return recyclerView != null && recyclerView.getAdapter() != null && layoutManager.findLastVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1;
	}

	private boolean isDragOverSlop() {
		// Raw Y shrinks as the finger moves up: with slop 8, a press at 500 and a last move at 480
		// give 20 >= 8, which counts as a pull-up.
		if (downY - moveY >= touchSlop) {
			return true;
		}
		return false;
	}

	final void triggerLoadMore() {

		if (loadMoreListener != null) {
			// Set before notifying so that a release during the load cannot trigger again; with no
			// listener nothing changes.
			setLoadingMore(true);
			loadMoreListener.onLoadMore();
		}
	}

	public void setLoadingMore(boolean loadingMore) {
		this.loadingMore = loadingMore;
		if (this.loadingMore) {
			if (recyclerView != null && footerView != null)
				recyclerView.addItemDecoration(footerView);
		} else {
			if (recyclerView != null && footerView != null)
				recyclerView.removeItemDecoration(footerView);
			// Clearing the recorded drag stops a stale pull from counting on the next release.
			this.downY = 0;
			this.moveY = 0;
		}
	}

	public boolean isLoadingMore() {
		return loadingMore;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public void setLoadMoreEnable(boolean loadMoreEnable) {
		this.loadMoreEnable = loadMoreEnable;
	}

	public void setFootOffset(int offset) {
		this.footOffset = offset;
		// Also updates the live footer; before the first layout the value is only stored.
		if (footerView != null)
			footerView.setOffset(offset);
	}

	// 上拉加载监听器
	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}
