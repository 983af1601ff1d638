/*
 * Declares a callback that receives a Bluetooth device together with one of the five action codes
 * defined here.
 */
package com.alsalio.nktms.utils.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface IBluethObersver {
    int ACTION_ADD = 0x1001;
    int ACTION_DISCONNECT = 0x1002;
    int ACTION_BOND_BONDING = 0x1003;
    int ACTION_BOND_BONDED = 0x1004;
    int ACTION_BOND_NONE = 0x1005;

    void onBluethDevieceObserver(int action, BluetoothDevice device);
}
