/*
 * Extends the pull-to-refresh container with load-more for a RecyclerView child. On its first
 * layout it finds the RecyclerView, keeps its LinearLayoutManager, listens to scrolls and builds a
 * footer decoration. Touch dispatch records the raw Y of the gesture. On finger up or on any
 * scroll, canLoad requires load-more to be enabled, no load running, the last adapter item visible
 * and an upward drag of at least the touch slop. loadData then marks loading, which adds the
 * footer decoration, and calls the listener; setLoadingMore(false) later removes the footer and
 * clears the stored gesture.
 */
package com.alsalio.nktms.widget.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.alsalio.nktms.R;

public class UISwipeRefreshLayout extends SwipeRefreshLayout {

    private RecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private int mTouchSlop;
    /**
     * Raw Y at touch down and at the latest move. Their difference is the upward drag that
     * isPullUp tests.
     */
    private int mYDown;
    private int mLastY;
    private boolean isLoading = false;
    private boolean isLoadingEnable = false;
    private OnLoadMoreListener mOnLoadListener;
    private UIBottomItemDecoration mRecyclerViewFooter;
    private int nFootOffset;

    public UISwipeRefreshLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public UISwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Children are only known once laid out, so the lookup waits for layout and repeats until
        // a RecyclerView is found. getRecyclerView returns null before that.
        if (mRecyclerView == null) {
            getListView();
        }
    }

    private void getListView() {
        int childs = getChildCount();
        if (childs > 0) {
            for (int i = 0; i < childs; i++) {
                View childView = getChildAt(i);
                if (childView instanceof RecyclerView) {
                    mRecyclerView = (RecyclerView) childView;
                    // The layout manager must already be set and must be a LinearLayoutManager, or
                    // this cast fails.
                    linearLayoutManager = (LinearLayoutManager) mRecyclerView
                            .getLayoutManager();
                    mRecyclerView
                            .addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(
                                        RecyclerView recyclerView, int newState) {
                                    super.onScrollStateChanged(recyclerView,
                                            newState);
                                }

                                @Override
                                public void onScrolled(RecyclerView recyclerView,
                                                       int dx, int dy) {
                                    super.onScrolled(recyclerView, dx, dy);
                                    if (canLoad()) {
                                        loadData();
                                    }
                                }
                            });
                    // The footer takes the offset current at this moment. Later changes reach it
                    // through setFootOffset.
                    mRecyclerViewFooter = new UIBottomItemDecoration(R.layout.swipe_refresh_layout_footer, nFootOffset);
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are not affected by list scrolling, so the drag is measured on
                // screen rather than inside the list.
                mYDown = (int) ev.getRawY();
                mLastY = mYDown;
                break;

            case MotionEvent.ACTION_MOVE:
                mLastY = (int) ev.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                if (canLoad()) {
                    loadData();
                }
                break;

            default:
                break;
        }
        // The event always continues to the base class, so the refresh gesture and the list still
        // receive it.
        return super.dispatchTouchEvent(ev);
    }

    private boolean canLoad() {
        return isLoadingEnable && isBottom() && !isLoading && isPullUp();
    }

    private boolean isBottom() {
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            // Compares against the adapter's last index: with 30 items, position 29 must be
            // visible.
            return linearLayoutManager.findLastVisibleItemPosition() == (mRecyclerView
                    .getAdapter().getItemCount() - 1);
        }
        return false;
    }

    private boolean isPullUp() {
        // A positive difference means the finger moved up. Down at 800 and last at 770 gives 30,
        // which passes with a slop of 24.
        return (mYDown - mLastY) >= mTouchSlop;
    }

    private void loadData() {
        if (mOnLoadListener != null) {
            // Setting loading first makes canLoad false, so scrolls during the load do not call
            // the listener again.
            setLoadingMore(true);
            mOnLoadListener.onLoadMore();
        }
    }

    public void setLoadingMore(boolean loading) {
        isLoading = loading;
        if (isLoading) {
            if (mRecyclerView != null && mRecyclerViewFooter != null) {
                mRecyclerView.addItemDecoration(mRecyclerViewFooter);
            }
        } else {
            if (mRecyclerView != null && mRecyclerViewFooter != null) {
                mRecyclerView.removeItemDecoration(mRecyclerViewFooter);
            }
            // Zeroing both makes the drag 0. Scrolls after a load then cannot start another one
            // until a new touch down records fresh values.
            mYDown = 0;
            mLastY = 0;
        }
    }

    public boolean isLoadingMore() {
        return isLoading;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadListener) {
        mOnLoadListener = loadListener;
    }

    public void setLoadMoreEnable(boolean enable) {
        isLoadingEnable = enable;
    }

    public RecyclerView getRecyclerView() {
        return this.mRecyclerView;
    }

    public void setFootOffset(int nFootOffset) {
        this.nFootOffset = nFootOffset;
        if (mRecyclerViewFooter != null) {
            mRecyclerViewFooter.setnFootOffset(nFootOffset);
        }
    }

    public interface OnLoadMoreListener {
        public void onLoadMore();
    }

}
