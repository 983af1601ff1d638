/*
 * Runs a started service that connects to a Bluetooth finger-vein scanner at the address given in
 * the start intent and rebroadcasts each scanned code to the app. Scan data reaches FingerHandler
 * from BlueToothConnectUtil as messages whose what is WHAT_RECEIVE. Codes are trimmed, and
 * non-empty ones are sent as an ACTION_FINGER_SCAN broadcast with the extra scanCode. isConnectSuc
 * is set by the connection callback and stops repeated start commands from reconnecting once a
 * link is up.
 */
package com.alsalio.nktms.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alsalio.nktms.constants.ConsBReceiver;
import com.alsalio.nktms.utils.bluetooth.BlueToothConnectUtil;

public class FingerScanCodeService extends Service {

    /**
     * FingerHandler acts only on messages whose what equals this value.
     */
    public static final int WHAT_RECEIVE = 888;

    private FingerHandler fingerHandler;

    //地址
    private String blueAddress;

    //连接状态标志
    private boolean isConnectSuc = false;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The default return lets the system restart the service with a null intent, and in that
        // case no address is read and no connection is tried.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        blueAddress = intent.getStringExtra("blueAddress");
        initFingerBlueTooth();
        return super.onStartCommand(intent, flags, startId);
    }

    public void initFingerBlueTooth() {

        // The handler is created lazily, and again after a connect failure has nulled it. It is
        // bound to the thread running onStartCommand.
        if (fingerHandler == null){
            fingerHandler= new FingerHandler();
        }

        //指静脉扫码
        BlueToothConnectUtil.getInstance().setFingerHandler(fingerHandler);
        // Once connected, later starts only register the handler again and skip connecting.
        if (isConnectSuc){
            return;
        }
        BlueToothConnectUtil.getInstance().connectBlueTooth(blueAddress);

        BlueToothConnectUtil.getInstance().setOnConnectSuccess(new BlueToothConnectUtil.OnConnectSuccess() {
            @Override
            public void connectedDeviceSuccess() {
                //连接设备成功
                isConnectSuc = true;
            }

            @Override
            public void connectDeviceFail() {
                //指静脉设备连接失败
                isConnectSuc = false;
                // On failure, pending messages are cleared and the handler is dropped, so the next
                // start builds a fresh one.
                if (fingerHandler != null){
                    fingerHandler.removeCallbacksAndMessages(null);
                }
                fingerHandler = null;
            }
        });

    }


    public class FingerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_RECEIVE) {
                // msg.obj must be non-null here; its text is trimmed so that codes made only of
                // whitespace are skipped.
                String scanCode = msg.obj.toString().trim();
                if (!TextUtils.isEmpty(scanCode)) {
                    receiveScanAction(scanCode);
                }
            }
        }
    }

    private void receiveScanAction(String scanCode) {

        //发送广播
        Intent intent = new Intent();
        intent.setAction(ConsBReceiver.ACTION_FINGER_SCAN);
        intent.putExtra("scanCode", scanCode);
        sendBroadcast(intent);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending scan messages are cleared before the Bluetooth helper is torn down.
        if (fingerHandler != null){
            fingerHandler.removeCallbacksAndMessages(null);
        }
        BlueToothConnectUtil.getInstance().onDestroy();
    }

}
