/*
 * Wraps the default Bluetooth adapter in one shared broadcast receiver that turns discovery,
 * bonding and disconnect broadcasts into integer action codes and forwards them to registered
 * observers. Callers must run register() before any broadcast arrives. Discovery and bonded-device
 * queries first try to switch the adapter on through checkBlueOpen. The manager implements the
 * observer interface itself, so its own onBluethDevieceObserver is the fan-out point for every
 * received event.
 */
package com.alsalio.nktms.app.make.activity.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.ralretia.router.RouterManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BluetoothManager extends BroadcastReceiver implements IBluethObersver {
	
	/**
	 * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
	 */
	private static final BluetoothManager singleton = new BluetoothManager();
	
	private BluetoothAdapter mBlutAdapter;
	
	private List<IBluethObersver>mObersvers = new ArrayList<IBluethObersver>();
	
	public static BluetoothManager getInstance() {
		return singleton;
	}
	
	private BluetoothManager() {

	}
	
	/**
	 * Re-reads the default adapter on each call and returns false when the device has none. If the
	 * adapter is off it requests enabling, which only reports that turning on has begun, so the
	 * adapter may still be starting when the caller continues.
	 */
	private boolean checkBlueOpen() {
		mBlutAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBlutAdapter == null) {
			return false;
		} else {
			if (!mBlutAdapter.isEnabled()) {
				return mBlutAdapter.enable();
			}
		}
		return true;
	}
	
	/**
	 * Returns true without restarting when a scan is already running.
	 */
	public boolean startDiscovery() {
		if (checkBlueOpen()) {
			if (mBlutAdapter.isDiscovering())
				return true;
			else {
				return mBlutAdapter.startDiscovery();
			}
		}
		return false;
	}
	
	/**
	 * Unlike startDiscovery, cancels an active scan first so that a fresh one starts.
	 */
	public boolean retryDiscovery() {
		if (checkBlueOpen()) {
			if (mBlutAdapter.isDiscovering())
				mBlutAdapter.cancelDiscovery();
			return mBlutAdapter.startDiscovery();
		}
		return false;
	}
	
	public void cancelDiscovery() {
		if (mBlutAdapter != null && mBlutAdapter.isDiscovering())
			mBlutAdapter.cancelDiscovery();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String bindMsg = intent.getStringExtra(BluetoothDevice.EXTRA_NAME);
		Log.e("XXXXXXXX", bindMsg + "[" + action + "]");
		if(BluetoothDevice.ACTION_FOUND.equals(action)){
			BluetoothDevice btDev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			onBluethDevieceObserver(ACTION_ADD, btDev);
		}else if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)){
			BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// Bond states outside these three cases produce no event.
			switch(bluetoothDevice.getBondState()) {
			case BluetoothDevice.BOND_BONDING:
				onBluethDevieceObserver(ACTION_BOND_BONDING, bluetoothDevice);
				break;
			case BluetoothDevice.BOND_BONDED:
				onBluethDevieceObserver(ACTION_BOND_BONDED, bluetoothDevice);
				break;
			case BluetoothDevice.BOND_NONE:
				onBluethDevieceObserver(ACTION_BOND_NONE, bluetoothDevice);
				break;
			}
		}else if(BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)){
			BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			onBluethDevieceObserver(ACTION_DISCONNECT, bluetoothDevice);
		}
	
	}
	
	/**
	 * Returns null rather than an empty list both when Bluetooth cannot be enabled and when
	 * nothing is bonded, so callers must null-check.
	 */
	public List<BluetoothDevice> getBondedDevice() {
		if (!checkBlueOpen() || mBlutAdapter == null)
			return null;
		Set<BluetoothDevice> devices = mBlutAdapter.getBondedDevices();
		if (devices.size() > 0) {
			List<BluetoothDevice> result = new ArrayList<BluetoothDevice>();
			Iterator<BluetoothDevice> iterator = devices.iterator();
			while (iterator.hasNext())
				result.add(iterator.next());
			return result;
		}
		return null;
	}
	
	public boolean bindDevice(BluetoothDevice device) {
		// Bonding is started only on API 19 and later; older versions and devices that are already
		// bonding return false.
		if (device.getBondState() == BluetoothDevice.BOND_NONE) {
			if (Build.VERSION.SDK_INT >= 19) {
				return device.createBond();
			}
		} else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
			return true;
		}
		return false;
	}
	
	public void register(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		// Broadcasts reach onReceive only after this registration.
		RouterManager.getContext().registerReceiver(this, filter);
	}

	@Override
	public void onBluethDevieceObserver(int action, BluetoothDevice device) {
		// The list is walked in place, so an observer that adds or removes observers inside its
		// callback would raise a ConcurrentModificationException.
		Iterator<IBluethObersver> iterator = mObersvers.iterator();
		while(iterator.hasNext()){
			IBluethObersver iBluethObersver = iterator.next();
			if(iBluethObersver != null)
				iBluethObersver.onBluethDevieceObserver(action, device);
		}
	}
	
	public void addIBluethObersver(IBluethObersver iBluethObersver){
		// Duplicates by equals are ignored, so each observer is notified once per event.
		if(mObersvers.contains(iBluethObersver))
			return;
		mObersvers.add(iBluethObersver);
	}
	
	public void removeIBluethObersver(IBluethObersver iBluethObersver){
		mObersvers.remove(iBluethObersver);
	}
}
