/*
 * Hosts an EditAllotFragment under a header titled "配载修改", passing the launching intent's extras
 * through as the fragment's arguments, so the "allot_num" extra set by the static starter reaches
 * the fragment.
 */
package com.alsalio.nktms.app.delivery.activity.allot.alloted_edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alsalio.normandie.activity.HeaderActivity;

public class EditAllotActivity extends HeaderActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("配载修改");

		EditAllotFragment mFragment = new EditAllotFragment();
		changeFragment(getParentViewID(), mFragment, "edit_allot", false,
				getIntent().getExtras());

	}

	/**
	 * The caller only gets RESULT_OK back if the fragment sets it after a freight or order-list
	 * result; otherwise the activity's default result stands.
	 */
	public static void startEditAllotForResult(Activity activity,
			   String allotNum, int requestCode) {
		Intent intent = new Intent(activity, EditAllotActivity.class);
		intent.putExtra("allot_num", allotNum);
		activity.startActivityForResult(intent, requestCode);
	}
}
