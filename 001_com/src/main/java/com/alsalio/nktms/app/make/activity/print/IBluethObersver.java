/*
 * Defines the callback and integer action codes that BluetoothManager uses to report found
 * devices, bond-state changes and disconnects to its listeners.
 */
package com.alsalio.nktms.app.make.activity.print;

import android.bluetooth.BluetoothDevice;

public interface IBluethObersver {
	
	public static final int ACTION_DISCONNECT = 0x1002;
	public static final int ACTION_BOND_BONDING = 0x1003;
	public static final int ACTION_BOND_BONDED = 0x1004;
	public static final int ACTION_BOND_NONE = 0x1005;
	public static final int ACTION_ADD = 0x1001;
	
	void onBluethDevieceObserver(int action, BluetoothDevice device);
}
