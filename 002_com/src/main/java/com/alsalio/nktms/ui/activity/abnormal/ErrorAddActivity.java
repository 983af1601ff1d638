/*
 * Lets a user report an exception against a waybill: it shows the order's details and collects an
 * exception type, an optional subtype, a package state, a count, a description and up to six
 * photos, then submits them. The order comes from the launching intent or, given only a number, is
 * fetched through ErrorModule, and every async result returns through onHandlerResult or onError,
 * keyed by request code. Most input changes re-run uploadErrorbgConfirm, which gates the submit
 * button. On submit, the photos are compressed into temp files and uploaded one at a time, each
 * finished upload starting the next, and after the last one the report itself is sent. mImages and
 * imageViews are parallel lists kept in step by index, and the temp files in tmpList are deleted
 * once the submit request succeeds, fails or errors.
 */
package com.alsalio.nktms.ui.activity.abnormal;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.ErrorConfig;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.http.request.ErrorSubmitRequest;
import com.alsalio.nktms.http.response.CargoModel;
import com.alsalio.nktms.app.error.cargo.bean.ErrorTypeBean;
import com.alsalio.nktms.app.error.cargo.bean.ImageBean;
import com.alsalio.nktms.http.response.OrderDetail;
import com.alsalio.nktms.module.ErrorModule;
import com.alsalio.nktms.ui.activity.base.BasePermissionActivity;
import com.alsalio.nktms.ui.activity.order.manager.OrderDetailsActivity;
import com.alsalio.nktms.ui.view.dialog.ChoosePictureDialog;
import com.alsalio.nktms.utils.BitmapImageUtil;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.widget.dialog.BottomDialog;
import com.alsalio.nktms.widget.dialog.MakeDialog;
import com.alsalio.nktms.widget.round.RoundedImageView;
import com.alsalio.normandie.utils.ValidateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ErrorAddActivity extends BasePermissionActivity {

    /**
     * Request codes passed to ErrorModule and matched in onHandlerResult and onError. Image
     * uploads use their own index 0 to 5 as the code, and the six-photo cap keeps those codes from
     * overlapping these two.
     */
    private final int WHAT_DETAIL = 6003;
    private final int WHAT_SUBMIT_ERROR = 6004;

    private TextView mTrackingNumberTextView;
    private TextView mShopNumberTextView;
    private TextView mDateTextView;
    private TextView mStartStationTextView;
    private TextView mPassbyStationTextView;
    private TextView mEndstationTextView;
    private TextView mShopNameTextView;
    private TextView mShopCountTextView;
    private TextView mSpinnerErrorTypeChind;
    private TextView mSpinnerErrorTypeParent;
    private TextView mSpinnnerPack;
    private OrderDetail mOrderDetail;
    private ChoosePictureDialog mImageSelector;
    private EditText edErrorQuantity,edDescribe;
    /**
     * Set while the quantity watcher rewrites the field itself, so the text change that rewrite
     * causes returns early instead of re-entering the clamp.
     */
    private boolean isChanging;
    private ScrollView scroll_view;
    private float density;

    /**
     * Zero means no parent type has been chosen yet. uploadErrorbgConfirm and confirmAndVerify
     * both treat zero as missing.
     */
    private int reqAbnormalType;
    private int reqAbnormalChindType;//二级异常类型
    /**
     * Stays null until a package option is picked, and is sent that way when the user never picks
     * one.
     */
    private String reqPackState;

    private DisplayImageOptions options;
    private float scale;
    private View submitBtn,selectPic;
    private ViewGroup imageVg;
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * Paths of the compressed temp files, in upload order. An upload's request code is its index
     * in this list.
     */
    private List<String> tmpList = new ArrayList<>();
    /**
     * Filled in upload order by onHandlerResult and sent as the request's pics.
     */
    private List<ImageBean> uploadUrls = new ArrayList<>();   // 上传后图片的URL
    /**
     * Each pair holds the thumbnail Uri first and the full image Uri second. The second Uri is
     * used for viewing and for upload, and index i here matches imageViews index i.
     */
    private List<Pair<Uri, Uri>> mImages = new ArrayList<>();
    /**
     * Slot the picker result goes into: -1 appends a new image, any other value replaces the image
     * at that index.
     */
    private int currIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_add);
        setupView();
        // With an order extra the view fills at once. With only a number the detail is fetched.
        // With neither, nothing loads and confirmAndVerify later refuses with a tip.
        String number = getIntent().getStringExtra("number");
        OrderDetail orderDetail = (OrderDetail) getIntent().getSerializableExtra("order");
        if (orderDetail == null) {
            if (number != null) {
                requestOrderDetail(number);
            }
        } else {
            mOrderDetail = orderDetail;
            updateOrderView();
        }
        // Runs once at start so the button begins disabled, since no type has been chosen yet.
        uploadErrorbgConfirm();
    }

    private void setupView() {
        super.setTitle("上报");
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        mTrackingNumberTextView = (TextView) findViewById(R.id.tv_tracking_number);
        mShopNumberTextView = (TextView) findViewById(R.id.tv_shop_number);
        mDateTextView = (TextView) findViewById(R.id.tv_date);
        mStartStationTextView = (TextView) findViewById(R.id.tv_start_station);
        mPassbyStationTextView = (TextView) findViewById(R.id.tv_passby_station);
        mEndstationTextView = (TextView) findViewById(R.id.tv_end_station);
        mShopNameTextView = (TextView) findViewById(R.id.tv_shop_name);
        mShopCountTextView = (TextView) findViewById(R.id.tv_shop_count);

        TextView tv_error_report_person_id = (TextView) findViewById(R.id.tv_error_report_person_id);
        TextView tv_error_report_person_gid = (TextView) findViewById(R.id.tv_error_report_person_gid);

        findViewById(R.id.error_no_tv).setVisibility(View.GONE);
        String userName = MainConfig.getInstance().getUserNickName();
        // Falls back to an empty organisation name when no organisation is set.
        String orgName =MainConfig.mOrganization != null ? MainConfig.mOrganization.name:"";
        tv_error_report_person_id.setText(userName);
        tv_error_report_person_gid.setText(orgName);

        //输入模块
        this.setupInputView();
        //问题描述
        edDescribe = (EditText) findViewById(R.id.et_discription);
        edDescribe.addTextChangedListener(new TextWatcher() {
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
        edDescribe.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v,boolean focus) {
                // When the description gains focus, the scroll view moves the field up to sit 90dp
                // below the window top. For example, at density 2 and a field top of 800px it
                // scrolls by 800 - 180 = 620px. The 50ms delay lets the layout settle, presumably
                // after the keyboard appears.
                if (focus){
                    int[] location = new int[2];
                    v.getLocationInWindow(location);
                    // Density is read lazily once and cached, because zero marks it as unread.
                    if (density == 0)
                        density = getResources().getDisplayMetrics().density;
                    final int scrollHeight =(int) (location[1]-90*density);
                    scroll_view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scroll_view.smoothScrollBy(0,scrollHeight);
                        }
                    },50);
                }
            }
        });



        /** 图片选择 */
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        // Display density converts the dp sizes in createImageView into pixels.
        scale = getResources().getDisplayMetrics().density;
        selectPic = findViewById(R.id.order_verify_take_photo_view);
        selectPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ImageView is mapped to its thumbnail index to replace that photo. Any other
                // view, such as the add tile, gives -1, which appends a photo.
                if(v instanceof ImageView){
                    int position = imageViews.indexOf(v);
                    selectPic(position);
                } else {
                    selectPic(-1);
                }
            }
        });
        imageVg = (ViewGroup) findViewById(R.id.order_verify_pic_layout);

        submitBtn = findViewById(R.id.bottom_error_report);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmAndVerify();
            }
        });
    }

    /** ****************************  回传数据  ***********************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards camera or gallery results to the picker, which then calls its
        // OnCompleteListener. Results arriving before the picker exists are dropped.
        if(mImageSelector != null){
            mImageSelector.notifyActivityResult(requestCode, resultCode, data);
        }
    }

    /** ****************************  输入 模块 **********************************/
    private void setupInputView() {
        mSpinnerErrorTypeParent = (TextView) this.findViewById(R.id.spinner_error_type_parent);
        mSpinnerErrorTypeChind= (TextView) this.findViewById(R.id.spinner_error_type_child);
        mSpinnnerPack= (TextView) this.findViewById(R.id.spinner_pack_info);
        edErrorQuantity = (EditText) this.findViewById(R.id.et_error_count);
        edErrorQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Skips the change this watcher causes itself when it rewrites the text during a
                // clamp.
                if (isChanging)
                    return;
                uploadErrorbgConfirm();
                // Clamps the count to the first cargo's quantity. With a quantity of 10, typing
                // "12" rewrites the field to "10". setText("") followed by append leaves the
                // cursor at the end.
                if (edErrorQuantity.getText().length() > 0 && mOrderDetail != null && mOrderDetail.cargos != null
                        && !mOrderDetail.cargos.isEmpty()
                        && isOverQuantity(edErrorQuantity.getText().toString(), mOrderDetail.cargos.get(0).quantity)) {
                    isChanging = true;
                    edErrorQuantity.setText("");
                    edErrorQuantity.append(mOrderDetail.cargos.get(0).quantity + "");
                    isChanging = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSpinnerErrorTypeParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTypeSelectClick();
            }
        });
        mSpinnnerPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPackSelectClick();
            }
        });

    }

    /**
     * BigInteger compares digit strings of any length without overflow, so "99999999999999999999"
     * still counts as over. Text that is not an integer returns false, which leaves it unclamped.
     */
    private boolean isOverQuantity(String text, long quantity) {
        try {
            return new BigInteger(text).compareTo(BigInteger.valueOf(quantity)) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Shows the parent type names from ErrorConfig in a bottom sheet. It does nothing while that
     * list is null.
     */
    private void onTypeSelectClick() {
        final List<String> errorList = new ArrayList<>();
        List<ErrorTypeBean> tempList = ErrorConfig.getInstance().errorTypeParentList;
        if (tempList == null) {
            return;
        }
        for (ErrorTypeBean bean : tempList) {
            errorList.add(bean.name);
        }
        new BottomDialog(this).initView2(true, errorList, new MakeDialog.IDialogSelectedListener() {
            @Override
            public boolean onItemSelectedListener(int pos, View item) {
                mSpinnerErrorTypeParent.setText(ErrorConfig.getInstance().errorTypeParentList.get(pos).name);
                int nowErrorType = ErrorConfig.getInstance().errorTypeParentList.get(pos).id;
                // Picking a different parent clears the chosen subtype, because subtypes belong to
                // one parent. Re-picking the same parent keeps the subtype.
                if (nowErrorType != reqAbnormalType){
                    mSpinnerErrorTypeChind.setText("");
                    reqAbnormalChindType = 0;
                }
                reqAbnormalType = nowErrorType;
                uploadErrorbgConfirm();
                // Rebuilds the subtype row for the newly chosen parent.
                initErrorTypeChindPop();
                return true;
            }
        },true).setTitle("选择异常类型");
    }

    /**
     * The chosen label string itself is stored as reqPackState and sent as the package state.
     */
    private void onPackSelectClick() {
        final List<String> packStr = new ArrayList<>();
        packStr.add("无");
        packStr.add("完好");
        packStr.add("轻微受损");
        packStr.add("严重受损");
        new BottomDialog(this).initView2(true, packStr, new MakeDialog.IDialogSelectedListener() {
            @Override
            public boolean onItemSelectedListener(int pos, View item) {
                mSpinnnerPack.setText(packStr.get(pos));
                reqPackState = packStr.get(pos);
                uploadErrorbgConfirm();
                return true;
            }
        },true).setTitle("选择外包装");
    }

    /**
     * Unlike the parent picker, choosing a subtype stores only its id and does not re-run the
     * button check.
     */
    private void onTypeChildSelectClick(final  List<ErrorTypeBean> childList) {

        final List<String> errorList = new ArrayList<>();

        for (ErrorTypeBean bean : childList) {
            errorList.add(bean.name);
        }
        new BottomDialog(this).initView2(true, errorList, new MakeDialog.IDialogSelectedListener() {
            @Override
            public boolean onItemSelectedListener(int pos, View item) {
                mSpinnerErrorTypeChind.setText(childList.get(pos).name);
                reqAbnormalChindType = childList.get(pos).id;
                return true;
            }
        },true).setTitle("选择异常类别");
    }

    /**
     * Looks up the subtype list by the current parent id. When a list exists the subtype row is
     * shown and bound to it; when none exists the row is hidden.
     */
    private void initErrorTypeChindPop(){
        final List<ErrorTypeBean> errorTypeChildList = ErrorConfig.getInstance().errorTypeChildArray.get(reqAbnormalType);
        if (errorTypeChildList != null){
            findViewById(R.id.lilayout_error_type_child_id).setVisibility(View.VISIBLE);
            mSpinnerErrorTypeChind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTypeChildSelectClick(errorTypeChildList);
                }
            });
        }else {
            findViewById(R.id.lilayout_error_type_child_id).setVisibility(View.GONE);
        }
    }

    /**
     * Enables submit only when a type is chosen, the count parses as a non-zero int, and the
     * description is not blank after trimming. For example "0" disables the button, "007" parses
     * to 7 and enables it, and "abc" or a value beyond int range throws and disables it.
     */
    private void uploadErrorbgConfirm() {
        if (reqAbnormalType == 0) {
            submitBtn.setEnabled(false);
            return;
        }
        if (edErrorQuantity.getText().toString().length() == 0) {
            submitBtn.setEnabled(false);
            return;
        }
        try{
            if (Integer.valueOf(edErrorQuantity.getText().toString())==0){
                submitBtn.setEnabled(false);
                return;
            }
        }catch (Exception e){
            submitBtn.setEnabled(false);
            return;
        }
        if (edDescribe.getText().toString().trim().length() == 0){
            submitBtn.setEnabled(false);
            return;
        }
        submitBtn.setEnabled(true);
    }

    /**
     * Checks run in this order and the first one that fails shows its tip and stops. Here an
     * all-space description passes, because it is not trimmed.
     */
    public void confirmAndVerify() {
        hideSoftKeyboard();
        if (mOrderDetail == null) {
            showTips("未获取到运单信息");
            return;
        }
        if (reqAbnormalType == 0) {
            showTips("请选择异常类型");
            return;
        }
        String s = edErrorQuantity.getText().toString();
        if (s.length() == 0) {
            showTips("请填写异常件数");
            return;
        }
        if (!ValidateUtil.validateNumeric(s)) {
            showTips("异常件数格式有误");
            return;
        }
        if (edDescribe.getText().toString().length() == 0) {
            showTips("请填写异常描述");
            return;
        }

        // Only Uris that resolve to a non-empty file path are compressed, and unresolved ones are
        // skipped. The button stays disabled until the upload chain or the submit ends.
        if (!mImages.isEmpty()){
            List<String> spaths = new ArrayList<>();
            for (Pair<Uri, Uri> pair : mImages) {
                String path = BitmapImageUtil.getAbsoluteImagePath(this, pair.second);
                if (!TextUtils.isEmpty(path)) {
                    spaths.add(path);
                }
            }
            submitBtn.setEnabled(false);
            compressImages(spaths);
        } else {
            // With no photos the report is sent at once, carrying whatever uploadUrls currently
            // holds.
            submitError();
        }
    }

    /**
     * Builds the request from the stored selections and the current field text. It requires
     * mOrderDetail and its order to be non-null, which confirmAndVerify checks first.
     */
    private void submitError(){
        showLoadingDialog("请稍候");
        submitBtn.setEnabled(false);
        ErrorSubmitRequest erRequest = new ErrorSubmitRequest();
        erRequest.orderId  = mOrderDetail.order.id; // 订单id
        erRequest.abnormalType = reqAbnormalType; //异常类型
        erRequest.abnormalCategory = reqAbnormalChindType; //异常类别
        erRequest.packState = reqPackState; //外包装
        erRequest.abnormalQuantity = edErrorQuantity.getText().toString(); //异常件数
        erRequest.abnormalDescribe = edDescribe.getText().toString(); //异常描述

        if (uploadUrls != null) {
            erRequest.pics = uploadUrls;
        } else {
            erRequest.pics = new ArrayList<>();
        }
        ErrorModule.getInstance().submitError(erRequest, this, WHAT_SUBMIT_ERROR);
    }

    /** ****************************  图片选择 模块 **********************************/
    public void selectPic(int index){
        // Adding is refused once six photos exist, while replacing an existing one is always
        // allowed.
        currIndex = index;
        if(currIndex == -1 && mImages.size() >= 6){
            showTips("上传图片不能超过6张");
        }else{
            // Opens the picker only when the camera check passes. Otherwise
            // onSucssCameraPermissionOk opens it later.
            if (permissCamera())
                showChosePicDialog();
        }
    }

    public void showChosePicDialog() {
        // The picker is created once and reused. Its listener reads currIndex at completion time,
        // so it always uses the slot from the latest selectPic call.
        if(mImageSelector == null){
            mImageSelector = new ChoosePictureDialog(ErrorAddActivity.this, new ChoosePictureDialog.OnCompleteListener() {
                @Override
                public void onComplete(Uri bufUri, Uri uri) {
                    // mImages is updated before resetImageViews so that the six-photo check there
                    // sees the new count.
                    if (currIndex == -1) {
                        mImages.add(new Pair<>(bufUri, uri)); // 添加
                    } else {
                        mImages.set(currIndex, new Pair<>(bufUri, uri)); // 替换
                    }
                    resetImageViews(bufUri.toString(), currIndex);
                }
            });
        }

        // Tapping while the picker is open closes it instead of opening it again.
        if (mImageSelector.isOpening()) {
            mImageSelector.close();
        } else {
            mImageSelector.open();
        }
    }

    /*
     * 修改、删除或新增图片
     * index等于-1表示添加，其他则表示数组索引；url为空时删除该索引的图片
     */
    public void resetImageViews(String url, int index){
        // New thumbnails go in at position imageViews.size(), so they stay in order ahead of any
        // later children of the container.
        if(index == -1){
            int location = imageViews.size();
            ImageView image = createImageView(url);
            imageVg.addView(image, location);
            imageViews.add(image);
        } else {
            if(TextUtils.isEmpty(url)){
                // Removal drops both the list entry and the container child at the same index.
                // This relies on the thumbnails occupying the container's first positions.
                imageViews.remove(index);
                imageVg.removeViewAt(index);
            } else {
                ImageView image = imageViews.get(index);
                ImageLoader.getInstance().displayImage(url, image, options);
            }
        }
        // The add tile hides at six photos and reappears after a deletion.
        if(mImages.size() >= 6){
            selectPic.setVisibility(View.GONE);
        } else {
            selectPic.setVisibility(View.VISIBLE);
        }
    }

    private ImageView createImageView(String url){
        RoundedImageView image = new RoundedImageView(this);
        // Thumbnails are 60dp square with an 8dp right margin and 3dp corners. At density 3 that
        // is 180px, 24px and 9px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(((int)(60 * scale)), ((int)(60 * scale)));
        params.rightMargin = (int)(8 * scale);
        image.setLayoutParams(params);
        image.setCornerRadius((int)(3 * scale));
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        if(url != null){
            ImageLoader.getInstance().displayImage(url, image, options);
        }
        // Every thumbnail opens the full image on tap and offers deletion on long press.
        image.setOnClickListener(mChooseImageClickListener);
        image.setOnLongClickListener(mDeleteImageListener);
        return image;
    }

    /* 删除图片处理 */
    private View.OnLongClickListener mDeleteImageListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(final View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ErrorAddActivity.this);
            String[] items = new String[]{"删除"};
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(view instanceof ImageView){
                        int index = imageViews.indexOf(view);
                        // The same index is removed from mImages and then from the views, which
                        // keeps the two lists parallel.
                        mImages.remove(index);
                        resetImageViews(null, index);
                    }
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            return true;
        }
    };

    /* 查看图片 */
    private View.OnClickListener mChooseImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view instanceof ImageView) {
                int index = imageViews.indexOf(view);
                // Shows the full image Uri, not the thumbnail, in the viewer.
                Pair<Uri, Uri> bitmap = mImages.get(index);
                Uri url = bitmap.second;
                startActivity(new Intent(ErrorAddActivity.this,ImageDisplayActivity.class).putExtra("url",url.toString()));
            }
        }
    };


    private void requestOrderDetail(String number) {
        showLoadingDialog("请稍候");
        ErrorModule.getInstance().getOrderDetail(number, this, WHAT_DETAIL);
    }

    @Override
    public void onHandlerResult(int what, Object result) {

        switch (what){
            // The order detail result. A null result leaves the view unfilled, and a later submit
            // stops at the missing-order tip.
            case 6003:
                dismissLoadingDialog();
                if (result != null) {
                    mOrderDetail = (OrderDetail) result;
                    updateOrderView();
                }
                break;

            // Upload results for photo indices 0 to 5. Each result is appended, then either the
            // next file is uploaded with the next index or, after the last one, the report is
            // sent. With three files, result 0 starts upload 1, result 1 starts upload 2, and
            // result 2 equals size - 1 and submits.
            case 0 :
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                if(result instanceof ImageBean){
                    Log.d("What", "what:" + what );
                    ImageBean name = (ImageBean) result ;
                    uploadUrls.add(name);
                    if(what == tmpList.size() - 1){
                        dismissLoadingDialog();
                        submitError();
                    } else {
                        String filePath = tmpList.get(what + 1);
                        int totalLen = filePath.length();
                        int indexOf = filePath.lastIndexOf("/");
                        // The file name is the text after the last '/', so "/a/b/c.jpg" gives
                        // "c.jpg". A path without any slash gives -1 + 1 = 0 and keeps the whole
                        // path.
                        String fileName = filePath.substring(indexOf + 1, totalLen);
                        ErrorModule.getInstance().uploadImage(fileName, filePath, this, what + 1);
                    }
                }

                break;

            case WHAT_SUBMIT_ERROR:
                dismissLoadingDialog();
                // A null result only closes the dialog and leaves the button disabled.
                if (result != null) {
                    Boolean abnormalSuccess = (Boolean)result;
                    if (abnormalSuccess) {
                        deleteLocalFile(tmpList);
                        showTips("提交成功!");
                        notifyListError();
                        finish();
                    } else {
                        submitBtn.setEnabled(true);
                        showTips("提交失败，请再试");
                        deleteLocalFile(tmpList);
                    }
                }
                break;

        }

    }

    /**
     * 通知异常列表
     */
    private void notifyListError() {
        // -1 is Activity.RESULT_OK. The broadcast asks any registered exception list to refresh.
        setResult(-1);
        Intent item = new Intent();
        item.setAction("refreshlistError");
        sendBroadcast(item);
    }

    @Override
    public void onError(int what, String message, AsynEventException error) {
        super.onError(what, message, error);
        if (!isFinishing()) {
            dismissLoadingDialog();
            // The server message is shown here only for codes other than the submit and upload
            // codes, such as the detail request. Those excluded codes get their tip in the block
            // below.
            if (!TextUtils.isEmpty(message) && what != WHAT_SUBMIT_ERROR && (what < 0 || what > 5)) {
                showTips(message);
            }
        }
        // After a failed submit or image upload the button is enabled again and the compressed
        // temp files are removed. The next attempt compresses again from the original images.
        if (what == WHAT_SUBMIT_ERROR || (what >= 0 && what <= 5)) {
            submitBtn.setEnabled(true);
            if (TextUtils.isEmpty(message)) {
                showTips("提交失败，请再试");
            } else {
                showTips(message);
            }
            deleteLocalFile(tmpList);
        }
    }

    private void updateOrderView() {
        // Expects mOrderDetail.order to be non-null. Tapping the tracking number opens the full
        // order details.
        mTrackingNumberTextView.setText(mOrderDetail.order.number);
        mTrackingNumberTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("ordernumber",mOrderDetail.order.number);
                hashMap.put("orderId",mOrderDetail.order.id);
                IntentUtil.redirectActivity(ErrorAddActivity.this,OrderDetailsActivity.class,hashMap);
            }
        });

        // "%s" turns a null field into the text "null". The route station alone is skipped when
        // null, so its view keeps its previous text.
        mShopNumberTextView.setText(String.format("%s", mOrderDetail.order.cargoNumber));
        mDateTextView.setText(String.format("%s", mOrderDetail.order.publishDate));
        mStartStationTextView.setText(String.format("%s", mOrderDetail.order.sourceStation));
        if(mOrderDetail.order.routeStation != null){
            mPassbyStationTextView.setText(String.format("%s", mOrderDetail.order.routeStation));
        }
        mEndstationTextView.setText(String.format("%s", mOrderDetail.order.targetStation));

        // Only the first cargo is shown, and the quantity clamp uses that same cargo.
        if (mOrderDetail.cargos != null && mOrderDetail.cargos.size() > 0) {
            CargoModel cargoModel = mOrderDetail.cargos.get(0);
            if (cargoModel != null) {
                mShopNameTextView.setText(String.format("%s", cargoModel.name));
                mShopCountTextView.setText(String.format(Locale.getDefault(), "%d", cargoModel.quantity));
            }
        }
        findViewById(R.id.ll_shopping).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down outside the focused EditText the keyboard is hidden, and the touch
        // still dispatches normally.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null && v != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Compares the touch against the field's window rectangle using strict bounds, so the edges
     * count as outside. A field at (20,300) sized 200x50 covers 20<x<220 and 300<y<350. A touch at
     * (100,320) keeps the keyboard, while (100,400) hides it. A non-EditText focus never hides it.
     */
    public  boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /** ****************************  上传图片与提交申请 模块 **********************************/

    private void compressImages(List<String> spaths){
        showLoadingDialog("正在压缩图片");
        BitmapImageUtil.compressImages(this, spaths, new BitmapImageUtil.OnCompressCompleteListener() {
            @Override
            public void onComplete(List<String> paths) {
                // A compression finishing after the activity closes is ignored.
                if(isFinishing()){
                    return;
                }
                dismissLoadingDialog();
                // Both lists are reset so a retry starts with no results or paths from an earlier
                // attempt.
                uploadUrls.clear();
                tmpList.clear();
                tmpList.addAll(paths);
                if (tmpList.isEmpty()) {
                    showTips("图片处理失败");
                    submitBtn.setEnabled(true);
                    return;
                }
                String filePath = tmpList.get(0);
                int totalLen = filePath.length();
                int indexOf = filePath.lastIndexOf("/");
                String fileName = filePath.substring(indexOf + 1, totalLen);
                showLoadingDialog("正在上传图片...");
                // Starts the upload chain at index 0. onHandlerResult continues it.
                ErrorModule.getInstance().uploadImage(fileName, filePath, ErrorAddActivity.this, 0);
            }

            @Override
            public void onFail() {
                if(isFinishing()){
                    return;
                }
                dismissLoadingDialog();
                showTips("图片处理失败");
                submitBtn.setEnabled(true);
            }
        });
    }

    /**
     * Deletes each file and ignores the result of delete, then clears the list so a later call
     * does not repeat the deletions.
     */
    private void deleteLocalFile(List<String> paths){
        if(paths != null){
            for(String p : paths){
                new File(p).delete();
            }
            paths.clear();
        }
    }

    @Override
    public void onSucssCameraPermissionOk() {
        showChosePicDialog();
    }
}
