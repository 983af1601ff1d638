/*
 * Singleton broadcast receiver that starts, restarts and cancels Bluetooth discovery. It passes
 * found-device, bond-state and ACL-disconnect events to a list of observers, each as an integer
 * code plus the device. register adds it on the application context for those three actions, and
 * unregister removes it; observers are added and removed separately. checkBlueOpen re-reads the
 * adapter on every discovery or bonded-list call and asks it to turn on when it is off.
 */
package com.alsalio.nktms.utils.bluetooth;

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
 * 蓝牙设备管理器
 */
public class BluetoothManager extends BroadcastReceiver implements
        IBluethObersver {
    private BluetoothAdapter mBlutAdapter = null;
    /**
     * Eager singleton, built when the class loads.
     */
    private static final BluetoothManager singleton = new BluetoothManager();
    /**
     * Not synchronized; broadcasts for this receiver arrive on the main thread, which iterates
     * this list.
     */
    private List<IBluethObersver> mObersvers = new ArrayList<IBluethObersver>();

    private BluetoothManager() {

    }

    public static BluetoothManager getInstance() {
        return singleton;
    }

    /**
     * 开始查找蓝牙设备
     */
    public boolean startDiscovery() {
        boolean result = false;
        if (!checkBlueOpen()) {
            return false;
        }

        // A scan already running counts as success and is not restarted.
        if (mBlutAdapter.isDiscovering()) {
            result = true;
        } else {
            result = mBlutAdapter.startDiscovery();
        }
        return result;
    }

    private boolean checkBlueOpen() {
        mBlutAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBlutAdapter == null) {// 设备不支持蓝牙
            return false;
        }
        if (!mBlutAdapter.isEnabled()) {// 未开启蓝牙
            // enable() only starts turning Bluetooth on, and true means the request was accepted.
            // The adapter may therefore still be off when discovery is started next.
            return mBlutAdapter.enable();
        }

        return true;

    }

    /**
     * 重新扫描蓝牙设备
     */
    public boolean retryDiscovery() {

        if (!checkBlueOpen()) {
            return false;
        }

        // Unlike startDiscovery, this cancels a running scan and starts it again.
        if (mBlutAdapter.isDiscovering()) {
            mBlutAdapter.cancelDiscovery();
        }

        return mBlutAdapter.startDiscovery();
    }

    /**
     * 取消蓝牙设备扫描
     */
    public void cancelDiscovery() {
        // Does nothing until some call has set mBlutAdapter.
        if (mBlutAdapter != null && mBlutAdapter.isDiscovering()) {
            mBlutAdapter.cancelDiscovery();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // Logs the device name extra for every action; the value is null when the intent has no
        // name.
        Log.e("XXXXXXXX", intent.getStringExtra(BluetoothDevice.EXTRA_NAME)
                + "[" + action + "]");
        // Each event passes its own fixed code, and observers tell events apart by that number
        // alone.
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {// 找到设备
            BluetoothDevice bd = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            onBluethDevieceObserver(4097, bd);
        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            BluetoothDevice bd = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Only the new bond state is read; any other state is ignored.
            switch (bd.getBondState()) {
                case BluetoothDevice.BOND_BONDED:
                    onBluethDevieceObserver(4100, bd);
                    break;
                case BluetoothDevice.BOND_BONDING:
                    onBluethDevieceObserver(4099, bd);
                    break;
                case BluetoothDevice.BOND_NONE:
                    onBluethDevieceObserver(4101, bd);
                    break;
                default:
                    break;
            }
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            BluetoothDevice bd = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            onBluethDevieceObserver(4098, bd);
        }

    }

    @Override
    public void onBluethDevieceObserver(int what, BluetoothDevice bd) {
        // Iterates the live list, so an observer that adds or removes itself inside the callback
        // triggers ConcurrentModificationException.
        for (IBluethObersver obersver : mObersvers) {
            if (obersver != null) {
                obersver.onBluethDevieceObserver(what, bd);
            }
        }
    }

    /**
     * 获取已绑定蓝牙设备
     *
     * @return
     */
    public List<BluetoothDevice> getBondedDevice() {
        // Returns null when Bluetooth is missing, cannot be enabled, or has no bonded devices; it
        // never returns an empty list.
        if (checkBlueOpen()) {// 蓝牙是否开启
            if (mBlutAdapter == null) {
                return null;
            }
            Set<BluetoothDevice> bondDevice = mBlutAdapter.getBondedDevices();
            if (bondDevice.size() > 0) {
                return new ArrayList<BluetoothDevice>(bondDevice);
            }
        }
        return null;
    }

    /**
     * 注册广播接收器
     */
    public void register() {
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothDevice.ACTION_FOUND);
        intent.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // Registered on the application context, so unregister must use that same context.
        NormandieHelper.getInstance().getApplication().registerReceiver(this, intent);
    }

    public void addIBluethObersver(IBluethObersver obersver) {
        // Duplicates, by equals, are skipped, so each observer is called once per event.
        if (!mObersvers.contains(obersver)) {
            mObersvers.add(obersver);
        }
    }

    public void removeIBluethObersver(IBluethObersver obersver) {
        mObersvers.remove(obersver);
    }

    public void unregister() {
        // Throws IllegalArgumentException if register was not called first.
        NormandieHelper.getInstance().getApplication().unregisterReceiver(this);
    }
}
