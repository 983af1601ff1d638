/*
 * Singleton that opens an RFCOMM socket to a device, given its MAC address, on a background task.
 * connectBlueTooth runs ConnectTask, whose onPostExecute reports the outcome to two optional
 * listeners. If no OnConnectDeviceListener is set, it also starts ReceiveThread, which reads
 * serial data and posts each chunk as text to a handler. The socket, streams, reader thread and
 * running flag are shared by the task, the thread and onDestroy, which stops reading and closes
 * the socket. getConnectBtDevice separately asks the adapter, through reflection, which bonded
 * device is currently connected.
 */
package com.alsalio.nktms.utils.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alsalio.nktms.service.FingerScanCodeService;
import com.alsalio.normandie.NormandieHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.UUID;

/**
 * 通过 connectBlueTooth() 连接蓝牙设备，连接后接收串口数据
 */
public class BlueToothConnectUtil {

    static final String COMMIT_FINGER_SCAN_SPP = "%%BT_SPP";
    static final String COMMIT_FINGER_SCAN_ONCE = "W030000";// 指纹扫描使用单次模式
    static final String COMMIT_FINGER_SCAN_CONTINUE = "W030002";// 指纹扫描使用连续模式

    /**
     * Serial Port Profile service UUID used to create the RFCOMM socket.
     */
    public static final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";
    private BluetoothSocket btSocket = null;
    private OutputStream outStream = null;
    private InputStream inStream = null;
    private ReceiveThread rThread = null;
    private ConnectTask connectTask;

    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Volatile because ReceiveThread polls it while onDestroy and onPostExecute write it from
     * other threads.
     */
    private volatile boolean isScanning = true;
    private String addressMac;
    private FingerScanCodeService.FingerHandler fingerHandler;
    private OnConnectSuccess onConnectSuccess;
    private BluetoothDevice deviceCurress;
    private OnConnectDeviceListener onConnectDeviceListener;

    private static class SingletonLoader {
        private static final BlueToothConnectUtil INSTANCE = new BlueToothConnectUtil();
    }

    public static BlueToothConnectUtil getInstance() {
        return SingletonLoader.INSTANCE;
    }

    /**
     * The adapter is fetched once here; on a device without Bluetooth it stays null.
     */
    private BlueToothConnectUtil() {
        init();
    }

    /**
     * 初始化蓝牙状态
     */
    private void init() {
        if (mBluetoothAdapter == null)
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public void setFingerHandler(FingerScanCodeService.FingerHandler fingerHandler) {
        this.fingerHandler = fingerHandler;
    }

    /**
     * 连接蓝牙
     */
    public void connectBlueTooth(String addressMac) {
        this.addressMac = addressMac;
        // connectTask always holds the latest task, which is the one onDestroy cancels.
        connectTask = new ConnectTask();
        connectTask.execute(addressMac);
    }

    /**
     * 接收并显示串口数据
     */
    private class ReceiveThread extends Thread {

        @Override
        public void run() {

            // The loop ends when isScanning is cleared, the stream reports end of input, or a read
            // throws IOException.
            while (isScanning) {
                try {

                    // Until a socket exists, the loop only sleeps and polls again.
                    if (btSocket != null) {
                        byte[] buf = new byte[1024];
                        inStream = btSocket.getInputStream();

                        // read blocks until bytes arrive and returns how many were read, at most
                        // 1024, or -1 at end of stream.
                        int available = inStream.read(buf);
                        Log.e("available", String.valueOf(available));
                        if (available < 0) {
                            break;
                        }
                        // Bytes are decoded with the platform default charset. A message split
                        // across reads arrives as separate chunks.
                        String data = new String(buf, 0, available);
                        if (!data.equals("")) {// 接收到数据串

                            Log.e("data", data);
                            if (fingerHandler != null) {
                                // The handler gets each chunk as a message with code 888 and the
                                // text in obj.
                                Message message = fingerHandler.obtainMessage(888);
                                message.obj = data;
                                fingerHandler.sendMessage(message);
                            }
                        }
                    }

                    // Because read blocks, this sleep only spaces out reads after data has
                    // arrived.
                    Thread.sleep(100);

                } catch (IOException e) {
                    Log.e("error", "receive failed", e);
                    break;
                } catch (Exception e) {
                    // Other exceptions, such as an interrupted sleep, are logged and the loop goes
                    // on.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 发送指令到蓝牙 sendCommand
     */
    class SendInfoTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

        /**
         * Writes the string's bytes, in the default charset, to the socket and returns a status
         * text. An empty string writes nothing but is still reported as sent.
         */
        @Override
        protected String doInBackground(String... messages) {
            String result = "";

            if (btSocket == null) {
                result = "还没有创建连接";
            } else {
                // 发送数据
                result = "发送成功";
                byte[] msgBuffer;
                if (messages[0].length() > 0) {
                    msgBuffer = messages[0].getBytes();
                    try {
                        // The output stream is fetched from the socket on every send.
                        outStream = btSocket.getOutputStream();
                        outStream.write(msgBuffer);
                    } catch (IOException e) {
                        result = "发送失败";

                        Log.e("error", "ON RESUME: Exception during write.",
                                e);
                    }
                }
            }
            return result;
        }

    }

    public void setOnConnectSuccess(OnConnectSuccess onConnectSuccess) {
        this.onConnectSuccess = onConnectSuccess;
    }


    public void setOnConnectDeviceListener(OnConnectDeviceListener onConnectDeviceListener) {
        this.onConnectDeviceListener = onConnectDeviceListener;
    }

    /**
     * 销毁时做的事情
     */
    public void onDestroy() {

        try {
            // Clearing the flag lets ReceiveThread leave its loop after its current sleep.
            isScanning = false;
            this.onConnectDeviceListener = null;
            if (connectTask != null) {
                // Once cancelled, the AsyncTask calls onCancelled rather than onPostExecute, so no
                // listener hears about that connect.
                connectTask.cancel(true);
                connectTask = null;
            }

            if (btSocket != null) {
                // Closing the socket also makes a blocked read in ReceiveThread throw IOException,
                // which ends the thread.
                btSocket.close();
                btSocket = null;
            }

            if (rThread != null) {
                // Only the reference is dropped; the thread ends on its own, as described above.
                rThread = null;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * ConnectTask uses this to discard a failed socket before retrying and after its last failure.
     */
    private void closeSocket() {
        if (btSocket != null) {
            try {
                btSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            btSocket = null;
        }
    }

    public interface OnConnectSuccess {
        void connectedDeviceSuccess();

        void connectDeviceFail();
    }

    public interface OnConnectDeviceListener {
        void connectedDeviceSuccess(BluetoothDevice btDevice);
    }

    /**
     * Calls the hidden BluetoothAdapter.getConnectionState and BluetoothDevice.isConnected through
     * reflection, and any exception is logged and turned into null. It returns the first bonded
     * device that reports connected, or null if the adapter is not in STATE_CONNECTED or no device
     * matches.
     */
    public BluetoothDevice getConnectBtDevice() {
        try {
            Method method = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", (Class[]) null);
            method.setAccessible(true);

            int state = (int) method.invoke(mBluetoothAdapter, (Object[]) null);
            if (state == BluetoothAdapter.STATE_CONNECTED) {

                Log.i("getConnectBtDevice", "BluetoothAdapter.STATE_CONNECTED");

                Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();

                Log.i("getConnectBtDevice", "devices:" + devices.size());
                for (BluetoothDevice device : devices) {
                    Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                    method.setAccessible(true);
                    boolean isConnected = (boolean) isConnectedMethod.invoke(device, (Object[]) null);
                    if (isConnected) {
                        Log.i("getConnectBtDevice", "name:" + device.getName() + " connected:" + device.getAddress());
                        return device;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private class ConnectTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            // The device is looked up straight from the MAC address, which needs no prior
            // discovery.
            deviceCurress = mBluetoothAdapter.getRemoteDevice(params[0]);// 获取远程设备

            try {
                mBluetoothAdapter.cancelDiscovery();

                // The secure RFCOMM socket is used only below ICE_CREAM_SANDWICH_MR1; newer
                // versions use the insecure variant.
                boolean isIcs = Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;

                if (isIcs) {
                    btSocket = deviceCurress.createRfcommSocketToServiceRecord(UUID
                            .fromString(SPP_UUID));
                } else {
                    btSocket = deviceCurress
                            .createInsecureRfcommSocketToServiceRecord(UUID
                                    .fromString(SPP_UUID));
                }

                // Retries the cancel up to 5 times, 500 ms apart, so at most about 2.5 s is spent.
                // The loop stops at the first cancel that returns true.
                if (mBluetoothAdapter.isDiscovering()) {
                    // 取消正在进行的设备蓝牙设备查找
                    for (int i = 0; i < 5; i++) {
                        Thread.sleep(500);

                        if (mBluetoothAdapter.cancelDiscovery()) {
                            break;
                        }
                    }
                }

                // connect blocks until the link is up or throws. On failure, control goes to the
                // fallback below.
                btSocket.connect();

                result = "蓝牙连接成功";
            } catch (Exception e1) {
                closeSocket();
                try {
                    // As a fallback, the hidden createRfcommSocket(int) is called by reflection on
                    // channel 1, which skips the lookup by UUID.
                    Method m = deviceCurress.getClass().getMethod(
                            "createRfcommSocket", new Class[]{int.class});

                    btSocket = (BluetoothSocket) m.invoke(deviceCurress, 1);
                    btSocket.connect();
                    result = "蓝牙连接成功";

                } catch (Exception e2) {
                    closeSocket();
                    Log.d("PRTLIB", "BTO_ConnectDevice --> create "
                            + e2.getMessage());
                    // Any result other than the success text is treated as a failure in
                    // onPostExecute.
                    result = "Socket 连接失败";
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so the Toast and listener calls are allowed here.
            Log.e("error", result);
            Toast.makeText(NormandieHelper.getInstance().getApplication(), result, Toast.LENGTH_SHORT).show();
            // Success is recognised by matching the same literal that doInBackground sets.
            // Changing one string without the other turns every success into a failure.
            if ("蓝牙连接成功".equals(result)) {

                if (onConnectDeviceListener != null) {
                    onConnectDeviceListener.connectedDeviceSuccess(deviceCurress);
                }

                if (onConnectSuccess != null)
                    onConnectSuccess.connectedDeviceSuccess();
            } else {
                if (onConnectSuccess != null)
                    onConnectSuccess.connectDeviceFail();
            }

            // The reader starts only when no OnConnectDeviceListener is set and no earlier reader
            // is alive, so a reconnect with a live thread reuses it. isScanning is set back to
            // true in case onDestroy cleared it.
            if (onConnectDeviceListener == null && "蓝牙连接成功".equals(result)
                    && (rThread == null || !rThread.isAlive())) {
                isScanning = true;
                rThread = new ReceiveThread();
                rThread.start();
            }
            super.onPostExecute(result);
        }

    }

}
