/*
 * Lists the waybills in an existing allot batch and filters them by waybill number. The user can
 * remove some waybills, or hand all of them back to the caller to continue allotting. The batch is
 * fetched by number after the view is created, and each load rebuilds mIdx (order ids) and
 * dataArrayMap (waybill number to order), which the removal and search code work from. A
 * successful removal updates mIdx, writes the remaining ids and target id into the shared result
 * intent, and refetches the batch. One Handler debounces search input and is cleared in onDestroy.
 */
package com.alsalio.nktms.app.delivery.activity.allot.alloted_list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alsalio.nktms.utils.DialogUtil;
import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.app.delivery.activity.allot.inventory_list.StaticInventoryFragment;
import com.alsalio.nktms.app.delivery.activity.allot.inventory_list.XRecycleFragment;
import com.alsalio.nktms.app.delivery.biz.AllocateMoudle;
import com.alsalio.nktms.app.delivery.entity.AllotInfo;
import com.alsalio.nktms.lib.xbase.entity.InventoryOrderDetail;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.util.ArrayList;
import java.util.List;

public class AllotedListFragment extends StaticInventoryFragment {
	/**
	 * Three request codes separate the first load, the removal and the reload inside the shared
	 * callbacks.
	 */
	private static final int WHAT_GET_ALLOT_DETAIL = 0x30000;
	private static final int WHAT_UPDATE_ORDER = 0x30001;
	private static final int WHAT_REUPDATE_ORDER = 0x30002;

	private View bottomView;

	private String mAllotNum;
	/**
	 * Set when a removal is sent, and read back when its result arrives under WHAT_UPDATE_ORDER.
	 */
	private List<InventoryOrderDetail> mRemoves;
	private AllotInfo mInfo;

	private int mTargetId = -1;

	/**
	 * Shared by removal and continue; a later continue result still carries the allot_invy_list
	 * extra written by an earlier removal.
	 */
	private Intent intent = new Intent();

	private ArrayList<Integer> mIdx = new ArrayList<Integer>();
	private ArrayMap<String, InventoryOrderDetail> dataArrayMap = new ArrayMap<>();
	private ArrayList<InventoryOrderDetail> mSearchList = new ArrayList<>();
	private Handler handler;
	/**
	 * True between a successful removal and the reload that follows it.
	 */
	private boolean isRemoved;

	public AllotedListFragment() {
		handler = new Handler();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mAllotRemoveTV.setVisibility(View.VISIBLE);
		mAreaLayout.setVisibility(View.GONE);

		mAllotAddTV.setText("继续配载");
		mAllotAddTV.setOnClickListener(new View.OnClickListener() {
			// "继续配载" selects every row first, so the whole list is returned.
			@Override
			public void onClick(View v) {
				((XRecycleFragment.AllotedRecycleImpl) mRecycleImpl).setSelectedAll(true);
				onAllotAdded((((XRecycleFragment.AllotedRecycleImpl) mRecycleImpl)
						.getSelectedIdx()));
			}
		});

		Bundle bundle = getArguments();
		mTargetId = bundle.getInt("allot_target_id");
		mAllotNum = bundle.getString("allot_num");

		mCollectionStub.setLayoutResource(R.layout.order_collect);
		bottomView = mCollectionStub.inflate();

		view.post(new Runnable() {
			@Override
			public void run() {
				AllocateMoudle.getAllotInfo(WHAT_GET_ALLOT_DETAIL,
						AllotedListFragment.this, mAllotNum);
			}
		});

		setupEditTextInterface(view.findViewById(R.id.main_content));
	}

	@Override
	protected void onAllotRemoved(List<InventoryOrderDetail> list) {
		if (list != null && list.size() != 0) {
			// Keeps at least one order in the batch. Example: with 3 orders, removing 3 is
			// refused, while removing 2 leaves 1.
			if (mIdx.size() <= list.size()) {
				DialogUtil.showInvalidateDialog(getActivity(),
						"配载批次中至少包含一个运单");
				return;
			}

			// Removing Integer.valueOf(id) removes by value, not by index. Example: mIdx [7, 9,
			// 12] minus id 9 gives remain [7, 12].
			ArrayList<Integer> remain = new ArrayList<Integer>(mIdx);
			if (list != null && list.size() > 0) {
				this.mRemoves = list;
				for (InventoryOrderDetail detail : list) {
					remain.remove(Integer.valueOf(detail.id));
				}
			}

			// Sends the remaining ids together with the unchanged fees.
			AllocateMoudle.adjustAllot(WHAT_UPDATE_ORDER, this,
					mInfo.basicInfo.id, remain, mInfo.basicInfo.paidFee,
					mInfo.basicInfo.collectFee);
		} else {
			DialogUtil.showInvalidateDialog(getActivity(),
						"请选择您要移除的运单!");
		}
	}

	@Override
	public void beforeHandlerMessage(int what) {
		dimissProgressDialog();
	}

	@Override
	public void onLoading(int what) {
		showProgressDialog("请求处理中...");
	}

	@Override
	public void onError(int what, String message, AsynEventException e) {

		showTipsNormal(message);
	}

	@Override
	public void onHandlerResult(int what, Object val) {
		switch (what) {

		case WHAT_GET_ALLOT_DETAIL:
			if (val != null) {
				mInfo = (AllotInfo) val;
				addAll(mInfo.orderDetails);

				BottomHolder.setBottomView(bottomView, mInfo);

				mIdx.clear();
				dataArrayMap.clear();
				for (InventoryOrderDetail item : mInfo.orderDetails) {
					mIdx.add(item.id);
					dataArrayMap.put(item.number, item);
				}
			}

			break;

		case WHAT_UPDATE_ORDER:
			// The result is turned into a string, so anything other than "true" (ignoring case),
			// including null, counts as failure.
			boolean result = Boolean.parseBoolean(String.valueOf(val));
			showTipsNormal(result ? "操作成功" : "操作失败");
			if (result) {
				for (InventoryOrderDetail detail : mRemoves) {
					mIdx.remove(Integer.valueOf(detail.id));
				}
				removeAll(mRemoves);
				isRemoved = true;
				intent.putIntegerArrayListExtra("allot_invy_list", mIdx);
				intent.putExtra("allot_target_id", mTargetId);
				getActivity().setResult(Activity.RESULT_OK, intent);
				// Reloads so the list, the bottom summary, mIdx and dataArrayMap match the server.
				AllocateMoudle.getAllotInfo(WHAT_REUPDATE_ORDER, this, mAllotNum);
			}
			break;
		case WHAT_REUPDATE_ORDER:
			if (val != null) {
				isRemoved = false;
				// Clears first so the reloaded rows are not appended to the old ones.
				clear();
				mInfo = (AllotInfo) val;
				addAll(mInfo.orderDetails);

				BottomHolder.setBottomView(bottomView, mInfo);

				mIdx.clear();
				dataArrayMap.clear();
				for (InventoryOrderDetail item : mInfo.orderDetails) {
					mIdx.add(item.id);
					dataArrayMap.put(item.number, item);
				}
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}

	@Override
	protected void onAllotAdded(List<InventoryOrderDetail> list) {
		Activity activity = getActivity();
		if (activity != null) {
			intent.putExtra("allot_redirect", true);
			intent.putExtra("selectedList", (ArrayList<InventoryOrderDetail>) list);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			getActivity().finish();
		}
	}

	public void onSearchEditTextChanged(final String key) {
		// Debounces input by 600 ms. Example: typing "12" and then "123" within 600 ms runs only
		// the filter for "123".
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(key.length() > 0) {
					mSearchList.clear();
					// A substring match on the waybill number; results follow the map's key order.
					for (String item : dataArrayMap.keySet()) {
						if (item.contains(key))
							mSearchList.add(dataArrayMap.valueAt(dataArrayMap.indexOfKey(item)));
					}
					clear();
					addAll(mSearchList);
					if (mCollectionStub != null) {
						mCollectionStub.setVisibility(View.GONE);
					}
				} else {
					clear();
					// After a removal, dataArrayMap may still hold removed orders until the reload
					// lands, so the batch is fetched again instead of being reused.
					if(isRemoved) {
						AllocateMoudle.getAllotInfo(WHAT_REUPDATE_ORDER, AllotedListFragment.this, mAllotNum);
					} else {
						addAll(new ArrayList<InventoryOrderDetail>(dataArrayMap.values()));
					}
					if (mCollectionStub != null) {
						mCollectionStub.setVisibility(View.VISIBLE);
					}
				}
			}
		}, 600);

	}

	public void onSearchEditTextClose() {
		// Cancels any pending filter so it cannot overwrite the restored list.
		handler.removeCallbacksAndMessages(null);
		clear();

		if(isRemoved) {
			AllocateMoudle.getAllotInfo(WHAT_REUPDATE_ORDER, AllotedListFragment.this, mAllotNum);
		} else {
			addAll(new ArrayList<InventoryOrderDetail>(dataArrayMap.values()));
		}

		if (mCollectionStub != null) {
			mCollectionStub.setVisibility(View.VISIBLE);
		}
		hideSoftKeyboard();
	}

	/**
	 * Walks the view tree recursively and gives each non-EditText view a touch listener that hides
	 * the keyboard; returning false lets the touch carry on to the view's own handling.
	 */
	public void setupEditTextInterface(View view) {
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard();
					return false;
				}
			});
		}

		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupEditTextInterface(innerView);
			}
		}
	}
}
