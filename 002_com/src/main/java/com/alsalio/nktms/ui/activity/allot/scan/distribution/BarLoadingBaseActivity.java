/*
 * Base screen for driver and clerk loading scans. It hides several handheld barcode scanner
 * integrations behind one abstract hook, receiveSanResult. onCreate reads the device type from
 * BarLoadUtils.getBargunType() and sets up that scanner. onResume and onPause register and
 * unregister its listener and toggle its output mode. onDestroy releases it. Most paths funnel
 * codes through receiveBeforeHandle, which drops them unless needReceive is true, and that flag is
 * true only between onResume and onPause. Continuous-scan and Bluetooth finger-scanner settings
 * come from a per-user preference file. Subclasses can switch the scanner between keyboard-style
 * input and broadcast delivery.
 */
package com.alsalio.nktms.ui.activity.allot.scan.distribution;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.device.ScanManager;
import android.device.scanner.configuration.Triggering;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.android.dev.BarcodeAPI;
import com.example.iscandemo.ScannerInerface;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.constants.ConsBReceiver;
import com.alsalio.nktms.scan.GMScanManager;
import com.alsalio.nktms.service.FingerScanCodeService;
import com.alsalio.nktms.app.operation.activity.deliverysao.PlayVoiceBaseActivity;
import com.alsalio.nktms.utils.BarLoadUtils;
import com.alsalio.nktms.utils.SharedPreferenceFactory;
import com.zltd.industry.ScannerManager;

@SuppressLint("Registered")//声明该类不在AndroidManifest.xml里
public abstract class BarLoadingBaseActivity extends PlayVoiceBaseActivity {

    /**
     * *****司机、业务员装车******************
     */
    private ScannerInerface controller = new ScannerInerface(this);
    /**
     * Built only in initIdata for device type 1, registered in onResume, unregistered in onPause,
     * and set to null in onDestroy.
     */
    private IntentFilter intentFilter;
    private BroadcastReceiver scanReceiver;
    /**
     * A shared singleton, so it gets a fresh callback on every onResume and is unregistered on
     * every onPause.
     */
    private GMScanManager gManager = GMScanManager.getInstance();

    /**
     * Set to true in onResume and false in onPause, so broadcasts that arrive while another screen
     * is in front are ignored here.
     */
    private boolean needReceive;  //判断当前页面是否需要接收二维码(给乐其他页面接收出现影响)，只能在当前页面声明

    /**
     * The file name is a fixed prefix plus the user eid, so continuous-scan and finger-scanner
     * settings are kept separately for each logged-in user.
     */
    private SharedPreferenceFactory.MySharedPreference myPreference;


    /************喜德PDA*****************/
    @SuppressLint("HandlerLeak")
    private Handler mXDHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored; for 10, obj is read as the scanned
            // string.
            if (msg.what == 10) {
                receiveBeforeHandle((String) msg.obj);
            }
        }
    };

    /**************** U/E/A系列PDA****************/

    private ScanManager mScanManager; //UEA pda设备
    private static final String SCAN_ACTION = "android.intent.ACTION_DECODE_DATA";
    /**
     * Device type 2 receiver: it builds the code from the first "length" bytes of the barcode
     * extra using the platform default charset. A missing length gives 0 and so an empty string.
     */
    private BroadcastReceiver mUBXScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            byte[] byteArrayExtra = intent.getByteArrayExtra("barcode");
            int iBarcodeLen = intent.getIntExtra("length", 0);
            String sc = new String(byteArrayExtra, 0, iBarcodeLen);
            receiveBeforeHandle(sc.trim());
        }
    };


    /****************** DT40X 中兴乐其系列设备******************/
    private static final String ACTION_ZLTD = "android.intent.action.RECEIVE_SCANDATA_BROADCAST";
    private static final String INTENT_EXTRAS_ZLTD = "android.intent.extra.SCAN_BROADCAST_DATA";
    private ScannerManager mScannerManager;
    /**
     * Device type 3 receiver: null intents, other actions, missing extras and null data are all
     * silently ignored.
     */
    private BroadcastReceiver zltdReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (ACTION_ZLTD.equals(intent.getAction())) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        String msg = bundle.getString(INTENT_EXTRAS_ZLTD);
                        Log.d("zltd pda:", msg);
                        if (msg != null) {
                            receiveBeforeHandle(msg.trim());
                        }
                    }
                }
            }
        }
    };

    /**
     * 当前设备barcode,
     * 1-idata40x , 2-ueapda 3-zltd设备
     */
    private int currentDevice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //整个扫描装车下，保持屏幕长亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        myPreference = SharedPreferenceFactory.newInstance(this, "nktms_alsalio" + String.valueOf(MainConfig.getInstance().getUserEid()));
        // Read once per activity instance; every lifecycle switch below branches on this value.
        // Values outside 1–5 set up no scanner, but the finger scanner is still initialised.
        currentDevice = BarLoadUtils.getBargunType();


        switch (currentDevice) {
            case 1:  //idata3201
                initIdata();
                break;
            case 2:  //UBX系列
                initUbx();
                break;
            case 3:   //DT40X
                initZLTD();
                break;
            case 4:   //C50A
                // Open failures are only logged; the handler is assigned only after open() returns
                // without throwing.
                try {
                    BarcodeAPI.getInstance().open();
                    BarcodeAPI.getInstance().m_handler = mXDHandler;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                initGM();
                break;
            default:
                break;
        }

        //注册蓝牙指纹服务
        initFingerScan();
    }


    /**
     * Uses the same continuous-scan preference key as the type 1 and type 2 setups.
     */
    private void initGM() {
        boolean isScankey = myPreference.getBoolean("barload_scan_continue", false);
        gManager.setContinuous(isScankey);
    }

    /**
     * 初始化指纹广播
     */
    private void initFingerScan() {
        // Both the receiver and the service are skipped when the flag is off or no MAC address is
        // stored. In that case mFingerScanReceiver stays null and unRegisterFingerReceiver does
        // nothing. The receiver is registered before the service is started.
        boolean isOpenFingerBlue = myPreference.getBoolean("finger_scan_bluetooth", false);
        if (isOpenFingerBlue) {
            String blueAddress = myPreference.getString("finger_bluetooth_mac_address", "");
            if (TextUtils.isEmpty(blueAddress)) return;
            registerFingerScanReceiver();
            startFingerService(blueAddress);
        }
    }

    /**
     * 启动指纹蓝牙广播服务
     *
     * @param blueAddress 蓝牙mac地址
     */
    private void startFingerService(String blueAddress) {
        Intent intent = new Intent(this, FingerScanCodeService.class);
        intent.putExtra("blueAddress", blueAddress);
        startService(intent);
    }

    /**
     * The key-scan warning dialog does not stop setup: the scanner is still enabled and switched
     * to transfer type 4, so codes arrive as ACTION_ZLTD broadcasts. The device's own vibration
     * and sound are turned off. Any exception is logged and the remaining settings are skipped.
     */
    private void initZLTD() {
        try {
            mScannerManager = ScannerManager.getInstance();
            mScannerManager.connectDecoderSRV();
            boolean power = mScannerManager.isKeyShootEnabled();
            if (!power) {
                //请在系统扫描配置中勾上按键扫描模式
                new AlertDialog.Builder(this).setTitle("error").setIcon(
                        android.R.drawable.ic_dialog_info).setMessage("请在系统扫描配置中勾上按键扫描模式").setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }

            mScannerManager.scannerEnable(true);
            mScannerManager.setScanMode(3);
            mScannerManager.setDataTransferType(4);
            mScannerManager.setScannerVibratorEnable(false);
            mScannerManager.setScannerSoundEnable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only configures the scanner and creates the receiver; registration happens in onResume.
     * Output mode 1 is what setBarLoadConfigBroadcastType selects and mode 0 is what
     * setBarLoadConfigInputType selects.
     */
    private void initIdata() {

        controller.open();
        controller.setOutputMode(1);
        controller.enablePlayBeep(false);
        /*扫描识别失败时是否需要蜂鸣器提示   true则启用键值*/
        controller.enableFailurePlayBeep(true);
        /*是否开启上电即扫描功能*/
        controller.enablePower(true);
        /*是否开启自动添加enter键 0：关闭 1：开启*/
        controller.enableAddKeyValue(0);

        boolean isScankey = myPreference.getBoolean("barload_scan_continue", false);
        if (isScankey) {
            controller.continceScan(true);
        } else {
            controller.continceScan(false);
        }
        intentFilter = new IntentFilter("android.intent.action.SCANRESULT");
        scanReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String code = intent.getStringExtra("value");
                //广播接收结果
                receiveBeforeHandle(code.trim());
            }
        };
    }

    /**
     * The single gate for device types 1–4 and the finger scanner; type 5 results bypass it.
     */
    private void receiveBeforeHandle(String scanResult) {
        if (needReceive)
            receiveSanResult(scanResult);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set before any registration, so codes delivered from here on are passed to the subclass.
        needReceive = true;
        switch (currentDevice) {
            case 1:
                registerReceiver(scanReceiver, intentFilter);
                controller.setOutputMode(1);
                break;
            case 2:
                registerUbx();
                if (mScanManager != null) {
                    mScanManager.switchOutputMode(0);
                }
                break;

            case 3:
                registeZLTD();
                try {
                    // Reasserts broadcast delivery because onPause and setBarLoadConfigInputType
                    // switch the transfer type back to 1.
                    ScannerManager.getInstance().setDataTransferType(4);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 5:
                // This callback does not check needReceive. It drops results only once the
                // activity is finishing and relies on the unregister in onPause to stop delivery.
                gManager.register(this, new GMScanManager.ScanCallbackListener() {
                    @Override
                    public void onScanResult(String scanResult) {
                        if (isFinishing()) {
                            return;
                        }
                        receiveSanResult(scanResult);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // C50 only. Both keys start a scan on the first press only: a held key reports repeatCount
        // 0, then 1, 2 and so on, and only the 0 event calls scan(). Every event is consumed by
        // returning true.
        if (currentDevice == 4) {
            if (keyCode == 91 || keyCode == 165) {//分别扫描小键盘和侧边键
                int repeatCount = event.getRepeatCount();
                if (repeatCount == 0) {
                    BarcodeAPI.getInstance().scan();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Cleared first, so a broadcast that lands while the listeners are being torn down is
        // dropped.
        needReceive = false;
        switch (currentDevice) {
            case 1:
                unregisterReceiver(scanReceiver);
                // Output mode 0 is left in place while this screen is not in front.
                controller.setOutputMode(0);
                break;
            case 2:
                stopRegisterUbx();
                break;
            case 3:
                // Transfer type 1 is restored for other apps, and the receiver registered in
                // registeZLTD is removed.
                if (mScannerManager != null) {
                    //数据传输方式切换回intent回车广播
                    mScannerManager.setDataTransferType(1);
                }
                if (zltdReceiver != null) {
                    unregisterReceiver(zltdReceiver);
                }
                break;

            case 5:
                gManager.unregister(this);
                break;
            default:
                break;
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the scanner chosen in onCreate. For type 5 only continuous mode is turned off,
        // because the GMScanManager singleton outlives this activity.
        switch (currentDevice) {
            case 1:
                controller.continceScan(false);
                controller.close();
                scanReceiver = null;
                intentFilter = null;
                break;
            case 2:
                destoryUbx();
                break;
            case 3:
                destoryZLTD();
                break;
            case 4:
                ondestroyC50();
                break;
            case 5:
                gManager.setContinuous(false);
                break;
            default:
                break;
        }
        unRegisterFingerReceiver();
        super.onDestroy();
    }

    /** c50方式关掉句柄 **/
    private void ondestroyC50() {
        // The handler is detached before close so BarcodeAPI stops posting results to this
        // activity.
        BarcodeAPI.getInstance().m_handler = null;
        BarcodeAPI.getInstance().close();
    }

    /**
     * Output mode 0 is the broadcast delivery that registerUbx listens for. The trigger mode
     * follows the continuous-scan preference. Exceptions are logged, and mScanManager may then be
     * left unopened.
     */
    private void initUbx() {
        try {
            mScanManager = new ScanManager();
            mScanManager.openScanner();
            mScanManager.switchOutputMode(0);

            //获取是否启用连扫
            boolean isScankey = myPreference.getBoolean("barload_scan_continue", false);
            if (isScankey) {
                mScanManager.setTriggerMode(Triggering.CONTINUOUS);//启用连扫
            } else {
                mScanManager.setTriggerMode(Triggering.HOST);//禁用连扫
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerUbx() {
        IntentFilter filter = new IntentFilter();

        // Asks the scanner for these parameter values and uses the first one as the broadcast
        // action when it is present and non-empty; otherwise it falls back to SCAN_ACTION.
        int[] idbuf = new int[]{200000, 200002};
        String[] value_buf = mScanManager.getParameterString(idbuf);
        if (value_buf != null && value_buf[0] != null && !value_buf[0].equals("")) {
            filter.addAction(value_buf[0]);
        } else {
            filter.addAction(SCAN_ACTION);
        }
        if (mUBXScanReceiver != null) {
            registerReceiver(mUBXScanReceiver, filter);
        }
    }

    /**
     * Stops any decode in progress and switches to output mode 1, the mode
     * setBarLoadConfigInputType uses, while paused.
     */
    private void stopRegisterUbx() {
        if (mScanManager != null) {
            mScanManager.stopDecode();
            mScanManager.switchOutputMode(1);
        }
        if (mUBXScanReceiver != null) {
            unregisterReceiver(mUBXScanReceiver);
        }
    }

    /**
     * The trigger mode is reset to HOST so a CONTINUOUS setting does not carry past this screen.
     * Both references are then set to null.
     */
    private void destoryUbx() {
        if (mScanManager != null) {
            mScanManager.stopDecode();
            mScanManager.setTriggerMode(Triggering.HOST);
            mScanManager = null;
        }

        mUBXScanReceiver = null;
    }

    private void registeZLTD() {
        IntentFilter filter = new IntentFilter(ACTION_ZLTD);
        if (zltdReceiver != null) {
            registerReceiver(zltdReceiver, filter);
        }
    }

    /**
     * Restores transfer type 1 before disconnecting the decoder service. Errors are logged, and
     * the fields may stay set if a call throws.
     */
    private void destoryZLTD() {
        try {
            if (mScannerManager != null) {
                mScannerManager.setDataTransferType(1);
                mScannerManager.disconnectDecoderSRV();
            }

            zltdReceiver = null;
            mScannerManager = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*******************************************************************/
    //对于动作界面进行是否显示扫码，对应进行不同设备的，广播和键盘监视设置处理
    public void setBarLoadConfigInputType() {
        // Routes scans to keyboard-style input for device types 1–3 and always turns continuous
        // scanning off. Types 4 and 5 are left unchanged.
        switch (currentDevice) {
            case 1://IData35001
                controller.setOutputMode(0);
                controller.continceScan(false);
                break;
            case 2:
                if (mScanManager != null) {
                    mScanManager.switchOutputMode(1);
                    mScanManager.setTriggerMode(Triggering.HOST);
                }
                break;
            case 3:
                try {
                    if (mScannerManager != null) {
                        //数据传输方式切换回intent回车广播
                        mScannerManager.setDataTransferType(1);//0-intent测试，1-按键模拟，2-剪贴板
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    public void setBarLoadConfigBroadcastType() {
        // The counterpart of setBarLoadConfigInputType: it restores broadcast delivery for types
        // 1–3, but continuous scanning stays off even when the preference enables it.
        switch (currentDevice) {
            case 1:
                controller.setOutputMode(1);
                controller.continceScan(false);
                break;
            case 2:
                if (mScanManager != null) {
                    mScanManager.switchOutputMode(0);
                    mScanManager.setTriggerMode(Triggering.HOST);
                }
                break;
            case 3:
                try {
                    if (mScannerManager != null) {
                        mScannerManager.setDataTransferType(4);//0-intent测试，1-按键模拟，2-剪贴板,4-广播
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Accepts only ACTION_FINGER_SCAN broadcasts with a non-empty scanCode, which is trimmed and
     * passed through the needReceive gate.
     */
    private class FingerScanReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, ConsBReceiver.ACTION_FINGER_SCAN)) {
                String scanCode = intent.getStringExtra("scanCode");
                Log.i("FingerScanReceiver", "scanCode =" + scanCode);
                if (!TextUtils.isEmpty(scanCode)) {
                    receiveBeforeHandle(scanCode.trim());
                }
            }
        }
    }

    private FingerScanReceiver mFingerScanReceiver; //指纹广播接收者

    /**
     * 注册指纹广播接收者
     */
    private void registerFingerScanReceiver() {
        // A non-null field marks the receiver as registered; unRegisterFingerReceiver relies on
        // this.
        mFingerScanReceiver = new FingerScanReceiver();
        IntentFilter filter = new IntentFilter(ConsBReceiver.ACTION_FINGER_SCAN);
        registerReceiver(mFingerScanReceiver, filter);
    }

    /**
     * 反注册指纹广播接收者
     */
    private void unRegisterFingerReceiver() {
        if (mFingerScanReceiver != null) {
            unregisterReceiver(mFingerScanReceiver);
        }
    }

    /**
     * Types 1–4 and the finger scanner pass trimmed codes here; the type 5 callback passes its
     * result unchanged.
     */
    public abstract void receiveSanResult(String scanResult);


}
