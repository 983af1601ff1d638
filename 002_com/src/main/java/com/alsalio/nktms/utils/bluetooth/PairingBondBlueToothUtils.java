/*
 * Calls BluetoothDevice pairing methods by reflection through the class passed in, and turns a
 * null Boolean result into false. Lookup and invocation exceptions propagate to the caller.
 */
package com.alsalio.nktms.utils.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * 蓝牙配对
 */
public class PairingBondBlueToothUtils {

    /**
     * 调用设备类上的 createBond 发起配对，返回是否已发起
     */
    public static boolean createBond(Class<?> btClass, BluetoothDevice device) throws Exception {
        Method createBondMethod = btClass.getMethod("createBond");
        Boolean result = (Boolean) createBondMethod.invoke(device);
        return result != null && result;
    }

    /**
     * 确认（或拒绝）配对请求
     */
    public static boolean setPairingConfirmation(Class<?> btClass, BluetoothDevice device, boolean isConfirm) throws Exception {
        // getDeclaredMethod finds only methods declared on btClass itself, unlike getMethod above,
        // which also finds inherited public ones.
        Method setPairingConfirmation = btClass.getDeclaredMethod("setPairingConfirmation", boolean.class);
        Boolean result = (Boolean) setPairingConfirmation.invoke(device, isConfirm);
        return result != null && result;
    }
}
