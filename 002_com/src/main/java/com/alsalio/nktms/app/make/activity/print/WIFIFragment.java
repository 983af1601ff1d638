/*
 * Lets the user enter addresses for three network printers (label, order and pickup) and test a
 * connection to each. Each printer gets an IpInputGroup made of a button and four text fields, and
 * the groups are filled from PrinterConfig once the views are bound. A button press reads that
 * group's address, shows a progress dialog and submits the matching connect task to
 * UmbraTPoolManager. postPrintResult is the way back: it posts a PrintResultTask carrying the
 * action, outcome and address through postToUiThread.
 */
package com.alsalio.nktms.app.make.activity.print;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alsalio.nktms.R;
import com.alsalio.nktms.config.PrinterConfig;
import com.alsalio.nktms.bridge.pool.UmbraTPoolManager;
import com.alsalio.normandie.fragment.BaseFragment;

public class WIFIFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Created in bindViews and null before onViewCreated, so loadSettings and onClick rely on
	 * bindViews having run first.
	 */
	IpInputGroup labelPanel, orderPanel, pickupPanel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_wifi_setting, container, false);
	}

	@Override
	public void onViewCreated(View contentView, Bundle savedInstanceState) {
		super.onViewCreated(contentView, savedInstanceState);
		bindViews(contentView);
		// Must follow bindViews, which creates the panels that loadSettings fills.
		loadSettings();
	}

	private void loadSettings() {
		PrinterConfig config = PrinterConfig.getInstance();
		labelPanel.setIp(config.getLabelIp());
		orderPanel.setIp(config.getOrderIp());
		pickupPanel.setIp(config.getPickupIp());
	}

	private void bindViews(View contentView) {
		Button btnLabel = (Button) findView(contentView, R.id.activity_wifi_setting_btn_label);
		btnLabel.setOnClickListener(this);
		EditText etLabelIp1 = (EditText) contentView.findViewById(R.id.activity_wifi_setting_et_label_ip1);
		EditText etLabelIp2 = (EditText) contentView.findViewById(R.id.activity_wifi_setting_et_label_ip2);
		EditText etLabelIp3 = (EditText) contentView.findViewById(R.id.activity_wifi_setting_et_label_ip3);
		EditText etLabelIp4 = (EditText) contentView.findViewById(R.id.activity_wifi_setting_et_label_ip4);
		// The four fields are passed in order 1 to 4, and the button is the same one whose id
		// onClick switches on.
		labelPanel = new IpInputGroup(btnLabel, etLabelIp1, etLabelIp2, etLabelIp3, etLabelIp4);

		Button btnOrder = (Button) findView(contentView, R.id.activity_wifi_setting_btn_order);
		btnOrder.setOnClickListener(this);
		EditText etOrderIp1 = (EditText) contentView.findViewById(R.id.activity_wifi_setting_et_order_ip1);
		EditText etOrderIp2 = (EditText) contentView.findViewById(R.id.activity_wifi_setting_et_order_ip2);
		EditText etOrderIp3 = (EditText) contentView.findViewById(R.id.activity_wifi_setting_et_order_ip3);
		EditText etOrderIp4 = (EditText) contentView.findViewById(R.id.activity_wifi_setting_et_order_ip4);
		orderPanel = new IpInputGroup(btnOrder, etOrderIp1, etOrderIp2, etOrderIp3, etOrderIp4);

		Button btnPickup=(Button)findView(contentView, R.id.pickup_btn_order);
		btnPickup.setOnClickListener(this);
		EditText pickupIp1=(EditText)findView(contentView, R.id.pickup_ip1);
		EditText pickupIp2=(EditText)findView(contentView, R.id.pickup__ip2);
		EditText pickupIp3=(EditText)findView(contentView, R.id.pickup_ip3);
		EditText pickupIp4=(EditText)findView(contentView, R.id.pickup_ip4);
		pickupPanel=new IpInputGroup(btnPickup,pickupIp1,pickupIp2,pickupIp3,pickupIp4);
	}

	@Override
	public void onClick(View v) {
		// The ids here are the buttons given to the three IpInputGroups, so each case reads the
		// panel whose button was pressed; any other id does nothing.
		switch (v.getId()) {

		case R.id.activity_wifi_setting_btn_label:{
			String ip=labelPanel.getIp();
			showProgressDialog("正在尝试连接打印机...");
			// The task gets this fragment and the address read at this moment, so later edits to
			// the fields do not change an attempt already submitted.
			UmbraTPoolManager.submitTask(new ConnectLabelTask(this, ip));
			break;
		}

		case R.id.activity_wifi_setting_btn_order:{
			String ip=orderPanel.getIp();
			showProgressDialog("正在尝试连接打印机...");
			UmbraTPoolManager.submitTask(new ConnectOrderTask(this, ip));
			break;
		}

		case R.id.pickup_btn_order:{
			String ip=pickupPanel.getIp();
			showProgressDialog("正在尝试连接打印机...");
			UmbraTPoolManager.submitTask(new ConnectPickupTask(this, ip));
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Wraps the outcome in a PrintResultTask and hands it to postToUiThread rather than running it
	 * on the calling thread.
	 */
	final void postPrintResult(int action, boolean success, String ip) {
		postToUiThread(new PrintResultTask(this, success, action, ip));
	}

	private void showDialog(String msg, int iconID) {
		// The negative button has no listener, so pressing it only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(msg);
		builder.setIcon(iconID);
		builder.setNegativeButton("确定", null);
		builder.show();
	}

}
