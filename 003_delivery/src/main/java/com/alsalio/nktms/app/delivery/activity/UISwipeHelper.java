/*
 * Drives a paged, pull-to-refresh list. initSwipeViews wires the swipe layout, RecyclerView,
 * adapter and empty-state view, and both refresh and load-more call loadData with a page number.
 * Results come back through onHandlerResult: page 1 replaces the adapter contents and later pages
 * are appended. Row layouts and binding go through an anonymous adapter to onBindViewId and
 * onBindView. initSwipeViews must run before loadData, onHandlerResult or onError, because those
 * use the adapter and controller without null checks.
 */
package com.alsalio.nktms.app.delivery.activity;

import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.lib.xbase.entity.InventoryOrderDetail;
import com.alsalio.nktms.lib.xbase.widget.SimpleAlertDialog;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.BaseRecyclerViewAdapter;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.IRecycleBinderListener;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.ViewStateController;
import com.alsalio.normandie.activity.NormandieActivity;
import com.alsalio.normandie.widget.UIMaterialProgressDrawableImageView;
import com.alsalio.nktms.ui.adapter.holder.RVUmbraAdapter;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.util.List;

public abstract class UISwipeHelper<E> implements IBaseVListener<List<E>>,
		RVUmbraAdapter.OnItemClickListener, IRecycleBinderListener {

	/**
	 * Page size used both for the load signal and for the next-page arithmetic, page = itemCount /
	 * PAGE_SIZE + 1, so 40 loaded items ask for page 3.
	 */
	protected static final int PAGE_SIZE = 20;

	public static final int WHAT_SWIPE_LIST = 0x1001;

	protected NormandieActivity mActivity;

	protected UISwipeRefreshLayout mSwipeRefreshLayout;

	/**
	 * Item ceiling for whole-data mode; 0 keeps the mode off, since onHandlerResult only chains
	 * pages while this is greater than 0.
	 */
	private int maxLimit = 0;
	/**
	 * Set only when the user confirms the limit dialog, and never reset; after that, full pages
	 * keep loading past maxLimit.
	 */
	private boolean isLoadingWhole;
	/**
	 * Set only when the user cancels the limit dialog; it is checked before isLoadingWhole, so it
	 * wins and ends chaining at the limit.
	 */
	private boolean isStopLoadingWhole;
	private SimpleAlertDialog limitDialog;

	public UISwipeHelper(NormandieActivity activity) {
		mActivity = activity;
	}

	public void initSwipeViews(View parentview) {

		mViewStub = (ViewStub) parentview.findViewById(R.id.state_view);
		mSwipeRefreshLayout = (UISwipeRefreshLayout)parentview.findViewById(R.id.swipe_refresh_layout);
		mRecyclerView = (RecyclerView)mSwipeRefreshLayout.findViewById(R.id.swipe_recyclerview);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

		mBaseAdapter = makeAdapter();
		mRecyclerView.setAdapter(mBaseAdapter);
		mBaseAdapter.setOnItemClickListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.ui_blue,
				R.color.ui_blue_light);

		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData(1);
			}
		});
		mSwipeRefreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				int itemCount = mBaseAdapter.getItemCount();
				// The next page is derived from the rows already shown, e.g. 20 rows gives 20 / 20
				// + 1 = 2.
				int pageNum = itemCount / PAGE_SIZE + 1;
				loadData(pageNum);
			}
		});

		// The layout must be set before inflate() below, because inflate uses the resource held at
		// that moment.
		mViewStub.setLayoutResource(R.layout.ui_empty_layout);
		mViewStateController = new ViewStateController(mSwipeRefreshLayout,
				mRecyclerView);
		// A ViewStub can be inflated only once, so calling initSwipeViews a second time on the same view
		// throws.
		mViewStubImpl = mViewStub.inflate();
		mViewStateController.init(mViewStubImpl,
				mViewStubImpl,
				(TextView) mViewStubImpl.findViewById(R.id.emptyview_desc),
				(UIMaterialProgressDrawableImageView) mViewStubImpl
						.findViewById(R.id.emptyview_icon));
		mViewStateController.setEmptyStateText("未找到订单");
	}

	/**
	 * The null check allows this to be called before initSwipeViews has set up the controller.
	 */
	public void setContextText(String text) {
		if (mViewStateController != null)
			mViewStateController.setEmptyStateText(text);
	}

	protected RecyclerView mRecyclerView;
	/**
	 * RecyclerView的分页
	 */
	private int recyclerPage;

	protected BaseRecyclerViewAdapter mBaseAdapter;

	protected ViewStateController mViewStateController;

	protected ViewStub mViewStub;
	private View mViewStubImpl;

	/**
	 * Records the page, which onHandlerResult reads to choose between replacing and appending, and
	 * tells the controller a load of PAGE_SIZE items is starting; no request is issued in this
	 * method.
	 */
	public void loadData(int page) {
		recyclerPage=page;
		mViewStateController.onDataStart(recyclerPage, PAGE_SIZE);
	}

	public void setLoadWholeDataMode(int limit) {
		this.maxLimit = limit;
	}

	/**
	 * recyclerView的实现类
	 *
	 * @return 列表适配器
	 */
	private BaseRecyclerViewAdapter<E> makeAdapter() {

		// Each list supplies its row layout and binding through onBindViewId and onBindView.
		return new BaseRecyclerViewAdapter<E>(mActivity) {
			@Override
			public int getLayoutId(int viewType) {
				return onBindViewId(viewType);
			}

			@Override
			public void onBindViewHolder(RVItemHolder holder, int position) {
				super.onBindViewHolder(holder, position);
				//点击事件不在这里
				onBindView(holder);
			}

		};
	}

	public void onItemClick(ViewGroup viewGroup, View view, int position, long id) {
	}

	public void onLoading(int what) {
	}

	protected void beforeAddToBase(List<E> retval){

	};

	@Override
	public void onHandlerResult(int what, List<E> retval) {
		if (retval != null && retval.size() > 0) {
			beforeAddToBase(retval);
			if (recyclerPage == 1) {
				mBaseAdapter.replace(retval);
			} else {
				mBaseAdapter.addAll(retval);
			}
			mViewStateController.onDataEnd(retval.size());
			// A page shorter than PAGE_SIZE is taken as the last one, so chaining continues only
			// after a full page. With maxLimit 100, pages 1 to 4 leave 20 to 80 rows and each
			// loads the next page; after page 5 the adapter holds 100, which is not below the
			// limit, so the dialog branch runs.
			if (maxLimit > 0 && retval.size() >= PAGE_SIZE) {
				if (mBaseAdapter.getItemCount() < maxLimit) {
					int pageNum = mBaseAdapter.getItemCount() / PAGE_SIZE + 1;
					loadData(pageNum);
				} else {
					// Before the user chooses anything, loading ends and the dialog is offered;
					// after confirming, the limit no longer pauses loading.
					if (!isStopLoadingWhole) {
						if (isLoadingWhole) {
							int pageNum = mBaseAdapter.getItemCount() / PAGE_SIZE + 1;
							loadData(pageNum);
						} else {
							mViewStateController.onDataEnd(0);
							showLimitDialog();
						}
					} else {
						mViewStateController.onDataEnd(0);
					}
				}
			}
		} else {
			// An empty first page clears old rows so the empty state shows; an empty later page
			// just ends loading and keeps the rows already listed.
			if (recyclerPage == 1) {
				mBaseAdapter.clear();
			}
			mViewStateController.onDataEnd(0);
		}
	}


	@Override
	public void setSelectedAll(boolean isselected) {

	}

	@Override
	public List<InventoryOrderDetail> getSelectedIdx() {
		return null;
	}

	@Override
	public void onError(int what, String message, AsynEventException e) {
		mViewStateController.onDataError();
		if (message != null && message.length() > 0) {
			mActivity.showTips(message);
		}

	}

	@Override
	public void beforeHandlerMessage(int what) {
	}

	// ------------------载入全部------------------
	private void showLimitDialog() {
		limitDialog = new SimpleAlertDialog(mActivity,
				true);
		limitDialog.setTitle("运单过多，是否全部加载？");
		limitDialog.setMessage("已加载" + maxLimit + "条运单，剩余尚未加载");
		limitDialog.setContentVisibility(View.VISIBLE);
		limitDialog.setConfirmButton("全部加载", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				limitDialog.close();
				// Accepting is recorded before the next page is requested, so that page's result
				// keeps loading past maxLimit.
				isLoadingWhole = true;
				int pageNum = mBaseAdapter.getItemCount() / PAGE_SIZE + 1;
				loadData(pageNum);
			}
		});
		limitDialog.setCancelButton("停止加载",
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Stops further automatic pages at the limit; onHandlerResult then only
						// ends loading.
						isStopLoadingWhole = true;
						limitDialog.close();
					}
				});

	}
}
