/*
 * A plain bean for one row in the scanner list: device name, address and bond state, with no
 * checks on the values that are set.
 */
package com.alsalio.nktms.entity;

/**
 * 蓝牙扫描枪列表的一项。alreadyBond：0 未配对，1 已配对，2 已连接
 */
public class BluetoothDeviceInfo {
    private String deviceName;
    private String deviceAddress;
    /**
     * A new object reads 0, meaning not paired, until setAlreadyBond changes it.
     */
    private int alreadyBond;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public int getAlreadyBond() {
        return alreadyBond;
    }

    public void setAlreadyBond(int alreadyBond) {
        this.alreadyBond = alreadyBond;
    }
}
