/*
 * Drives sign-off for a batch of orders passed in the intent: it totals their charges, gathers
 * signer, ID, note, payment method and up to six photos, then submits them. Submitting compresses
 * the photos, uploads them one at a time, and only then saves the sign-off or, for the QR payment
 * option, asks for a payment URL and opens a QR screen. Each async reply comes back through
 * onHandlerResult or onError and is routed by the action id sent with its request. On success,
 * finishSign prints the chosen documents, deletes the compressed photos and closes the screen. The
 * three switch states are saved per user.
 */
package com.alsalio.nktms.app.operation.activity.sign;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alsalio.nktms.R;
import com.alsalio.nktms.app.error.cargo.bean.ImageBean;
import com.alsalio.nktms.http.response.CargoModel;
import com.alsalio.nktms.http.response.OrderDetail;
import com.alsalio.nktms.http.response.OrderFeeDto;
import com.alsalio.nktms.http.response.OrderListDetail;
import com.alsalio.nktms.http.response.OrderModel;
import com.alsalio.nktms.app.main.service.ImageUploader;
import com.alsalio.nktms.module.SignModule;
import com.alsalio.nktms.app.operation.entity.DimensionUrlEntity;
import com.alsalio.nktms.http.response.PaySettingEnitty;
import com.alsalio.nktms.config.PrintConfig;
import com.alsalio.nktms.config.UserConfig;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.print.OrderPrintHelper;
import com.alsalio.nktms.ui.activity.allot.sign.search.ImageDisplayViewpagerActivity;
import com.alsalio.nktms.ui.view.dialog.ChoosePictureDialog;
import com.alsalio.nktms.utils.BitmapImageUtil;
import com.alsalio.nktms.utils.SharedPreferenceFactory;
import com.alsalio.nktms.utils.TextUtil;
import com.alsalio.nktms.ui.dialog.ListDialogBuilder;
import com.alsalio.nktms.ui.popup.ItemSelectListener;
import com.alsalio.normandie.activity.BasePermissionActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.widget.round.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SignOffActivity extends BasePermissionActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Payment choices offered when QR payment is unavailable; updatePayOptions switches between
     * this list and the longer one.
     */
    static final String[] payTypeNames = new String[]{"现金", "刷卡", "转账", "其他"};
    /**
     * Same choices with the QR option at index 3; onPaymentTypeSelected compares against that slot
     * to detect a QR choice, so its position matters.
     */
    static final String[] payTypeNamesWithQr = new String[]{"现金", "刷卡", "转账", "支付宝扫码", "其他"};
    /**
     * Payment code sent with the save, fee and QR requests; it starts at 1, the code
     * initPayTypeMap gives the first label, and only the payment picker changes it.
     */
    int gatherType = 1/* default:现金 */;
    /**
     * List shown by showPaymentPicker; it is read when the picker opens, so a later change affects
     * only the next opening.
     */
    String[] currentPayOptions = payTypeNames;
    /**
     * Maps a picker label to the payment code sent to the server; it is filled from the longer
     * list, so it covers the labels of both arrays.
     */
    HashMap<String, Integer> payTypeIndexes = new HashMap<>();
    EditText signerInput;
    private EditText idNumberInput;
    private EditText idNoteInput;
    ScrollView scrollView;
    float density;
    /**
     * Ids of the orders in the batch, in intent order, collected in initViews and sent with the
     * save, fee and QR requests.
     */
    private List<Integer> orderIds;
    /**
     * Per-user preference store created in initViews; it must exist before initReceiptLabel and
     * onCheckedChanged use it.
     */
    private SharedPreferenceFactory.MySharedPreference preferences;
    TextView signButton;
    /**
     * Orders from the intent extra "data"; initViews calls size() on it, so the extra must be
     * present.
     */
    private List<OrderListDetail> inventoryDetails;
    private SwitchCompat printSelectedSwitch;
    private View detailView;
    private TextView unfoldDetailText;
    private TextView sumText;
    private SwitchCompat receiptLabelSwitch;
    private SwitchCompat smsNotifySwitch;
    /**
     * Orders that get a receipt label; it stays empty when label printing is unsupported.
     */
    private List<OrderListDetail> receiptLabelDetails = new ArrayList<>();
    private View receiptLabelSelectedView;
    /**
     * Intent flag that selects the self-sign save call and sends isSelfInDesk as 1 in the QR
     * request.
     */
    private boolean isSelf;
    /**
     * Sum of paid-on-arrival, collection and storage fees, without any payment fee; the displayed
     * sum adds poundageTotal to it only while the QR option is picked.
     */
    private double totalFee;
    /**
     * Set once the pay-setting reply reports enabled; nothing here resets it to false.
     */
    private boolean payEnabled;
    private View zhifuFeeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_off);
        // Also sends the pay-setting query; updatePayOptions, run on its reply, offers the QR
        // option only when totalFee is positive.
        initPayTypeMap();
        setCenterTitle("签收信息");

        // The cast needs the extra to have been put as an ArrayList of OrderListDetail.
        inventoryDetails = (ArrayList<OrderListDetail>) getIntent().getSerializableExtra("data");
        isSelf = getIntent().getBooleanExtra("isSelf",false);
        orderIds = new ArrayList<Integer>();
        density = getResources().getDisplayMetrics().density;
        // initViews must run first: bindListeners and initReceiptLabel use the views it looks up,
        // and initReceiptLabel also uses the preference store it creates.
        initViews();
        bindListeners();
        initReceiptLabel();
        hideSoftInputFromWindow(signerInput);
    }

    private void initPayTypeMap() {
        payTypeIndexes.put(payTypeNamesWithQr[0],1);
        payTypeIndexes.put(payTypeNamesWithQr[1],2);
        payTypeIndexes.put(payTypeNamesWithQr[2],3);
        // Codes do not follow array order: the last label gets 4 and the QR label at index 3 gets
        // 5, so picking the QR option sets gatherType to 5.
        payTypeIndexes.put(payTypeNamesWithQr[4],4);
        payTypeIndexes.put(payTypeNamesWithQr[3],5);//5 支付宝扫码
        loadPaySetting();
    }

    /**
     * The reply comes back under action id 3904 in onHandlerResult, which sets payEnabled and
     * refreshes the picker list.
     */
    private void loadPaySetting() {
        SignModule.paySettingQuery(3904,SignOffActivity.this);
    }

    private void updatePayOptions() {
        // QR payment is offered only for a positive total with payment enabled; a batch whose fees
        // add up to 0 keeps the shorter list even when payment is enabled.
        if (totalFee > 0 && payEnabled) {
            currentPayOptions = payTypeNamesWithQr;
        } else {
            currentPayOptions = payTypeNames;
        }
    }

    private void initReceiptLabel() {
        // Only orders with receiptNumber > 0 get a label, and only when label printing is enabled
        // in PrintConfig.
        if (inventoryDetails != null && PrintConfig.getInstance().checkReceiptLabelSupport()) {
            for (OrderListDetail detail : inventoryDetails) {
                if (detail.receiptNumber > 0) {
                    receiptLabelDetails.add(detail);
                }
            }
        }

        // With no qualifying orders the row is hidden and the switch forced off, so finishSign
        // prints no labels; otherwise the last saved choice is restored.
        if (receiptLabelDetails.isEmpty()) {
            receiptLabelSelectedView.setVisibility(View.GONE);
            receiptLabelSwitch.setChecked(false);
        } else {
            receiptLabelSelectedView.setVisibility(View.VISIBLE);
            boolean isChecked = preferences.getBoolean("sp_sign_off_print_receipt_label", false);
            receiptLabelSwitch.setChecked(isChecked);
        }
    }


    TextView signTypeText;

    public void initViews() {
        TextView orderText = (TextView) findViewById(R.id.order_count);
        TextView qtyText = (TextView) findViewById(R.id.quantity);
        TextView receiptText = (TextView) findViewById(R.id.invoice_num);
        TextView paidText = (TextView) findViewById(R.id.arrvial_pay);
        TextView collectionText = (TextView) findViewById(R.id.collection);
        zhifuFeeView = findViewById(R.id.relayout_zhifu_fee_view_id);
        zhifuFeeText = (TextView) findViewById(R.id.tv_zhifu_fee_id);
        sumText = (TextView) findViewById(R.id.sum);
        TextView warehousingFeeText = (TextView) findViewById(R.id.storage_pay_tv);
        signTypeText = (TextView) findViewById(R.id.sign_type);
        photoLayout = (LinearLayout) findViewById(R.id.order_verify_pic_layout);//图片展示layout
        takePhotoView = findViewById(R.id.order_verify_take_photo_view);


        orderText.setText(String.valueOf(inventoryDetails.size()));
        int qty = 0;
        double paidReceive = 0;
        int receiptNumber = 0;
        double payCollect = 0;
        double warehousingFee = 0;
        // One pass totals the batch and collects the ids. quantity is a string parsed with
        // Integer.valueOf, so it must be numeric here, unlike toPrintDetails, which falls back to
        // 0. Example: fees of 10, 20.5 and 3 give a totalFee of 33.5.
        for (int i = 0; i < inventoryDetails.size(); i++) {
            OrderListDetail detail = inventoryDetails.get(i);
            payCollect += detail.paymentCollect;
            qty += Integer.valueOf(detail.quantity);
            paidReceive += detail.paidReceive;
            receiptNumber += detail.receiptNumber;
            warehousingFee += detail.warehousingFee;
            orderIds.add(detail.id);
        }
        qtyText.setText(String.valueOf(qty));
        receiptText.setText(String.valueOf(receiptNumber));
        // %s on a double prints Java's default form, so 10 shows as 10.0元, while updateSumText
        // drops trailing zeros.
        paidText.setText(String.format("%s元", paidReceive));
        collectionText.setText(String.format("%s元", payCollect));
        warehousingFeeText.setText(String.format("%s元", warehousingFee));
        totalFee = (paidReceive + payCollect + warehousingFee);
        updateSumText(totalFee);

        signerInput = (EditText) findViewById(R.id.signer);
        idNumberInput = (EditText) findViewById(R.id.id_number);
        signButton = (TextView) findViewById(R.id.sign_btn);
        idNoteInput = (EditText) findViewById(R.id.id_note);
        printSelectedSwitch = (SwitchCompat) findViewById(R.id.print_selected_switch);
        receiptLabelSelectedView = findViewById(R.id.receipt_label_print_selected_view);
        receiptLabelSwitch = (SwitchCompat) findViewById(R.id.receipt_label_print_switch);
        smsNotifySwitch = (SwitchCompat) findViewById(R.id.sms_notify_switch);
        unfoldDetailText = (TextView) findViewById(R.id.unfold_detail_tv);
        detailView = findViewById(R.id.detail_view);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        // The preference file name includes the user id, so each user keeps separate switch
        // settings.
        String key = "nktms_alsalio" + UserConfig.getInstance().getUserId();
        preferences = SharedPreferenceFactory.newInstance(this, key);
        // Switch states are restored before bindListeners attaches the change listener, so
        // restoring them here writes nothing back.
        boolean isChecked = preferences.getBoolean("sp_sign_off_print", false);
        printSelectedSwitch.setChecked(isChecked);

        boolean b = preferences.getBoolean("sp_sign_off_message", false);

        smsNotifySwitch.setChecked(b);
        //默认配置
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true);
        imageOptions = builder.build();
        // Used by createPhotoView to turn dp sizes into pixels for the thumbnails.
        imageDensity = getResources().getDisplayMetrics().density;

    }

    /**
     * The pattern 0.## keeps at most two decimals and drops trailing zeros: 33.50 shows as 33.5,
     * 12.0 as 12 and 1.236 as 1.24.
     */
    private void updateSumText(double vipFee) {
        DecimalFormat decimalFormat = new DecimalFormat("0.##");
        sumText.setText(TextUtil.editTextSize(new int[]{36, 13},
                decimalFormat.format(vipFee), "元"));
    }

    public void bindListeners() {
        // Each of the three inputs scrolls itself into view when it gains focus.
        signerInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scrollToView(v);
                }
            }
        });

        idNumberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scrollToView(v);
                }
            }
        });

        idNoteInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scrollToView(v);
                }
            }
        });

        signerInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // All three switches share onCheckedChanged, which saves the new state.
        printSelectedSwitch.setOnCheckedChangeListener(this);
        receiptLabelSwitch.setOnCheckedChangeListener(this);
        smsNotifySwitch.setOnCheckedChangeListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_btn:
                // The print checks run only for switches that are on; if a check fails the click
                // returns before submitSign, so the button is still enabled and nothing is sent.
                if (printSelectedSwitch.isChecked()) {
                    if (!PrintConfig.getInstance().verifyPickupConfig()) {
                        return;
                    }
                }
                if (receiptLabelSwitch.isChecked() && !PrintConfig.getInstance().verifyLabelConfig()) {
                    return;
                }
                submitSign();
                break;
            case R.id.print_selected_view:
                printSelectedSwitch.toggle();
                break;
            case R.id.sms_notify_view:
                smsNotifySwitch.toggle();
                break;
            case R.id.receipt_label_print_selected_view:
                receiptLabelSwitch.toggle();
                break;
            case R.id.payment_layout:
                showPaymentPicker();
                break;
            case R.id.order_verify_take_photo_view:
                // -1 means add a new photo; an ImageView source is looked up in photoViews so that
                // slot is replaced.
                if (v instanceof ImageView) {
                    onPhotoSlotClick(photoViews.indexOf(v));
                } else {
                    onPhotoSlotClick(-1);
                }
                break;
            case R.id.unfold_detail_tv:
                toggleDetail();
                break;
        }
    }

    private void toggleDetail() {
        if (detailView.getVisibility() == View.VISIBLE) {
            unfoldDetailText.setText("展开明细");
            unfoldDetailText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_bottom, 0);
            detailView.setVisibility(View.GONE);
        } else {
            unfoldDetailText.setText("隐藏明细");
            unfoldDetailText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_down, 0);
            detailView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After 300 ms this reads the view's on-screen y and scrolls by that value minus 300 px, which
     * brings the view to about 300 px below the screen top; a y of 900 scrolls down 600, a y of
     * 100 scrolls up 200.
     */
    private void scrollToView(final View view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                scrollView.scrollBy(0, location[1] - 300);
            }
        }, 300);
    }

    /**
     * The button is disabled first so a repeat tap cannot start a second submission; the failure
     * handlers enable it again.
     */
    private void submitSign() {
        signButton.setEnabled(false);
        if (photoPairs.isEmpty()) {
            doSign();
        } else {//在开启签收流程中，重新压缩一遍
            //压缩异步开启

            List<String> files = new ArrayList<>();
            // Uses each pair's second Uri, the latest replacement, and skips any with no
            // resolvable path; the list is compressed and uploaded before doSign runs.
            for (Pair<Uri, Uri> pair : photoPairs) {
                String path = BitmapImageUtil.getAbsoluteImagePath(SignOffActivity.this, pair.second);
                if (!TextUtils.isEmpty(path)) {
                    files.add(path);
                }
            }
            compressAndUpload(files);

        }
    }

    /**
     * Runs once all uploads finish, or at once when there are no photos. The button text set by
     * onPaymentTypeSelected picks the branch: the QR label asks for a payment URL, any other text
     * saves directly.
     */
    private void doSign() {
        showProgress("请稍候");
        //确认支付（请求二维码）
        if ("确认支付".equals(signButton.getText().toString())) {
            requestQrCode();
        } else {
            String signer = signerInput.getText().toString();
            String idNumber = idNumberInput.getText().toString();
            String idNote = idNoteInput.getText().toString();
            List<String> photos = new ArrayList<>();
            // Only uploaded photos with a non-empty url are sent.
            if (!imageBeans.isEmpty()) {
                for (ImageBean bean : imageBeans) {
                    if (!TextUtils.isEmpty(bean.url)) {
                        photos.add(bean.url);
                    }
                }
            }
            boolean notify = smsNotifySwitch.isChecked(); // 是否开启短信提醒

            // Both save calls take the same arguments and reply under 1356; isSelf chooses which
            // one is used.
            if(isSelf) {
                SignModule.saveSelfSignoff(orderIds, gatherType, idNumber, signer, idNote, notify, photos, 1356, this);
            }else{ //投发签收
                SignModule.saveSignoff(orderIds, gatherType, idNumber, signer, idNote, notify, photos, 1356, this);
            }
        }
    }

    /**
     * Payment fee total built by applyPoundage; it is kept so that picking QR payment again reuses
     * it instead of asking the server again.
     */
    private BigDecimal poundageTotal = new BigDecimal(0);

    /**
     * A positive cached total is shown at once; otherwise the fee is requested with the current
     * form values and the reply comes back under 1358.
     */
    private void requestPoundage() {
        if(poundageTotal.doubleValue()>0){
            zhifuFeeView.setVisibility(View.VISIBLE);
            zhifuFeeText.setText(String.format("%s元", String.valueOf(poundageTotal.doubleValue())));
            updateSumText(totalFee + poundageTotal.doubleValue());
        }else {// 计算支付手续费
            String signer = signerInput.getText().toString();
            String idNumber = idNumberInput.getText().toString();
            String idNote = idNoteInput.getText().toString();
            showProgress("请稍候");
            //请求手续费用
            SignModule.getTradeFee(orderIds, gatherType, idNumber, signer, idNote, smsNotifySwitch.isChecked(), 1358, this);
        }
    }

    private void requestQrCode() {
        String signer = signerInput.getText().toString();
        String idNumber = idNumberInput.getText().toString();
        String idNote = idNoteInput.getText().toString();
        List<String> photos = new ArrayList<>();
        if (!imageBeans.isEmpty()) {
            for (ImageBean bean : imageBeans) {
                if (!TextUtils.isEmpty(bean.url)) {
                    photos.add(bean.url);
                }
            }
        }
        // Sent as 1 for self sign-off and 0 otherwise.
        int isSelfInDesk = isSelf?1:0;
        // The reply comes back as a DimensionUrlEntity under 1359.
        SignModule.getDimensionUrl(orderIds, gatherType, idNumber, signer, idNote, smsNotifySwitch.isChecked(),"",isSelfInDesk, photos, 1359, this);
    }

    @Override
    public void onHandlerResult(int actionId, Object data) {
        switch (actionId) {
            case 3904:
                //返回数据
                PaySettingEnitty enitty = (PaySettingEnitty) data;
                if (enitty != null && enitty.enable) {
                    payEnabled = true;
                    updatePayOptions();
                }
                break;
            // Ids 0 to 5 are photo upload replies; the id is the photo's index in photoPaths,
            // which matches the six-photo limit.
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                if (data instanceof ImageBean) {
                    Log.d("What", "what:" + actionId);
                    //返回图片地址
                    imageBeans.add((ImageBean) data);
                    // Uploads are chained: each success starts the next index, and the last one
                    // (size minus one) moves on to doSign. With 3 photos, replies 0 and 1 upload
                    // indexes 1 and 2, and reply 2 signs.
                    if (actionId == photoPaths.size() - 1) {
                        doSign();
                        break;
                    }
                    int currentIndex = actionId + 1;
                    String picturepath = photoPaths.get(currentIndex);
                    int length = picturepath.length();
                    int start = picturepath.lastIndexOf("/");
                    // The file name is the part after the last slash, so /a/b/c.jpg gives c.jpg.
                    String fileName = picturepath.substring(start + 1, length);
                    ImageUploader.getInstance().upload(fileName, picturepath, SignOffActivity.this, currentIndex);
                } else {
                    // A reply that is not an image stops the chain and enables the button again,
                    // so the sign-off is not sent.
                    dismissProgress();
                    if (!signButton.isEnabled()) {
                        signButton.setEnabled(true);
                    }
                }
                break;
            case 1356:
                // The save reply is parsed as JSON; success needs an object whose status is true,
                // which leads on to finishSign.
                if (data != null) {
                    JsonParser parser = new JsonParser();
                    JsonElement result = parser.parse(data.toString());
                    if (result.isJsonObject() && result.getAsJsonObject().get("status").getAsBoolean()) {
                        showToast("签收成功！");
                        finishSign();
                    } else {
                        dismissProgress();
                        if (!signButton.isEnabled()) {
                            signButton.setEnabled(true);
                        }
                        // The server message is shown only when it is present, not JSON null and
                        // not empty; otherwise the generic failure toast appears.
                        if (result.isJsonObject() && result.getAsJsonObject().has("message")
                                && !result.getAsJsonObject().get("message").isJsonNull()
                                && result.getAsJsonObject().get("message").getAsString().length() > 0) {
                            showToast(result.getAsJsonObject().get("message").getAsString());
                        } else {
                            showToast("签收失败");
                        }
                    }
                }
                break;

            case 1358:
                dismissProgress();
                if(data!=null){
                    // The body is a JSON object of per-order fees, handled by applyPoundage.
                    applyPoundage(data.toString());
                }
                break;
            case 1359:
                dismissProgress();
                // The button is enabled again before the QR screen opens, so returning without
                // paying lets the user try again.
                if (!signButton.isEnabled()) {
                    signButton.setEnabled(true);
                }
                DimensionUrlEntity entity = (DimensionUrlEntity)data;
                if(entity!=null&& !TextUtils.isEmpty(entity.url)){
                      //跳转到二位码支付函数
                    String signer = signerInput.getText().toString();
                    String idNumber = idNumberInput.getText().toString();
                    String idNote = idNoteInput.getText().toString();
                    // Form values and photo urls are read again at this point, so the QR screen
                    // gets the form as it is when the reply arrives.
                    HashMap<String, Object> map = new HashMap<>();

                    List<String> photos = new ArrayList<>();
                    if (!imageBeans.isEmpty()) {
                        for (ImageBean bean : imageBeans) {
                            if (!TextUtils.isEmpty(bean.url)) {
                                photos.add(bean.url);
                            }
                        }
                    }
                    map.put("sinerStr",signer);
                    map.put("idStr",idNumber);
                    map.put("note",idNote);
                    map.put("orderIdList",orderIds);
                    map.put("gatherTypeCur",gatherType);
                    map.put("isNotify",smsNotifySwitch.isChecked());

                    map.put("DimensionUrlEntity",entity);
                    map.put("isSelf",isSelf);

                    map.put("picturesList",photos);
                    // Opened with request code 5601; a RESULT_OK reply completes the sign-off in
                    // onActivityResult.
                    IntentUtil.redirectActivityForResult(SignOffActivity.this, SignZhifuQRCodeActivity.class, 5601, map);
                }else{
                    if(entity!=null && !TextUtils.isEmpty(entity.message)) {
                        showToast(entity.message);
                     }
                }
                break;
            // Any other action id only shows a generic error toast.
            default:
                showToast("签收异常");
                break;

        }
    }
    /**
     * Expects a JSON object keyed by order id as a string, with decimal string values. Each fee is
     * stored on its order for printing and added to poundageTotal with BigDecimal. Example:
     * {"12":"0.60","15":"0.40"} gives 1.00, shown as 1.0元, and the sum rises by 1. A body that is
     * not an object changes nothing.
     */
    private void applyPoundage(String orderFees) {
        JsonParser parser = new JsonParser();
        JsonElement result = parser.parse(orderFees);
        if(result.isJsonObject()){
            JsonObject object = result.getAsJsonObject();
            for (OrderListDetail detail : inventoryDetails) {
                String  val = object.get(String.valueOf(detail.id)).getAsString();

                BigDecimal currentFee = new BigDecimal(val);
                detail.poundage = currentFee.doubleValue();
                poundageTotal = poundageTotal.add(currentFee);//累加
            }
            // A zero total hides the fee row; poundageTotal stays 0, so the next QR pick asks the
            // server again.
            if(poundageTotal.doubleValue()>0){
                zhifuFeeView.setVisibility(View.VISIBLE);
                zhifuFeeText.setText(String.format("%s元", String.valueOf(poundageTotal.doubleValue())));
                updateSumText(totalFee + poundageTotal.doubleValue());
            } else {
                zhifuFeeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from the QR screen completes the sign-off here instead of through a
        // save reply.
        if (resultCode == RESULT_OK && 5601 == requestCode) {
            finishSign();
        }
        // Results are also passed to the picture dialog so it receives camera and gallery results;
        // this still happens after finishSign has run.
        if(photoPicker!=null){
            photoPicker.notifyActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * Shared end of both success paths, the save reply and the QR screen.
     */
    private void finishSign() {
        // The result is set before finish so the caller gets RESULT_OK.
        setResult(RESULT_OK);
        // Deletes the files in photoPaths, which after compressAndUpload are the compressed
        // copies, and then empties the list.
        deletePhotoFiles(photoPaths);
        //处理打印
        if (printSelectedSwitch.isChecked()) {
            String idNote = idNoteInput.getText().toString();
            String idNumber = idNumberInput.getText().toString();
            if (TextUtils.isEmpty(idNote)) {
                idNote = "";
            }
            // The payment label shown on screen is printed as the pay type, together with the ID
            // number.
            String signType = signTypeText.getText().toString();
            OrderPrintHelper.INSTANCE.printPickupOrder(toPrintDetails(inventoryDetails, signType, idNumber), idNote, false);
        }
        //处理收据标签打印
        if (receiptLabelSwitch.isChecked()) {
            // Labels print only for the orders in receiptLabelDetails, with no pay type or ID.
            OrderPrintHelper.INSTANCE.printReceiptLabel(toPrintDetails(receiptLabelDetails, null, null));
        }
        dismissProgress();
        finish();
    }

    /** The print helper takes order details: each signed order is copied into one by its field names (also used by the sign search detail). */
    public static List<OrderDetail> toPrintDetails(List<? extends OrderListDetail> items, String payType, String idNumber) {
        Gson gson = new Gson();
        List<OrderDetail> details = new ArrayList<>();
        for (OrderListDetail item : items) {
            OrderDetail detail = new OrderDetail();
            // Turning the item into a JSON tree and reading it back copies each field whose JSON
            // name matches one in OrderModel, and again in OrderFeeDto; fields with no match keep
            // their defaults.
            detail.order = gson.fromJson(gson.toJsonTree(item), OrderModel.class);
            detail.orderFee = gson.fromJson(gson.toJsonTree(item), OrderFeeDto.class);
            CargoModel cargo = new CargoModel();
            cargo.name = item.cargoName;
            // Only all-digit strings are parsed; null, an empty string or a value such as 3件
            // becomes 0.
            cargo.quantity = item.quantity != null && item.quantity.matches("\\d+") ? Integer.parseInt(item.quantity) : 0;
            // Each order becomes a single cargo line in a fixed-size list.
            detail.cargos = Arrays.asList(cargo);
            detail.gatherPayType = payType;
            detail.idNumber = idNumber;
            detail.poundage = item.poundage;
            details.add(detail);
        }
        return details;
    }

    @Override
    public void onError(int actionId, String message, AsynEventException error) {
        // Save failure: stop the progress, enable the button again and show the server message or
        // a generic one.
        if (actionId == 1356) {
            dismissProgress();
            if (!signButton.isEnabled()) {
                signButton.setEnabled(true);
            }
            if (message != null && message.length() > 0) {
                showToast(message);
            } else {
                showToast("签收异常");
            }
        } else if(1358 == actionId){
            // A fee failure only shows a message, because requestPoundage never disables the
            // button; poundageTotal stays 0, so the next QR pick asks again.
            dismissProgress();
            if (message != null && message.length() > 0) {
                showToast(message);
            } else {
                showToast("支付手续费获取异常，请重试");
            }
        }else if(1359 == actionId){
            dismissProgress();
            if(!signButton.isEnabled()){
                signButton.setEnabled(true);
            }

            if (message != null && message.length() > 0) {
                showToast(message);
            } else {
                showToast("获取异常，请重试");
            }
        }else if (actionId == 0 || actionId == 1 ||
                actionId == 2 || actionId == 3 ||
                actionId == 4 || actionId == 5) {
            // A failed upload at any photo index ends the chain; imageBeans keeps the earlier
            // results, but compressAndUpload clears it on the next attempt.
            dismissProgress();
            if (!signButton.isEnabled()) {
                signButton.setEnabled(true);
            }
        }
    }


    /**
     * The chosen label is mapped through payTypeIndexes to gatherType, shown as the sign type, and
     * then handled by onPaymentTypeSelected.
     */
    private void showPaymentPicker() {
        new ListDialogBuilder(this).setItems(true,
                Arrays.asList(currentPayOptions), new ItemSelectListener<String>() {
                    @Override
                    public void onItemSelected(String selectedItem, View anchorView) {
                        gatherType = payTypeIndexes.get(selectedItem);
                        signTypeText.setText(selectedItem);
                        onPaymentTypeSelected(selectedItem);
                    }
                }, true).show("收款方式选择");
    }

    /**
     * A QR choice changes the button text, which sends doSign to the QR request, and loads the
     * payment fee; any other choice restores the plain label and the base sum and hides the fee
     * row.
     */
    private void onPaymentTypeSelected(String selectedItem) {
        if(payTypeNamesWithQr[3].equals(selectedItem)){//支付宝
            signButton.setText("确认支付");
            //请求计算支付宝手续费
            requestPoundage();
        }else{
            signButton.setText("签收");
            updateSumText(totalFee);
            zhifuFeeView.setVisibility(View.GONE);
        }
    }

    //---------------------------------图片处理------------------///

    //开启图片选择dialog的Manage类
    private ChoosePictureDialog photoPicker;

    /**
     * Slot picked before the picker opened: -1 adds a photo, any other value is the index in
     * photoPairs to replace. It is read when the picker completes.
     */
    int photoIndex;

    private TextView zhifuFeeText;

    private LinearLayout photoLayout;
    //默认图片加载配置
    private DisplayImageOptions imageOptions;
    private float imageDensity;
    private View takePhotoView;

    /**
     * The six-photo limit applies only to adding; replacing an existing slot is allowed at any
     * count. If the permission check fails, nothing opens here, and onCameraStorageGranted opens
     * the picker once the base activity reports the grant.
     */
    public void onPhotoSlotClick(int index) {
        photoIndex = index;
        if (photoIndex == -1 && photoPairs.size() >= 6) {
            showToast("上传图片不能超过6张");
        } else if (checkCameraAndStoragePermission()) {
            showPhotoPicker();
        }
    }

    public void showPhotoPicker() {
        // The dialog is created once and reused; its listener reads photoIndex when a pick
        // completes.
        if (photoPicker == null) {
            photoPicker = new ChoosePictureDialog(this, new ChoosePictureDialog.OnCompleteListener() {
                @Override
                public void onComplete(Uri photo, Uri originalUri) {
                    String path = BitmapImageUtil.getAbsoluteImagePath(SignOffActivity.this, photo);
                    if (photoIndex == -1) {
                        // Only resolvable paths go into photoPaths.
                        if (!TextUtils.isEmpty(path)) {
                            photoPaths.add(path);
                        }
                        // Both halves start as the same Uri; second is swapped for a later
                        // replacement.
                        photoPairs.add(new Pair<Uri, Uri>(photo, photo));
                        updatePhotoView(path, -1);
                    } else {
                        // Replacing keeps the original first Uri and puts the new one second, and
                        // the second Uri is what submitSign and the viewer read.
                        Pair<Uri, Uri> pair = photoPairs.get(photoIndex);
                        photoPairs.set(photoIndex, new Pair<Uri, Uri>(pair.first, photo));
                        updatePhotoView(path, photoIndex);
                    }
                }
            });
        }
        photoPicker.open();
    }

    /**
     * Thumbnails are inserted at an index equal to their count, so photoViews index i is child i
     * of photoLayout, which removeViewAt relies on. With an index, an empty path removes that
     * thumbnail and a non-empty one reloads it.
     */
    public void updatePhotoView(String path, int index) {
        if (index == -1) {
            int position = photoViews.size();
            ImageView photoView = createPhotoView(path);
            photoLayout.addView(photoView, position);
            photoViews.add(photoView);
        } else {
            if (TextUtils.isEmpty(path)) {
                photoViews.remove(index);
                photoLayout.removeViewAt(index);
            } else {
                ImageView photoView = photoViews.get(index);
                ImageLoader.getInstance().displayImage(path, photoView, imageOptions);//加载图片
            }
        }
        // The add button hides once six photos are held and shows again below that.
        if (photoPairs.size() >= 6) {
            takePhotoView.setVisibility(View.GONE);
        } else {
            takePhotoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a 60 dp square thumbnail with an 8 dp right margin and 3 dp corners; at density 2.0
     * that is 120 px, 16 px and 6 px. A null path leaves the image empty.
     */
    private ImageView createPhotoView(String path) {
        RoundedImageView photoView = new RoundedImageView(this);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams((int) (imageDensity * 60), (int) (imageDensity * 60));
        params.rightMargin = (int) (imageDensity * 8);
        photoView.setLayoutParams(params);
        photoView.setCornerRadius((int) (imageDensity * 3));
        photoView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (path != null) {
            ImageLoader.getInstance().displayImage(path, photoView, imageOptions);//加载图片
        }
        photoView.setOnClickListener(photoClickListener);
        photoView.setOnLongClickListener(photoLongClickListener);
        return photoView;
    }

    /**
     * A long press offers a single delete item; the index is taken when the menu opens.
     */
    private View.OnLongClickListener photoLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int index = -1;
            if (v instanceof ImageView) {
                index = photoViews.indexOf(v);
            }
            final int finalIndex = index;
            ListDialogBuilder listDialogBuilder = new ListDialogBuilder(SignOffActivity.this);
            listDialogBuilder.setItems(true, Arrays.asList(new String[]{"删除"}),
                    new ItemSelectListener<String>() {
                        @Override
                        public void onItemSelected(String selectedItem, View anchorView) {
                            if (selectedItem.equals("删除")) {
                                deletePhoto(finalIndex);
                            }
                        }
                    }, true);
            listDialogBuilder.show("");
            return true;
        }
    };

    /**
     * Removes the same index from the pair and path lists; the null path then makes
     * updatePhotoView drop the thumbnail.
     */
    private void deletePhoto(int index) {

        photoPairs.remove(index);
        photoPaths.remove(index);
        updatePhotoView(null, index);
    }

    /**
     * Tapping a thumbnail rebuilds photoPaths from the current second Uris and opens the viewer at
     * the tapped position with a copy of that list.
     */
    private View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof ImageView) {
                int index = photoViews.indexOf(v);
                photoPaths.clear();
                for (Pair<Uri, Uri> pair : photoPairs) {
                    String path = BitmapImageUtil.getAbsoluteImagePath(SignOffActivity.this, pair.second);
                    if (!TextUtils.isEmpty(path)) {
                        photoPaths.add(path);
                    }
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("dataImgList", new ArrayList<>(photoPaths));
                map.put("currentPosition", index);
                IntentUtil.redirectActivity(SignOffActivity.this, ImageDisplayViewpagerActivity.class, map);
            }

        }
    };

    /**
     * Local files for the photos: picker paths at first, replaced by the compressed files in
     * compressAndUpload, uploaded by index and deleted in finishSign.
     */
    List<String> photoPaths = new ArrayList<>();

    /**
     * Upload results in upload order; their urls are sent with the save and QR requests.
     */
    List<ImageBean> imageBeans = new ArrayList<>();

    boolean permissionGranted = true;

    /**
     * The compressed paths replace photoPaths and empty ones are dropped; if none are left, the
     * sign-off goes on without photos. Otherwise imageBeans is cleared so a retry does not send
     * old urls twice, and photo 0 is uploaded with action id 0, which starts the chain in
     * onHandlerResult.
     */
    private void compressAndUpload(List<String> files) {
        showProgress("正在压缩图片");
        BitmapImageUtil.compressImages(this, files, new BitmapImageUtil.OnCompressCompleteListener() {
            @Override
            public void onComplete(List<String> savedPaths) {
                photoPaths.clear();
                for(String file:savedPaths){
                    if (!TextUtils.isEmpty(file)) {
                        photoPaths.add(file);
                    }
                }
                if(photoPaths.isEmpty()){
                    doSign();
                }else{
                    imageBeans.clear();
                    int currentIndex = 0;
                    String picturepath = photoPaths.get(currentIndex);
                    int length = picturepath.length();
                    int start = picturepath.lastIndexOf("/");

                    String fileName = picturepath.substring(start+1, length);
                    ImageUploader.getInstance().upload(fileName, picturepath, SignOffActivity.this, currentIndex);
                }
            }

            @Override
            public void onFail() {
                // A compression failure ends the submission and enables the button again.
                dismissProgress();
                signButton.setEnabled(true);
                showToast("上传图片失败");
            }
        });
    }

    /**
     * Deletes each listed file that exists, then empties the list it was given.
     */
    private void deletePhotoFiles(List<String> photoPaths) {
        if (photoPaths != null) {
            for (String path : photoPaths) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
            photoPaths.clear();
        }
    }

    /**
     * Thumbnail views in display order, with the same indexes as photoPairs.
     */
    List<ImageView> photoViews = new ArrayList<>();

    /**
     * One entry per photo: first the original Uri, second the latest replacement.
     */
    List<Pair<Uri, Uri>> photoPairs = new ArrayList<>();

    //------------------------------------------------------//

    //---------------------权限管理-----------------------//
    @Override
    public void onCameraStorageGranted() {
        // Opens the picker for the slot already stored in photoIndex.
        showPhotoPicker();
    }

    /**
     * Saves each switch under the key that initViews or initReceiptLabel reads back, so the choice
     * carries over to later sign-offs for the same user.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.print_selected_switch:
                preferences.putValue("sp_sign_off_print", printSelectedSwitch.isChecked());
                break;
            case R.id.receipt_label_print_switch:
                preferences.putValue("sp_sign_off_print_receipt_label", receiptLabelSwitch.isChecked());
                break;
            case R.id.sms_notify_switch:
                preferences.putValue("sp_sign_off_message", smsNotifySwitch.isChecked());
                break;
        }
    }
    //---------------------------//

}
