/*
 * Reuses the inventory list as a keyword search and returns the selected waybills to the calling
 * activity. A selection is accepted only if every waybill shares one next station. That station is
 * the target from the arguments, or the first selected item's station when no target was given.
 * The chosen ids and the station go back as RESULT_OK extras.
 */
package com.alsalio.nktms.app.delivery.activity.allot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsalio.nktms.utils.DialogUtil;
import com.alsalio.nktms.app.delivery.activity.allot.inventory_list.InventoryFragment;
import com.alsalio.nktms.app.delivery.biz.AllocateMoudle;
import com.alsalio.nktms.lib.xbase.entity.InventoryOrderDetail;
import com.ralretia.common.bridge.listener.IUmbraListener;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

public class AllotInventorySearchFragment extends InventoryFragment
{

	private String mKeyWord;
	/**
	 * Starts at -1 until arguments arrive. getInt yields 0 when the key is missing, and any value
	 * below 1 means no station is fixed.
	 */
	private int mTargetId = -1;
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
		super.onViewCreated(view, savedInstanceState);
		mAreaLayout.setVisibility(View.GONE);
		mAllotRemoveTV.setVisibility(View.GONE);
		mAllotAddTV.setText("确定");
		Bundle bundle = getArguments();
		if(bundle != null)
		{
			mTargetId = bundle.getInt("allot_target_id");
		}
	}

	@Override
	protected String loadData(int what, IUmbraListener listener, int page) 
	{
		// With no keyword nothing is requested and an empty string is returned.
		return ValidateUtil.validateEmpty(mKeyWord) ? "" : AllocateMoudle.searchInventory(what, listener, mKeyWord);
	}

	public void setKeyWord(String keyWord)
	{
		this.mKeyWord = keyWord;
		if(mRecycleImpl != null)
		{
			// Reloads from page 1, so results for the earlier keyword are replaced.
			mRecycleImpl.loadData(1);
		}
	}
	
	@Override
	protected void onAllotAdded(List<InventoryOrderDetail> list)
	{
		Activity activity = getActivity();
		if(activity == null || list == null || list.size() == 0) 
		{
			DialogUtil.showInvalidateDialog(getActivity(), "请选择您要操作的运单！");
			return;
		}
		ArrayList<Integer> ids = new ArrayList<Integer>();
		int targetId = 0;
		for(InventoryOrderDetail item : list)
		{
			// Example: stations 5, 5, 8 set targetId to 5, then stop with a dialog at the third
			// item and return nothing.
			if(targetId < 1)
			{
				targetId = item.nextStation;
			}
			if(targetId != item.nextStation)
			{
				showInvalidateDialog("本次配载包含多个到站，请核实!");
				return;
			}
			ids.add(item.id);
		}
		//未指定到站时取所选运单的到站
		if(mTargetId < 1)mTargetId = targetId;
		if(targetId != mTargetId)
		{
			showInvalidateDialog("本次配载包含多个到站，请核实!");
			return;
		}
		Intent intent = new Intent();
		intent.putIntegerArrayListExtra("allot_invy_list", ids);
		intent.putExtra("allot_target_id", mTargetId);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
	
}
