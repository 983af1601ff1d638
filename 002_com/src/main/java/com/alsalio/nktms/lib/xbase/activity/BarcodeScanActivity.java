/*
 * Runs a camera barcode scan and returns the decoded text. onCreate sets up CameraManager, the
 * viewfinder and the flash controls, and asks for camera permission. onResume opens the camera at
 * once if the preview surface exists, otherwise surfaceCreated does it, and it also prepares the
 * beep. initCamera builds a CaptureActivityHandler with a DecodeResultHandler bound to this
 * activity. onPause stops decoding, turns off the flash and closes the camera, and onDestroy
 * releases the timer and the media player.
 */
package com.alsalio.nktms.lib.xbase.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.ViewOneBarCode;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.android.decoding.InactivityTimer;
import com.google.zxing.client.android.decoding.CaptureActivityHandler;
import com.alsalio.nktms.R;
import com.alsalio.nktms.lib.xbase.widget.CommonDialog;
import com.alsalio.normandie.activity.BasePermissionActivity;

import java.io.IOException;
import java.util.Vector;

/**
 * Opens the camera, scans a barcode and returns its text to the caller
 * under the extra "key".
 */
public class BarcodeScanActivity extends BasePermissionActivity implements SurfaceHolder.Callback {

	private CaptureActivityHandler captureHandler;
	private ViewOneBarCode viewfinderView;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; onResume uses it to choose between
	 * opening the camera now and waiting for the surface callback.
	 */
	private boolean hasSurface;
	/**
	 * Both stay null, because the only assignments in this class (in onResume) set them to null,
	 * so the handler receives nulls.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;

	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Worked out again on each resume; false when the ringer is silent or on vibrate.
	 */
	private boolean playBeep;
	private boolean vibrate;
	CommonDialog cameraDialog;

	TextView flashText;
	ImageView flashIcon;
	/**
	 * Cleared in onPause together with the flash label and icon, since the flash is forced off
	 * there.
	 */
	boolean flashOn;

	private final MediaPlayer.OnCompletionListener beepCompletionListener = new BeepCompletionListener(this);

	/**************************************************************************
	 * ----------------------------------override-------------------------
	 *************************************************************************/
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.activity_capture);
		initFlashLayout();

		// Must run before any CameraManager.get() call in this activity.
		CameraManager.init(getApplication());

		viewfinderView = (ViewOneBarCode) findViewById(R.id.viewfinder_view);

		hasSurface = false;
		inactivityTimer = new InactivityTimer(this, 300, false);

		getActionBarLayout().setVisibility(View.GONE);

		bindFlashViews();
		setStatusBarColor(Color.BLACK, false);
	}

	/**************************************************************************
	 * ----------------------------------private-------------------------
	 *************************************************************************/
	private void initFlashLayout() {
		// Hides the flash toggle on devices without a camera flash.
		boolean available = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
		if (!available) {
			findViewById(R.id.flash_layout).setVisibility(View.GONE);
		}

		checkCameraPermission();
	}

    /**
     * Nothing happens here; the camera opens through onResume and the surface callbacks.
     */
    @Override
    public void onCameraPermissionGranted() {

    }

    @Override
    public void onCameraPermissionDenied() {
        // A denial only sets up cameraDialog, which onPause dismisses.
        showCameraUnavailableDialog();
    }

    private void showCameraUnavailableDialog() {
		cameraDialog = new CommonDialog(this, false);
		cameraDialog.setTitle("扫描暂不可用");
		cameraDialog.setMessage("易达通使用相机的权限被关闭，请到系统“设置”界面开启。");
		cameraDialog.setPositiveButton("确定", new ConfirmListener(this));
	}

	private void bindFlashViews() {
		flashText = (TextView) findViewById(R.id.flash_text);
		flashIcon = (ImageView) findViewById(R.id.flash_icon);

		findViewById(R.id.left_button).setOnClickListener(new LeftButtonListener(this));

		findViewById(R.id.flash_layout).setOnClickListener(new FlashClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// Needed for camera preview on old Android versions and ignored from API 11 on.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep plays only when the ringer is in normal mode; a null AudioManager keeps it on.
		if (audioService != null && audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (cameraDialog != null) {
			cameraDialog.dismiss();
		}
		if (captureHandler != null) {
			// Decoding stops before the driver is closed below. Nulling the handler makes
			// initCamera build a new one on the next resume.
			captureHandler.quitSynchronously();
			captureHandler = null;
		}

		// The flash is turned off and its label and icon reset before the driver closes; any
		// exception is only logged, so the pause still completes.
		try {
			CameraManager.get().setFlashLightEnable(false);
			flashOn = false;
			flashText.setText("开灯");
			flashText.setTextColor(Color.WHITE);
			flashIcon.setImageResource(R.drawable.flash_0);
			CameraManager.get().closeDriver();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		if (inactivityTimer != null) {
			inactivityTimer.shutdown();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * A barcode has been decoded: beep/vibrate and return its text to the caller.
	 *
	 * @param rawResult
	 *            The contents of the barcode.
	 */
	void handleDecodeResult(Result rawResult) {
		inactivityTimer.onActivity(false, null);
		playBeepAndVibrate();

		// Trims the text and removes every space, so " 69 01 " becomes "6901". A blank result
		// finishes without setResult, so the caller gets RESULT_CANCELED.
		String result = rawResult.getText().trim()
				.replaceAll(" ", "");
		if (result.equals("")) {
			showToast("扫码失败，请再试一次");
			finish();
		} else {/* 这里处理扫码完成后的结果 */
			Intent intent = new Intent();
			intent.putExtra("key", result);
			setResult(RESULT_OK, intent);
			finish();
		}

	}

	/**
	 * If the camera fails to open, a toast is shown and the screen stays open; if the handler
	 * cannot be built, the screen closes. The handler is built only when none exists, so repeat
	 * calls reuse it.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder, getWindowManager().getDefaultDisplay().getRotation());
		} catch (IOException | RuntimeException ioe) {
			showToast("相机启动失败");
			return;
		}
		if (captureHandler == null) {
			try {
				captureHandler = new CaptureActivityHandler(viewfinderView, decodeFormats, characterSet, new DecodeResultHandler(this));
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
		// Guards against opening the camera twice if the callback repeats while a surface is live.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}

	/**
	 * 初始化声音
	 */
	private void initBeepSound() {
		// Loads the scan sound into a prepared player once; on IOException the player is dropped
		// and no beep plays.
		if (playBeep && mediaPlayer == null) {
			// Lets the volume keys adjust the music stream that the beep plays on.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepCompletionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.scan);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(1.0f, 1.0f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			if (vibrator != null) {
				// A 200 ms buzz; vibrate is set true on every resume.
				vibrator.vibrate(200);
			}
		}
	}

	/**
	 * The result comes back under the "key" extra, and XSearchActivity handles it when the request
	 * code is 20481.
	 */
	public static void startScan(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, BarcodeScanActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}
}
