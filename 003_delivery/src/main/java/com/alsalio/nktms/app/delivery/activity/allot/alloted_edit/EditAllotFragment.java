/*
 * Reuses the make-allot screen to show and adjust an existing allot batch. After the view is built
 * it disables the submit, car, driver and note controls, hides the bottom bar, and posts a fetch
 * of the batch by its number. The fetched AllotInfo fills the fees, order ids, target station and
 * display fields. The freight and inventory screens can only open once mInfo is set, because
 * makeBundle reads it. Results from the freight and order-list screens mark the host activity
 * RESULT_OK, so its caller knows the batch may have changed.
 */
package com.alsalio.nktms.app.delivery.activity.allot.alloted_edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.app.delivery.activity.allot.AllotFreightActivity;
import com.alsalio.nktms.app.delivery.activity.allot.alloted_list.AllotedListActivity;
import com.alsalio.nktms.app.delivery.activity.allot.alloted_make.MakeAllotFragmentImpl;
import com.alsalio.nktms.app.delivery.activity.allot.inventory_list.AllotInventoryActivity;
import com.alsalio.nktms.app.delivery.biz.AllocateMoudle;
import com.alsalio.nktms.app.delivery.entity.AllotBasicInfo;
import com.alsalio.nktms.app.delivery.entity.AllotInfo;
import com.alsalio.nktms.lib.xbase.entity.InventoryOrderDetail;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

public class EditAllotFragment extends MakeAllotFragmentImpl {
	
	/**
	 * Identifies the detail request in the AllocateMoudle callbacks below.
	 */
	static final int WHAT_GET_ALLOT_DETAIL = 0x0101;
		
	private String mAllotNum;
	private AllotInfo mInfo ;

	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		mSumbit.setEnabled(false);
		mChooseCarLayout.setEnabled(false);
		mChooseDriverLayout.setEnabled(false);
		mDescLayout.setEnabled(false);
		mDescTV.setEnabled(false);
		
		mAllotNum= getArguments().getString("allot_num");
		findElementById(view,R.id.bottom_layout).setVisibility(View.GONE);
		// Posting runs the request on a later pass of the UI thread's queue, after onViewCreated
		// and the superclass setup have returned.
		view.post(new Runnable() {

			@Override
			public void run() {
				AllocateMoudle.getAllotInfo(WHAT_GET_ALLOT_DETAIL,
						EditAllotFragment.this, mAllotNum);
			}
		});
	}

	@Override
	protected void onChooseOrderClick(View v) {
		// The list screen gets the same allot number, so it loads the same batch; mTargetId holds
		// the superclass value until the detail fetch sets it.
		AllotedListActivity.startAllotedListActivity(mTargetId, this,
				mAllotNum, REQ_CODE_CHOOSE_ORDER);
	}

	@Override
	protected void onFreightClick(View v) {
		// Taps are ignored until the detail fetch returns, because makeBundle dereferences
		// mInfo.basicInfo.
		if (mInfo == null) {
			return;
		}
		AllotFreightActivity.startAllotFreightForResult(mPaidFee, mCollectFee,
				this, REQ_CODE_INPUT_FRIGHT, makeBundle());
	}

	@Override
	public void onLoading(int what) {
		showProgressDialog("数据获取中...");
	}

	@Override
	public void beforeHandlerMessage(int what) {
		dimissProgressDialog();
	}

	@Override
	public void onError(int what, String message, AsynEventException e) {
		showTipsNormal(message);
	}

	@Override
	public void onHandlerResult(int what, Object val) {
		switch (what) {

		case WHAT_GET_ALLOT_DETAIL:
			// A null result leaves every field as it was.
			if (val != null) {
				setAllotInfo((AllotInfo) val);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onFrightForResult(Intent data) {
		super.onFrightForResult(data);
		// The superclass applies the freight values; the OK result tells EditAllotActivity's
		// caller that something changed.
		getActivity().setResult(Activity.RESULT_OK);
	}
	
	@Override
	protected void onOrderForResult(Intent data) {
		List<Integer> idx = data
				.getIntegerArrayListExtra("allot_invy_list");
		// If the list screen sent no ids, the current mIdx is kept; the count only drops to 0 when
		// mIdx itself is null.
		if (idx != null) {
			this.mIdx = idx;
		}
		setOrderNum(mIdx == null ? 0 : mIdx.size());

		boolean redirect = data.getBooleanExtra("allot_redirect",
				false);

		// Set whether or not a redirect follows, because returning from the list screen may
		// already have removed orders on the server.
		getActivity().setResult(Activity.RESULT_OK);

		ArrayList<InventoryOrderDetail> selectedList = null;
		// Only present when AllotedListFragment returned through "继续配载".
		if(data.getSerializableExtra("selectedList") != null) {
			selectedList =(ArrayList<InventoryOrderDetail>) data.getSerializableExtra("selectedList");
		}

		// Set when the list screen chose "继续配载". This reopens the inventory screen with request
		// code REQ_CODE_CHOOSE_ORDER, the same code the order list uses.
		if (redirect && mInfo != null) {
			AllotInventoryActivity.startAllotInventoryForResult(this, REQ_CODE_CHOOSE_ORDER,
					mTargetId, selectedList,
					makeBundle());
		}
	}
	
	/**
	 * Precondition: mInfo must be non-null. Carries the batch id, the current order ids and the
	 * stored fees to the freight or inventory screen.
	 */
	private Bundle makeBundle() {
		Bundle bundle = new Bundle();
		bundle.putInt("allotId", mInfo.basicInfo.id);
		bundle.putIntegerArrayList("allot_invy_list", (ArrayList<Integer>) mIdx);
		bundle.putInt("paidFee", mInfo.basicInfo.paidFee);
		bundle.putInt("collectFee", mInfo.basicInfo.collectFee);
		return bundle;
	}
	
	private void setAllotInfo(AllotInfo info){
		mInfo = info;
		mPaidFee = mInfo.basicInfo.paidFee;
		mCollectFee = mInfo.basicInfo.collectFee;
		
		// With no orders, mIdx, the order count and mTargetId keep their previous values.
		// Otherwise the target station is taken from the first order's nextStation.
		if (mInfo.orderDetails != null && mInfo.orderDetails.size() > 0) {
			mIdx = mInfo.getOrderIds();
			setOrderNum(mIdx.size());
			mTargetId = mInfo.orderDetails.get(0).nextStation;
		}

		AllotBasicInfo allotInfo = mInfo.basicInfo;
		mChooseCarTV.setText(allotInfo.plateNum);

		// Example: name "A" and tel "123" give "A  123"; a name alone gives "A  " with trailing
		// spaces; if both are empty the text is "".
		StringBuilder builder = new StringBuilder();
		if (!ValidateUtil.validateEmpty(allotInfo.driver1Name)) {
			builder.append(allotInfo.driver1Name);
			builder.append("  ");
		}
		if (!ValidateUtil.validateEmpty(allotInfo.driver1Tel)) {
			builder.append(allotInfo.driver1Tel);
		}
		mChooseDriverTV.setText(builder.toString());

		mFreightTV.setText(String.valueOf(allotInfo.getFreight()));

		mDescTV.setText(allotInfo.note);

	}
}
