/*
 * Runs a phone-camera barcode scanner for subclasses, which receive each decoded code through
 * onScanResult. onCreate reads the oneBarCode extra, sets up views and the camera manager, and
 * starts an inactivity timer. The camera opens only once a preview surface exists: onResume either
 * opens it at once or waits for surfaceCreated. startCamera then builds a CaptureActivityHandler
 * whose callback leads to handleDecodeResult. In multi-code mode, a preview restart is posted two
 * seconds after each result. onPause stops the handler, switches the flash off and closes the
 * camera, so each resume starts the camera again.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.ViewOneBarCode;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.android.decoding.CaptureActivityHandler;
import com.google.zxing.client.android.decoding.InactivityTimer;
import com.alsalio.nktms.R;
import com.alsalio.nktms.lib.xbase.widget.CommonDialog;
import com.alsalio.nktms.utils.DialogUtil;

import java.io.IOException;
import java.util.Vector;

/**
 * 统一对接ZXing扫码功能的基础扫码类
 */
public abstract class BarCodeBasePhoneScanActivity extends PlayVoiceBaseActivity implements
        SurfaceHolder.Callback {

    /**
     * 是否为单码扫描模式
     */
    public boolean oneBarCode;

    public ViewOneBarCode viewfinderView;
    TextView flashText;
    boolean flashOn;
    boolean pendingFlag;
    /**
     * Non-null only while a decode handler is live; startCamera builds one only when this is null,
     * and onPause quits it and clears it.
     */
    CaptureActivityHandler captureHandler;
    private LinearLayout endScanLayout;
    private Handler handler;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; onResume relies on it to choose
     * between opening the camera now and waiting for the surface callback.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;

    private String characterSet;

    private final MediaPlayer.OnCompletionListener beepListener = new BeepCompletionListener(this);
    private Vector<BarcodeFormat> decodeFormats;
    private View bottomLine;
    public RecyclerView recyclerView;

    CommonDialog permissionDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_phone_scan);
        setupFlashLayout();
        // Must run before startCamera or onPause call CameraManager.get().
        CameraManager.init(getApplication());
        viewfinderView = (ViewOneBarCode) findViewById(R.id.viewfinder_view);
        hasSurface = false;
        if (getIntent() != null)
            oneBarCode = getIntent().getBooleanExtra("oneBarCode", false);
        // The last argument is true only in multi-code mode, matching the flag that
        // handleDecodeResult passes to onActivity.
        inactivityTimer = new InactivityTimer(this, 60, !oneBarCode);
        bindViews();
        setStatusBarColor(Color.BLACK, false);
        // Needs bindViews to have run first, because it hides views that bindViews looks up.
        if (oneBarCode) {
            endScanLayout.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        }
        getActionBarLayout().setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        getLeftButton().setOnClickListener(new BackClickListener(this));
        getLeftButton().setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_arrow_back));
        getTitleText().setTextColor(ContextCompat.getColor(this, R.color.white));
        if (!oneBarCode)
            setCenterTitle("扫码");
    }

    private void setupFlashLayout() {
        if (!getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH))
            findViewById(R.id.flash_layout).setVisibility(View.GONE);
        permissScanCode();
    }

    private void bindViews() {
        flashText = (TextView) findViewById(R.id.flash_text);
        endScanLayout = (LinearLayout) findViewById(R.id.lilayout_end_bar_code_scan);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview_barcode);
        bottomLine = findViewById(R.id.view_barcode_bottom_ver_line);
        findViewById(R.id.flash_layout).setOnClickListener(new FlashClickListener(this));
        endScanLayout.setOnClickListener(new EndScanClickListener(this));
        addLayoutListener();
    }

    @Override
    public void onSucssScancodePermissionOk() {

    }

    @Override
    public void onSucssScancodePermissionFail() {
        showCameraDeniedDialog();
    }

    /**
     * The dialog is kept in permissionDialog so that onPause can dismiss it.
     */
    private void showCameraDeniedDialog() {
        permissionDialog = new CommonDialog(this, false);
        permissionDialog.setTitle("扫描暂不可用");
        permissionDialog.setMessage("顺捷达使用相机的权限被关闭，请到系统“设置”界面开启。");
        permissionDialog.setPositiveButton("确定", new PermissionDialogListener(this));
    }

    /**
     * In multi-code mode the user must confirm before leaving; single-code mode finishes at once.
     * Back presses are routed here as well.
     */
    public void confirmEndScan() {
        if (!oneBarCode) {
            DialogUtil.showDialog(this, "确定结束扫描?", "",
                    R.color.ui_black_4a4a4a, null, new ConfirmEndListener(this));
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        confirmEndScan();
    }

    /**
     * Reports RESULT_OK without a data intent.
     */
    void returnResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void addLayoutListener() {
        viewfinderView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // When the surface already exists, surfaceCreated will not fire again, so the camera opens
        // here, and a failure shows the permission dialog.
        if (hasSurface) {
            startCamera(surfaceHolder, true);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (permissionDialog != null)
            permissionDialog.dismiss();
        // The decode handler is stopped before the camera driver is closed.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        // If switching the flash off throws, the rest of the block is skipped, closeDriver
        // included, and the exception is only logged.
        try {
            CameraManager.get().setFlashLightEnable(false);
            flashOn = false;
            flashText.setText("打开手电");
            flashText.setTextColor(Color.WHITE);
            CameraManager.get().closeDriver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (inactivityTimer != null)
            inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * For example, a decode of " 123 " reaches onScanResult as "123" and schedules a restart. An
     * empty decode only shows a toast. A decode of spaces alone is not empty, so it is passed on
     * as "" after trimming.
     */
    void handleDecodeResult(Result result) {
        inactivityTimer.onActivity(!oneBarCode, null);
        String resultString = result.getText();
        if (resultString.equals("")) {
            showToast("扫码失败，请再试一次");
        } else {
            Log.d("扫码得到resultString", resultString);
            onScanResult(resultString.trim());
            restartPreviewDelayed();
        }
    }

    /**
     * 打开相机预览并创建解码处理器
     *
     * @param holder 预览的 SurfaceHolder
     * @param reShot 打开失败时是否提示相机权限
     */
    private void startCamera(SurfaceHolder holder, boolean reShot) {
        // An IOException and a RuntimeException are handled alike: the dialog appears only when
        // reShot is true, and no handler is built.
        try {
            CameraManager.get().openDriver(holder, getWindowManager()
                    .getDefaultDisplay().getRotation());
        } catch (IOException ioe) {
            if (reShot)
                showCameraDeniedDialog();
            return;
        } catch (RuntimeException e) {
            if (reShot)
                showCameraDeniedDialog();
            return;
        }

        // If the handler constructor throws, the user is told and the activity finishes.
        if (captureHandler == null) {
            try {
                captureHandler = new CaptureActivityHandler(viewfinderView, decodeFormats, characterSet, new DecodeResultCallback(this));
            } catch (Exception e) {
                showToast("您的相机无法使用，请手动输入");
                finish();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against a second open if the callback fires again before surfaceDestroyed.
        if (!hasSurface) {
            hasSurface = true;
            startCamera(holder, false);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    public abstract void onScanResult(String scanResult);

    /**
     * The Handler is created lazily on the calling thread's looper. Single-code mode schedules
     * nothing here.
     */
    public void restartPreviewDelayed() {
        if (!oneBarCode) {
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(new RestartPreviewTask(this), 2000L);
        }
    }
}
