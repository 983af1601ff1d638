/*
 * Lets the user pick an image from the gallery or take one with the camera, optionally crop it,
 * and hands the resulting URIs to an OnCompleteListener. A button tap closes the dialog and starts
 * an external activity under one of three request codes. The host activity must pass its
 * onActivityResult arguments to notifyActivityResult, which routes them to the matching handler.
 * The camera path shares mTempFile between the launch and the result. The crop path writes to a
 * fixed crop file, which its result handler reads back.
 */
package com.alsalio.nktms.ui.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alsalio.nktms.R;
import com.alsalio.nktms.utils.BitmapImageUtil;
import com.alsalio.nktms.utils.PhotoUtils;
import com.alsalio.normandie.utils.FileUtil;
import com.alsalio.normandie.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChoosePictureDialog extends BaseDialog {

    private static final String TAG = "ChoosePictureDialog";

    /**
     * These are distinct codes so that notifyActivityResult can tell pick, camera and crop results
     * apart; a host that reuses them for its own requests would have those results routed here.
     */
    public static final int REQUEST_CODE_PICK_PICTURE = 0x1000;
    public static final int REQUEST_CODE_CAPTURE_CAMERA = 0x1001;
    public static final int REQUEST_CODE_CUT_PICTURE = 0x1002;

    private OnCompleteListener mListener;

    /**
     * Set when the camera is launched and read again in onCaptureCameraResult; while it is null
     * the capture handler returns early.
     */
    private File mTempFile;

    /**
     * Closes the dialog first, then starts the camera or gallery only while the activity is still
     * alive, since both start activities for result from it.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            close();
            if(v.getId() == R.id.btn_take_photo) {
                // 调系统相机拍照
                if(mActivity!=null && !mActivity.isFinishing()) {
                    takePhotoFromCamera();
                }
            } else if(v.getId() == R.id.btn_pick_photo) {
                // 本地相册选择图片
                if(mActivity!=null && !mActivity.isFinishing()) {
                    choosePhotoFromAlbum();
                }
            }
        }
    };

    /**
     * Only the cropping constructor turns this on; when set, pick and capture results go to the
     * crop activity instead of straight to the listener.
     */
    private boolean mCutPicture = false;

    private String mCutPicturePath;

    // 剪切图片的宽
    private int mCutPictureWidth = 500;

    // 剪切图片的高
    private int mCutPictureHeight = 500;

    private int mThumbWidth = 256;

    private int mThumbHeitht = 256;

    public ChoosePictureDialog(Activity activity, OnCompleteListener listener) {
        // Full width, natural height, anchored to the bottom of the screen.
        super(activity, true, false, Gravity.BOTTOM);
        this.mActivity = activity;
        this.mListener = listener;
    }

    public ChoosePictureDialog setThumbHeitht(int height) {
        this.mThumbHeitht = height;
        return this;
    }

    public ChoosePictureDialog setThumbWidth(int width) {
        this.mThumbWidth = width;
        return this;
    }

    /**
     * The width and height become the crop output size, and cutPicturePath is where the final
     * image from the crop result is saved.
     */
    public ChoosePictureDialog(Activity activity, OnCompleteListener listener
            , int width, int height ,String cutPicturePath) {
        this(activity, listener);
        mCutPicture = true;
        mCutPicturePath = cutPicturePath;
        mCutPictureWidth = width;
        mCutPictureHeight = height;
    }

    private boolean isNeedThumbUri;

    public void setNeedThumbUri(boolean isNeedThumbUri) {
        this.isNeedThumbUri = isNeedThumbUri;
    }

    @Override
    protected void buildUI() {

        mWindow.setContentView(R.layout.choose_picture_dialog);

        Button btn_take_photo = (Button) mWindow.findViewById(R.id.btn_take_photo);
        Button btn_pick_photo = (Button) mWindow.findViewById(R.id.btn_pick_photo);
        Button btn_cancel = (Button) mWindow.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                close();
            }
        });
        btn_pick_photo.setOnClickListener(mClickListener);
        btn_take_photo.setOnClickListener(mClickListener);
    }

    /**
     * Any result other than RESULT_OK, including a cancelled pick or shot, is dropped without
     * notifying the listener.
     */
    public void notifyActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode != Activity.RESULT_OK) {
            return;
        }

        if(requestCode == REQUEST_CODE_PICK_PICTURE) {
            onPickImageResult(data);
        } else if(requestCode == REQUEST_CODE_CAPTURE_CAMERA) {
            onCaptureCameraResult(data);
        } else if(requestCode == REQUEST_CODE_CUT_PICTURE){
            onCutPictureResult(data);
        }

    }

    private void choosePhotoFromAlbum() {
        PackageManager pm = mActivity.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");

        // Checks that some activity can handle the pick intent, because starting one with no
        // handler throws ActivityNotFoundException.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        boolean isIntentSafe = list.size() > 0;
        if(isIntentSafe) {
            mActivity.startActivityForResult(intent, REQUEST_CODE_PICK_PICTURE);
        } else {
            Toast.makeText(mActivity, "抱歉，无法获取您的本地图片", Toast.LENGTH_SHORT).show();
        }
    }

    private void takePhotoBuildN(File cameraPhoto) {
        Log.d(TAG, "cameraPhoto = " + cameraPhoto.getAbsolutePath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // From Android N on, a file URI cannot be handed to another app, so the photo is shared
        // through a FileProvider whose authority is the package name plus ".fileprovider"; a
        // provider with that authority has to be declared.
        Uri pictureUri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", cameraPhoto);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
        mActivity.startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMERA);
    }

    private void takePhotoFromCamera() {
        String state = Environment.getExternalStorageState();
        boolean result = state.equals(Environment.MEDIA_MOUNTED);
        if(result) {// 检查sdcard是否可用
            // A fresh timestamp-named file in the camera directory; the camera app writes the
            // full-size photo there and the result handler reads it back.
            mTempFile = getCameraFile();
            if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.N){
                takePhotoBuildN(mTempFile);
            }else {
                Intent takePhotoIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
                mActivity.startActivityForResult(takePhotoIntent, REQUEST_CODE_CAPTURE_CAMERA);
            }
        } else {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ToastUtils.showTips(mActivity, "请确认已经插入SD卡");
                }
            });
        }
    }

    private void onPickImageResult(Intent data) {
        if(data == null) {
            return;
        }
        // The crop branch uses the content URI from the intent, while the listener gets a URI
        // parsed from the resolved path; if no path resolves, the listener branch shows a failure
        // tip instead.
        String path = PhotoUtils.getPath(mActivity, data.getData());
        Uri originalUri = path != null ? Uri.parse(path) : null;
        if(mCutPicture) {
            cutPicture(data.getData());

        } else {
            if (mListener != null && originalUri != null) {
                // If isNeedThumbUri is off or no thumbnail could be made, the first listener
                // argument falls back to the original URI, so both arguments are the same.
                Uri thumbUri = isNeedThumbUri ? BitmapImageUtil.createThumbUri(mActivity, originalUri, getThumbFile(), mThumbWidth, mThumbHeitht) : null;
                mListener.onComplete(thumbUri != null ? thumbUri : originalUri, originalUri);
            } else {
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtils.showTips(mActivity, "图片获取失败");
                    }
                });
            }
        }
    }

    private void onCaptureCameraResult(Intent data) {
        // The camera writes its output to mTempFile rather than into data, so data is not read
        // here; a missing file means nothing was saved.
        if(mTempFile == null || !mTempFile.exists()) {
            return;
        }

        // A null URI means the rotation step hit an IOException, and the result is dropped without
        // telling the listener.
        Uri originalUri = applyRotation(mTempFile);
        if(originalUri == null) {
            return;
        }

        if(mCutPicture) {
            // On N and later the crop activity, being another app, gets the FileProvider URI for
            // the same file; earlier versions get the file URI returned by applyRotation.
            cutPicture(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", mTempFile)
                    : originalUri);
        } else if(mListener != null) {
            Uri thumbUri = isNeedThumbUri ? BitmapImageUtil.createThumbUri(mActivity, originalUri, getThumbFile(), mThumbWidth, mThumbHeitht) : null;
            mListener.onComplete(thumbUri != null ? thumbUri : originalUri, originalUri);
        }
    }

    /**
     * Rewrites the photo so its pixels carry the EXIF rotation. For ROTATE_90, neededRotation
     * gives 90, the decoded bitmap is rotated by 90 degrees, and the file is replaced by a
     * quality-100 JPEG of it. A zero rotation returns the file URI without decoding; any
     * IOException returns null.
     */
    private Uri applyRotation(File photo) {
        try {
            int neededRotation = neededRotation(photo);
            if (0 == neededRotation) {
                return Uri.fromFile(photo);
            }
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), Uri.fromFile(photo));
            Matrix m = new Matrix();
            m.postRotate(neededRotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            photo.delete();
            photo.createNewFile();
            OutputStream out = new FileOutputStream(photo);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            return Uri.fromFile(photo);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps the EXIF orientation tag to degrees; a missing tag, a mirrored orientation or a read
     * error all give 0, which leaves the photo as it is.
     */
    private int neededRotation(File photo) {
        try {
            ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270;
            } else {
                return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Launches the crop activity with a 1:1 aspect and an output of mCutPictureWidth by
     * mCutPictureHeight (500 by 500 unless the cropping constructor set them), writing the result
     * to the fixed file from getCropFile.
     */
    private void cutPicture(Uri originalUri) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("crop", true);
        bundle.putParcelable(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCropFile()));

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(originalUri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtras(bundle);
        intent.putExtra("aspectX", 1);//宽高比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", mCutPictureWidth);
        intent.putExtra("outputY", mCutPictureHeight);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputFormat", "JPEG");
        mActivity.startActivityForResult(intent, REQUEST_CODE_CUT_PICTURE);
    }

    private void onCutPictureResult(Intent data) {
        if(data == null) {
            return;
        }

        // The cropped image is read from getCropFile, the same file named as EXTRA_OUTPUT in the
        // crop request, not from the extras; non-null extras only show that the crop returned
        // something.
        Bundle extras = data.getExtras();
        if (null != extras) {
            String cropPhotoPath = getCropFile().getAbsolutePath();
            if(TextUtils.isEmpty(cropPhotoPath) || TextUtils.isEmpty(mCutPicturePath)) {
                return;
            }
            // Saves the processed image to mCutPicturePath; the listener gets that one URI as both
            // arguments, and nothing is reported if saving returns null.
            Uri uri = BitmapImageUtil.saveRoundImage(cropPhotoPath, mCutPicturePath, 20);
            if(mListener != null && uri != null) {
                mListener.onComplete(uri, uri);
            }
        }
    }

    private File getCameraFile() {
        return new File(FileUtil.getDirector(mActivity, "camera"), getCameraTempPath());
    }

    private File getThumbFile() {
        return new File(FileUtil.getDirector(mActivity, "thumb"), getCameraTempPath());
    }

    private File getCropFile() {
        return new File(FileUtil.getDirector(mActivity, ""), "crop.jpg");
    }

    /**
     * Names files IMG_ plus a 14-digit timestamp to the second plus .jpg, so two files made within
     * the same second get the same name.
     */
    private String getCameraTempPath() {
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        String timestamp = timeStampFormat.format(date);
        return "IMG_" + timestamp + ".jpg";
    }

    public interface OnCompleteListener {

        /**
         * compressUri is the thumbnail when one was made, otherwise the same URI as originalUri.
         */
        void onComplete(Uri compressUri, Uri originalUri);
    }
}
