/*
 * Hosts AllotInventorySearchFragment below the search bar from XSearchActivity and forwards each
 * submitted keyword to it through setKeyWord. startInventorySearchForResult passes a target
 * station id, which reaches the fragment as part of its arguments.
 */
package com.alsalio.nktms.app.delivery.activity.allot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alsalio.nktms.lib.xbase.activity.XSearchActivity;

public class AllotInventorySearchActivity extends XSearchActivity
{

	private AllotInventorySearchFragment mFrament;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		mFrament = new AllotInventorySearchFragment();
		// The whole intent extras bundle becomes the fragment's arguments, which is how
		// allot_target_id reaches it.
		changeFragment(contentContainer.getId(), mFrament, "allot_search", false, getIntent().getExtras());
	}
	
	protected void changeFragment (int containerViewId, Fragment targetFragment, String fragmentTag, boolean isAddStack, Bundle params) {
        // Arguments are set only when both the fragment and the bundle exist. Without extras the
        // fragment gets no arguments.
        if (targetFragment != null && params != null) {
        	targetFragment.setArguments(params);
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(containerViewId, targetFragment, fragmentTag);
        if (isAddStack) {
            transaction.addToBackStack(null);
        }
        // commitAllowingStateLoss lets the add proceed even after the activity state has been
        // saved. If that state is later restored, the transaction may be lost.
        transaction.commitAllowingStateLoss();
    }
	
	protected void onSearch(String result)
	{
		mFrament.setKeyWord(result);
	}
	
	public static void startInventorySearchForResult(Activity activity, int reqCode, int targetId)
	{
		Intent intent = new Intent();
		intent.putExtra("allot_target_id", targetId);
		intent.setClass(activity, AllotInventorySearchActivity.class);
		activity.startActivityForResult(intent, reqCode);
	}
}
