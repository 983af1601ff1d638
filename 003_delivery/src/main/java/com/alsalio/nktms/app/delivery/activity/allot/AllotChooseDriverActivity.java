/*
 * Lets the user pick a main driver and an optional second driver by typing a name or phone. Each
 * of the four fields has a DriverWatcher that calls AllocateMoudle.findDriver, with that field's
 * what code, whenever its non-empty text changes. Matches arrive in onHandlerResult, which shows a
 * popup under the field and records the code in mWhat. Choosing an entry fills both name and phone
 * and stores the DriverModel. Submit checks the typed text against the stored models and returns
 * them with RESULT_OK under the same extra keys used to start the screen.
 */
package com.alsalio.nktms.app.delivery.activity.allot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.app.delivery.biz.AllocateMoudle;
import com.alsalio.nktms.app.delivery.entity.DriverModel;
import com.alsalio.nktms.lib.xbase.widget.FloatPopupWindow;
import com.alsalio.nktms.lib.xbase.widget.IPopupDataObserver;
import com.alsalio.nktms.lib.xbase.widget.IPopupSelectorListener;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.utils.DensityUtil;

import java.util.List;

public class AllotChooseDriverActivity extends HeaderActivity implements
		IPopupSelectorListener {

	/**
	 * Each what code identifies the field that started a search, so its results and popup
	 * selection are routed back to that field.
	 */
	static final int WHAT_DRIVER1_NAME = 0x1001;
	static final int WHAT_DRIVER1_PHONE = 0x1002;
	static final int WHAT_DRIVER2_NAME = 0x1003;
	static final int WHAT_DRIVER2_PHONE = 0x1004;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选择驾驶员");
		setContentView(R.layout.activity_allot_choose_driver);
		// Either extra may be absent, since the starter only adds drivers that are not null.
		mDriver1 = (DriverModel) getIntent().getSerializableExtra(
				"allot_driver1");
		mDriver2 = (DriverModel) getIntent().getSerializableExtra(
				"allot_driver2");
		mDriver1Name = (EditText) findViewById(R.id.allot_driver1_name_val);
		mDriver1Name.addTextChangedListener(mD1NameImpl);
		mDriver1Tel = (EditText) findViewById(R.id.allot_driver1_tel_val);
		mDriver1Tel.addTextChangedListener(mD1PhoneImpl);
		mDriver2Name = (EditText) findViewById(R.id.allot_driver2_name_val);
		mDriver2Name.addTextChangedListener(mD2NameImpl);
		mDriver2Tel = (EditText) findViewById(R.id.allot_driver2_tel_val);
		mDriver2Tel.addTextChangedListener(mD2PhoneImpl);
		mSubmit = (TextView) findViewById(R.id.driver_save);
		mSubmit.setEnabled(true);
		mSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A main driver exists only if it came from the caller or from a popup selection;
				// typing alone does not create one.
				if (mDriver1 == null) {
					showTips("您输入的司机不存在");
					return;
				} else {
					String d1name = mDriver1Name.getText() == null ? ""
							: mDriver1Name.getText().toString();
					String d1phone = mDriver1Tel.getText() == null ? ""
							: mDriver1Tel.getText().toString();
					// Text is compared exactly with the stored model, so editing a field after
					// selecting a driver fails here unless the text is restored or a driver is
					// picked again.
					if (!(d1name.equals(mDriver1.name) && d1phone
							.equals(mDriver1.phone))) {
						showTips("主驾驶员信息不正确");
						return;
					}
					String d2name = mDriver2Name.getText() == null ? ""
							: mDriver2Name.getText().toString();
					String d2phone = mDriver2Tel.getText() == null ? ""
							: mDriver2Tel.getText().toString();
					// Clearing both second-driver fields drops the second driver, which makes it
					// optional.
					if (TextUtils.isEmpty(d2name)
							&& TextUtils.isEmpty(d2phone)) {
						mDriver2 = null;
					}
					// If either field has text, both must match a selected driver; e.g. clearing
					// only the name compares "" with the stored name and is rejected.
					if (!TextUtils.isEmpty(d2name) || !TextUtils.isEmpty(d2phone)) {
						if (mDriver2 == null || !(d2name.equals(mDriver2.name) && d2phone
								.equals(mDriver2.phone))) {
							showTips("副驾驶员信息不正确");
							return;
						}
					}

				}
				Intent intent = new Intent();
				intent.putExtra("allot_driver1", mDriver1);
				intent.putExtra("allot_driver2", mDriver2);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		// Prefills the fields from the caller's drivers without starting lookups.
		if (mDriver1 != null) {
			updateDriver1(mDriver1);
		}
		if (mDriver2 != null) {
			updateDriver2(mDriver2);
		}
		setupEditTextInterface(findViewById(R.id.main_content));
	}

	private PopupWindow mPopupWindow;
	/**
	 * Code of the search whose popup is showing; showPoupu closes any earlier popup, so only the
	 * latest search's code matters when an entry is selected.
	 */
	private int mWhat;

	@Override
	public void onHandlerResult(int what, Object retobj) {
		List<IPopupDataObserver> datalist = (List<IPopupDataObserver>) retobj;
		// With no matches, the current popup and mWhat stay unchanged.
		if (datalist == null || datalist.size() == 0) {
			return;
		}
		mWhat = what;
		switch (what) {
		case WHAT_DRIVER1_NAME:
			showPoupu(mDriver1Name, datalist);
			break;
		case WHAT_DRIVER1_PHONE:
			showPoupu(mDriver1Tel, datalist);
			break;
		case WHAT_DRIVER2_NAME:
			showPoupu(mDriver2Name, datalist);
			break;
		case WHAT_DRIVER2_PHONE:
			showPoupu(mDriver2Tel, datalist);
			break;
		}

	}

	/**
	 * 通用弹框显示
	 */
	private void showPoupu(View anchor, List<IPopupDataObserver> list) {
		dismissPoupu();
		Context origin = anchor.getContext();
		// Height is one 40dp row per match, at most 5 rows, plus 8dp: 3 matches give 128dp, and 8
		// matches are capped at 208dp.
		int height = Math.min(5, list.size())
				* DensityUtil.dip2px(origin, 40f)
				+ DensityUtil.dip2px(origin, 8f);
		int width = anchor.getWidth();
		mPopupWindow = FloatPopupWindow.showPopupWindow(this, list, anchor,
				this, width, height, Gravity.CENTER,
				0,
				2);
	}

	/**
	 * 关闭弹框
	 */
	private void dismissPoupu() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}

	private DriverWatcher mD1NameImpl = new DriverWatcher() {

		@Override
		protected String findDriver() {
			return AllocateMoudle.findDriver(WHAT_DRIVER1_NAME,
					AllotChooseDriverActivity.this, lastKeyWord, true);
		}
	};

	private DriverWatcher mD1PhoneImpl = new DriverWatcher() {

		@Override
		protected String findDriver() {
			return AllocateMoudle.findDriver(WHAT_DRIVER1_PHONE,
					AllotChooseDriverActivity.this, lastKeyWord, false);
		}
	};

	private DriverWatcher mD2NameImpl = new DriverWatcher() {

		@Override
		protected String findDriver() {
			return AllocateMoudle.findDriver(WHAT_DRIVER2_NAME,
					AllotChooseDriverActivity.this, lastKeyWord, true);
		}
	};

	private DriverWatcher mD2PhoneImpl = new DriverWatcher() {

		@Override
		protected String findDriver() {
			return AllocateMoudle.findDriver(WHAT_DRIVER2_PHONE,
					AllotChooseDriverActivity.this, lastKeyWord, false);
		}
	};

	private static abstract class DriverWatcher implements TextWatcher {
		/**
		 * Last text searched for, or set by a selection, used to skip repeated lookups.
		 */
		String lastKeyWord;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s != null && s.length() > 0) {
				String keyword = s.toString();
				// Skips the lookup when the text equals the last searched or selected value, which
				// covers the setText calls in updateDriver1 and updateDriver2.
				if (keyword.equals(lastKeyWord))
					return;
				lastKeyWord = keyword;
				findDriver();
			} else {
				// Emptying the field resets the keyword, so typing the same text again searches
				// again.
				lastKeyWord = "";
			}
		}

		/**
		 * afterTextChanged ignores the returned string.
		 */
		protected abstract String findDriver();
	}

	/**
	 * Results return to the fragment's onActivityResult with the given request code; null drivers
	 * are left out of the intent.
	 */
	public static void startAllotChooseDriverForResult(Fragment fragment,
			int reqcode, DriverModel driver1, DriverModel driver2) {
		Intent intent = new Intent(fragment.getActivity(),
				AllotChooseDriverActivity.class);
		if (driver1 != null)
			intent.putExtra("allot_driver1", driver1);
		if (driver2 != null)
			intent.putExtra("allot_driver2", driver2);
		fragment.startActivityForResult(intent, reqcode);
	}

	private EditText mDriver1Name;

	private EditText mDriver1Tel;

	private EditText mDriver2Name;

	private EditText mDriver2Tel;

	private DriverModel mDriver1;
	private DriverModel mDriver2;

	private TextView mSubmit;

	@Override
	public void onPopupItemSelecor(int idx, IPopupDataObserver selected) {
		DriverModel driver = (DriverModel) selected;
		switch (mWhat) {
		case WHAT_DRIVER1_NAME:
		case WHAT_DRIVER1_PHONE:
			updateDriver1(driver);
			hideSoftKeyboard();
			break;
		case WHAT_DRIVER2_NAME:
		case WHAT_DRIVER2_PHONE:
			updateDriver2(driver);
			if (mDriver2 == null) {
				mDriver2Name.setFocusable(true);
				mDriver2Name.setFocusableInTouchMode(true);
				mDriver2Name.requestFocus();
			}
			hideSoftKeyboard();
			break;
		}
	}

	private void updateDriver2(DriverModel driver) {
		// lastKeyWord is set before setText, so the afterTextChanged that follows sees the same
		// text and does not search again.
		mD2PhoneImpl.lastKeyWord = driver.phone;
		mD2NameImpl.lastKeyWord = driver.name;
		mDriver2Name.setText(driver.name);
		mDriver2Tel.setText(driver.phone);
		mDriver2 = driver;
	}

	private void updateDriver1(DriverModel driver) {
		// Same order as updateDriver2, applied to the main driver's watchers.
		mD1PhoneImpl.lastKeyWord = driver.phone;
		mD1NameImpl.lastKeyWord = driver.name;
		mDriver1Name.setText(driver.name);
		mDriver1Tel.setText(driver.phone);
		mDriver1 = driver;
	}

	@Override
	protected void onDestroy() {
		// Dismissing first keeps the popup window from outliving the activity.
		dismissPoupu();
		super.onDestroy();
	}
}
