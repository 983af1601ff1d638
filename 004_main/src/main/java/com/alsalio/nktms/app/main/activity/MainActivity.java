/*
 * Home screen after login, offering entry points into the make and delivery modules through
 * RouterManager routes. onCreate takes the ids and nickname from saved state, then from
 * MainConfig.mUser when it is set, and wires the click handlers. Once the layout is attached,
 * postUIThread creates each module's entrance fragment, requests the organization and checks for
 * an app update. The organization name arrives in onHandlerResult and is stored both in MainConfig
 * and in mName, which the make-bill route passes on.
 */
package com.alsalio.nktms.app.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.alsalio.nktms.app.main.MainConfig;
import com.alsalio.nktms.app.main.R;
import com.alsalio.nktms.app.main.biz.UserModule;
import com.alsalio.nktms.app.main.utils.DownloadHelper;
import com.alsalio.nktms.lib.xbase.activity.BarcodeScanActivity;
import com.alsalio.nktms.lib.xbase.entity.OrganizationModel;
import com.alsalio.normandie.activity.NormandieActivity;
import com.ralretia.router.RouterManager;

public class MainActivity extends NormandieActivity {

	private int mOid;

	private int mCID;

	private int mEID;

	private String mNick;

	private DownloadHelper mDownHelper;

	/**
	 * Request code for the organization lookup, matched in onHandlerResult.
	 */
	private static final int WHAT_ORGNIZATION = 0x2001;

	/**
	 * Request code for barcode scanning, matched in onActivityResult.
	 */
	private static final int REQ_CODE_BARCODE = 0x1001;

	/**
	 * Organization name, filled only from the organization result or from saved state, so it is
	 * null until that result arrives.
	 */
	private String mName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_home);

		if(savedInstanceState != null){
			mOid = savedInstanceState.getInt("oid");
			mCID = savedInstanceState.getInt("cid");
			mEID = savedInstanceState.getInt("eid");
			mNick = savedInstanceState.getString("nick");
			mName = savedInstanceState.getString("name");
		}
		// The logged-in user takes precedence over saved state. If the process was recreated and
		// MainConfig.mUser is gone, the saved values remain.
		if(MainConfig.mUser != null){
			mOid = MainConfig.mUser.oid;
			mCID = MainConfig.mUser.cid;
			mEID = MainConfig.mUser.eid;
			mNick = MainConfig.mUser.name;
		}


		setOnViewClickListener();
	}

	private void postUIThread() {
		Fragment target = null;
		// For example, oid 12, nick abc, cid 3 and eid 7 give
		// "?from=main&oid=12&nick=abc&cid=3&eid=7".
		String args = "?from=main&oid="+mOid + "&nick=" + mNick+"&cid="+mCID+"&eid="+mEID;
		String[] paths = {"make","delivery"};
		for(String path : paths) {
			target = (Fragment) RouterManager.createObject("fragment-v4", path+".Entrance"+args, this);
			// Each fragment is only created and given onViewCreated with null arguments; it is
			// never attached to this activity.
			target.onViewCreated(null, null);
		}
		UserModule.getInstance().getOrganization(mOid, this, WHAT_ORGNIZATION);
		mDownHelper = new DownloadHelper();
        mDownHelper.getAppVersion(true);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("oid",mOid);
		outState.putInt("cid",mCID);
		outState.putInt("eid",mEID);
		outState.putString("name",mName);
		outState.putString("nick",mNick);
	}

	@Override
	public void onHandlerResult(int what, Object val) {
		super.onHandlerResult(what, val);
		switch(what){
		case WHAT_ORGNIZATION:
			// The organization is shared through MainConfig so that SettingActivity can show its
			// name.
			MainConfig.mOrganization =(OrganizationModel) val;
			mName = MainConfig.mOrganization.name;
			break;
		}
	}

	private void startActivityByName(Class<? extends Activity> clazz){
		startActivity(new Intent(this, clazz));
	}

	private void setOnViewClickListener(){

		findViewById(R.id.search_action_bar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RouterManager.openUri("make/activity/Search",MainActivity.this);
				MainActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});

		findViewById(R.id.actionbar_scan_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BarcodeScanActivity.startScan(MainActivity.this, REQ_CODE_BARCODE);
			}
		});

		View make = findViewById(R.id.home_make_bill);
		// Posting to the view defers the module set-up until after onCreate returns and the view
		// is attached.
		make.post(new Runnable() {
			@Override
			public void run() {
				postUIThread();
			}
		});

		findViewById(R.id.home_make_bill).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// mName is appended as it is, so before the organization result arrives it becomes
				// the text "null".
				RouterManager.openUri("make?from=main&name="+mName, MainActivity.this);
			}
		});

		findViewById(R.id.home_bill_manager).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RouterManager.openUri("make/activity/bill/BillManager", MainActivity.this);
			}
		});

		findViewById(R.id.home_print).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityByName(SettingActivity.class);
			}
		});

		findViewById(R.id.home_dispatch_cargo).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RouterManager.openUri("delivery", MainActivity.this);
			}
		});

		findViewById(R.id.home_arrived).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RouterManager.openUri("delivery/activity/allot/AllotArrived",MainActivity.this);
			}
		});

		findViewById(R.id.home_delivery_cargo).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RouterManager.openUri("delivery/activity/delivery/DeliveryBatch",MainActivity.this);
			}
		});

		findViewById(R.id.home_delivery_sign).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RouterManager.openUri("delivery/activity/sign/SignList",MainActivity.this);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so data is read only on RESULT_OK.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQ_CODE_BARCODE:
			String key = data.getStringExtra("key");
			// A scanned key opens the search screen with that key; an empty key does nothing.
			if (!TextUtils.isEmpty(key)) {
				RouterManager.openUri("make/activity/Search?from=main&key="+key, this);
			}
			break;
		default:
			break;
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is released and the reference dropped when the activity ends.
        if (mDownHelper != null) {
            mDownHelper.onDestory();
            mDownHelper = null;
        }
    }
}
