/*
 * A form for reporting an unclaimed cargo item collects its details and up to six photos, then
 * compresses the photos, uploads them one at a time and submits the report. Every text watcher,
 * list choice and photo change calls uploadErrorbgConfirm, which enables the submit button only
 * when the required fields are filled. mImages and imageViews are kept aligned by index, so
 * position i in both refers to the same photo. On submit, confirmAndVerify starts compressImages,
 * which uploads the first file as session 0. onHandlerResult chains the remaining uploads by
 * session index and then calls submitError, whose outcome returns under WHAT_SUBMIT_ERROR.
 */
package com.alsalio.nktms.ui.activity.derelict;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.MakeConfig;
import com.alsalio.nktms.http.request.ErrorSubmitNoCargoRequest;
import com.alsalio.nktms.app.error.cargo.bean.ImageBean;
import com.alsalio.nktms.module.ErrorModule;
import com.alsalio.nktms.ui.activity.abnormal.ImageDisplayActivity;
import com.alsalio.nktms.ui.activity.base.BasePermissionActivity;
import com.alsalio.nktms.ui.view.dialog.ChoosePictureDialog;
import com.alsalio.nktms.utils.BitmapImageUtil;
import com.alsalio.nktms.widget.dialog.BottomDialog;
import com.alsalio.nktms.widget.dialog.MakeDialog;
import com.alsalio.nktms.widget.round.RoundedImageView;
import com.alsalio.normandie.utils.ValidateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NoMainCargoReportActivity extends BasePermissionActivity {
    /**
     * Session id for the final report, kept outside 0..5 because those ids are photo upload
     * indexes in onHandlerResult.
     */
    private static final int WHAT_SUBMIT_ERROR = 3991;
    /**
     * Weight, storage area and volume are optional and are read only in submitError, so they have
     * no text watchers.
     */
    private EditText edCargoName, edDes, edquantity, edweight, edkuqu, edtiji;
    private TextView submitBtn, tvpackage, tvhuanjie;

    private ChoosePictureDialog mImageSelector;
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * -1 means a new photo is being added; any other value is the index of the photo being
     * replaced. It is set in selectPic and read later when the picture dialog completes.
     */
    private int currIndex;
    private LinearLayout imageVg;
    private View selectPic;
    /**
     * Display density used to turn dp sizes into pixels in createImageView.
     */
    private float scale;
    /**
     * Compressed file paths. The file at index i is uploaded with session id i, and the files are
     * deleted after a submit attempt.
     */
    private List<String> tmpList = new ArrayList<>();
    private DisplayImageOptions options;
    /**
     * Upload results, appended in tmpList order and sent as the picture list.
     */
    private List<ImageBean> uploadUrls = new ArrayList<>();
    /**
     * The first Uri is shown as the thumbnail; the second opens in the full-size viewer and is the
     * source for compression.
     */
    private List<Pair<Uri, Uri>> mImages = new ArrayList<>();
    /**
     * Stays null until a packaging choice is made, which keeps the submit button disabled.
     */
    private String reqPackState;
    /**
     * 1-based position in the discovery-stage list shown by findOnClick.
     */
    private int findPlaceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nomain_cargo_report_add);
        initView();
        setonclick();
    }

    private void setonclick() {
        edCargoName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                uploadErrorbgConfirm();
            }
        });
        edDes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                uploadErrorbgConfirm();
            }
        });
        edquantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                uploadErrorbgConfirm();

            }
        });

        // selectPic is never in imageViews, so indexOf yields -1 even when it is an ImageView;
        // either way, tapping it adds a new photo.
        selectPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof ImageView) {
                    int i = imageViews.indexOf(v);
                    selectPic(i);
                } else {
                    selectPic(-1);
                }
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmAndVerify();
            }
        });
        initClickPackage();
        initClickFind();
    }

    private void initClickFind() {
        // The default text matches the first entry of the stage list, which keeps the initial
        // findPlaceType of 1 consistent with what is shown.
        tvhuanjie.setText("配载发车");
        findPlaceType = 1;
        tvhuanjie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findOnClick();
            }
        });
    }

    private void findOnClick() {
        final List<String> stringList = new ArrayList<>();
        stringList.add("配载发车");
        stringList.add("到车卸货");
        stringList.add("库存");
        stringList.add("其他");
        new BottomDialog(this).initView2(true, stringList, new MakeDialog.IDialogSelectedListener() {
            @Override
            public boolean onItemSelectedListener(int position, View v) {
                tvhuanjie.setText(stringList.get(position));
                // Converts the 0-based list position to the stored type; for example, the third
                // entry (position 2) is stored as 3.
                findPlaceType=position+1;
                uploadErrorbgConfirm();
                return true;
            }
        }, true).setTitle("选择发现环节");
    }

    private void initClickPackage() {
        tvpackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPackSelectClick();
            }
        });
    }

    private void onPackSelectClick() {
        // The packaging options come from configuration, and the chosen text is stored verbatim as
        // reqPackState.
        final List<String> packList = MakeConfig.getConfig().getOverPack();
        new BottomDialog(this).initView2(true, packList, new MakeDialog.IDialogSelectedListener() {
            @Override
            public boolean onItemSelectedListener(int position, View v) {
                tvpackage.setText(packList.get(position));
                reqPackState = packList.get(position);
                uploadErrorbgConfirm();
                return true;
            }
        }, true).setTitle("选择包装");
    }

    public void selectPic(int index) {
        this.currIndex = index;
        // The six-photo limit applies only to adding; replacing an existing photo is still allowed
        // when six are present.
        if (currIndex == -1 && mImages.size() >= 6) {
            showTips("上传图片不能超过6张");
            return;
        }
        // If the permission is not granted yet, onSucssCameraPermissionOk opens the same dialog
        // later, and currIndex already holds this call's index.
        boolean permit=permissCamera();
        if (permit) {
            showChosePicDialog();
        }
    }

    public void showChosePicDialog() {
        // The dialog is built once and reused. Its listener reads currIndex when it completes, so
        // the index from the most recent selectPic call applies.
        if (mImageSelector == null) {
            mImageSelector = new ChoosePictureDialog(this, new ChoosePictureDialog.OnCompleteListener() {
                @Override
                public void onComplete(Uri uri1, Uri uri2) {
                    if (currIndex == -1) {
                        mImages.add(new Pair<Uri, Uri>(uri1, uri2));
                    } else {
                        // Replacing in place keeps mImages aligned with imageViews.
                        mImages.set(currIndex, new Pair<Uri, Uri>(uri1, uri2));
                    }
                    resetImageViews(uri1.toString(), currIndex);
                }
            });
        }
        if (mImageSelector.isOpening()) {
            mImageSelector.close();
        } else {
            mImageSelector.open();
        }
    }

    /**
     * There are three cases: index -1 appends a thumbnail, an empty path with an index removes
     * that thumbnail, and otherwise the thumbnail at index is reloaded. Callers update mImages
     * first, because the picker visibility below counts mImages.
     */
    public void resetImageViews(String path, int index) {
        if (index == -1) {
            final int size = imageViews.size();
            ImageView imageView = createImageView(path);

            // The new view is inserted at position imageViews.size() in imageVg, ahead of the
            // layout's later children, so the removal branch can use the same index.
            imageVg.addView(imageView, size);
            imageViews.add(imageView);
        } else {
            if (TextUtils.isEmpty(path)) {
                imageViews.remove(index);
                imageVg.removeViewAt(index);
            } else {
                ImageView imageView = imageViews.get(index);
                ImageLoader.getInstance().displayImage(path, imageView, options);
            }
        }

        // For example, adding the sixth photo hides the picker, and deleting one to return to five
        // shows it again.
        if (mImages.size() >= 6) {
            selectPic.setVisibility(View.GONE);
        } else {
            selectPic.setVisibility(View.VISIBLE);
        }
        uploadErrorbgConfirm();
    }

    private ImageView createImageView(String mpath) {

        RoundedImageView imageView = new RoundedImageView(this);

        // A 60dp square with an 8dp gap and a 3dp corner radius; at density 2.0 that gives 120px,
        // 16px and 6px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (60 * scale), (int) (60 * scale));
        params.rightMargin = (int) (8 * scale);
        imageView.setLayoutParams(params);
        imageView.setCornerRadius((int) (3 * scale));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        if (mpath != null) {
            ImageLoader.getInstance().displayImage(mpath, imageView, options);
        }
        imageView.setOnClickListener(mChooseImageClickListener);
        imageView.setOnLongClickListener(mDeleteImageListener);
        return imageView;
    }

    /**
     * Tapping a thumbnail opens the full-size Uri of the same index in the image viewer.
     */
    private View.OnClickListener mChooseImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = imageViews.indexOf(v);
            Pair<Uri, Uri> p = mImages.get(i);
            Uri bigImgUrl = p.second;
            Intent intent = new Intent(NoMainCargoReportActivity.this, ImageDisplayActivity.class);
            intent.putExtra("url", bigImgUrl.toString());
            NoMainCargoReportActivity.this.startActivity(intent);
        }
    };

    /**
     * A long press offers deletion. The Uri pair is removed first, then resetImageViews(null, i)
     * drops the view, updates the picker and rechecks the button.
     */
    private View.OnLongClickListener mDeleteImageListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(final View v) {
            AlertDialog dialog = new AlertDialog.Builder(NoMainCargoReportActivity.this)
                    .setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (v instanceof ImageView) {
                                int i = imageViews.indexOf(v);
                                mImages.remove(i);
                                resetImageViews(null, i);
                            }
                        }
                    })
                    .create();
            dialog.show();
            return true;
        }
    };

    /**
     * Repeats the enablement checks with messages. The quantity is checked with
     * ValidateUtil.isInteger, while a zero quantity is rejected only by uploadErrorbgConfirm
     * through the button state. The description is demanded only after at least one image exists.
     */
    public void confirmAndVerify() {
        hideSoftKeyboard();

        if (edCargoName.getText().toString().trim().length() == 0) {
            showTips("请填写货物名称");
            return;
        }
        if (TextUtils.isEmpty(reqPackState)) {
            showTips("请选择包装");
            return;
        }
        if (!ValidateUtil.isInteger(edquantity.getText().toString())) {
            showTips("件数格式有误");
            return;
        }
        if (mImages.isEmpty()) {
            showTips("请选择货物图片");
            return;
        } else {
            if (edDes.getText().toString().trim().length() == 0) {
                showTips("请填写货物描述");
                return;
            }
            List<String> urlList = new ArrayList<>();
            // Compression starts from each full-size Uri. Entries whose path resolves empty are
            // skipped, so urlList can be shorter than mImages.
            for (Pair<Uri, Uri> p : mImages) {
                String imagePath = BitmapImageUtil.getAbsoluteImagePath(this, p.second);
                if (!TextUtils.isEmpty(imagePath)) {
                    urlList.add(imagePath);
                }
            }
            compressImages(urlList);
        }
    }

    private void compressImages(List<String> urlList) {
        // The isFinishing checks below stop dialogs and tips from running if the screen closed
        // while compression was in progress.
        showLoadingDialog("正在压缩图片");

        BitmapImageUtil.compressImages(this, urlList, new BitmapImageUtil.OnCompressCompleteListener() {
            @Override
            public void onComplete(List<String> newPaths) {
                if (NoMainCargoReportActivity.this.isFinishing()) {
                    return;
                }
                dismissLoadingDialog();
                // Results from an earlier attempt are cleared, so a retry starts the upload chain
                // from index 0.
                uploadUrls.clear();
                tmpList.clear();
                tmpList.addAll(newPaths);
                if (tmpList.isEmpty()) {
                    showTips("图片处理失败");
                    return;
                }
                // Only the first file is uploaded here, as session 0; onHandlerResult uploads the
                // rest in turn. The name is the text after the last '/', so ".../cache/a1.jpg"
                // gives "a1.jpg", and a path with no slash gives the whole string because
                // lastIndexOf returns -1.
                String newPath = tmpList.get(0);
                int location = newPath.lastIndexOf("/");
                int totalLength = newPath.length();
                String name = newPath.substring(location + 1, totalLength);


                showLoadingDialog("正在上传图片...");
                ErrorModule.getInstance().uploadImage(name, newPath, NoMainCargoReportActivity.this, 0);
            }

            @Override
            public void onFail() {
                if (NoMainCargoReportActivity.this.isFinishing()) {
                    return;
                }
                dismissLoadingDialog();
                showTips("图片处理失败");
            }
        });
    }

    /**
     * Sets the button state after any edit or choice, checking the same conditions as
     * confirmAndVerify but silently.
     */
    private void uploadErrorbgConfirm() {
        if (edCargoName.getText().toString().trim().length() == 0) {
            submitBtn.setEnabled(false);
            return;
        }
        if (TextUtils.isEmpty(reqPackState)) {
            submitBtn.setEnabled(false);
            return;
        }
        // An empty quantity, "0", or text that Integer.valueOf cannot parse (letters, or a value
        // beyond int range) all disable the button through the branches or the catch.
        try {
            if (TextUtils.isEmpty(edquantity.getText().toString())) {
                submitBtn.setEnabled(false);
                return;
            }
            if (Integer.valueOf(edquantity.getText().toString()) == 0) {
                submitBtn.setEnabled(false);
                return;
            }
        } catch (Exception e) {
            submitBtn.setEnabled(false);
            return;
        }
        if (mImages.isEmpty()) {
            submitBtn.setEnabled(false);
            return;
        } else {
            if (TextUtils.isEmpty(edDes.getText().toString().trim())) {
                submitBtn.setEnabled(false);
                return;
            }
        }
        submitBtn.setEnabled(true);
    }

    private void initView() {
        setTitle("无主货上报");
        edCargoName = (EditText) findViewById(R.id.et_error_cargoname);
        tvpackage = (TextView) findViewById(R.id.spinner_pack_info);
        edquantity = (EditText) findViewById(R.id.et_error_count);
        edweight = (EditText) findViewById(R.id.et_error_weight);
        tvhuanjie = (TextView) findViewById(R.id.spinner_error_type_parent);
        edtiji = (EditText) findViewById(R.id.et_error_tiji);
        edkuqu = (EditText) findViewById(R.id.et_error_kuqu);
        imageVg = (LinearLayout) findViewById(R.id.order_verify_pic_layout);
        selectPic = findViewById(R.id.order_verify_take_photo_view);
        edDes = (EditText) findViewById(R.id.et_discription);
        findViewById(R.id.tv_cargo_des_miapsu_tip_id).setVisibility(View.VISIBLE);
        submitBtn = (TextView) findViewById(R.id.bottom_error_report);

        // Thumbnails are cached in memory and on disk by ImageLoader.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
        scale = getResources().getDisplayMetrics().density;

    }

    @Override
    public void onError(int sessionId, String msg, AsynEventException e) {
        super.onError(sessionId, msg, e);
        if (!isFinishing()) {
            dismissLoadingDialog();
            showTips(msg);
        }
        if (sessionId == WHAT_SUBMIT_ERROR) {
            submitBtn.setEnabled(true);
            showTips("提交失败，请再试");
            deleteLocalFile(tmpList);
        }
    }

    @Override
    public void onHandlerResult(int sessionId, Object data) {
        // Photo uploads use their tmpList index as the session id. With three files, the result
        // for 0 starts upload 1, the result for 1 starts upload 2, and the result for 2 (equal to
        // size - 1) calls submitError. Cases 0 to 5 match the six-photo cap.
        switch (sessionId) {
            case WHAT_SUBMIT_ERROR:
                dismissLoadingDialog();
                // Only a true result finishes the screen; any other result re-enables the button
                // and removes the compressed copies.
                if (data != null && (Boolean) data) {
                    deleteLocalFile(tmpList);
                    showTips("提交成功!");
                    notifyListRefresh();
                    finish();
                } else {
                    submitBtn.setEnabled(true);
                    showTips("提交失败，请再试");
                    deleteLocalFile(tmpList);
                }
                break;
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // Results that are not ImageBean are ignored, and no further upload is started for
                // them.
                if (data instanceof ImageBean) {
                    Log.d("What", "what:" + sessionId);
                    uploadUrls.add((ImageBean) data);
                    if (sessionId == tmpList.size() - 1) {
                        dismissLoadingDialog();
                        submitError();
                    } else {
                        // The local sessionId is reused as the index of the next file to upload.
                        sessionId++;
                        String newPath = tmpList.get(sessionId);
                        int location = newPath.lastIndexOf("/");
                        int totalLength = newPath.length();
                        String name = newPath.substring(location + 1, totalLength);

                        ErrorModule.getInstance().uploadImage(name, newPath, this, sessionId);
                    }
                }
                break;
        }
    }

    /**
     * 广播通知无主货列表刷新
     */
    private void notifyListRefresh() {
        Intent intent = new Intent();
        intent.setAction("refreshNoMainCargoList");
        sendBroadcast(intent);
    }

    /**
     * Reads the form into the request. The button is disabled while the request is pending and
     * re-enabled on failure in onHandlerResult or onError.
     */
    private void submitError() {
        showLoadingDialog("请稍候");
        submitBtn.setEnabled(false);
        ErrorSubmitNoCargoRequest request = new ErrorSubmitNoCargoRequest();
        request.cargoName = edCargoName.getText().toString();
        request.overpack = reqPackState;
        // This parse relies on the isInteger check in confirmAndVerify having passed.
        request.quantity = Integer.parseInt(edquantity.getText().toString());
        // Weight and volume are optional; blank or unparsable text leaves the request field unset
        // instead of stopping the submit.
        try {
            if(!TextUtils.isEmpty(edweight.getText().toString().trim())){
                request.weight = Double.parseDouble(edweight.getText().toString());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            if(!TextUtils.isEmpty(edtiji.getText().toString().trim())){
                request.volume=Double.parseDouble(edtiji.getText().toString());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        request.findPlaceType = findPlaceType;
        request.findArea = edkuqu.getText().toString();
        request.cargoDesc = edDes.getText().toString();
        if (uploadUrls != null) {
            request.pictureList = uploadUrls;
        }else{
            request.pictureList=new ArrayList<>();
        }
        // The outcome arrives in onHandlerResult or onError under WHAT_SUBMIT_ERROR.
        ErrorModule.getInstance().submitNoMainCargoError(request, this, WHAT_SUBMIT_ERROR);
    }

    /**
     * The result of each delete is ignored. The list is cleared afterwards so the same paths are
     * not processed again.
     */
    private void deleteLocalFile(List<String> files) {
        if (files != null) {
            for (String file : files) {
                File tmpFile = new File(file);
                tmpFile.delete();
            }
            files.clear();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results go to the picture dialog, which is null until it is first
        // opened.
        if (mImageSelector != null) {
            mImageSelector.notifyActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSucssCameraPermissionOk() {
        showChosePicDialog();
    }
}
