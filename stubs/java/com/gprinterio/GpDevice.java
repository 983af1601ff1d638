package com.gprinterio;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Stand-in for the label printer vendor SDK's GpDevice (the printer is a device, the SDK is not
 * served by any registry). It opens no port: an address opens when one is given, and the bytes
 * sent are kept in memory so a run can check what would have been printed.
 */
public class GpDevice {
    private static final List<byte[]> SENT = new ArrayList<>();
    private String mAddress;

    public GpCom.ERROR_CODE openEthernetPort(String ip, int port) {
        if (ip == null || ip.length() == 0) {
            return GpCom.ERROR_CODE.FAILED;
        }
        mAddress = ip + ":" + port;
        return GpCom.ERROR_CODE.SUCCESS;
    }

    public void closePort() {
        mAddress = null;
    }

    public GpCom.ERROR_CODE sendDataImmediately(Vector<Byte> data) {
        if (mAddress == null) {
            return GpCom.ERROR_CODE.FAILED;
        }
        byte[] bytes = new byte[data.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = data.get(i);
        }
        synchronized (SENT) {
            SENT.add(bytes);
        }
        return GpCom.ERROR_CODE.SUCCESS;
    }

    /** The byte blocks sent so far, oldest first. */
    public static List<byte[]> getSentData() {
        synchronized (SENT) {
            return new ArrayList<>(SENT);
        }
    }
}
