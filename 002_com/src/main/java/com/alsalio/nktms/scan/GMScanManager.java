/*
 * Connects a device scanner that reports results by broadcast to a single app callback. register
 * installs a receiver for the scan-result action and stores the listener. Each matching broadcast
 * then hands its decode_data extra to that listener, and unregister removes both. setContinuous
 * sends a parameter broadcast whose scan_mode depends on a system property.
 */
package com.alsalio.nktms.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alsalio.normandie.NormandieHelper;
import com.alsalio.normandie.utils.ValidateUtil;
import com.morgoo.helper.compat.SystemPropertiesCompat;

/**
 * 国民scan管理
 *
 */
public final class GMScanManager {

    private ScanCallbackListener mCallback;

    private volatile static GMScanManager mInstance;

    /**
     * Incoming intents are compared with this action, and the receiver is registered for it.
     */
    private final String ACTION_SCAN_RESULT = "techain.intent.action.DISPLAY_SCAN_RESULT";

    private GMScanManager() {

    }

    public static GMScanManager getInstance() {
        if (mInstance == null) {
            synchronized (GMScanManager.class) {
                if (mInstance == null) {
                    mInstance = new GMScanManager();
                }
            }
        }
        return mInstance;
    }

    // 广播接收器
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_SCAN_RESULT.equals(intent.getAction())) {
                // If the extra is missing, this is null and is still passed to the listener.
                String result = intent.getStringExtra("decode_data");
                if (mCallback != null) {
                    mCallback.onScanResult(result);
                }
            }
        }
    };

    public void register(Context context,ScanCallbackListener callbackListener){
        // 注册广播
        IntentFilter dataFilter = new IntentFilter(ACTION_SCAN_RESULT);
        context.registerReceiver(resultReceiver, dataFilter);
        // 接口
        mCallback = callbackListener;
    }

    /**
     * Call this only after register on the same context, because Android throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    public void unregister(Context context){
        // 取消广播
        context.unregisterReceiver(resultReceiver);
        mCallback = null;
    }

    /**
     * 设置连续扫码开关
     */
    public void setContinuous(boolean isOpen) {
        // 摄像头扫码开关
        Intent intent = new Intent("techain.intent.action.SETUP_PARAMETERS");
        // The property defaults to "0", and non-integer values leave scanIdx at 0.
        String type = SystemPropertiesCompat.get("camera.scan.idx", "0");
        int scanIdx = 0;
        // 检测数字
        boolean numeric = ValidateUtil.isInteger(type);
        if (numeric){
            scanIdx = Integer.parseInt(type);
        }
        int scanMode;
        // For example, "2" with isOpen true gives mode 3; "0" or "abc" with isOpen true gives mode
        // 2; isOpen false always gives 0.
        switch (scanIdx){
            case 1:
            case 2:
            case 3:
                scanMode = isOpen ? 3 : 0;
                break;
            default:
                scanMode = isOpen ? 2 : 0;
                break;
        }
        intent.putExtra("scan_mode", scanMode);
        // Sending through the application context lets this work without a live activity.
        NormandieHelper.getInstance().getApplication().sendBroadcast(intent);
    }

    public interface ScanCallbackListener {
        void onScanResult(String scanCode);
    }

}
