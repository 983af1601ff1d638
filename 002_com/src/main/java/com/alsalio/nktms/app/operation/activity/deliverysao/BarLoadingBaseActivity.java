/*
 * Connects subclasses to one of several hardware barcode scanner integrations and, as an option,
 * to a Bluetooth finger scanner. BarLoadUtils.getBargunType selects the integration: 1, 2 or 3,
 * and any other value sets none up. Every lifecycle method switches on the same scanMode. An
 * integration is created in onCreate, attached in onResume, detached in onPause and released in
 * onDestroy, so these switches must stay in step. Codes passed to dispatchScan reach onScanResult
 * only between onResume and onPause. stopScanning and startScanning let a subclass switch the
 * device side off and on without any lifecycle change.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.device.ScanManager;
import android.device.scanner.configuration.Triggering;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alsalio.nktms.config.UserConfig;
import com.alsalio.nktms.constants.ConsBReceiver;
import com.alsalio.nktms.service.FingerScanCodeService;
import com.alsalio.nktms.utils.BarLoadUtils;
import com.alsalio.nktms.utils.SharedPreferenceFactory;
import com.scanner.device.ScanModeController;
import com.zltd.industry.ScannerManager;

public abstract class BarLoadingBaseActivity extends PlayVoiceBaseActivity {

    private ScannerManager zltdScanner;
    private FingerScanListener fingerScanListener;
    /**
     * Constructed for every mode but configured and used only when scanMode is 1.
     */
    private ScanModeController scanModeController = new ScanModeController(this);
    private int scanMode;

    private BroadcastReceiver scanResultReceiver;
    /**
     * Both receivers are created eagerly; releaseScanManager and releaseZltdScanner set them to
     * null.
     */
    private BroadcastReceiver decodeReceiver = new DecodeDataReceiver(this);
    private BroadcastReceiver scanDataReceiver = new ScanDataBroadcastReceiver(this);

    private ScanManager scanManager;
    private IntentFilter intentFilter;
    private SharedPreferenceFactory.MySharedPreference prefStore;
    /**
     * True between onResume and onPause; dispatchScan checks it.
     */
    private boolean scanActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The preference store is named per user id, so the continuous-scan and finger-scanner
        // settings are kept separately for each logged-in user.
        prefStore = SharedPreferenceFactory.newInstance(this, "nktms_alsalio" + UserConfig.getInstance().getUserId());
        scanMode = BarLoadUtils.getBargunType();
        switch (scanMode) {
            case 1:
                initScanModeController();
                break;
            case 2:
                initScanManager();
                break;
            case 3:
                initZltdScanner();
                break;
        }
        // The finger scanner is set up whatever scanMode is.
        checkFingerScan();
    }

    private void checkFingerScan() {
        if (prefStore.getBoolean("finger_scan_bluetooth", false))
            initFingerScan();
    }

    /**
     * A dialog appears when key-shoot is disabled, but configuration continues anyway. Any
     * exception is logged, which can leave zltdScanner assigned but only partly configured.
     */
    private void initZltdScanner() {
        try {
            zltdScanner = ScannerManager.getInstance();
            zltdScanner.connectDecoderSRV();
            if (!zltdScanner.isKeyShootEnabled())
                new AlertDialog.Builder(this).setTitle("error").setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage("请在系统扫描配置中勾上按键扫描模式")
                        .setPositiveButton("确定", new ScanSettingsDialogListener(this)).show();
            zltdScanner.scannerEnable(true);
            zltdScanner.setScanMode(0X03);
            // The same transfer type is set again in onResume and startScanning; onPause,
            // stopScanning and releaseZltdScanner switch it to 0x01.
            zltdScanner.setDataTransferType(0x04);
            zltdScanner.setScannerVibratorEnable(false);
            zltdScanner.setScannerSoundEnable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Continuous mode follows the barload_scan_continue preference. The filter and receiver built
     * here are registered in onResume.
     */
    private void initScanModeController() {
        scanModeController.reset();
        scanModeController.setMode(1);
        scanModeController.setOneShot(false);
        scanModeController.setVibrate(true);
        scanModeController.setSound(true);
        scanModeController.setTimeout(0);
        if (prefStore.getBoolean("barload_scan_continue", false)) {
            scanModeController.setContinuous(true);
        } else
            scanModeController.setContinuous(false);
        intentFilter = new IntentFilter("android.intent.action.SCANRESULT");
        scanResultReceiver = new ScanResultReceiver(this);
    }

    /**
     * Codes that arrive while the activity is paused are dropped.
     */
    void dispatchScan(final String barCode) {
        if (scanActive)
            onScanResult(barCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before the receivers are registered, so the first delivered code is accepted.
        scanActive = true;
        switch (scanMode) {
            case 1:
                registerReceiver(scanResultReceiver, intentFilter);
                // Mode 1 is set again on every resume, because onPause sets it to 0.
                scanModeController.setMode(1);
                break;
            case 2:
                registerDecodeReceiver();
                if (scanManager != null) {
                    // Output mode 0 on resume pairs with the switch to 1 in
                    // unregisterDecodeReceiver.
                    scanManager.switchOutputMode(0);
                }
                break;
            case 3:
                registerScanDataReceiver();
                try {
                    // Uses the ScannerManager singleton directly rather than the zltdScanner
                    // field; a failure is only logged.
                    ScannerManager.getInstance().setDataTransferType(0x04);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        // Cleared first, so codes that arrive while the scanner is being torn down are ignored.
        scanActive = false;
        switch (scanMode) {
            case 1:
                unregisterReceiver(scanResultReceiver);
                scanModeController.setMode(0);
                break;
            case 2:
                unregisterDecodeReceiver();
                break;
            case 3:
                if (zltdScanner != null)
                    zltdScanner.setDataTransferType(0x01);
                if (scanDataReceiver != null)
                    unregisterReceiver(scanDataReceiver);
                break;
        }
        super.onPause();
    }

    /**
     * Runs after onPause has already unregistered the per-resume receivers. The finger listener is
     * removed here because initFingerScan registers it once rather than on each resume.
     */
    @Override
    protected void onDestroy() {
        switch (scanMode) {
            case 1:
                scanModeController.setContinuous(false);
                scanResultReceiver = null;
                intentFilter = null;
                break;
            case 2:
                releaseScanManager();
                break;
            case 3:
                releaseZltdScanner();
                break;
        }
        if (fingerScanListener != null)
            unregisterReceiver(fingerScanListener);
        super.onDestroy();
    }

    /**
     * The trigger mode follows barload_scan_continue: CONTINUOUS when it is set, HOST otherwise.
     * Exceptions are logged, so scanManager may be left null or only partly configured.
     */
    private void initScanManager() {
        try {
            scanManager = new ScanManager();
            scanManager.openScanner();
            scanManager.switchOutputMode(0);
            if (prefStore.getBoolean("barload_scan_continue", false)) {
                scanManager.setTriggerMode(Triggering.CONTINUOUS);
            } else
                scanManager.setTriggerMode(Triggering.HOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The action name is the first string returned for the requested parameter ids. When the array
     * or that entry is null or empty, the default decode action is used instead.
     */
    private void registerDecodeReceiver() {
        IntentFilter filter = new IntentFilter();
        int[] idbuf = new int[]{200000, 200002};
        String[] value_buf = scanManager.getParameterString(idbuf);
        if (value_buf != null && value_buf[0] != null && !value_buf[0].equals("")) {
            filter.addAction(value_buf[0]);
        } else {
            filter.addAction("android.intent.ACTION_DECODE_DATA");
        }
        if (decodeReceiver != null)
            registerReceiver(decodeReceiver, filter);
    }

    /**
     * Decoding is stopped and output mode switched to 1 before the receiver is removed.
     */
    private void unregisterDecodeReceiver() {
        if (scanManager != null) {
            scanManager.stopDecode();
            scanManager.switchOutputMode(1);
        }
        if (decodeReceiver != null)
            unregisterReceiver(decodeReceiver);
    }

    /**
     * Restores HOST trigger mode whatever the continuous preference was, then drops the
     * references.
     */
    private void releaseScanManager() {
        if (scanManager != null) {
            scanManager.stopDecode();
            scanManager.setTriggerMode(Triggering.HOST);
            scanManager = null;
        }
        decodeReceiver = null;
    }

    private void registerScanDataReceiver() {
        IntentFilter filter = new IntentFilter("android.intent.action.RECEIVE_SCANDATA_BROADCAST");
        if (scanDataReceiver != null)
            registerReceiver(scanDataReceiver, filter);
    }

    private void releaseZltdScanner() {
        try {
            if (zltdScanner != null) {
                zltdScanner.setDataTransferType(0x01);
                zltdScanner.disconnectDecoderSRV();
            }
            scanDataReceiver = null;
            zltdScanner = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void onScanResult(String barCode);

    /**
     * Only the device side changes; scanActive and any registered receivers are left as they are.
     */
    public void stopScanning() {
        switch (scanMode) {
            case 1:
                scanModeController.setMode(0);
                scanModeController.setContinuous(false);
                break;
            case 2:
                if (scanManager != null) {
                    scanManager.switchOutputMode(1);
                    scanManager.setTriggerMode(Triggering.HOST);
                }
                break;
            case 3:
                try {
                    if (zltdScanner != null) {
                        zltdScanner.setDataTransferType(0x01);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Mode 1 is forced non-continuous and mode 2 to HOST trigger, whatever the
     * barload_scan_continue preference says.
     */
    public void startScanning() {
        switch (scanMode) {
            case 1:
                scanModeController.setMode(1);
                scanModeController.setContinuous(false);
                break;
            case 2:
                if (scanManager != null) {
                    scanManager.switchOutputMode(0);
                    scanManager.setTriggerMode(Triggering.HOST);
                }
                break;
            case 3:
                try {
                    if (zltdScanner != null) {
                        zltdScanner.setDataTransferType(0x04);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Does nothing when no MAC address is stored. The listener is registered only once, but the
     * service is started on every call.
     */
    public void initFingerScan() {
        String mac = prefStore.getString("finger_bluetooth_mac_address", "");
        if (!TextUtils.isEmpty(mac)) {
            if (fingerScanListener == null) {
                fingerScanListener = new FingerScanListener(this);
                registerReceiver(fingerScanListener, new IntentFilter(ConsBReceiver.ACTION_FINGER_SCAN));
            }
            // The finger scanner's service connects to it and broadcasts each code it reads.
            startService(new Intent(this, FingerScanCodeService.class).putExtra("blueAddress", mac));
        }
    }
}
