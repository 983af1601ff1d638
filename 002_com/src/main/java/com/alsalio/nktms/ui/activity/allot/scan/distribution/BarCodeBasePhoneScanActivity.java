/*
 * Drives a camera barcode-scanning screen that subclasses complete by implementing
 * handleResultBarCodeString. onCreate reads the oneBarCode intent flag and builds the views and
 * the inactivity timer. onResume opens the camera once a preview surface exists, either directly
 * or through surfaceCreated. Decode events come back through CaptureScanListenerImpl into
 * handleDecode, which passes the trimmed text to the subclass and, in continuous mode, restarts
 * decoding after a delay. onPause stops the decode handler, turns off the flash and closes the
 * camera driver. Single-scan mode hides the end-scan controls, never restarts decoding, and leaves
 * on back without confirming.
 */
package com.alsalio.nktms.ui.activity.allot.scan.distribution;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.ViewOneBarCode;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.android.decoding.CaptureActivityHandler;
import com.google.zxing.client.android.decoding.FinishListener;
import com.google.zxing.client.android.decoding.InactivityTimer;
import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.BarGunSaoEntity;
import com.alsalio.nktms.app.operation.activity.deliverysao.PlayVoiceBaseActivity;
import com.alsalio.nktms.ui.adapter.base.CommonAdapter;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;
import com.alsalio.nktms.utils.DensityUtil;
import com.alsalio.nktms.utils.DialogUtil;
import com.alsalio.nktms.widget.dialog.SimpleAlertDialog;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

public abstract class BarCodeBasePhoneScanActivity extends PlayVoiceBaseActivity implements
        SurfaceHolder.Callback {
    /**
     * Created in initCamera and set to null in onPause, so the next initCamera builds a fresh one;
     * continuePreview checks it for null.
     */
    private CaptureActivityHandler handler;
    public ViewOneBarCode viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
     * the camera now and waiting for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Only onResume assigns these two fields, and it sets them to null, so the decode handler
     * always receives null for both.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    public InactivityTimer inactivityTimer;
    private SimpleAlertDialog mAlertDialog;
    /**
     * Read from the intent extra of the same name and false when absent; true means single-scan
     * mode.
     */
    public boolean oneBarCode;
    public RecyclerView recyclerView;
    private View midLine;
    private LinearLayout linearLayoutEndScan;
    private TextView flashText;
    boolean isFlashLightEnable;
    private Handler mHandleContinueCodeScan;
    /**
     * Set once the recycler view margins are applied, so the repeated global-layout callbacks do
     * nothing afterwards.
     */
    private boolean isOnGlobalView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_phone_scan);
        // Must follow setContentView because it looks up the flash layout view.
        checkPermission();

        CameraManager.init(getApplication());
        viewfinderView = (ViewOneBarCode) findViewById(R.id.viewfinder_view);
        hasSurface = false;
        // oneBarCode has to be read before the timer is built, because the timer receives its
        // negation.
        if (getIntent() != null)
            oneBarCode = getIntent().getBooleanExtra("oneBarCode", false);
        // The finish listener is passed only when a subclass overrides needResultViewListener to
        // return true. The field initializer has already run by this point, so
        // runFinishResultListener is not null.
        if(needResultViewListener()){
            inactivityTimer = new InactivityTimer(this, 60, !oneBarCode, runFinishResultListener);
        }else {
            inactivityTimer = new InactivityTimer(this, 60, !oneBarCode);
        }
        setupView();
        setStatusBarColor(Color.BLACK, false);
        // Depends on setupView having assigned linearLayoutEndScan and midLine.
        if (oneBarCode) {
            linearLayoutEndScan.setVisibility(View.GONE);
            midLine.setVisibility(View.GONE);
        }
        getToolbar().setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogToBack();
            }
        });
        getLeftButton().setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_arrow_back));
        getTitleText().setTextColor(ContextCompat.getColor(this, R.color.white));

        if (!oneBarCode) {
            setTitle("扫码");
        }
    }


    private void checkPermission() {
        boolean flag=getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if(!flag){
            findViewById(R.id.flash_layout).setVisibility(View.GONE);
        }
        permissScanCode();
    }

    private void setupView() {
        flashText = (TextView)findViewById(R.id.flash_text);
        linearLayoutEndScan = (LinearLayout) findViewById(R.id.lilayout_end_bar_code_scan);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview_barcode);
        midLine = findViewById(R.id.view_barcode_bottom_ver_line);
        findViewById(R.id.flash_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFlashLightEnable mirrors the camera flash state, and the label text and color
                // are switched with it on each tap.
                if (isFlashLightEnable) {
                    CameraManager.get().setFlashLightEnable(false);
                    flashText.setText("打开手电");
                    flashText.setTextColor(Color.WHITE);
                    isFlashLightEnable = false;
                } else {
                    CameraManager.get().setFlashLightEnable(true);
                    flashText.setText("关闭手电");
                    flashText.setTextColor(getResources().getColor(R.color.ui_green));
                    isFlashLightEnable = true;
                }
            }
        });
        linearLayoutEndScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogToBack();
            }
        });
        resetMarginRecyvleview();
    }


    public void showDialogToBack() {
        // In continuous mode, confirming the dialog finishes with RESULT_OK and no data.
        // Single-scan mode finishes at once and keeps whatever result was already set, which by
        // default is RESULT_CANCELED.
        if (!oneBarCode){
            DialogUtil.showDialog(this, "确定结束扫描?", "", R.color.ui_black_4a4a4a,
                    null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) { // 确认
                            finishAndToIntentData();
                        }
                    });
        }else {
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        // super is not called, so back always goes through the same exit path as the end-scan
        // button.
        showDialogToBack();
    }


    public void finishAndToIntentData() {
        setResult(RESULT_OK);
        finish();
    }


    private void resetMarginRecyvleview() {
        // Global layout fires on every layout pass. A real height of 0 means the viewfinder has
        // not been measured yet, so the listener waits for a later pass. For example, if dip2px
        // doubles values, a height of 600 gives a top margin of 600 + 40 = 640 and a bottom margin
        // of 160.
        viewfinderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isOnGlobalView) {
                    int codeHeight = viewfinderView.getRealHeight();
                    if (codeHeight == 0) {
                        return;
                    }
                    Log.d("codeHeight:", "" + codeHeight);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int dp_50 = DensityUtil.dip2px(BarCodeBasePhoneScanActivity.this, 80);
                    layoutParams.setMargins(0, codeHeight + DensityUtil.dip2px(BarCodeBasePhoneScanActivity.this, 20), 0, dp_50);
                    recyclerView.setLayoutParams(layoutParams);
                    isOnGlobalView = true;
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // Clearing both fields after initCamera has no effect on the handler, since they are
        // already null on every pass.
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists.
            // Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder, true);
        } else {
            // Install the callback and wait for surfaceCreated() to
            // init the camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        decodeFormats = null;
        characterSet = null;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The dialog reference is kept so a settings dialog left open is closed when the screen
        // pauses.
        if (mAlertDialog != null) {
            mAlertDialog.close();
        }
        if (handler != null) {
            // Stops decoding before the camera driver is closed below. Setting the field to null
            // makes the next initCamera create a new handler.
            handler.quitSynchronously();
            handler = null;
        }
        // Flash and label are reset so that, after resuming, the toggle starts from the off state.
        // Any failure while shutting down the camera is only logged.
        try {
            CameraManager.get().setFlashLightEnable(false);
            isFlashLightEnable = false;
            flashText.setText("打开手电");
            flashText.setTextColor(Color.WHITE);
            CameraManager.get().closeDriver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        time60ShutDown();
        super.onDestroy();
    }

    public void time60ShutDown() {
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
    }

    public void time60Cancle() {
        if (inactivityTimer != null) {
            inactivityTimer.cancel();
        }
    }


    /**
     * 扫码结果返回
     */
    private void handleDecode(Result result) {
        // Each decode counts as activity for the inactivity timer, which is passed the same mode
        // flag and optional listener used in onCreate.
        if (inactivityTimer != null) {
            if(needResultViewListener()){
                inactivityTimer.onActivity(!oneBarCode, runFinishResultListener);
            }else {
                inactivityTimer.onActivity(!oneBarCode, null);
            }
        }
        String resultString = result.getText();
        // An empty decode only shows a retry tip and does not call continuePreview, so decoding is
        // not restarted on that path.
        if (resultString.equals("")) {
            showTips("扫码失败，请再试一次");
        } else {
            Log.d("扫码得到resultString", resultString);
            handleResultBarCodeString(resultString.trim());
            continuePreview();
        }
    }


    /**
     * showTip is true only when called from onResume. When the camera fails to open from
     * surfaceCreated, the method returns without showing the settings dialog.
     */
    private void initCamera(SurfaceHolder surfaceHolder, boolean showTip) {
        try {
            CameraManager.get().openDriver(surfaceHolder,
                    getWindowManager().getDefaultDisplay().getRotation());
        } catch (IOException ioe) {
            if (showTip) {
                showdialogSetting();
            }
            return;
        } catch (RuntimeException e) {
            if (showTip) {
                showdialogSetting();
            }
            return;
        }
        // A handler that survived an earlier call is reused. If building a new one throws, the
        // screen shows a tip and finishes.
        if (handler == null) {
            try {
                handler = new CaptureActivityHandler(viewfinderView, decodeFormats,
                        characterSet, new CaptureScanListenerImpl(this));
            } catch (Exception e) {
                showTips("您的相机无法使用，请手动输入");
                finish();
            }
        }
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against a second surfaceCreated opening the camera again while the surface is
        // still marked present.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder, false);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * A static nested class that reaches the activity only through an explicit reference. Each
     * event code selects an action: 1 sends the decoded Result to handleDecode, 4 returns the
     * Intent as the result and finishes, and 5 opens the URL in a new document task.
     */
    private static class CaptureScanListenerImpl implements CaptureActivityHandler.ICaptureListener {

        private BarCodeBasePhoneScanActivity activity;

        CaptureScanListenerImpl(BarCodeBasePhoneScanActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCaptureResult(int what, Object... objs) {
            if (activity == null)
                return;
            switch (what) {
                case 1: // decode succeeded
                    if(null != objs && objs.length > 1)
                        activity.handleDecode((Result)objs[0]);
                    break;
                case 4: // return scan result
                    if(null != objs && objs.length > 0) {
                        activity.setResult(RESULT_OK, (Intent)objs[0]);
                        activity.finish();
                    }
                    break;
                case 5: // launch product query
                    if(null != objs && objs.length > 0) {
                        String url = (String)objs[0];
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        activity.startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    }



    /**
     * Single-scan mode never restarts. Continuous mode waits 2000 ms before restarting preview and
     * decode, and the handler null check skips the restart if onPause ran in the meantime.
     */
    public void continuePreview() {
        if (this.oneBarCode)
            return;
        if(mHandleContinueCodeScan == null){
            // Created lazily and reused, so all delayed restarts are posted to the same queue.
            mHandleContinueCodeScan = new Handler();
        }
        mHandleContinueCodeScan.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.restartPreviewAndDecode();
                }
            }

        }, 2000);
    }

    @Override
    public void onSucssScancodePermissionOk() {

    }

    @Override
    public void onSucssScancodePermissionFail() {
        showdialogSetting();
    }

    private void showdialogSetting() {
        // Stored in mAlertDialog so onPause can close it. Confirming dismisses the dialog and
        // finishes the activity.
        mAlertDialog = new SimpleAlertDialog(this, false);
        mAlertDialog.setTitle("扫描暂不可用");
        mAlertDialog.setMessage("快货运使用相机的权限被关闭，请到系统“设置”界面开启。");
        mAlertDialog.setConfirmButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismissOrShow();
                finish();
            }
        });
    }

    /**
     * Subclasses return true to have the inactivity timer call runFinishResultListener, which
     * finishes with RESULT_OK.
     */
    public boolean needResultViewListener() {
        return false;
    }

    public FinishListener.RunFinishResultListener runFinishResultListener = new FinishListener.RunFinishResultListener() {
        @Override
        public void finishResultView() {
            finishAndToIntentData();
        }
    };


    /**
     * Receives the decoded text with surrounding whitespace removed, before continuePreview
     * schedules the next decode.
     */
    public abstract void handleResultBarCodeString(String resultString);


    /**
     * An inner class, so each instance belongs to an activity instance. Each row shows the entity
     * number; for orders the quantity view is hidden, and otherwise it shows how many entries
     * mapQuantityAndCreateTime holds.
     */
    public class PhoneBarCodeAdapter extends CommonAdapter<BarGunSaoEntity> {

        PhoneBarCodeAdapter(Context context, int layoutId, List<BarGunSaoEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder holder, final BarGunSaoEntity entity, int position) {
            holder.setText(R.id.tv_order_number, entity.number);
            if (entity.isOrder()) {
                holder.setVisible(R.id.tv_order_quantity, false);
            } else {
                holder.setVisible(R.id.tv_order_quantity, true);
                holder.setText(R.id.tv_order_quantity, entity.mapQuantityAndCreateTime.size() + "");
            }
        }
    }
}
