/*
 * Drives a swipe-refresh list through loading, data, empty and error states. Callers report
 * onDataStart before a request and onDataEnd or onDataError after it. The controller chooses
 * between the swipe layout's refresh and load-more spinners and a CrossFader that fades between
 * the swipe layout, a state view and an empty tip. The list counts as empty when the adapter's
 * item count is at most nEmptyStateCountLimit. init needs the RecyclerView's adapter already set.
 * Without init, the first data call builds a CrossFader with no state or empty views, which can
 * then only show the list.
 */
package com.alsalio.nktms.lib.xbase.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alsalio.normandie.widget.UIMaterialProgressDrawableImageView;

public class ViewStateController {

    private CrossFader mCrossFader;
    private UISwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * -1 means the request isn't paged; onDataEnd toggles load-more only when both values are set.
     */
    private int nPageNumber = -1;
    private int nPageSize = -1;
    /**
     * The count is compared with <=, so with 0 only a list with no items is empty, while a limit
     * of 2 also treats one or two rows as empty.
     */
    private int nEmptyStateCountLimit = 0;  // 显示空提示条目数量上限

    private boolean isAlwaysShowMainContent;
    private int nFirstPage = 0;
    private View mEmptyView;
    private TextView mRetryBtn;
    private com.alsalio.nktms.widget.recyclerview.CrossFader.RetryOnclick mRetryOnclick;

    public ViewStateController(UISwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView){
        mSwipeRefreshLayout = swipeRefreshLayout;
        mRecyclerView = recyclerView;
    }

    /**
     * 初始化
     * @param stateView 错误状态显示View
     * @param emptyView 空结果提示View
     * @param reloadBtn 重试按钮
     * @param loading   进度条
     */
    public void init(View stateView, View emptyView, TextView reloadBtn, UIMaterialProgressDrawableImageView loading){
        // 当前 Header,Footer 都显示了改怎么判断数据量
        if(mRecyclerView.getAdapter().getItemCount() <= nEmptyStateCountLimit){
            // Empty list (for example limit 0 and no items) starts on the state view, or on the
            // empty tip if there is no state view; otherwise it starts on the list. Always-show is
            // off in this overload.
            mCrossFader = new CrossFader(mSwipeRefreshLayout, stateView, emptyView, reloadBtn, loading, false, false);
        }else{
            // 有数据，默认显示主内容
            mCrossFader = new CrossFader(mSwipeRefreshLayout, stateView, emptyView, reloadBtn, loading, true, false);
        }
    }

    public void init(View stateView, View emptyView, TextView reloadBtn, UIMaterialProgressDrawableImageView loading, boolean isAlwaysShowMainContent){
        // 当前 Header,Footer 都显示了改怎么判断数据量
        this.isAlwaysShowMainContent = isAlwaysShowMainContent;
        if(mRecyclerView.getAdapter().getItemCount() <= nEmptyStateCountLimit){
            mCrossFader = new CrossFader(mSwipeRefreshLayout, stateView, emptyView, reloadBtn, loading, false, isAlwaysShowMainContent);
        }else{
            // 有数据，默认显示主内容
            mCrossFader = new CrossFader(mSwipeRefreshLayout, stateView, emptyView, reloadBtn, loading, true, isAlwaysShowMainContent);
        }
    }

    /**
     * Like init above, with a retry button that, like a tap on the error state, calls the
     * listener set with setRetryOnclick.
     */
    public void init(View stateView, View emptyView, TextView reloadBtn, TextView retryBtn, UIMaterialProgressDrawableImageView loading){
        init(stateView, emptyView, reloadBtn, loading);
        mEmptyView = emptyView;
        mRetryBtn = retryBtn;
        // Reapplies a listener set before init: at that time there was no CrossFader and no retry
        // button, so it was only stored.
        setRetryOnclick(mRetryOnclick);
    }

    /** The listener called when the user taps the error state or the retry button to load again. */
    public void setRetryOnclick(final com.alsalio.nktms.widget.recyclerview.CrossFader.RetryOnclick retryOnclick){
        mRetryOnclick = retryOnclick;
        // A null listener is only stored; click listeners already placed on the views stay.
        if (retryOnclick == null) {
            return;
        }
        View.OnClickListener retry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryOnclick.onRetryClick();
            }
        };
        // Before init the listener reaches neither view. The five-argument init registers it again
        // later.
        if (mCrossFader != null) {
            mCrossFader.setErrorTipClickListener(retry);
        }
        if (mRetryBtn != null) {
            mRetryBtn.setOnClickListener(retry);
        }
    }

    /** The page number the paging starts at (0 unless set): loading it again shows the swipe spinner. */
    public void setFirstPage(int firstPage){
        nFirstPage = firstPage;
    }

    /** Background of the empty result view (given to init with the retry button). */
    public void setEmptyBackground(int resId){
        // Only the five-argument init sets mEmptyView, so with the other overloads this does
        // nothing.
        if (mEmptyView != null) {
            mEmptyView.setBackgroundResource(resId);
        }
    }

    /**
     * 开始获取数据
     */
    public void onDataStart(){
        onDataStart(-1,-1);
    }

    /**
     * 开始分页获取数据
     */
    public void onDataStart(int pageNumber, int pageSize){
        if(mCrossFader==null){
            // Fallback when init was skipped: it starts on the list, and its loading, error and
            // empty calls do nothing.
            mCrossFader = new CrossFader(mSwipeRefreshLayout, null, null, null, null, true, isAlwaysShowMainContent);
        }

        nPageNumber = pageNumber;
        nPageSize = pageSize;
        // While a pull-to-refresh or load-more spinner is already running, no other indicator is
        // started.
        if(!mSwipeRefreshLayout.isRefreshing() && !mSwipeRefreshLayout.isLoadingMore()){
            if(mRecyclerView.getAdapter().getItemCount() <= nEmptyStateCountLimit){
                // 开始加载数据
                mCrossFader.showLoading();
            }else{
                // With data present, only the first page (0 unless set) shows the swipe spinner.
                if(pageNumber==nFirstPage){
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            }
        }
    }

    /**
     * 数据获取完成
     */
    public void onDataEnd(){
        onDataEnd(-1);
    }

    /**
     * 返回了数据量
     */
    public void onDataEnd(int dataSize){
        if(mCrossFader==null){
            mCrossFader = new CrossFader(mSwipeRefreshLayout, null, null, null, null, true,isAlwaysShowMainContent);
        }

        if (mSwipeRefreshLayout.isRefreshing()){
            mSwipeRefreshLayout.setRefreshing(false);
        }

        if(mSwipeRefreshLayout.isLoadingMore()){
            mSwipeRefreshLayout.setLoadingMore(false);
        }

        // Example with limit 0: no items shows the empty tip. With 5 items the list is shown, and
        // for a paged call with pageSize 20, a dataSize of 20 keeps load-more on, while 12 turns
        // it off as the last page.
        if (mRecyclerView.getAdapter().getItemCount() <= nEmptyStateCountLimit) {
            // 数据获取完成，无数据显示没数据
            mCrossFader.showEmptyTip();
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setLoadingMore(false);
        } else {
            // 数据显示完成
            mCrossFader.showMainContent();
            // The no-argument overload passes -1 and leaves load-more as it was.
            if(dataSize > -1 ){
                if(nPageNumber>-1 && nPageSize>-1){
                    // 分页
                    if(dataSize >= nPageSize){
                        mSwipeRefreshLayout.setLoadMoreEnable(true);
                    }else{
                        mSwipeRefreshLayout.setLoadMoreEnable(false);
                    }
                }
            }

        }
    }

    public void onDataError(){
        if(mCrossFader==null){
            mCrossFader = new CrossFader(mSwipeRefreshLayout, null, null, null, null, true, isAlwaysShowMainContent);
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setLoadingMore(false);
        // With rows already present, an error only stops the spinners and keeps the list; the
        // error view appears only over an empty list.
        if (mRecyclerView.getAdapter().getItemCount() <= nEmptyStateCountLimit){
            // 无数据显示重试
            mCrossFader.showError();
        }
    }

    /**
     * 设置空结果 TextView 默认显示的文字
     */
    public void setEmptyStateText(String text){
        // Before init the text is dropped, not kept for a later CrossFader.
        if(mCrossFader!=null){
            mCrossFader.setEmptyStateText(text);
        }
    }

    /**
     * 显示空状态TextView之前最多可以显示的Item数量
     */
    public void setEmptyStateOffsetLimit(int limit){
        // Negative limits clamp to 0.
        if(limit<=0){
            nEmptyStateCountLimit = 0;
        }else{
            nEmptyStateCountLimit = limit;
        }
    }
}
