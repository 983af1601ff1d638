/*
 * Checks whether a Bluetooth printer at a given MAC address can be reached by opening and then
 * closing an RFCOMM socket to it. checkPrinterEnable is the only public entry point. It runs
 * getMachine, which validates the address and adapter and hands off to SPPOpen to connect. Once a
 * connection has been attempted, SPPClose releases the socket and streams whether the attempt
 * succeeded or failed. Every failure surfaces as an exception whose message becomes the return
 * value, and null means the printer accepted the connection.
 */
package talsaLin.talsaLin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 蓝牙打印机检测
 */
public class BluetoothMachineChecker {
    /**
     * Created eagerly; the class keeps no other state, so callers share only this object.
     */
    private static BluetoothMachineChecker instance = new BluetoothMachineChecker();

    public static BluetoothMachineChecker getInstance() {
        return instance;
    }

    private BluetoothMachineChecker() {
    }

    /**
     * Returns null on success, otherwise the exception's message. Catching Exception also covers
     * errors that are not IMachineException, such as IllegalArgumentException from getRemoteDevice
     * for a malformed address. Calling printStackTrace on an IMachineException also reports it to
     * analytics through its override.
     */
    public String checkPrinterEnable(String macAddress) {
        try {
            getMachine(macAddress);
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return e.getMessage();
        }
    }

    private void getMachine(String machineAddress) throws IMachineException {
        if (TextUtils.isEmpty(machineAddress)) {
            throw new IMachineException("没有选择打印机");
        }

        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
                .getDefaultAdapter();
        if (mBluetoothAdapter == null) {

            throw new IMachineException("读取蓝牙设备错误");
        }

        BluetoothDevice mBluetoothDevice = mBluetoothAdapter
                .getRemoteDevice(machineAddress);
        if (mBluetoothDevice == null) {

            throw new IMachineException("读取蓝牙设备错误");
        }
        SPPOpen(mBluetoothAdapter, mBluetoothDevice);
    }

    private void SPPOpen(BluetoothAdapter mBluetoothAdapter, BluetoothDevice mBluetoothDevice) throws IMachineException {
        // Checked before any socket work, so a disabled adapter gets its own message instead of a
        // connection error.
        if (!mBluetoothAdapter.isEnabled()) {
            throw new IMachineException("蓝牙适配器没有打开");
        }
        OutputStream mmOutStream = null;
        InputStream mmInStream = null;
        BluetoothSocket mmSocket = null;

        // 连接SPP蓝牙
        try {
            // This is the standard Serial Port Profile UUID, so the socket targets the printer's
            // serial service.
            mmSocket = mBluetoothDevice
                    .createRfcommSocketToServiceRecord(UUID
                            .fromString("00001101-0000-1000-8000-00805F9B34FB"));
        } catch (SecurityException e1) {
            throw new IMachineException("蓝牙端口错误");
        } catch (IllegalArgumentException e1) {
            throw new IMachineException("蓝牙端口错误");
        } catch (IOException e1) {
            throw new IMachineException("蓝牙端口错误");
        }

        try {
            // connect blocks until it connects or fails; the streams are only fetched so they can
            // be closed, and no data is sent.
            mmSocket.connect();
            mmOutStream = mmSocket.getOutputStream();
            mmInStream = mmSocket.getInputStream();

        } catch (IOException e1) {
            e1.printStackTrace();
            // Releases whatever was opened before rethrowing; the streams may still be null here,
            // and SPPClose skips null arguments.
            SPPClose(mmSocket, mmInStream, mmOutStream);
            throw new IMachineException("蓝牙连接错误");
        }
        SPPClose(mmSocket, mmInStream, mmOutStream);
    }

    private void SPPClose(BluetoothSocket mmSocket, InputStream mmInStream, OutputStream mmOutStream) {
        try {
            // This delay and the one at the end add at least 250 ms to every check that reaches
            // this method.
            Thread.sleep(50);
        } catch (InterruptedException exce) {
            exce.printStackTrace();
        }

        /* close streams and socket */
        if (mmOutStream != null) {

            try {
                mmOutStream.flush();
                mmOutStream.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mmInStream != null) {
            try {
                mmInStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mmSocket != null) {
            try {
                mmSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            Thread.sleep(200);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
    }
}
