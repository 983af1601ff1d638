/*
 * Screen for reporting a cargo exception against one waybill. The order comes either as a
 * serialized "order" extra or is fetched by its "number" extra, and fillOrderInfo shows it. The
 * user then picks a parent type, plus a child category when ErrorConfig has one, a packaging
 * state, a count, a description and up to six photos, while updateSubmitEnabled gates the button.
 * On submit, photos are compressed and uploaded one at a time, each upload's request code being
 * its index 0 to 5, and the last success triggers submitErrorRequest. Every network reply returns
 * through onHandlerResult or onError, which share the button state, uploadedImages and imagePaths.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.common.util.text.StringUtils;
import com.alsalio.nktms.R;
import com.alsalio.nktms.ui.view.dialog.ChoosePictureDialog;
import com.alsalio.nktms.app.error.cargo.bean.ErrorTypeBean;
import com.alsalio.nktms.app.error.cargo.bean.ImageBean;
import com.alsalio.nktms.app.error.cargo.http.ErrorSubmitRequest;
import com.alsalio.nktms.app.main.entity.CargoModel;
import com.alsalio.nktms.app.main.entity.OrderDetail;
import com.alsalio.nktms.app.main.service.ImageUploader;
import com.alsalio.nktms.ui.dialog.ListDialogBuilder;
import com.alsalio.nktms.config.ErrorConfig;
import com.alsalio.nktms.config.UserConfig;
import com.alsalio.normandie.activity.BasePermissionActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.widget.round.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 异常上报
 */
public class ErrorAddActivity extends BasePermissionActivity {

    private TextView trackingNumberView;
    private TextView shopNumberView;
    private TextView dateView;
    private TextView startStationView;
    private TextView passbyStationView;
    private TextView endStationView;
    private TextView shopNameView;
    private TextView shopCountView;
    TextView parentTypeView;
    TextView childTypeView;
    EditText errorCountInput;
    private EditText descriptionInput;
    ScrollView scrollView;

    /**
     * Photo thumbnails in the same order as their children in picLayout, so an index into this
     * list is also a child index there.
     */
    List<ImageView> imageViews = new ArrayList<>();
    /**
     * Paths of the files being uploaded; an upload's request code is its index in this list. The
     * files are deleted and the list emptied after the submit reply or any upload or submit
     * failure.
     */
    List<String> imagePaths = new ArrayList<>();
    /**
     * Upload results in upload order, sent as the request's pics.
     */
    List<ImageBean> uploadedImages = new ArrayList<>();
    private DisplayImageOptions imageDisplayOptions;

    private float screenDensity;
    private View takePhotoView;
    private ViewGroup picLayout;
    private ChoosePictureDialog photoPicker;
    /**
     * -1 marks adding a new photo, the only case the six-photo cap checks; other values name an
     * existing slot.
     */
    int pendingPhotoIndex;
    View submitButton;

    float scrollOffset;
    boolean submitPending;
    /**
     * Request codes given to ImageUploader come back unchanged to onHandlerResult and onError.
     * Both codes are above 5, so they never collide with the upload indexes 0 to 5.
     */
    private final int orderRequestCode = 6003;
    private final int submitRequestCode = 6004;

    TextView packInfoView;

    OrderDetail orderDetail;
    /**
     * Selected parent type; 0 means none, which updateSubmitEnabled and submit both treat as not
     * chosen. It is also the key for ErrorConfig's child-type lookup.
     */
    int abnormalType;
    int abnormalCategory;
    String packState;
    /**
     * Photos chosen so far; submit resolves each pair's second Uri to a file path, and the list
     * size drives the six-photo cap.
     */
    List<Pair<Uri, Uri>> selectedPhotoUris = new ArrayList<>();

    private View.OnLongClickListener imageLongClickListener = new PhotoLongClickListener(this);

    private View.OnClickListener imageClickListener = new PhotoClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_add);
        bindViews();

        // A passed order is shown at once. Otherwise the number is looked up and the form stays
        // empty until the 6003 reply. With neither extra nothing is loaded, and submit later stops
        // at the order check.
        String number = getIntent().getStringExtra("number");
        OrderDetail order = (OrderDetail) getIntent().getSerializableExtra("order");
        if (order == null) {
            if (number != null) {
                queryOrder(number);
            }
        } else {
            orderDetail = order;
            fillOrderInfo();
        }
        // Runs once so the button starts disabled, since abnormalType is still 0.
        updateSubmitEnabled();
    }

    private void bindViews() {
        setCenterTitle("上报");

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        trackingNumberView = (TextView) findViewById(R.id.tv_tracking_number);
        shopNumberView = (TextView) findViewById(R.id.tv_shop_number);
        dateView = (TextView) findViewById(R.id.tv_date);
        startStationView = (TextView) findViewById(R.id.tv_start_station);
        passbyStationView = (TextView) findViewById(R.id.tv_passby_station);
        endStationView = (TextView) findViewById(R.id.tv_end_station);

        shopNameView = (TextView) findViewById(R.id.tv_shop_name);
        shopCountView = (TextView) findViewById(R.id.tv_shop_count);
        TextView errorPersonIdView = (TextView) findViewById(R.id.tv_error_report_person_id);
        TextView errorPersonGidView = (TextView) findViewById(R.id.tv_error_report_person_gid);
        findViewById(R.id.error_no_tv).setVisibility(View.GONE);
        // Reporter id and name come from the logged-in user; a null user shows an empty name.
        String currentUserId = String.valueOf(UserConfig.getInstance().getUserId());
        String currentUserName = UserConfig.user != null ? UserConfig.user.name : "";
        errorPersonIdView.setText(currentUserId);
        errorPersonGidView.setText(currentUserName);
        bindErrorViews();
        descriptionInput = (EditText) findViewById(R.id.et_discription);
        descriptionInput.addTextChangedListener(new DescriptionTextWatcher(this));

        descriptionInput.setOnFocusChangeListener(new DescriptionFocusChangeListener(this));

        // The image loader keeps thumbnails in both its memory and disk caches.
        imageDisplayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).build();
        // Density converts the dp sizes in createPhotoView to pixels.
        screenDensity = getResources().getDisplayMetrics().density;

        takePhotoView = findViewById(R.id.order_verify_take_photo_view);
        takePhotoView.setOnClickListener(new TakePhotoClickListener(this));
        picLayout = (ViewGroup) findViewById(R.id.order_verify_pic_layout);
        submitButton = findViewById(R.id.bottom_error_report);
        submitButton.setOnClickListener(new SubmitClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results are only forwarded to the photo picker; before the picker
        // exists they are ignored.
        if (photoPicker != null) {
            photoPicker.notifyActivityResult(requestCode, resultCode, data);
        }
    }

    private void bindErrorViews() {
        parentTypeView = (TextView) findViewById(R.id.spinner_error_type_parent);
        //子类异常
        childTypeView = (TextView) findViewById(R.id.spinner_error_type_child);
        //外包装异常
        packInfoView = (TextView) findViewById(R.id.spinner_pack_info);
        //异常件数
        errorCountInput = (EditText) findViewById(R.id.et_error_count);
        errorCountInput.addTextChangedListener(new ErrorCountTextWatcher(this));
        parentTypeView.setOnClickListener(new ErrorTypeClickListener(this));
        packInfoView.setOnClickListener(new PackInfoClickListener(this));
    }

    /**
     * Names keep ErrorConfig's order, so a picked position also indexes errorTypeParentList. If
     * that list is null no dialog opens.
     */
    final void showParentTypeDialog() {
        List<String> names = new ArrayList<>();
        List<ErrorTypeBean> types = ErrorConfig.getInstance().errorTypeParentList;
        if (types != null) {
            for (ErrorTypeBean type : types) {
                names.add(type.name);
            }
            new ListDialogBuilder(this).setItems(true, names, new ErrorTypeSelectListener(this), true)
                    .show("选择异常类型");
        }
    }

    final void showPackStateDialog() {
        List<String> names = new ArrayList<>();
        // Four fixed labels; the same list goes to the listener so it can read the picked label.
        names.add("无");
        names.add("完好");
        names.add("轻微受损");
        names.add("严重受损");

        new ListDialogBuilder(this).setItems(true, names, new PackStateSelectListener(this, names), true)
                .show("选择外包装");
    }

    void showCategoryDialog(List<ErrorTypeBean> types) {
        List<String> names = new ArrayList<>();
        for (ErrorTypeBean type : types) {
            names.add(type.name);
        }
        new ListDialogBuilder(this).setItems(true, names, new ErrorCategorySelectListener(this, types), true)
                .show("选择异常类别");
    }

    /**
     * Child categories are looked up by the selected parent type. When a list exists, the child
     * row is shown and its click listener is replaced with one bound to that list; otherwise the
     * row is hidden.
     */
    final void refreshChildType() {
        List<ErrorTypeBean> types = ErrorConfig.getInstance().errorTypeChildArray.get(abnormalType);
        if (types != null) {
            findViewById(R.id.lilayout_error_type_child_id).setVisibility(View.VISIBLE);
            childTypeView.setOnClickListener(new ErrorCategoryClickListener(this, types));
        } else {
            findViewById(R.id.lilayout_error_type_child_id).setVisibility(View.GONE);
        }
    }

    /**
     * Enabled only when a type is chosen, the count parses as a non-zero integer and the trimmed
     * description is non-empty. For example "3" with "box crushed" enables it, while "0", "" or
     * "abc" (the parse throws and is caught) disable it.
     */
    final void updateSubmitEnabled() {
        if (abnormalType == 0) {
            submitButton.setEnabled(false);
            return;
        }
        if (errorCountInput.getText().toString().length() == 0) {
            submitButton.setEnabled(false);
        } else {
            try {
                int count = Integer.valueOf(errorCountInput.getText().toString());
                if (count == 0) {
                    submitButton.setEnabled(false);
                    return;
                }
            } catch (Exception e) {
                submitButton.setEnabled(false);
                return;
            }
            if (descriptionInput.getText().toString().trim().length() == 0) {
                submitButton.setEnabled(false);
            } else {
                submitButton.setEnabled(true);
            }
        }
    }

    public void submit() {
        hideKeyboard();
        // Checks run in order (order, type, count, description). The first failure shows its toast
        // and stops.
        if (orderDetail == null) {
            showToast("未获取到运单信息");
            return;
        }
        if (abnormalType == 0) {
            showToast("请选择异常类型");
            return;
        }
        // Here the count is tested with StringUtils.isNumber rather than parsed.
        String countStr = errorCountInput.getText().toString();
        if (countStr.length() == 0) {
            showToast("请填写异常件数");
            return;
        } else if (!StringUtils.isNumber(countStr)) {
            showToast("异常件数格式有误");
            return;
        } else {
            final String description = descriptionInput.getText().toString();
            if (description.length() == 0) {
                showToast("请填写异常描述");
                return;
            }

            // With photos the flow continues asynchronously: compression, then chained uploads in
            // onHandlerResult, then submitErrorRequest. Pairs whose path resolves empty are
            // skipped.
            if (!selectedPhotoUris.isEmpty()) {
                List<String> paths = new ArrayList<>();
                for (Pair<Uri, Uri> uriPair : selectedPhotoUris) {
                    String path = com.alsalio.nktms.utils.BitmapImageUtil.getAbsoluteImagePath(this, uriPair.second);
                    if (!TextUtils.isEmpty(path)) {
                        paths.add(path);
                    }
                }
                // Blocks a second tap while compression and uploads run. The button is re-enabled
                // by a failed upload or a failed submit.
                submitButton.setEnabled(false);
                compressAndUpload(paths);
            } else {
                // Without photos the request goes out at once with an empty uploadedImages.
                submitErrorRequest();
            }
        }
    }

    /**
     * Sends the form with whatever uploadedImages holds; the reply arrives under
     * submitRequestCode. The count goes out as the raw input text.
     */
    private void submitErrorRequest() {
        showProgress("请稍候");
        submitButton.setEnabled(false);
        ErrorSubmitRequest request = new ErrorSubmitRequest();
        request.orderId = orderDetail.order.id;
        request.abnormalType = abnormalType;
        request.abnormalCategory = abnormalCategory;
        request.packState = packState;
        request.abnormalQuantity = errorCountInput.getText().toString();
        request.abnormalDescribe = descriptionInput.getText().toString();
        if (uploadedImages != null) {
            request.pics = uploadedImages;
        } else {
            request.pics = new ArrayList<ImageBean>();
        }
        ImageUploader.getInstance().submitError(request, this, submitRequestCode);
    }

    /**
     * The cap is checked only when adding, so replacing a slot is still allowed at six. If the
     * permission check fails, onCameraStorageGranted opens the picker once access is granted, with
     * pendingPhotoIndex already set.
     */
    public void onPhotoSlotClicked(int index) {
        pendingPhotoIndex = index;
        if (pendingPhotoIndex == -1 && selectedPhotoUris.size() >= 6) {
            showToast("上传图片不能超过6张");
            return;
        }
        if (checkCameraAndStoragePermission()) {
            openPhotoPicker();
        }
    }

    /**
     * Created once and reused; calling this while the picker is open closes it instead.
     */
    public void openPhotoPicker() {
        if (photoPicker == null) {
            photoPicker = new ChoosePictureDialog(this, new PhotoPickerCallback(this));
        }
        if (photoPicker.isOpening()) {
            photoPicker.close();
        } else {
            photoPicker.open();
        }
    }

    /**
     * -1 appends a thumbnail; an empty uri at an index removes that slot from imageViews and
     * picLayout; any other uri reloads the slot's image. The add-photo control's visibility
     * follows selectedPhotoUris, so that list should already hold the change when this runs.
     */
    public void updatePhotoView(String uri, int photoIndex) {
        if (photoIndex == -1) {
            // Inserting at the thumbnail count keeps picLayout's children and imageViews
            // index-aligned, which the removal branch relies on.
            int index = imageViews.size();
            ImageView view = createPhotoView(uri);
            picLayout.addView(view, index);
            imageViews.add(view);
        } else {
            if (TextUtils.isEmpty(uri)) {
                imageViews.remove(photoIndex);
                picLayout.removeViewAt(photoIndex);
            } else {
                ImageView view = imageViews.get(photoIndex);
                ImageLoader.getInstance().displayImage(uri, view, imageDisplayOptions);
            }
        }

        if (selectedPhotoUris.size() >= 6) {
            takePhotoView.setVisibility(View.GONE);
        } else {
            takePhotoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a 60dp square thumbnail with an 8dp right margin and 3dp corners; at density 2.0 that
     * is 120px, 16px and 6px. All thumbnails share the same click and long-click listeners.
     */
    private ImageView createPhotoView(String uri) {
        int width = (int) (60f * screenDensity);
        int height = (int) (60f * screenDensity);
        int margin = (int) (8f * screenDensity);
        RoundedImageView view = new RoundedImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.rightMargin = margin;
        view.setLayoutParams(params);
        view.setCornerRadius((int) (3f * screenDensity));
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        if (uri != null) {
            ImageLoader.getInstance().displayImage(uri, view, imageDisplayOptions);
        }
        view.setOnClickListener(imageClickListener);
        view.setOnLongClickListener(imageLongClickListener);
        return view;
    }

    private void queryOrder(String serialNo) {
        showProgress("请稍候");
        ImageUploader.getInstance().queryOrderDetail(serialNo, this, orderRequestCode);
    }

    @Override
    public void onHandlerResult(int what, Object request) {
        switch (what) {
            case orderRequestCode:
                dismissProgress();
                // A null reply leaves the form without order data.
                if (request != null) {
                    orderDetail = (OrderDetail) request;
                    fillOrderInfo();
                }
                break;
            case submitRequestCode:
                dismissProgress();
                if (request != null) {
                    // The submit reply is a Boolean. Both outcomes remove the uploaded files, but
                    // only a failure keeps the screen open, re-enables the button and empties
                    // uploadedImages.
                    if ((boolean) request) {
                        deleteFiles(imagePaths);
                        showToast("提交成功!");
                        notifyListRefresh();
                        finish();
                    } else {
                        submitButton.setEnabled(true);
                        showToast("提交失败，请再试");
                        deleteFiles(imagePaths);
                        uploadedImages.clear();
                    }
                }
                break;
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // Upload replies: the request code is the index of the file just uploaded. Each
                // success starts the next file, and the last one submits. With three files, 0
                // uploads index 1, 1 uploads index 2, and 2 equals size − 1, so the form is sent.
                if (request instanceof ImageBean) {
                    Log.d("What", "what:" + what);
                    uploadedImages.add((ImageBean) request);
                    if (what == imagePaths.size() - 1) {
                        // Submit.
                        dismissProgress();
                        submitErrorRequest();
                    } else {
                        int index = what + 1;
                        String imageName = imagePaths.get(index);
                        int length = imageName.length();
                        // The upload name is the text after the last slash, so "/cache/img_1.jpg"
                        // gives "img_1.jpg"; a path with no slash is used whole because
                        // lastIndexOf returns -1.
                        String name = imageName.substring(imageName.lastIndexOf("/") + 1, length);
                        ImageUploader.getInstance().uploadImage(name, imageName, this, index);
                    }
                }
                break;
        }
    }

    /**
     * RESULT_OK lets ErrorAddSearchActivity close itself on request 4098; the broadcast lets any
     * registered list reload.
     */
    private void notifyListRefresh() {
        setResult(RESULT_OK);
        Intent intent = new Intent();
        intent.setAction("refreshlistError");
        sendBroadcast(intent);
    }

    /**
     * A failed order lookup (6003) only clears the progress and shows the message, so orderDetail
     * stays null.
     */
    @Override
    public void onError(int what, String msg, AsynEventException e) {
        super.onError(what, msg, e);
        // Progress and toast are skipped once the screen is finishing, but the state resets below
        // still run.
        if (!isFinishing()) {
            dismissProgress();
            if (!TextUtils.isEmpty(msg)) {
                showToast(msg);
            }
        }
        // A failed upload or submit re-enables the button for a retry and removes the temp files.
        // uploadedImages is cleared so a retry does not send images twice.
        if (what >= 0 && what <= 5) {
            submitButton.setEnabled(true);
            deleteFiles(imagePaths);
            uploadedImages.clear();
        }
        if (what == submitRequestCode) {
            submitButton.setEnabled(true);
            uploadedImages.clear();
            if (TextUtils.isEmpty(msg)) {
                showToast("提交失败，请再试");
            }
            deleteFiles(imagePaths);
        }
    }

    /**
     * %s turns a null field into the text "null" instead of throwing. The route station is set
     * only when present, so an absent one keeps the layout's text. The goods section is shown even
     * when no cargo row is filled.
     */
    private void fillOrderInfo() {
        trackingNumberView.setText(orderDetail.order.number);
        trackingNumberView.setOnClickListener(new TrackingNumberClickListener(this));
        shopNumberView.setText(String.format("%s", orderDetail.order.cargoNumber));
        dateView.setText(String.format("%s", orderDetail.order.publishDate));

        startStationView.setText(String.format("%s", orderDetail.order.sourceStation));
        if (orderDetail.order.routeStation != null) {
            passbyStationView.setText(String.format("%s", orderDetail.order.routeStation));
        }
        endStationView.setText(String.format("%s", orderDetail.order.targetStation));
        if (orderDetail.cargos != null && orderDetail.cargos.size() > 0) {
            // 只显示第一条货物信息
            CargoModel item = orderDetail.cargos.get(0);
            if (item != null) {
                shopNameView.setText(String.format("%s", item.name));
                shopCountView.setText(String.format(Locale.getDefault(), "%d", item.quantity));
            }
        }
        findViewById(R.id.ll_shopping).setVisibility(View.VISIBLE);
    }

    /**
     * A press outside the focused EditText hides the keyboard first, then normal dispatch
     * continues, so the touch still reaches its target. Other actions go to the window and then
     * onTouchEvent, as the default Activity dispatch does.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Compares the touch's window coordinates with the view's bounds from getLocationInWindow. The
     * bounds are exclusive, so a touch on the edge counts as outside. For an EditText at (20, 300)
     * sized 400×80, (100, 350) gives false and (100, 420) gives true. A null or non-EditText focus
     * returns false, so the keyboard is left alone.
     */
    public boolean isTouchOutsideEditText(View view, MotionEvent event) {
        if (view != null && (view instanceof EditText)) {
            int location[] = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + view.getHeight(), right = left
                    + view.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top
                    && event.getY() < bottom) {
                return false;
            }
            return true;
        }
        return false;
    }

    private void compressAndUpload(List<String> paths) {
        showProgress("正在压缩图片");
        com.alsalio.nktms.utils.BitmapImageUtil.compressImages(this, paths, new ImageCompressCallback(this));
    }

    @Override
    public void onCameraStorageGranted() {
        openPhotoPicker();
    }

    /**
     * Each path is deleted as a plain file with the result ignored, and the list is emptied so a
     * second call does nothing.
     */
    private void deleteFiles(List<String> fileProviders) {
        if (fileProviders != null) {
            for (String fileProvider : fileProviders) {
                File file = new File(fileProvider);
                file.delete();
            }
            fileProviders.clear();
        }
    }
}
