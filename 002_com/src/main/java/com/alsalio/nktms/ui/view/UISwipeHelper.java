/*
 * Drives a pull-to-refresh, paged RecyclerView list whose data arrives through the IBaseVListener
 * callbacks. initSwipeViews wires the refresh layout, adapter and state view. Pull-down, load-more
 * and retry all go through loadData, which stores the requested page and signals the state
 * controller. onHandlerResult then replaces the list for page 1 or appends for later pages. Once
 * setLoadWholeDataMode has set a limit, it also keeps requesting further pages until that limit is
 * met. Subclasses supply item layouts and binding, and may override the empty hooks.
 */
package com.alsalio.nktms.ui.view;

import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.http.response.OrderListDetail;
import com.alsalio.nktms.ui.activity.base.BaseActivity;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.adapter.holder.RVUmbraAdapter;
import com.alsalio.nktms.widget.dialog.SimpleAlertDialog;
import com.alsalio.nktms.widget.dialog.UIMaterialProgressDrawableImageView;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;
import com.alsalio.nktms.widget.recyclerview.CrossFader;
import com.alsalio.nktms.widget.recyclerview.IRecycleBinderListener;
import com.alsalio.nktms.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.widget.recyclerview.ViewStateController;

import java.util.List;

/**
 * Description: 下拉刷新，加载更多管理类
 */
public abstract class UISwipeHelper<E> implements IBaseVListener<List<E>>, RVUmbraAdapter.OnItemClickListener, IRecycleBinderListener {
    public static final int WHAT_SWIPE_LIST = 4097;

    protected BaseRecyclerViewAdapter<E> mBaseAdapter;
    protected RecyclerView mRecyclerView;
    protected UISwipeRefreshLayout mSwipeRefreshLayout;
    protected ViewStateController mViewStateController;

    private BaseActivity mActivity;


    /**
     * Needs initSwipeViews() to run before loadData() or any result callback, since those use the views and
     * controller built there.
     */
    public UISwipeHelper(BaseActivity activity) {
        this.mActivity = activity;
    }

    public void notifyDataSetChanged() {
        if (mBaseAdapter != null) {
            mBaseAdapter.notifyDataSetChanged();
        }
    }

    public void initSwipeViews(View upLayout) {
        //内容区StateView
        ViewStub stateView = upLayout.findViewById(R.id.state_view);
        mSwipeRefreshLayout = upLayout.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);

        mRecyclerView = mSwipeRefreshLayout.findViewById(R.id.swipe_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mBaseAdapter = makeAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        // Item clicks come back to onItemClick, which is empty here so subclasses can override it.
        mBaseAdapter.setOnItemClickListener(this);


        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down always restarts from page 1, so onHandlerResult replaces the list
                // rather than appending.
                loadData(1);
            }
        });

        mSwipeRefreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page is derived from the rows already shown: with 40 rows, 40 / 20 + 1
                // = 3.
                int position = mBaseAdapter.getItemCount();
                int page = position / PAGE_SIZE + 1;
                loadData(page);
            }
        });

        // 内容区StateView
        stateView.setLayoutResource(R.layout.ui_state_view);
        mViewStateController = new ViewStateController(mSwipeRefreshLayout, mRecyclerView);

        // Inflating the stub gives one view holding the reload text, the retry button and the
        // progress indicator handed to the controller.
        View loadingAndRetryView = stateView.inflate();
        TextView textView = loadingAndRetryView.findViewById(R.id.reload_button);
        TextView refreshBtn = loadingAndRetryView.findViewById(R.id.btn_retry_request);
        UIMaterialProgressDrawableImageView progressBar = loadingAndRetryView.findViewById(R.id.loading_view);

        mViewStateController.init(loadingAndRetryView, loadingAndRetryView, textView, refreshBtn, progressBar);

        mViewStateController.setRetryOnclick(new CrossFader.RetryOnclick() {
            @Override
            public void onRetryClick() {
                loadData(1);
            }
        });
        // Default empty text; setContextText can replace it later.
        mViewStateController.setEmptyStateText("暂时没有数据");
    }

    /**
     * Does nothing when called before initSwipeViews, since the controller is still null then.
     */
    protected void setContextText(String emptyStateText) {
        if (mViewStateController != null) {
            mViewStateController.setEmptyStateText(emptyStateText);
        }
    }

    /**
     * isLoadingWhole is set when the user confirms loading everything and lets paging continue
     * past maxLimit; isStopLoadingWhole is set on cancel and ends paging at the limit.
     */
    private boolean isLoadingWhole;
    private boolean isStopLoadingWhole;
    /**
     * Zero leaves automatic paging off; a positive value from setLoadWholeDataMode turns it on.
     */
    private int maxLimit = 0;

    /**
     * Page of the latest request; onHandlerResult checks it against 1 to choose replace over
     * append.
     */
    private int recyclerPage;

    /**
     * Records the page before signalling the controller, so a result arriving later is placed
     * according to this page.
     */
    public void loadData(int page) {
        recyclerPage = page;
        mViewStateController.onDataStart(page, PAGE_SIZE);
    }

    public int getRecyclerPage() {
        return recyclerPage;
    }

    private static final int PAGE_SIZE = 20;


    public void setLoadWholeDataMode(int maxLimit) {
        this.maxLimit = maxLimit;
    }

    private BaseRecyclerViewAdapter<E> makeAdapter() {
        // Delegates layout choice and binding to onBindViewId and onBindView, which this abstract
        // class leaves to subclasses.
        return new BaseRecyclerViewAdapter<E>(mActivity) {
            @Override
            public int getLayoutId(int viewType) {
                return onBindViewId(viewType);
            }

            @Override
            public void onBindViewHolder(RVItemHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                onBindView(holder);
            }
        };
    }

    @Override
    public List<OrderListDetail> getSelectedIdx() {
        return null;
    }

    /**
     * Hook run on each non-empty page before it reaches the adapter; empty by default.
     */
    protected void beforeAddToBase(List<E> orderListDetails) {
    }


    @Override
    public void setSelectedAll(boolean isAll) {

    }

    @Override
    public void onHandlerResult(int what, List<E> response) {
        // Null and empty responses both take the else branch.
        if (response != null && response.size() > 0) {
            beforeAddToBase(response);

            if (recyclerPage == 1) {
                mBaseAdapter.replace(response);
            } else {
                mBaseAdapter.addAll(response);
            }

            mViewStateController.onDataEnd(response.size());
            // Auto paging runs only with a limit set and a full page; a shorter page means the
            // data has run out. With maxLimit 100, after pages 1 to 4 the count (20 to 80) stays
            // below 100, so page count / 20 + 1 is requested. After page 5 the count is 100 and
            // the limit branch is taken.
            if (maxLimit > 0 && response.size() >= PAGE_SIZE) {
                if (mBaseAdapter.getItemCount() < maxLimit) {
                    loadData(mBaseAdapter.getItemCount() / PAGE_SIZE + 1);
                } else {
                    if (!isStopLoadingWhole) {
                        if (!isLoadingWhole) {
                            // Reports 0 after the real count, as the empty path does, then builds
                            // the dialog asking whether to load the rest.
                            mViewStateController.onDataEnd(0);
                            showLimitDialog();
                        } else {
                            loadData(mBaseAdapter.getItemCount() / PAGE_SIZE + 1);
                        }
                    } else {
                        mViewStateController.onDataEnd(0);
                    }
                }
            }
        } else {
            // An empty first page clears old rows; an empty later page keeps what is shown.
            if (recyclerPage == 1) {
                mBaseAdapter.clear();
            }
            mViewStateController.onDataEnd(0);
        }
        // Runs after every result, empty or not.
        notifyBottomCountAndAllSelect();
    }

    protected void notifyBottomCountAndAllSelect() {

    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position, long id) {

    }

    @Override
    public void beforeHandlerMessage(int what) {

    }

    @Override
    public void onLoading(int what) {

    }

    private SimpleAlertDialog limitDialog;

    /**
     * Confirm sets isLoadingWhole and requests the next page, so later full pages keep loading
     * past the limit. Cancel sets isStopLoadingWhole, so the limit branch afterwards only ends
     * loading.
     */
    private void showLimitDialog() {
        limitDialog = new SimpleAlertDialog(mActivity, true);
        limitDialog.setTitle("运单过多，是否全部加载？");
        limitDialog.setMessage("已加载" + maxLimit + "条运单，剩余尚未加载");
        limitDialog.setContentVisibility(View.VISIBLE);
        limitDialog.setConfirmButton("全部加载", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                limitDialog.close();
                isLoadingWhole = true;
                loadData(mBaseAdapter.getItemCount() / PAGE_SIZE + 1);
            }
        });
        limitDialog.setCancelButton("停止加载", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                isStopLoadingWhole = true;
                limitDialog.close();
            }
        });
    }

    @Override
    public void onError(int what, String message, AsynEventException asyn) {
        // Marks the error state first; the message is shown as a tip only when non-empty.
        mViewStateController.onDataError();
        if (message != null && message.length() > 0) {
            mActivity.showTips(message);
        }
    }
}
