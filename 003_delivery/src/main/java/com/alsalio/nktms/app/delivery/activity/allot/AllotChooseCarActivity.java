/*
 * Picks a truck for an allotment. Trucks matching the typed number are fetched through
 * AllocateMoudle.getAllotTrucks, with this activity as the listener.
 */
package com.alsalio.nktms.app.delivery.activity.allot;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alsalio.nktms.app.delivery.activity.ChooseCarActivity;
import com.alsalio.nktms.app.delivery.biz.AllocateMoudle;
import com.alsalio.nktms.app.delivery.entity.TruckRichResult;

public class AllotChooseCarActivity extends ChooseCarActivity {

	/**
	 * 加载车辆
	 */
	@Override
	protected void loadData(int what, String truckno) {
		AllocateMoudle.getAllotTrucks(what, this, truckno);
	}

	/**
	 * 车辆选择操作
	 */
	@Override
	protected void onSelectTuck(TruckRichResult truck) {
		Intent intent = new Intent();
		intent.putExtra("truck", truck);
		// The chosen truck goes back under the "truck" extra, and the starting fragment's
		// onActivityResult receives it with RESULT_OK.
		setResult(RESULT_OK, intent);
		finish();
	}

	public static void startAllotChooseCarForResult(Fragment fragment,
			int reqcode) {
		Intent intent = new Intent(fragment.getActivity(),
				AllotChooseCarActivity.class);
		fragment.startActivityForResult(intent, reqcode);
	}

}
