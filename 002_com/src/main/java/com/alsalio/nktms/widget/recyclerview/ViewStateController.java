/*
 * Switches a list screen between loading, empty, error and content states and drives the refresh
 * and load-more indicators of a UISwipeRefreshLayout. init builds a CrossFader from the state
 * views; if init was not called, the first onData call builds one with no views. onDataStart shows
 * loading, and onDataEnd or onDataError close that state. Each decision compares the adapter's
 * item count with nEmptyStateCountLimit. The page number and size given to onDataStart are kept so
 * that onDataEnd can decide whether load-more stays enabled.
 */
package com.alsalio.nktms.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alsalio.nktms.widget.dialog.UIMaterialProgressDrawableImageView;

public class ViewStateController {

    private UISwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private CrossFader mCrossFader;

    /**
     * -1 marks the page number or size as not given. onDataEnd only adjusts load-more when both
     * are above -1.
     */
    private int nPageNumber = -1;
    private int nPageSize = -1;

    private boolean isAlwaysShowMainContent;

    /**
     * Set only through setEmptyStateOffsetLimit, which keeps it at 0 or above.
     */
    private int nEmptyStateCountLimit = 0;

    public ViewStateController(UISwipeRefreshLayout swipeRefreshLayout,
                               RecyclerView recyclerView) {
        this.mSwipeRefreshLayout = swipeRefreshLayout;
        this.mRecyclerView = recyclerView;
    }

    public void init(View loadingView, View emptyView, TextView emptyStateText,
                     TextView errorStateText,
                     UIMaterialProgressDrawableImageView mProgressDrawableImageView) {
        // The adapter must be set before init. This uses <=, like the load checks, so a
        // count below the limit also counts as having no content.
        if (mRecyclerView.getAdapter().getItemCount() <= nEmptyStateCountLimit) {
            // The seventh argument is false when the list holds no content and true when it does.
            // This overload passes false as the last argument and leaves the stored
            // isAlwaysShowMainContent unchanged.
            mCrossFader = new CrossFader(mSwipeRefreshLayout, loadingView,
                    emptyView, emptyStateText, errorStateText,
                    mProgressDrawableImageView, false,
                    false);
        } else {
            mCrossFader = new CrossFader(mSwipeRefreshLayout, loadingView,
                    emptyView, emptyStateText, errorStateText,
                    mProgressDrawableImageView, true,
                    false);
        }

    }

    /**
     * 初始化Cross View
     *
     * @param loadingView
     * @param emptyView
     * @param emptyStateText
     * @param errorStateText
     * @param mProgressDrawableImageView
     * @param isAlwaysShowMainContent
     */
    public void init(View loadingView, View emptyView, TextView emptyStateText,
                     TextView errorStateText,
                     UIMaterialProgressDrawableImageView mProgressDrawableImageView, boolean isAlwaysShowMainContent) {

        // Stored so that a CrossFader built later by the onData methods gets the same flag.
        this.isAlwaysShowMainContent = isAlwaysShowMainContent;

        if (mRecyclerView.getAdapter().getItemCount() <= nEmptyStateCountLimit) {
            mCrossFader = new CrossFader(mSwipeRefreshLayout, loadingView,
                    emptyView, emptyStateText, errorStateText,
                    mProgressDrawableImageView, false, isAlwaysShowMainContent);
        } else {
            mCrossFader = new CrossFader(mSwipeRefreshLayout, loadingView,
                    emptyView, emptyStateText, errorStateText,
                    mProgressDrawableImageView, true, isAlwaysShowMainContent);
        }

    }

    /**
     * 数据加载 开始
     */
    public void onDataStart() {
        onDataStart(-1, -1);
    }

    /**
     * 数据加载 开始
     */
    public void onDataStart(int nPageNumber, int nPageSize) {
        // Built without views when init was not called, so the state calls below still have a
        // fader to use.
        if (mCrossFader == null) {
            mCrossFader = new CrossFader(mSwipeRefreshLayout, null,
                    null, null, null, null,
                    true, isAlwaysShowMainContent);
        }
        this.nPageNumber = nPageNumber;
        this.nPageSize = nPageSize;
        // While a pull-refresh or load-more indicator is already showing, nothing more is
        // displayed.
        if (!mSwipeRefreshLayout.isRefreshing() && !mSwipeRefreshLayout.isLoadingMore()) {
            if (mRecyclerView.getAdapter().getItemCount() <= nEmptyStateCountLimit) {
                mCrossFader.showLoading();
            } else {
                // With content present, only page 0 shows the refresh spinner. A start for page 2,
                // or for the default page -1, changes nothing on screen.
                if (nPageNumber == 0) {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            }
        }
    }

    /**
     * 数据加载结束
     */
    public void onDataEnd() {
        onDataEnd(-1);
    }

    /**
     * 数据加载结束
     */
    public void onDataEnd(int nSize) {
        if (mCrossFader == null) {
            mCrossFader = new CrossFader(mSwipeRefreshLayout, null,
                    null, null, null, null,
                    true, isAlwaysShowMainContent);
        }
        // Both indicators are stopped first, whatever the outcome.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (mSwipeRefreshLayout.isLoadingMore()) {
            mSwipeRefreshLayout.setLoadingMore(false);
        }
        if (mRecyclerView.getAdapter().getItemCount() <= nEmptyStateCountLimit) {
            mCrossFader.showEmptyTip();
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setLoadingMore(false);
        } else if (nSize > -1) {
            mCrossFader.showMainContent();
            if (nPageNumber > -1 && nPageSize > -1) {
                // A full page means more may follow. With a page size of 20, a result of 20 rows
                // keeps load-more on and 15 rows turn it off.
                if (nSize >= nPageSize) {
                    mSwipeRefreshLayout.setLoadMoreEnable(true);
                } else {
                    mSwipeRefreshLayout.setLoadMoreEnable(false);
                }
            }
        } else {
            mCrossFader.showMainContent();
            return;
        }
    }

    /**
     * 数据加载异常
     */
    public void onDataError() {
        if (mCrossFader == null) {
            mCrossFader = new CrossFader(mSwipeRefreshLayout, null,
                    null, null, null, null,
                    true, isAlwaysShowMainContent);
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setLoadingMore(false);
        // When content is already shown, the error state is not displayed and the list stays as it
        // was.
        if (mRecyclerView.getAdapter().getItemCount() <= nEmptyStateCountLimit) {
            mCrossFader.showError();
        }
    }


    public void setEmptyStateText(String text) {
        // These setters forward only once a fader exists. Calls made before init or the first
        // onData call have no effect.
        if (mCrossFader != null) {
            mCrossFader.setEmptyStateText(text);
        }
    }

    public void setErrorStateText(String text) {
        if (mCrossFader != null) {
            mCrossFader.setErrorStateText(text);
        }
    }

    /**
     * 查询出的数据内容计数小于 nOffset时 触发空白页面的显示
     * 默认 offset 为 0
     *
     * @param nOffset
     */
    public void setEmptyStateOffsetLimit(int nOffset) {
        // Zero and negative values both give 0, so only an empty adapter counts as empty. A value
        // of 3 makes counts from 0 to 3 count as empty. The limit is read again on each later
        // check, so a change applies from the next call on.
        if (nOffset <= 0) {
            nEmptyStateCountLimit = 0;
        } else {
            nEmptyStateCountLimit = nOffset;
        }
    }

    public void setRetryOnclick(CrossFader.RetryOnclick onRetryClickListener) {
        if (mCrossFader != null) {
            mCrossFader.setOnRetryOnclick(onRetryClickListener);
        }
    }

    public void setEmptyBackground(int color) {
        if (mCrossFader != null) {
            mCrossFader.setEmptyBackground(color);
        }
    }

}
