/*
 * Wi-Fi printer setup with three IP address rows, for the label, order and pickup printers, each
 * made of four number fields and a test button. setupView must run before initView because it
 * builds the WatcherManager for each row, which initView then fills from MakeConfig. A test click
 * reads the row's address and runs the connection check on a pool thread through
 * UmbraTPoolManager. showPrintDialog then returns to the UI thread to report success or failure.
 * Only a successful check stores the address in MakeConfig under the row's type.
 */
package com.alsalio.nktms.app.make.activity.print;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alsalio.nktms.app.make.MakeConfig;
import com.alsalio.nktms.app.make.R;
import com.alsalio.nktms.app.make.utils.Constants;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.nktms.bridge.pool.UmbraTPoolManager;
import com.alsalio.normandie.utils.ValidateUtil;

import wifi.print.manager.WiFiPrintManager;

public class WIFIFragment extends BaseFragment implements View.OnClickListener {

	private WatcherManager mLaberManager;

	private WatcherManager mOrderManager;

	private WatcherManager mPickupManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_wifi_setting, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupView(view);
		initView();
	}

	/**
	 * Each stored address fills its fields only when it splits into four parts. Filling the fields
	 * triggers the watchers, which recompute the button state.
	 */
	private void initView() {
		MakeConfig config = MakeConfig.getConfig();
		mLaberManager.setIp(config.getIpLabel());
		mOrderManager.setIp(config.getIpOrder());
		mPickupManager.setIp(config.getIpPickup());
	}

	private void setupView(View view) {
		Button btnLabel = (Button) findElementById(view,
				R.id.activity_wifi_setting_btn_label);
		btnLabel.setOnClickListener(this);
		EditText etLabel1 = (EditText) view
				.findViewById(R.id.activity_wifi_setting_et_label_ip1);
		EditText etLabel2 = (EditText) view
				.findViewById(R.id.activity_wifi_setting_et_label_ip2);
		EditText etLabel3 = (EditText) view
				.findViewById(R.id.activity_wifi_setting_et_label_ip3);
		EditText etLabel4 = (EditText) view
				.findViewById(R.id.activity_wifi_setting_et_label_ip4);
		mLaberManager = new WatcherManager(btnLabel, etLabel1, etLabel2,
				etLabel3, etLabel4);

		Button btnOrder = (Button) findElementById(view,
				R.id.activity_wifi_setting_btn_order);
		btnOrder.setOnClickListener(this);
		EditText etOrder1 = (EditText) view
				.findViewById(R.id.activity_wifi_setting_et_order_ip1);
		EditText etOrder2 = (EditText) view
				.findViewById(R.id.activity_wifi_setting_et_order_ip2);
		EditText etOrder3 = (EditText) view
				.findViewById(R.id.activity_wifi_setting_et_order_ip3);
		EditText etOrder4 = (EditText) view
				.findViewById(R.id.activity_wifi_setting_et_order_ip4);
		mOrderManager = new WatcherManager(btnOrder, etOrder1, etOrder2,
				etOrder3, etOrder4);

		Button btnPickup = (Button) findElementById(view, R.id.pickup_btn_order);
		btnPickup.setOnClickListener(this);
		EditText etPickup1 = (EditText) findElementById(view, R.id.pickup_ip1);
		EditText etPickup2 = (EditText) findElementById(view, R.id.pickup__ip2);
		EditText etPickup3 = (EditText) findElementById(view, R.id.pickup_ip3);
		EditText etPickup4 = (EditText) findElementById(view, R.id.pickup_ip4);
		mPickupManager = new WatcherManager(btnPickup, etPickup1, etPickup2,
				etPickup3, etPickup4);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The label printer is probed with checkLabelIp, while the order and pickup printers use
		// checkWifi.
		case R.id.activity_wifi_setting_btn_label: {
			// The address is captured on the UI thread before the background task runs, so later
			// edits do not change what is tested.
			final String ip = mLaberManager.getIp();
			showProgressDialog("正在尝试连接打印机...");
			UmbraTPoolManager.submitTask(new Runnable() {

				@Override
				public void run() {
					boolean enable = WiFiPrintManager.instance
							.checkLabelIp(ip);
					showPrintDialog(Constants.WIFISETTING_TYPE.TYPE_LABEL, enable, ip);
				}
			});
		}
			break;
		case R.id.activity_wifi_setting_btn_order: {
			final String ip = mOrderManager.getIp();
			showProgressDialog("正在尝试连接打印机...");
			UmbraTPoolManager.submitTask(new Runnable() {

				@Override
				public void run() {
					boolean enable = WiFiPrintManager.instance.checkWifi(ip);
					showPrintDialog(Constants.WIFISETTING_TYPE.TYPE_ORDER, enable, ip);
				}
			});
		}
			break;
		case R.id.pickup_btn_order: {
			final String ip = mPickupManager.getIp();
			showProgressDialog("正在尝试连接打印机...");
			UmbraTPoolManager.submitTask(new Runnable() {

				@Override
				public void run() {
					boolean enable = WiFiPrintManager.instance.checkWifi(ip);
					showPrintDialog(Constants.WIFISETTING_TYPE.TYPE_PICKUP, enable, ip);
				}
			});
		}
			break;
		}
	}

	private void showPrintDialog(final int type, final boolean enable,
			final String ip) {
		// The check runs off the UI thread, so dismissing the progress dialog and building the
		// AlertDialog are posted back here.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dimissProgressDialog();
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				// An unrecognised type leaves content empty, and the title is built without a
				// printer name.
				String content = "";
				switch (type) {
				case Constants.WIFISETTING_TYPE.TYPE_LABEL:
					content = "标签";
					break;
				case Constants.WIFISETTING_TYPE.TYPE_ORDER:
					content = "小票";
					break;
				case Constants.WIFISETTING_TYPE.TYPE_PICKUP:
					content = "提货单";
					break;
				}
				if (enable) {
					builder.setTitle("连接" + content + "打印机成功");
					builder.setIcon(R.mipmap.print_success);
					// Only a successful connection saves the address, keyed by the same type
					// constant used for the dialog text.
					MakeConfig.getConfig().setIPAddress(ip, type);
				} else {
					builder.setTitle("连接" + content + "打印机失败");
					builder.setIcon(R.mipmap.print_failed);
				}
				builder.setNegativeButton("确定", null);
				builder.show();
			}
		});

	}

	private interface IPWatcherListener {

		void onWatcher();
	}

	/**
	 * Tracks whether one field currently holds a non-negative integer, and notifies its
	 * WatcherManager after each edit.
	 */
	private static class IPWatcher implements TextWatcher {

		private IPWatcherListener mListener;

		/**
		 * Starts false and changes only in afterTextChanged, so an untouched field counts as
		 * invalid.
		 */
		private boolean enable;

		public IPWatcher(IPWatcherListener listener) {
			this.mListener = listener;
		}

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
			// Empty text, non-integer text and negative numbers all set enable to false; for
			// example, "192" gives true, while "" or "-1" gives false.
			if (s != null && s.length() > 0
					&& ValidateUtil.isInteger(s.toString())) {
				Integer number = Integer.parseInt(s.toString());
				if (number < 0)
					enable = false;
				else {
					enable = true;
				}
			} else {
				enable = false;
			}
			if (mListener != null)
				mListener.onWatcher();
		}

	}

	/**
	 * Binds one test button to its four fields; the button is enabled only while every field holds
	 * a valid number.
	 */
	private static class WatcherManager implements IPWatcherListener {

		EditText[] editTexts;
		Button button;
		IPWatcher[] watchers;

		public WatcherManager(Button btn, EditText... edits) {
			editTexts = edits;
			button = btn;
			// watchers[i] pairs with editTexts[i], and the varargs order defines the order of the
			// address parts.
			watchers = new IPWatcher[editTexts.length];
			int len = editTexts.length;
			for (int i = 0; i < len; i++) {
				EditText edit = editTexts[i];
				IPWatcher watcher = new IPWatcher(this);
				edit.addTextChangedListener(watcher);
				watchers[i] = watcher;
			}
		}

		@Override
		public void onWatcher() {
			boolean result = true;
			// Fields never edited still report false, so once any field changes, a single
			// untouched field keeps the button disabled.
			for (IPWatcher watcher : watchers) {
				result &= watcher.enable;
			}
			button.setEnabled(result);
		}

		private String getIp() {
			StringBuilder builder = new StringBuilder();
			for (EditText editText : editTexts) {
				builder.append(editText.getText().toString()).append(".");
			}
			return builder.length() > 0 ? builder.substring(0,
					builder.length() - 1).toString() : "";
		}

		private void setIp(String ip) {
			// An empty stored address leaves the fields unchanged, and a string that splits into
			// anything other than four parts is also ignored.
			if (ValidateUtil.validateEmpty(ip))
				return;
			// The dot is escaped because split takes a regular expression.
			String[] ipLabels = ip.split("\\.");
			if (ipLabels.length == 4) {
				for (int i = 0; i < 4; i++) {
					editTexts[i].setText(ipLabels[i]);
				}
			}
		}
	}

}
