/*
 * Owns the one Bluetooth receiver and adapter handle used by the print screens. Each discovery
 * call first makes sure the default adapter exists and is enabled, then starts, restarts or
 * cancels a scan. Broadcasts for found devices, bond changes and dropped links are mapped to
 * numeric tags and passed through its own onDeviceEvent to every listener in the list. Screens
 * subscribe with addListener and leave with removeListener.
 */
package com.alsalio.nktms.app.make.activity.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.alsalio.normandie.NormandieHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Single shared receiver that turns Bluetooth broadcasts into tagged onDeviceEvent calls for every
 * registered listener. No broadcasts arrive until register has run.
 */
public class BluetoothManager extends BroadcastReceiver implements BluetoothListener {
	private static final BluetoothManager instance = new BluetoothManager();
	/**
	 * Set by ensureAdapterEnabled, so it stays null until a discovery or bonded-device call has
	 * run; cancelDiscovery checks for that null.
	 */
	private BluetoothAdapter adapter;
	private List<BluetoothListener> listeners = new ArrayList<>();

	public static BluetoothManager getInstance() {
		return instance;
	}

	private BluetoothManager() {
	}

	/**
	 * Returns false when the device has no Bluetooth adapter. For a disabled adapter it returns
	 * the result of enable(), which only requests the turn-on, so the adapter may still be off
	 * when the caller goes on.
	 */
	private boolean ensureAdapterEnabled() {
		adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			return false;
		}
		if (!adapter.isEnabled()) {
			return adapter.enable();
		}
		return true;
	}

	public boolean startDiscovery() {
		if (!ensureAdapterEnabled()) {
			return false;
		}
		// An ongoing scan counts as success and is left running; restartDiscovery is the variant
		// that cancels and starts over.
		if (adapter.isDiscovering()) {
			return true;
		}
		return adapter.startDiscovery();
	}

	public boolean restartDiscovery() {
		if (!ensureAdapterEnabled()) {
			return false;
		}
		if (adapter.isDiscovering()) {
			adapter.cancelDiscovery();
		}
		return adapter.startDiscovery();
	}
	
	public void cancelDiscovery(){
		if(null != adapter && adapter.isDiscovering()){
			adapter.cancelDiscovery();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.e("XXXXXXXX", intent.getStringExtra(BluetoothDevice.EXTRA_NAME) + "[" + action + "]");
		// Tags passed on: 4097 device found, 4098 link dropped, 4099 bonding, 4100 bonded, 4101
		// bond removed or absent.
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			onDeviceEvent(4097, device);
		} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			switch (device.getBondState()) {
			case BluetoothDevice.BOND_BONDING:
				// 正在配对
				onDeviceEvent(4099, device);
				break;
			case BluetoothDevice.BOND_BONDED:
				// 配对结束
				onDeviceEvent(4100, device);
				break;
			case BluetoothDevice.BOND_NONE:
				// 取消配对/未配对
				onDeviceEvent(4101, device);
			default:
				break;
			}
		} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			onDeviceEvent(4098, device);
		}
		
	}
	
	/**
	 * Returns null, not an empty list, both when the adapter is unavailable and when no device is
	 * paired; otherwise it returns a new list copied from the adapter's set.
	 */
	public List<BluetoothDevice> getBondedDevices() {
		if (!ensureAdapterEnabled()) {
			return null;
		}
		if(adapter != null){
			Set<BluetoothDevice> devices = adapter.getBondedDevices();
			List<BluetoothDevice> list = null;
			if (devices.size() > 0) {
				list = new ArrayList<BluetoothDevice>();
				for (BluetoothDevice device : devices) {
					list.add(device);
				}
			}
			return list;
		}
		return null;
	}
	
	public void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		// Registered on the application context, so the receiver is tied to the application rather
		// than to any one screen.
		NormandieHelper.getInstance().getApplication().registerReceiver(this, filter);
	}

	@Override
	public void onDeviceEvent(int tag, BluetoothDevice device) {
		for (BluetoothListener listener : listeners) {
			if(listener != null) listener.onDeviceEvent(tag, device);
		}
	}

	public void addListener(BluetoothListener listener) {
		// contains compares with equals, so adding the same listener twice keeps one entry, and
		// that listener gets each event once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(BluetoothListener listener) {
		listeners.remove(listener);
	}
}
