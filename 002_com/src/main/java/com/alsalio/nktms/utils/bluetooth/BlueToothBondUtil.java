/*
 * Singleton that switches on the Bluetooth adapter, lists bonded devices, runs discovery, and
 * passes found unbonded devices and pairing requests to one listener. onCreate must run first to
 * fetch the adapter; registerBluetoothScanReceiver, setOnFoundUnBondDeviceListener and
 * startDiscovery follow. onExit unregisters the receiver, stops discovery and drops the listener.
 * The receiver is registered on the application context, so it outlives any single activity.
 */
package com.alsalio.nktms.utils.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.alsalio.nktms.ui.activity.setting.BlueToothBondActivity;
import com.alsalio.normandie.NormandieHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BlueToothBondUtil {

    private static final String TAG = "BlueToothBondConnect";
    private BluetoothAdapter bluetoothAdapter;
    private OnFoundUnBondDeviceListener onFoundUnBondDeviceListener;

    /**
     * Created once with the singleton and reused on every registration.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both handled actions carry the device in EXTRA_DEVICE.
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {// 找到设备

                // Devices that are already bonded are filtered out, so only new candidates reach
                // the listener.
                if (bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED) {// 未配对
                    if (onFoundUnBondDeviceListener != null)
                        onFoundUnBondDeviceListener.foundUnBondDevice(bluetoothDevice);
                }

            } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {//蓝牙配对请求
                try {
                    // 配对由用户在系统配对对话框中确认
                    Log.i("order...", "isOrderedBroadcast:" + isOrderedBroadcast() + ",isInitialStickyBroadcast:" + isInitialStickyBroadcast());
                    if (onFoundUnBondDeviceListener != null)
                        onFoundUnBondDeviceListener.foundPairingRequestedDevice(bluetoothDevice);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private BlueToothBondUtil() {

    }

    /**
     * The holder idiom builds the instance lazily and thread-safely, when SingletonHolder is first
     * loaded by the first call here.
     */
    public static synchronized BlueToothBondUtil getInstance() {
        return SingletonHolder.instance;
    }

    private static final class SingletonHolder {
        private static BlueToothBondUtil instance = new BlueToothBondUtil();
    }

    /**
     * getBondDevices and startDiscovery do nothing while the adapter field is null, so this must
     * be called before them. It returns true whenever Bluetooth hardware exists, even if enable()
     * was only just requested.
     */
    public boolean onCreate(BlueToothBondActivity context) {

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {// 如果蓝牙没开启
                context.showTips("蓝牙没打开");
                // enable() does not wait for the adapter to come on, so isEnabled() may still be
                // false right after. Until it turns true, getBondDevices and startDiscovery only
                // log an error.
                bluetoothAdapter.enable();
                Log.d(TAG, "蓝牙没打开");
            } else {
                Log.d(TAG, "打开蓝牙成功");
            }
            return true;
        } else {
            context.showTips("当前设备没有蓝牙模块");
            return false;
        }
    }

    /**
     * 获取已绑定蓝牙设备
     *
     * @return
     */
    public List<BluetoothDevice> getBondDevices() {
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {//蓝牙是否开启

            // Any running scan is stopped before the bonded set is read.
            if (bluetoothAdapter.isDiscovering()) {//查找蓝牙设备
                bluetoothAdapter.cancelDiscovery();
            }

            Set<BluetoothDevice> bondDevices = bluetoothAdapter.getBondedDevices();
            // When nothing is bonded or the adapter is off, the method returns null rather than an
            // empty list, so callers must check for null.
            if (bondDevices.size() > 0) {
                return new ArrayList<BluetoothDevice>(bondDevices);
            }
        } else {
            Log.e(TAG, "蓝牙状态异常");
        }
        return null;
    }

    /**
     * 开始扫描蓝牙设备
     */
    public void startDiscovery() {

        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {//蓝牙是否开启
            // A running scan is cancelled and started again, so each call begins a fresh
            // discovery.
            if (bluetoothAdapter.isDiscovering()) {//查找蓝牙设备
                bluetoothAdapter.cancelDiscovery();
            }
            bluetoothAdapter.startDiscovery();
        } else {
            Log.e(TAG, "蓝牙状态异常");
        }
    }

    /**
     * 注销蓝牙扫描广播
     */
    public void unregisterReceiver() {
        // The platform throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so this must follow registerBluetoothScanReceiver.
        if (receiver != null)
            NormandieHelper.getInstance().getApplication().unregisterReceiver(receiver);
    }

    /**
     * 取消蓝牙查找，注销蓝牙广播，销毁对象
     */
    public void onExit() {

        unregisterReceiver();

        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
        }
        // With the listener cleared, later broadcasts reach no one.
        onFoundUnBondDeviceListener = null;
    }

    public void registerBluetoothScanReceiver() {
        IntentFilter filter = new IntentFilter();
        //发现设备广播
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        // Pairing requests are listened for only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            //注册配对请求监听
            filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        }

        NormandieHelper.getInstance().getApplication().registerReceiver(receiver, filter);
    }

    public void setOnFoundUnBondDeviceListener(OnFoundUnBondDeviceListener onFoundUnBondDeviceListener) {
        this.onFoundUnBondDeviceListener = onFoundUnBondDeviceListener;
    }

    public interface OnFoundUnBondDeviceListener {
        void foundUnBondDevice(BluetoothDevice bluetoothDevice);

        void foundPairingRequestedDevice(BluetoothDevice bluetoothDevice);
    }
}
