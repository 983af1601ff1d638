/*
 * Shows a list of nearby and paired Bluetooth devices in a tab and keeps it fed from the shared
 * BluetoothManager. When the view is built, it attaches a DeviceListAdapter to the RecyclerView,
 * subscribes that adapter to device events and starts a scan. When the view goes away, it
 * unsubscribes and stops the scan. Results of a connection attempt tagged 2305 come back through
 * the BaseFragment callbacks as a progress dialog, an error toast or a success toast.
 */
package com.alsalio.nktms.app.make.activity.print;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.util.text.StringUtils;
import com.alsalio.nktms.R;
import com.alsalio.nktms.widget.recyclerview.DividerItemDecoration;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.fragment.BaseFragment;

public class BluetoothFragment extends BaseFragment {
	DeviceListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.bluetooth_recycleview, container, false);
	}
	
	@Override
	public void onViewCreated(View contentView, Bundle savedInstanceState) {
		super.onViewCreated(contentView, savedInstanceState);
		RecyclerView recyclerView = (RecyclerView) findView(contentView, R.id.bluetooth_recyclerview);
		DividerItemDecoration decor = new DividerItemDecoration(getContext(), 1);
		recyclerView.addItemDecoration(decor);
		adapter = (DeviceListAdapter) new DeviceListAdapter(this).attachTo(recyclerView);
		adapter.load();
		// The singleton keeps this adapter in its listener list until onDestroyView removes it, so
		// every registration needs that matching removal.
		BluetoothManager.getInstance().addListener(adapter);
		findView(contentView, R.id.retry_scan).setOnClickListener(new RetryScanListener(this));
		// startDiscovery returns false when there is no adapter, the adapter cannot be enabled or
		// the scan will not start; this toast is the only sign of that.
		if (!BluetoothManager.getInstance().startDiscovery()) {
			showToast("获取蓝牙设备异常！"); 
		}
	}
	
	@Override
	public void onDestroyView() {
		// Removing the adapter here balances the addListener call in onViewCreated, and
		// cancelDiscovery stops any scan still running when the screen's view is torn down.
		BluetoothManager.getInstance().removeListener(adapter);
		BluetoothManager.getInstance().cancelDiscovery();
		super.onDestroyView();
	}

	@Override
	public void onLoading(int tag) {
		switch (tag) {
		case 2305:
			showProgressDialog("正在连接中....");
			break;
		}
	}

	@Override
	public void onError(int tag, String cause, AsynEventException error) {
		switch (tag) {
		case 2305:
			showToast(error.getMessage());
			break;
		}
	}

	@Override
	public void beforeHandlerMessage(int tag) {
		// Runs whatever the tag is, so any loading dialog is closed before the result for that tag
		// is handled.
		hideLoading();
	}

	@Override
	public void onHandlerResult(int tag, Object value) {
		switch (tag) {
		case 2305: {
			String errorTip = String.valueOf(value);
			if (!StringUtils.isEmpty(errorTip)) {
				showToast("蓝牙连接成功！");
			} 
			break;
		}
		}
	}

}
