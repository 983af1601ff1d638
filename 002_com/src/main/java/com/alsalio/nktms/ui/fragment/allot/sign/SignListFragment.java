/*
 * Lists orders for signing in pages of 20, using one of three SignModule queries chosen by
 * mCurrentIndex. Replies come back through onHandlerResult or onError tagged with WHAT_LIST.
 * Selected orders live in mSelectedData, keyed by their list position. Row taps, selectAll,
 * clearSelect and the reply handling all change that map, and startSign reads it. After each
 * change the host SignListActivity is told to recount through refreshSelectedNum. setCurrentIndex
 * must run before onViewCreated so that the first load uses the right query. A RESULT_OK return
 * from the sign-off screen clears the selection and reloads from page 1.
 */
package com.alsalio.nktms.ui.fragment.allot.sign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.http.response.OrderListDetail;
import com.alsalio.nktms.module.SignModule;
import com.alsalio.nktms.ui.activity.allot.sign.SignListActivity;
import com.alsalio.nktms.ui.activity.allot.sign.SignOffActivity;
import com.alsalio.nktms.ui.activity.order.manager.OrderDetailsActivity;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.TextUtil;
import com.alsalio.nktms.widget.dialog.UIMaterialProgressDrawableImageView;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;
import com.alsalio.nktms.widget.recyclerview.CrossFader;
import com.alsalio.nktms.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.widget.recyclerview.ViewStateController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SignListFragment extends BaseFragment
{
	/**
	 * Page size, passed both to the view state controller and to every query.
	 */
	static final     int              LIMIT = 20;
	/**
	 * startSign launches with this request code, and onActivityResult checks for it.
	 */
	public static final int REQUEST_CODE_ORDER_DETAIL = 1000;
	private TaskAdapter            mBaseAdapter;
	/**
	 * 0 picks queryPickupInventory, 1 picks queryDelivery, and any other value picks queryTransit.
	 */
	private int                    mCurrentIndex;
	/**
	 * When true, rows show a checkbox icon that reflects their selection.
	 */
	private         boolean     isCheckChooseEnable;
	private SignListActivity parentActivity;
	/**
	 * Keys are adapter positions and values are the orders at those positions. A SparseArray keeps
	 * its keys sorted, so valueAt walks in list order.
	 */
	private SparseArray<OrderListDetail> mSelectedData = new SparseArray<>();

	private ViewStateController mViewStateController;

	/**
	 * One-based page to request next. Refreshes reset it to 1, and only a non-empty reply advances
	 * it.
	 */
	int page = 1;

	/**
	 * Bumped before every request, so a reply still carrying an older tag is ignored. For example,
	 * if the first load is sent as 1032 and a pull-to-refresh goes out as 1033, a late 1032 reply
	 * is dropped.
	 */
	int WHAT_LIST = 1031;


	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// The cast throws if the fragment is hosted by any activity other than SignListActivity.
		parentActivity = (SignListActivity) getActivity();
		return inflater.inflate(R.layout.fragment_sign_list, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		// The field outlives a recreated view, so it is reset here so that the first load asks for
		// page 1.
		page = 1;
		reloadData();
	}

	private void initView(View view)
	{
		UISwipeRefreshLayout refreshLayout = (UISwipeRefreshLayout) view.findViewById(R.id.orderlist_swipe_refresh_layout);
		refreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);
		RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.orderlist_recyclerview);
		LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(mLinearLayoutManager);


		mBaseAdapter = new TaskAdapter(getActivity());
		mRecyclerView.setAdapter(mBaseAdapter);

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				page = 1;
				reloadData();
			}
		});

		refreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout.OnLoadMoreListener()
		{
			@Override
			public void onLoadMore()
			{
				// No reset here, so this asks for whatever page the last non-empty reply advanced
				// to.
				reloadData();
			}
		});

		View    mProgressBar = view.findViewById(R.id.state_view);
		TextView mTxtReload  = (TextView) view.findViewById(R.id.reload_button);
		TextView mTxtRetry   = (TextView) view.findViewById(R.id.btn_retry_request);
		UIMaterialProgressDrawableImageView loadingView = (UIMaterialProgressDrawableImageView) view.findViewById(R.id.loading_view);

		mViewStateController = new ViewStateController(refreshLayout, mRecyclerView);
		mViewStateController.setEmptyStateOffsetLimit(1);
		mViewStateController.init(mProgressBar, mProgressBar, mTxtReload, mTxtRetry, loadingView);
		mViewStateController.setRetryOnclick(new CrossFader.RetryOnclick()
		{
			@Override
			public void onRetryClick()
			{
				page = 1;
				reloadData();
			}
		});
		mViewStateController.setEmptyStateText("暂时没有数据");
	}

	public void setCurrentIndex(int currentIndex, boolean isCheckChooseEnable)
	{
		this.mCurrentIndex = currentIndex;
		this.isCheckChooseEnable = isCheckChooseEnable;
	}

	public int getSelectedNum()
	{
		return mSelectedData.size();
	}

	/**
	 * A place of 0 means a self sign. The selected orders are copied in ascending position order.
	 * An empty selection still opens the screen with an empty list. The result comes back to
	 * onActivityResult.
	 */
	public void startSign(int place)
	{
		ArrayList<OrderListDetail> selectedList = new ArrayList<>();
		for (int i = 0; i < mSelectedData.size(); i++)
		{
			selectedList.add(mSelectedData.valueAt(i));
		}
		boolean isSelf = place == 0;
		Intent signOffInt = new Intent(parentActivity, SignOffActivity.class);
		signOffInt.putExtra("data", selectedList);
		signOffInt.putExtra("isSelf", isSelf);
		startActivityForResult(signOffInt, REQUEST_CODE_ORDER_DETAIL);
	}

	private void reloadData()
	{
		Log.e("", "reloadData");
		// The controller is told a request has started before it is sent, so its loading state
		// matches the request.
		mViewStateController.onDataStart(page, LIMIT);
		// Incremented before the call so the request carries the new tag that onHandlerResult and
		// onError compare against.
		WHAT_LIST++;
		if (mCurrentIndex == 0)
		{
			SignModule.queryPickupInventory(WHAT_LIST, this, page, LIMIT);
		}
		else if (mCurrentIndex == 1)
		{
			SignModule.queryDelivery(WHAT_LIST, this, page, LIMIT);
		}
		else
		{
			SignModule.queryTransit(WHAT_LIST, this, page, LIMIT);
		}
	}

	/**
	 * Only replies tagged with WHAT_LIST are handled. A first page prunes the selection and
	 * replaces the list; later pages append. An empty reply leaves page unchanged, so the next
	 * load-more asks for the same page again. An empty first page clears the list and the selection.
	 */
	@Override
	public void onHandlerResult(int what, Object object)
	{
		if (what == WHAT_LIST)
		{
			List<OrderListDetail> result = (List<OrderListDetail>) object;
			if (result != null && result.size() > 0)
			{
				if (page == 1)
				{
					refreshSelectItem(result);
					mBaseAdapter.replace(result);
				}
				else
				{
					mBaseAdapter.addAll(result);
				}
				page++;
				mViewStateController.onDataEnd(result.size());
			}
			else
			{
				if (page == 1)
				{
					mSelectedData.clear();
					mBaseAdapter.clear();
				}
				mViewStateController.onDataEnd(0);
			}
			// Runs for empty replies too, because an empty first page has just cleared the
			// selection.
			parentActivity.refreshSelectedNum();
		}
	}

	/**
	 * Keeps only selections whose order number appears in the new first page, keyed by the
	 * position that order now has. It walks a clone because the live map is cleared first. For
	 * example, 3 selected with 2 still present leaves 2.
	 */
	private void refreshSelectItem(List<OrderListDetail> result)
	{
		int                           size  = mSelectedData.size();
		SparseArray<OrderListDetail> array = mSelectedData.clone();
		mSelectedData.clear();
		for (int i = 0; i < size; i++)
		{
			int index = resultIndexOf(result, array.valueAt(i));
			if (index >= 0)
			{
				mSelectedData.put(index, result.get(index));
			}
		}
	}

	/**
	 * Rows with an empty number never match, so a selection whose number is empty or null is
	 * always dropped (-1).
	 */
	private int resultIndexOf(List<OrderListDetail> result, OrderListDetail orderListDetail)
	{
		for (int i = 0; i < result.size(); i++)
		{
			OrderListDetail orderDetail = result.get(i);
			if (TextUtils.isEmpty(orderDetail.number))
			{
				continue;
			}
			if (orderDetail.number.equals(orderListDetail.number))
				return i;
		}
		return -1;
	}

	@Override
	public void onError(int what, String msg, AsynEventException exe)
	{
		super.onError(what, msg, exe);
		// Errors for superseded tags stop after the base handling and leave the list state alone.
		if (what == WHAT_LIST)
		{
			mViewStateController.onDataError();
			if (msg != null && msg.length() > 0)
			{
				toastShow(msg);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_ORDER_DETAIL)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				requestFreshView();
			}
		}
	}

	/**
	 * The selection is cleared and the count refreshed before the reload, so the stale positions
	 * never reach the new first page.
	 */
	public void requestFreshView()
	{
		mSelectedData.clear();
		mBaseAdapter.notifyDataSetAndUIChanged();
		parentActivity.refreshSelectedNum();
		page = 1;
		reloadData();
	}

	/**
	 * getItemCount includes the footer row, so one is subtracted. With 5 orders, the count is 6
	 * and positions 0 to 4 are filled. Existing entries are kept and only missing positions are
	 * added. With an empty list the method returns before notifying anything.
	 */
	public void selectAll()
	{
		int size = mBaseAdapter.getItemCount() - 1;
		if (size == 0)
		{
			return;
		}
		for (int i = 0; i < size; i++)
		{
			if (mSelectedData.get(i) == null)
			{
				OrderListDetail data = mBaseAdapter.getItem(i);
				mSelectedData.put(i, data);
			}
		}
		parentActivity.refreshSelectedNum();
		mBaseAdapter.notifyDataSetChanged();
	}

	public void clearSelect()
	{
		mSelectedData.clear();
		parentActivity.refreshSelectedNum();
		mBaseAdapter.notifyDataSetChanged();
	}

	/**
	 * Compares against the data rows only, without the footer. An empty selection is never treated
	 * as all selected, even on an empty list.
	 */
	public boolean isSelectAll()
	{
		int size = getSelectedNum();
		return size != 0 && size == mBaseAdapter.getItemCount() - 1;
	}

	/**
	 * Shows one order per row plus one trailing footer row. Row taps toggle entries in
	 * mSelectedData by position.
	 */
	private class TaskAdapter extends BaseRecyclerViewAdapter<OrderListDetail>
	{
		static final int ITEM_VIEW_TYPE_NORMAL = 0;
		static final int ITEM_MARGIN_FOOTER    = 3;
		/**
		 * Formats data.created as epoch milliseconds. For example, 5 March at 14:07 shows as "3/5
		 * 14:07".
		 */
		private SimpleDateFormat format = new SimpleDateFormat("M/d HH:mm", Locale.getDefault());

		TaskAdapter(Context context)
		{
			super(context);
		}

		@Override
		public int getItemCount()
		{
			// The extra row is the footer, which sits at position mData.size().
			return mData.size() + 1;
		}

		@Override
		public int getItemViewType(int position)
		{
			if (position == mData.size())
				return ITEM_MARGIN_FOOTER;
			return ITEM_VIEW_TYPE_NORMAL;
		}

		@NonNull
		@Override
		public RVItemHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			RVItemHolder holder;
			// The footer gets no tag and no listeners, so it never takes part in selection.
			if (viewType == ITEM_MARGIN_FOOTER)
			{
				View nullView = LayoutInflater.from(mContext).inflate(R.layout.fragment_sign_list_bottom, parent, false);
				return new RVItemHolder(nullView);
			}
			else
			{
				View convertView = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
				holder = new RVItemHolder(convertView);
				convertView.setTag(holder);
				setListener(parent, holder, viewType);
				return holder;
			}
		}


		@Override
		public void onBindViewHolder(final RVItemHolder holder, final int index)
		{
			// The footer position has no data to bind.
			if (index == mData.size())
				return;
			super.onBindViewHolder(holder, index);
			final OrderListDetail data = (OrderListDetail) holder.getData();
			if (data != null)
			{
				holder.setText(R.id.order_id, String.format("运单号 %s", data.number));
				holder.setText(R.id.order_time, format.format(new Date(data.created)));
				String sourceStation = data.sourceStation;
				// Station names longer than 6 characters are cut to 6 plus "...", so an
				// 8-character name shows as 6 characters and an ellipsis. A null or empty name
				// clears the text so a reused row shows nothing old.
				if (sourceStation != null && sourceStation.length() > 0)
				{
					if (sourceStation.length() > 6)
						sourceStation = sourceStation.substring(0, 6) + "...";
					holder.setText(R.id.order_place1, sourceStation);
				}
				else
				{
					holder.setText(R.id.order_place1, "");
				}

				String targetStation = data.targetStation;
				if (targetStation != null && targetStation.length() > 0)
				{
					if (targetStation.length() > 6)
						targetStation = targetStation.substring(0, 6) + "...";
					holder.setText(R.id.order_place2, targetStation);
				}
				else
				{
					holder.setText(R.id.order_place2, "");
				}
				String consignerName = data.consignerName;
				// Contact names longer than 8 characters are cut to 8 with no ellipsis.
				if (consignerName != null && consignerName.length() > 0)
				{
					if (consignerName.length() > 8)
						consignerName = consignerName.substring(0, 8);
					holder.setText(R.id.order_contect1, consignerName);
				}
				else
				{
					holder.setText(R.id.order_contect1, "");
				}
				String consigneeName = data.consigneeName;
				if (consigneeName != null && consigneeName.length() > 0)
				{
					if (consigneeName.length() > 8)
						consigneeName = consigneeName.substring(0, 8);
					holder.setText(R.id.order_contect2, consigneeName);
				}
				else
				{
					holder.setText(R.id.order_contect2, "");
				}
				String cargoName = data.cargoName;
				// Cargo names longer than 4 characters become 4 plus "...". A null name is passed
				// through as is.
				if (cargoName != null && cargoName.length() > 4)
				{
					cargoName = cargoName.substring(0, 4) + "...";
				}
				holder.setText(R.id.order_item_name, cargoName);
				holder.setText(R.id.order_item_num, String.format("%s件", data.quantity));
				holder.setText(R.id.paytype_freight_tv, String.format("%s￥%s", data.paymentTypeName,
						TextUtil.formatRound2(data.totalFreight)));

				// The collect-payment line is shown only for a positive amount and hidden
				// otherwise, because rows are reused.
				if (data.paymentCollect > 0)
				{
					holder.setText(R.id.collect_payment_tv, String.format("代收货款￥%s", TextUtil.formatRound2(data.paymentCollect)));
					holder.setVisible(R.id.collect_payment_tv, true);
				}
				else
				{
					holder.setVisible(R.id.collect_payment_tv, false);
				}
				final ImageView checkBox = (ImageView) holder.itemView.findViewById(R.id.selected_view);
				// The icon reads the selection by position, so it stays right after
				// notifyItemChanged rebinds the row.
				if (isCheckChooseEnable)
				{
					checkBox.setVisibility(View.VISIBLE);
					if (mSelectedData.get(index) != null)
					{
						checkBox.setImageResource(R.mipmap.check_blue);
					}
					else
					{
						checkBox.setImageResource(R.mipmap.check_gray);

					}
				}
				else
				{
					checkBox.setVisibility(View.GONE);
				}
				// A tap on the top part opens the order detail screen with the order number and
				// id. A tap anywhere else on the row toggles its selection.
				holder.itemView.findViewById(R.id.top_layout).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("ordernumber", data.number);
						params.put("orderId", data.id);
						IntentUtil.redirectActivity(getActivity(), OrderDetailsActivity.class, params);
					}
				});

				ImageView notify = (ImageView) holder.itemView.findViewById(R.id.wait_release_notify);
				// 1 shows the waiting icon, 2 shows the can-release icon, and 0 or any other value
				// hides it.
				switch (data.waitDelivery)
				{
					case 1://未满足释放条件
						notify.setVisibility(View.VISIBLE);
						notify.setImageResource(R.mipmap.wait_release_notify);
						break;
					case 2://已满足释放条件
						notify.setVisibility(View.VISIBLE);
						notify.setImageResource(R.mipmap.can_release);
						break;
					case 0:
					default:
						notify.setVisibility(View.GONE);
						break;
				}
				// The position is captured at bind time. The change is followed by
				// notifyItemChanged, so only this row rebinds to swap its icon while the parent
				// updates its count.
				holder.itemView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (mSelectedData.get(index) != null)
						{
							mSelectedData.remove(index);
						}
						else
						{
							mSelectedData.put(index, data);
						}
						parentActivity.refreshSelectedNum();
						mBaseAdapter.notifyItemChanged(index);
					}
				});
			}
		}

		@Override
		public int getLayoutId(int viewType)
		{
			// Every normal row uses the same layout. The footer layout is inflated directly in
			// onCreateViewHolder.
			return R.layout.item_sign_list;
		}
	}
}
