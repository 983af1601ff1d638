/*
 * Runs the sign-off screen for a batch of outbound orders passed in through the intent: it totals
 * their fees, lets the user pick a payment method, attach up to six photos and set print and SMS
 * switches, then submits. The sign button leads to submit, which, when photos exist, compresses
 * them and uploads them one at a time before calling submitReal. submitReal either saves the
 * sign-off or, when the QR-scan payment is chosen, fetches a payment URL and opens the QR screen.
 * Every server reply comes back through onHandlerResult or onError, keyed by a request code.
 * Success leads to printAndFinishView, which may wait for onPrintCallback before closing.
 */
package com.alsalio.nktms.ui.activity.allot.sign;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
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

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alsalio.nktms.R;
import com.alsalio.nktms.annotation.PrintCallbackRegister;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.config.PrintConfig;
import com.alsalio.nktms.http.response.CargoModel;
import com.alsalio.nktms.app.operation.entity.DimensionUrlEntity;
import com.alsalio.nktms.app.error.cargo.bean.ImageBean;
import com.alsalio.nktms.http.response.OrderDetail;
import com.alsalio.nktms.http.response.OrderFeeDto;
import com.alsalio.nktms.http.response.OrderListDetail;
import com.alsalio.nktms.http.response.OrderModel;
import com.alsalio.nktms.http.response.PaySettingEnitty;
import com.alsalio.nktms.module.ErrorModule;
import com.alsalio.nktms.module.SignModule;
import com.alsalio.nktms.print.OrderPrintHelper;
import com.alsalio.nktms.ui.activity.allot.sign.search.ImageDisplayViewpagerActivity;
import com.alsalio.nktms.ui.activity.base.BaseLocationUploadActivity;
import com.alsalio.nktms.ui.view.dialog.ChoosePictureDialog;
import com.alsalio.nktms.utils.BitmapImageUtil;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.SharedPreferenceFactory;
import com.alsalio.nktms.utils.TextUtil;
import com.alsalio.nktms.utils.UmengEventUtils;
import com.alsalio.nktms.widget.dialog.BottomDialog;
import com.alsalio.nktms.widget.dialog.MakeDialog;
import com.alsalio.nktms.widget.round.RoundedImageView;
import com.alsalio.normandie.print.entity.PrintResultEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 出库签收
 */
@PrintCallbackRegister
public class SignOffActivity extends BaseLocationUploadActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Request codes passed with each async call so onHandlerResult and onError can tell replies
     * apart. Image uploads use what values 0 through 5 (the picture index), so these codes must
     * stay outside that range.
     */
    private static final int WHAT_REQUEST = 1356;
    private static final int WHAT_REQUEST_GET_TRADE_FEE = 1358;

    private static final int WHAT_REQUEST_GET_DIMENSIONURL = 1359;

    /**
     * Request code for the QR payment screen. A RESULT_OK for it in onActivityResult leads to
     * printing and finishing, just as a direct sign-off success does.
     */
    private static final int REQ_ZHIFU_CODE = 5601;

    /**
     * Text the sign button shows while the QR-scan option is selected. submitReal compares the
     * button text with this constant to choose between paying and plain sign-off, so
     * notifyALlMoney must set exactly this string.
     */
    private static final String STRING_SURE = "确认支付";

    private static final int WHAT_API_PAYSETTING_QUERY = 3904;
    private static final int WHAT_API_FIND_PERSONLOAN = 3914;

    /**
     * Labels shown in the payment dialog. dataAlls inserts the QR-scan option at index 3, and
     * notifyALlMoney detects that option by this position.
     */
    final static String[] dataNormals = new String[]{"现金", "刷卡", "转账", "其他"};
    final static String[] dataAlls = new String[]{"现金", "刷卡", "转账", "支付宝扫码", "其他"};

    /**
     * Preference store whose name includes the user account. It keeps the last state of the print,
     * receipt label and SMS switches.
     */
    private SharedPreferenceFactory.MySharedPreference myPreference;

    private DisplayImageOptions options;
    private float density;

    /**
     * Orders from the "data" extra. All totals, ids, fee lookups and print jobs are built from
     * this list.
     */
    private List<OrderListDetail> dataList;
    /**
     * Ids of dataList in the same order, filled in initView. The list is sent with every sign-off,
     * fee and QR request.
     */
    private List<Integer> orderIdList;
    //回单数大于0的出库订单
    private List<OrderListDetail> receiptList = new ArrayList<>();

    private EditText signer;
    private EditText idNumber;
    private TextView signBtn;
    private EditText comments;
    private SwitchCompat printSwitch;

    private View printReceiptLabelView;
    private SwitchCompat printReceiptLabelSwitch;

    private SwitchCompat smsNotifySwitch;
    private TextView unfoldTv;
    private View detailView;
    private ScrollView mScrollView;
    private TextView tvSum;
    //收款方式
    private TextView tvSignType;

    //真实支付方式
    private int gatherTypeCur = 1;

    //显示支付方式列表
    private String[] datas = dataNormals;
    /**
     * Server code for each payment label, filled by addMapAndRequestZhifuType. showPayTypeWindow
     * looks the chosen label up here and falls back to 1 if the label is absent.
     */
    private HashMap<String, Integer> mapValue = new HashMap<>();

    /**
     * Set only when the payment setting reply says enabled. Together with a positive total, it
     * makes setListDatas offer the QR-scan option.
     */
    private boolean haveZhifuType;

    /**
     * Paths of the compressed photo copies. Upload number i reads tmpList.get(i), and
     * printAndFinishView deletes these files and empties the list.
     */
    private List<String> tmpList = new ArrayList<>();
    /**
     * Upload replies collected in upload order. Only entries with a non-empty url are sent with
     * the sign-off or QR request.
     */
    private List<ImageBean> uploadUrls = new ArrayList<>();
    /**
     * Lets the first focus on the signer field pass without scrolling. Every later focus on that
     * field scrolls it up.
     */
    private boolean isFirstFocus = true;
    /**
     * Sum of collection, paid-on-receipt and storage fees over all orders, without the payment
     * fee. refreshSumView adds poundage to it only while the QR option is selected.
     */
    private double allSum;
    /**
     * Payment fee total. It stays 0 until computePoundage adds each order's fee from the trade fee
     * reply.
     */
    private BigDecimal poundage = new BigDecimal(0);
    private LinearLayout imageVg;
    private View selectPic;
    /**
     * One thumbnail per picture, kept index-aligned with mImages and with the first children of
     * imageVg. One index can therefore update, preview or remove the same picture in all three.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * Picture chooser results. first is the uri loaded into the thumbnail; second is turned into a
     * file path at submit and handed to the preview screen.
     */
    private List<Pair<Uri, Uri>> mImages = new ArrayList<>();
    /**
     * Slot the picture chooser fills: -1 appends a new picture, any other value replaces the
     * picture at that index.
     */
    private int currIndex;
    private View relayoutZhifu;
    private TextView tvZhifuFee;
    private ImageView iv_shandianfu;
    /**
     * From the "isSelf" extra. It selects saveSelfSignoff over saveSignoff, sets oprType 1 for the
     * QR request, and is the only case in which the loan status is queried.
     */
    private boolean isSelf;

    /**
     * Call order matters: initView creates myPreference and the receipt label views that
     * initReceiptOrder reads, and setListener runs first so switch changes made in
     * initReceiptOrder are stored. The payment setting request goes out before the views exist,
     * and its answer arrives later through onHandlerResult.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_off);
        addMapAndRequestZhifuType();
        setTitle("签收信息");
        //noinspection unchecked
        this.dataList = (ArrayList<OrderListDetail>) getIntent().getSerializableExtra("data");
        //是否是本网签收
        this.isSelf = getIntent().getBooleanExtra("isSelf",false);
        this.orderIdList = new ArrayList<>();
        this.density = getResources().getDisplayMetrics().density;
        initView();
        setListener();
        initReceiptOrder();
        hideSoftInputFromWindow(signer);
        findPersonLoanStatus();
    }


    /**
     * Registers the server code for each label, for example index 0 to 1, index 4 to 4 and the QR
     * option at index 3 to 5, then requests the payment setting.
     */
    private void addMapAndRequestZhifuType() {
        this.mapValue.put(dataAlls[0], 1);
        this.mapValue.put(dataAlls[1], 2);
        this.mapValue.put(dataAlls[2], 3);
        this.mapValue.put(dataAlls[4], 4);
        this.mapValue.put(dataAlls[3], 5);
        apiRequestZhifu();
    }

    /**
     * 获取支付配置
     */
    private void apiRequestZhifu() {
        //请求支付配置
        SignModule.paySettingQuery(WHAT_API_PAYSETTING_QUERY, this);
    }

    /**
     * 查询收货人放款状态
     * 仅对本网签收,且所有订单收货人相同时,以收货人手机号查询
     */
    private void findPersonLoanStatus(){
        // Only own-network sign-offs ask for the loan status.
        if(!isSelf){
            return;
        }
        // Keeps the first consignee id seen and the matching phone. Any order with a different id
        // ends the method with no request. Example: ids 7, 7, 7 send one query; ids 7, 8 return at
        // the second order. An id of 0 leaves receiverId at 0, so the next order's id is taken as
        // the first.
        int receiverId = 0;
        String consigneePhone = "";
        for (OrderListDetail orderListDetail : dataList) {
            //这里以接收人的id为判断
            if(receiverId == 0 || receiverId == orderListDetail.consigneeId){
                receiverId = orderListDetail.consigneeId;
                consigneePhone = orderListDetail.consigneePhone;
                continue;
            }
            //多种类型接收人的情况则不查询是否能放款
            return;
        }
        // The reply arrives as WHAT_API_FIND_PERSONLOAN; a value of 2 shows the iv_shandianfu
        // icon.
        SignModule.findPersonLoanStatus(consigneePhone,1,WHAT_API_FIND_PERSONLOAN, this);
    }

    /**
     * Receipt labels are offered only when the printer setting supports them and at least one
     * order has a receiptNumber above 0. Otherwise the option is hidden and forced off, so
     * printAndFinishView never prints labels.
     */
    private void initReceiptOrder() {
        if (dataList != null && PrintConfig.getInstance().checkReceiptLabelSupport()){
            for (OrderListDetail data : dataList) {
                if (data.receiptNumber > 0){
                    receiptList.add(data);
                }
            }
        }

        if (receiptList.isEmpty()){
            printReceiptLabelView.setVisibility(View.GONE);
            // The listener is already attached, so a state change here also goes through
            // onCheckedChanged and is written to the preference.
            printReceiptLabelSwitch.setChecked(false);
        } else {
            printReceiptLabelView.setVisibility(View.VISIBLE);
            boolean checkState = myPreference.getBoolean("sp_sign_off_print_receipt_label", false);
            // Restores the last saved state for this account. It defaults to off.
            printReceiptLabelSwitch.setChecked(checkState);
        }

    }

    /**
     * Binds the views, totals the orders, shows the amounts and restores the print and SMS
     * switches. Example: two orders with paidReceive 10 and 5, paymentCollect 100 and 0, and
     * warehousingFee 2 and 0 give allSum 117.
     */
    public void initView() {
        TextView orderCountTv = (TextView) findViewById(R.id.order_count);
        TextView quantityTv = (TextView) findViewById(R.id.quantity);
        TextView invoiceNumTv = (TextView) findViewById(R.id.invoice_num);
        TextView arrvialPayTv = (TextView) findViewById(R.id.arrvial_pay);
        TextView collectionTv = (TextView) findViewById(R.id.collection);

        relayoutZhifu = findViewById(R.id.relayout_zhifu_fee_view_id);
        tvZhifuFee = (TextView) findViewById(R.id.tv_zhifu_fee_id);
        //签收总费用
        this.tvSum = (TextView) findViewById(R.id.sum);
        TextView storagePayTv = (TextView) findViewById(R.id.storage_pay_tv);
        this.tvSignType = (TextView) findViewById(R.id.sign_type);
        this.iv_shandianfu = (ImageView) findViewById(R.id.iv_shandianfu);
        imageVg = (LinearLayout) findViewById(R.id.order_verify_pic_layout);
        selectPic = findViewById(R.id.order_verify_take_photo_view);

        orderCountTv.setText(String.valueOf(dataList.size()));
        double arrvialPay = 0, collection = 0, storagePay = 0;
        int quantity = 0, invoiceNum = 0;
        for (int i = 0; i < dataList.size(); i++) {
            final OrderListDetail detail = dataList.get(i);
            collection += detail.paymentCollect;
            // quantity is held as a string and is parsed here with Integer.valueOf, so it must be
            // numeric.
            quantity += Integer.valueOf(detail.quantity);
            arrvialPay += detail.paidReceive;
            invoiceNum += detail.receiptNumber;
            storagePay += detail.warehousingFee;
            orderIdList.add(detail.id);
        }

        quantityTv.setText(String.valueOf(quantity));
        invoiceNumTv.setText(String.valueOf(invoiceNum));
        arrvialPayTv.setText(String.format("%s元", TextUtil.formatRound2(arrvialPay)));
        collectionTv.setText(String.format("%s元", TextUtil.formatRound2(collection)));
        storagePayTv.setText(String.format("%s元", TextUtil.formatRound2(storagePay)));
        // Base total without the payment fee; apiGetTradeFee and computePoundage add poundage to
        // it only for display.
        allSum = arrvialPay + collection + storagePay;
        refreshSumView(allSum);

        signer = (EditText) findViewById(R.id.signer);
        idNumber = (EditText) findViewById(R.id.id_number);
        signBtn = (TextView) findViewById(R.id.sign_btn);
        comments = (EditText) findViewById(R.id.id_note);
        printSwitch = (SwitchCompat) findViewById(R.id.print_selected_switch);

        printReceiptLabelView = findViewById(R.id.receipt_label_print_selected_view);
        printReceiptLabelSwitch = (SwitchCompat) findViewById(R.id.receipt_label_print_switch);

        smsNotifySwitch = (SwitchCompat) findViewById(R.id.sms_notify_switch);
        unfoldTv = (TextView) findViewById(R.id.unfold_detail_tv);
        detailView = findViewById(R.id.detail_view);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        // The preference name includes the account, so each user keeps their own switch states.
        myPreference = SharedPreferenceFactory.newInstance(this, "nktms_alsalio" + MainConfig.getInstance().getUserAccount());
        boolean checkState = myPreference.getBoolean("sp_sign_off_print", false);
        printSwitch.setChecked(checkState);

        boolean mess = myPreference.getBoolean("sp_sign_off_message", false);
        smsNotifySwitch.setChecked(mess);

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        // Same value as density. createImageView uses it to size thumbnails.
        scale = this.getResources().getDisplayMetrics().density;
    }

    private void refreshSumView(double allSum) {
        // Shows the amount rounded to two decimals followed by the unit, passing the two sizes 36
        // and 13 to editTextSize.
        this.tvSum.setText(TextUtil.editTextSize(new int[]{36, 13}, TextUtil.formatRound2(allSum), "元"));
    }

    /**
     * Runs only after a positive payment setting reply. Example: with allSum 0 the normal list
     * stays even when the setting is enabled.
     */
    private void setListDatas() {
        if (allSum > 0 && haveZhifuType) {
            this.datas = dataAlls;
        } else {
            this.datas = dataNormals;
        }
    }

    public void setListener() {

        // Skips the first focus and otherwise scrolls the signer field up like the other two
        // inputs.
        signer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (isFirstFocus) {
                        isFirstFocus = false;
                    } else {
                        stickView(v);
                    }

                }
            }
        });

        idNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    stickView(v);
                }
            }
        });

        comments.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    stickView(v);
                }
            }
        });

        // The sign button is enabled only while the signer field holds non-blank text; trim makes
        // a spaces-only entry count as empty.
        signer.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String signerStr = signer.getText().toString().trim();
                if (TextUtils.isEmpty(signerStr)) {
                    signBtn.setEnabled(false);
                } else {
                    signBtn.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // All three switches share onCheckedChanged, which saves the new state.
        printSwitch.setOnCheckedChangeListener(this);
        printReceiptLabelSwitch.setOnCheckedChangeListener(this);
        smsNotifySwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Toggles the fee detail block and swaps the label text and arrow icon to match.
     */
    private void hideOrShowDetail() {
        if (detailView.getVisibility() == View.VISIBLE) {
            unfoldTv.setText("展开明细");
            unfoldTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_bottom, 0);
            detailView.setVisibility(View.GONE);
        } else {
            unfoldTv.setText("隐藏明细");
            unfoldTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_down, 0);
            detailView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 将获得焦点的输入框滚动到靠近顶部的位置
     */
    private void stickView(final View view) {
        // After 300 ms, scrolls by the field's window y minus 90 dp. Example: density 2 and y 500
        // px scroll down by 320 px, leaving the field 180 px from the top; a field above that line
        // gives a negative value and scrolls up.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] dest = new int[2];
                view.getLocationInWindow(dest);
                int top = (int) (dest[1] - 90 * density);
                mScrollView.smoothScrollBy(0, top);
            }
        }, 300);
    }

    /**
     * 签收提交入口
     */
    private void submit() {
        // The button stays disabled until a reply or failure path re-enables it, which blocks
        // repeated submissions.
        this.signBtn.setEnabled(false);
        //上传经纬度
        uploadLocationInfo(1);
        if (!mImages.isEmpty()) {
            //有图片则先压缩和上传图片,等待上传结果后再提交签收
            List<String> pathList = new ArrayList<>();
            for (Pair<Uri, Uri> p : mImages) {
                // Resolves the second uri of each pair to a file path; pictures without a path are
                // dropped from the upload.
                String pickupPath = BitmapImageUtil.getAbsoluteImagePath(this, p.second);
                if (!TextUtils.isEmpty(pickupPath)) {
                    pathList.add(pickupPath);
                }
            }
            compressImages(pathList);
        } else {
            // With no pictures, uploadUrls keeps whatever an earlier upload left in it.
            submitReal();
        }
    }

    /**
     * 签收,打印的真正执行处
     */
    private void submitReal() {
        // The loading dialog stays open until the matching reply or error handler dismisses it.
        showLoadingDialog("请稍候");
        // The button text decides the path: the QR-scan option first requests a payment URL, and
        // every other option saves the sign-off directly.
        if (STRING_SURE.equals(this.signBtn.getText().toString())) {
            //确认支付时获取url供二维码生成
            apiGetDimensionUrl();
        } else {
            String signerStr = signer.getText().toString();
            String id = idNumber.getText().toString();
            String note = comments.getText().toString();
            List<String> imgUrls = new ArrayList<>();
            if (!this.uploadUrls.isEmpty()) {
                for (ImageBean imgModel : uploadUrls) {
                    if (!TextUtils.isEmpty(imgModel.url)) {
                        imgUrls.add(imgModel.url);
                    }
                }
            }
            boolean isNotify = this.smsNotifySwitch.isChecked();
            // Own-network sign-offs use saveSelfSignoff; both calls carry the same arguments and
            // reply as WHAT_REQUEST.
            if(isSelf){
                SignModule.saveSelfSignoff(orderIdList, gatherTypeCur, id, signerStr, note, isNotify, imgUrls,WHAT_REQUEST, this);
            } else {
                SignModule.saveSignoff(orderIdList, gatherTypeCur, id, signerStr, note, isNotify, imgUrls,WHAT_REQUEST, this);
            }

        }
    }

    /**
     * 获取支付手续费
     */
    private void apiGetTradeFee() {
        // The fee is fetched only while poundage is 0. Once computePoundage has stored a positive
        // fee, re-selecting the QR option redisplays it without a new request.
        if (this.poundage.doubleValue() > 0) {
            this.relayoutZhifu.setVisibility(View.VISIBLE);
            // This path shows the raw double, while computePoundage rounds to two decimals.
            this.tvZhifuFee.setText(String.format("%s元", String.valueOf(this.poundage.doubleValue())));
            refreshSumView(allSum + this.poundage.doubleValue());
        } else {
            String signerStr = signer.getText().toString();
            String id = idNumber.getText().toString();
            String note = comments.getText().toString();
            showLoadingDialog("请稍候");
            // Sends the current form values with the chosen payment code; the reply is handled by
            // computePoundage.
            SignModule.getTradeFee(orderIdList, gatherTypeCur, id, signerStr, note, this.smsNotifySwitch.isChecked(), WHAT_REQUEST_GET_TRADE_FEE, this);
        }
    }

    /**
     * 直接支付的 获取url 供二维码生成
     */
    private void apiGetDimensionUrl() {
        String signerStr = signer.getText().toString();
        String id = idNumber.getText().toString();
        String note = comments.getText().toString();
        List<String> imgUrls = new ArrayList<>();
        if (!this.uploadUrls.isEmpty()) {
            for (ImageBean imgModel : uploadUrls) {
                if (!TextUtils.isEmpty(imgModel.url)) {
                    imgUrls.add(imgModel.url);
                }
            }
        }
        // Own-network sign-off sends 1 and any other sign-off sends 0; the reply arrives as
        // WHAT_REQUEST_GET_DIMENSIONURL.
        int oprType = this.isSelf?1:0;
        SignModule.getDimensionUrl(orderIdList, gatherTypeCur, id, signerStr, note, this.smsNotifySwitch.isChecked(), "", oprType, imgUrls, WHAT_REQUEST_GET_DIMENSIONURL, this);
    }

    @Override
    public void onHandlerResult(int what, Object obj) {
        switch (what) {
            case WHAT_API_PAYSETTING_QUERY:
                PaySettingEnitty paySetting = (PaySettingEnitty) obj;
                // A null reply or a disabled setting leaves the normal payment list in place.
                if (paySetting != null && paySetting.enable) {
                    this.haveZhifuType = true;
                    setListDatas();
                }
                break;
            case WHAT_API_FIND_PERSONLOAN:
                Integer isReceiverLoanApply = (Integer)obj;
                // Only the value 2 shows the icon; any other reply leaves it hidden.
                if(isReceiverLoanApply != null && isReceiverLoanApply == 2){
                    iv_shandianfu.setVisibility(View.VISIBLE);
                }
                break;
            case WHAT_REQUEST:
                if (obj != null) {
                    JsonParser parser = new JsonParser();
                    JsonElement root = parser.parse(obj.toString());
                    // Expects a JSON object with a boolean "status". When it is true, the tip is
                    // shown and printing and closing begin, while the loading dialog stays open.
                    if (root.isJsonObject() && root.getAsJsonObject().get("status").getAsBoolean()) {
                        showTips("签收成功！");
                        printAndFinishView();
                    } else {
                        dismissLoadingDialog();
                        if (!this.signBtn.isEnabled()) {
                            this.signBtn.setEnabled(true);
                        }
                        // Shows the server's "message" only when it is present, not JSON null and
                        // not empty; otherwise a generic failure tip is shown.
                        if (root.isJsonObject() && root.getAsJsonObject().has("message")
                                && !root.getAsJsonObject().get("message").isJsonNull()
                                && root.getAsJsonObject().get("message").getAsString().length() > 0) {
                            showTips(root.getAsJsonObject().get("message").getAsString());
                        } else {
                            showTips("签收失败");
                        }

                    }
                }

                break;
            case WHAT_REQUEST_GET_TRADE_FEE:
                // A null reply only closes the dialog, and the fee stays 0.
                dismissLoadingDialog();
                if (obj != null) {
                    computePoundage(obj.toString());
                }
                break;
            case WHAT_REQUEST_GET_DIMENSIONURL:
                dismissLoadingDialog();
                // The button is re-enabled before leaving, so the user can submit again after
                // returning from the QR screen without paying.
                if (!this.signBtn.isEnabled()) {
                    this.signBtn.setEnabled(true);
                }
                DimensionUrlEntity entity = (DimensionUrlEntity) obj;
                if (entity != null && !TextUtils.isEmpty(entity.url)) {
                    String signerStr = signer.getText().toString();
                    String id = idNumber.getText().toString();
                    String note = comments.getText().toString();
                    // Packs the same form data, payment code, image urls and reply entity, so the
                    // QR screen can finish the sign-off after payment.
                    HashMap<String, Object> paramsMap = new HashMap<>();
                    List<String> imgUrls = new ArrayList<>();
                    if (!this.uploadUrls.isEmpty()) {
                        for (ImageBean imgModel : uploadUrls) {
                            if (!TextUtils.isEmpty(imgModel.url)) {
                                imgUrls.add(imgModel.url);
                            }
                        }
                    }
                    paramsMap.put("sinerStr", signerStr);
                    paramsMap.put("idStr", id);
                    paramsMap.put("note", note);
                    paramsMap.put("orderIdList", orderIdList);
                    paramsMap.put("gatherTypeCur", gatherTypeCur);
                    paramsMap.put("isNotify", this.smsNotifySwitch.isChecked());
                    //entity中有url和message
                    paramsMap.put("DimensionUrlEntity", entity);
                    //签收业务类型
                    paramsMap.put("isSelf",isSelf);
                    paramsMap.put("picturesList", imgUrls);
                    // Opened for result with REQ_ZHIFU_CODE, so a RESULT_OK from it runs
                    // printAndFinishView.
                    IntentUtil.redirectActivityForResult(SignOffActivity.this, SignZhifuQRCodeActivity.class, REQ_ZHIFU_CODE, paramsMap);
                } else {
                    // An entity with no url shows its message if it has one; a null entity shows
                    // nothing.
                    if (entity != null && !TextUtils.isEmpty(entity.message)) {
                        showTips(entity.message);
                    }
                }
                break;
            default:
                // Upload replies arrive with what set to the picture index, which is why at most
                // six pictures are allowed.
                switch (what) {
                    // 图片上传结果,what为图片序号
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        if (obj instanceof ImageBean) {
                            Log.d("What", "what:" + what);
                            this.uploadUrls.add((ImageBean) obj);
                            // Uploads run one at a time in order, and the last one triggers the
                            // sign-off. Example: with three pictures, replies 0 and 1 start
                            // uploads 1 and 2, and reply 2 equals 3 - 1, so submitReal runs.
                            if (what == tmpList.size() - 1) {
                                submitReal();
                            } else {
                                int nextWhat = what + 1;
                                String path = tmpList.get(nextWhat);
                                int dot = path.length();
                                // Takes the text after the last slash as the file name, for
                                // example "/cache/x/p1.jpg" gives "p1.jpg".
                                String fileName = path.substring(path.lastIndexOf("/") + 1, dot);
                                ErrorModule.getInstance().uploadImage(fileName, path, this, nextWhat);
                            }

                        } else {
                            //已失败提示,这里取消dialog即可
                            dismissLoadingDialog();
                            // A reply that is not an ImageBean stops the chain, and the user can
                            // press sign again to start over from compression.
                            if (!this.signBtn.isEnabled()) {
                                this.signBtn.setEnabled(true);
                            }
                        }

                        break;
                    default:
                        // Any other unexpected code only shows a generic tip.
                        showTips("签收异常");
                        break;
                }
                break;
        }
    }

    /**
     * 计算出手续费,或者是0
     */
    private void computePoundage(String resp) {
        // Expects a JSON object keyed by each order id as a string, holding a decimal string.
        // Example: {"11":"0.30","12":"0.45"} for orders 11 and 12 gives poundage 0.75 and a shown
        // total of allSum + 0.75.
        JsonParser parser = new JsonParser();
        JsonElement root = parser.parse(resp);
        if (root.isJsonObject()) {
            JsonObject object = root.getAsJsonObject();
            for (OrderListDetail orderDetail : dataList) {
                // Every order id must be present as a key. The per-order fee is also stored on the
                // order so castInventoryToDetail can print it.
                BigDecimal item = new BigDecimal(object.get(String.valueOf(orderDetail.id)).getAsString());
                orderDetail.poundage = item.doubleValue();
                this.poundage = this.poundage.add(item);
            }
            if (this.poundage.doubleValue() > 0) {
                this.relayoutZhifu.setVisibility(View.VISIBLE);
                this.tvZhifuFee.setText(String.format("%s元", TextUtil.formatRound2(this.poundage.doubleValue())));
                refreshSumView(allSum + this.poundage.doubleValue());
            } else {
                //手续费为零则隐藏手续费栏
                this.relayoutZhifu.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the QR payment screen completes the sign-off here.
        if (resultCode == Activity.RESULT_OK) {
            if (REQ_ZHIFU_CODE == requestCode) {
                printAndFinishView();
            }
        }

        // Every result is also handed to the picture chooser, which may be waiting on a camera or
        // gallery result.
        if (mImageSelector != null) {
            mImageSelector.notifyActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Deletes the compressed copies, starts the chosen print jobs, and finishes at once only when
     * nothing prints. Otherwise it waits for onPrintCallback to report completion.
     */
    private void printAndFinishView() {
        deleteLocalFile(tmpList);
        boolean isPrinting = false;
        if (this.printSwitch.isChecked()){
            dispatchPickupPrint();
            isPrinting = true;
        }

        if (printReceiptLabelSwitch.isChecked()){
            dispatchReceiptLabelPrint();
            isPrinting = true;
        }

        if (!isPrinting){
            finishActivity();
        } else {
            showLoadingDialog("打印中...");
        }

    }

    /**
     * Returns RESULT_OK so the opening screen knows the sign-off went through.
     */
    private void finishActivity() {
        setResult(Activity.RESULT_OK);
        dismissLoadingDialog();
        finish();
    }

    private void dispatchReceiptLabelPrint() {
        // Receipt labels print every order in dataList, with an empty id number, not only the
        // orders counted in receiptList.
        List<OrderDetail> printList = new ArrayList<>();
        for (OrderListDetail detail : dataList) {
            OrderDetail orderDetail = castInventoryToDetail("",detail);
            printList.add(orderDetail);
        }

        OrderPrintHelper.INSTANCE.printReceiptLabel(printList);
    }

    private void dispatchPickupPrint() {
        // Pickup slips carry the note, the entered id number and the payment label currently
        // shown.
        String note = comments.getText().toString();
        String idNumberStr = idNumber.getText().toString();
        if (TextUtils.isEmpty(note)) {
            note = "";
        }
        // Takes the displayed label rather than the code, so the slip shows the method as the user
        // saw it.
        String payType = tvSignType.getText().toString();
        List<OrderDetail> printList = new ArrayList<>();
        for (OrderListDetail detail : dataList) {
            OrderDetail orderDetail = castInventoryToDetail(idNumberStr,detail);
            orderDetail.gatherPayType = payType;
            printList.add(orderDetail);
        }
        OrderPrintHelper.INSTANCE.printPickupOrder(printList, note,false);
    }

    /**
     * Copies an order list entry into the OrderModel, single CargoModel and OrderFeeDto structure
     * that the print helper takes, adding the given id number and the computed poundage.
     */
    private OrderDetail castInventoryToDetail(String idNumberStr,OrderListDetail detail) {
        OrderModel orderModel = new OrderModel();
        orderModel.number = detail.number;
        orderModel.created = detail.created;
        orderModel.cargoNumber = detail.cargoNumber;
        orderModel.sourceStation = detail.sourceStation;
        orderModel.targetStation = detail.targetStation;
        orderModel.routeStation = detail.routeStation;
        orderModel.consignerName = detail.consignerName;
        orderModel.consignerPhone = detail.consignerPhone;
        orderModel.consigneeName = detail.consigneeName; 
        orderModel.consigneePhone = detail.consigneePhone;
        orderModel.comments = detail.comments;
        orderModel.receiptNumber = detail.receiptNumber;
        orderModel.collectPaidTypeName = detail.collectPaidTypeName;
        orderModel.consigneeAddress = detail.consigneeAddress;
        orderModel.consignerAddress = detail.consignerAddress;
        orderModel.lastBranchArea = detail.lastBranchArea;
        orderModel.sourceStationPhone = detail.sourceStationPhone;
        orderModel.lastBranchPhone = detail.lastBranchPhone;
        orderModel.lastBranchAddr = detail.lastBranchAddr;
        orderModel.salesmanName = detail.salesmanName;
        orderModel.ename = detail.ename;
        orderModel.waitDelivery = detail.waitDelivery;
        orderModel.lastBranchCode = detail.lastBranchCode;
        orderModel.consignerIdNo = detail.consignerIdNo;

        orderModel.consignerAccountName = detail.consignerAccountName;
        orderModel.consignerAccountNo = detail.consignerAccountNo;
        orderModel.consignerIdNumber = detail.consignerIdNumber;
        orderModel.allowPaymentLoan = detail.allowPaymentLoan;
        orderModel.linkedLastBranchArea = detail.linkedLastBranchArea;
        orderModel.linkedLastBranchName = detail.linkedLastBranchName;
        orderModel.linkedTargetStationType = detail.linkedTargetStationType;

        CargoModel cargoModel = new CargoModel();
        cargoModel.name = detail.cargoName;
        cargoModel.overpack = detail.overpack;

        // quantity, volume and weight are strings; any parse failure, including a null value,
        // falls back to 0 so printing can go on.
        try {
            cargoModel.quantity = Integer.parseInt(detail.quantity);
        } catch (Exception e) {
            cargoModel.quantity = 0;
        }

        try {
            cargoModel.volume = Double.parseDouble(detail.volume);

        } catch (Exception e) {
            cargoModel.volume = 0d;
        }

        try {
            cargoModel.weight = Double.parseDouble(detail.weight);
        } catch (Exception e) {
            cargoModel.weight = 0d;
        }
        List<CargoModel> cargoModelList = new ArrayList<>();
        cargoModelList.add(cargoModel);

        OrderFeeDto orderFeeDto = new OrderFeeDto();
        orderFeeDto.paymentType = detail.paymentType;
        orderFeeDto.deliveryType = detail.deliveryType;
        orderFeeDto.deliveryTypeName = detail.deliveryTypeName;
        orderFeeDto.paymentTypeName = detail.paymentTypeName;
        orderFeeDto.insurePrice = detail.insurePrice;
        orderFeeDto.insureFee = detail.insureFee;
        orderFeeDto.freight = detail.freight;
        orderFeeDto.deliveryFee = detail.deliveryFee;
        orderFeeDto.pickupFee = detail.pickupFee;
        orderFeeDto.paymentCollect = detail.paymentCollect;
        orderFeeDto.collectFee = detail.collectFee;
        orderFeeDto.recordFee = detail.recordFee;
        orderFeeDto.totalFreight = detail.totalFreight;
        orderFeeDto.receiptFee = detail.receiptFee;
        orderFeeDto.warehousingFee = detail.warehousingFee;
        orderFeeDto.storageFee = detail.storageFee;
        orderFeeDto.reserveTransitFee = detail.reserveTransitFee;

        orderFeeDto.paidReceive = detail.paidReceive;
        orderFeeDto.refund = detail.refund;
        orderFeeDto.rebate = detail.rebate;
        orderFeeDto.paidFee = detail.paidFee;
        orderFeeDto.paidReceive = detail.paidReceive;
        orderFeeDto.backPay = detail.backPay;
        orderFeeDto.freightPay = detail.freightPay;
        orderFeeDto.paidMonthly = detail.paidMonthly;

        OrderDetail orderDetail = new OrderDetail();
        orderDetail.poundage = detail.poundage;
        orderDetail.orderFee = orderFeeDto;
        orderDetail.cargos = cargoModelList;
        orderDetail.idNumber = idNumberStr;
        orderDetail.order = orderModel;
        return orderDetail;
    }

    @Override
    public void onError(int what, String err, AsynEventException exception) {
        if (what == WHAT_REQUEST) {
            dismissLoadingDialog();
            if (!this.signBtn.isEnabled()) {
                this.signBtn.setEnabled(true);
            }
            if (err != null && err.length() > 0) {
                showTips(err);
            } else {
                showTips("签收异常");
            }
        } else if (WHAT_REQUEST_GET_TRADE_FEE == what) {
            // The trade fee failure leaves the button enabled state unchanged and poundage at its
            // previous value.
            dismissLoadingDialog();
            if (err != null && err.length() > 0) {
                showTips(err);
            } else {
                showTips("支付手续费获取异常，请重试");
            }
        } else if (WHAT_REQUEST_GET_DIMENSIONURL == what) {
            dismissLoadingDialog();
            if (!this.signBtn.isEnabled()) {
                this.signBtn.setEnabled(true);
            }
            if (err != null && err.length() > 0) {
                showTips(err);
            } else {
                showTips("获取异常，请重试");
            }
        } else {
            // Image upload failures, keyed by picture index, only restore the button. Other
            // unknown codes are ignored.
            switch (what) {
                // 图片上传失败
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    dismissLoadingDialog();
                    if (!this.signBtn.isEnabled()) {
                        this.signBtn.setEnabled(true);
                    }
                    break;
            }
        }
    }

    private void showPayTypeWindow() {
        // Offers the current datas list. The chosen label becomes the display text, its code
        // becomes gatherTypeCur (1 if unmapped), and notifyALlMoney adjusts the fee and button.
        new BottomDialog(this).initView2(true, Arrays.asList(datas), new MakeDialog.IDialogSelectedListener() {
            @Override
            public boolean onItemSelectedListener(int index, View view) {
                Integer inf = mapValue.get(datas[index]);
                gatherTypeCur = inf != null ? inf : 1;
                tvSignType.setText(datas[index]);
                notifyALlMoney(datas[index]);
                return true;
            }
        }, true).setTitle("收款方式选择");
    }

    private void notifyALlMoney(String str) {
        // Only the QR-scan label turns the button into the payment confirmation and loads the fee.
        // Any other choice restores the button text, the base total and the hidden fee row.
        if (dataAlls[3].equals(str)) {
            this.signBtn.setText(STRING_SURE);
            apiGetTradeFee();
        } else {
            this.signBtn.setText("签收");
            refreshSumView(allSum);
            this.relayoutZhifu.setVisibility(View.GONE);
        }
    }


    /**
     * The six-picture limit applies only to adding (-1); replacing an existing slot is allowed at
     * six. The dialog opens only after permissCamera passes, and otherwise
     * onSucssCameraPermissionOk opens it later.
     */
    public void selectPic(int position) {
        this.currIndex = position;
        if (currIndex == -1 && mImages.size() >= 6) {
            showTips("上传图片不能超过6张");
            return;
        }
        if (permissCamera()) {
            showChosePicDialog();
        }

    }

    private ChoosePictureDialog mImageSelector;
    private float scale;

    /**
     * The chooser is created once, and its callback reads currIndex when a picture comes back.
     * Calling this again while it is open closes it instead.
     */
    public void showChosePicDialog() {
        if (mImageSelector == null) {
            mImageSelector = new ChoosePictureDialog(this, new ChoosePictureDialog.OnCompleteListener() {
                @Override
                public void onComplete(Uri photoUri, Uri photoPath) {
                    // Appending and replacing keep mImages and the thumbnails at the same index.
                    if (currIndex == -1) {
                        mImages.add(new Pair<>(photoUri, photoPath));
                    } else {
                        mImages.set(currIndex, new Pair<>(photoUri, photoPath));
                    }
                    resetImageViews(photoUri.toString(), currIndex);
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
     * Works in three modes: -1 adds a thumbnail at the end of the existing ones, an empty uri
     * removes the thumbnail at position, and any other uri reloads it. Afterwards the add button
     * is hidden once six pictures exist.
     */
    public void resetImageViews(String imageUri, int position) {
        if (position == -1) {
            int index = imageViews.size();
            ImageView iv = createImageView(imageUri);
            imageVg.addView(iv, index);
            imageViews.add(iv);
        } else {
            if (TextUtils.isEmpty(imageUri)) {
                //删除该位置的imageView
                imageViews.remove(position);
                imageVg.removeViewAt(position);
            } else {
                //为该位置的imageView加载图片
                ImageView iv = imageViews.get(position);
                ImageLoader.getInstance().displayImage(imageUri, iv, options);
            }
        }
        if (mImages.size() >= 6) {
            selectPic.setVisibility(View.GONE);
        } else {
            selectPic.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Builds a rounded 60 dp square thumbnail with an 8 dp right margin and a 3 dp corner.
     * Example: scale 3 gives 180 px, a 24 px margin and a 9 px radius. A tap previews the picture
     * and a long press offers deletion.
     */
    private ImageView createImageView(String imgUrl) {
        RoundedImageView imageView = new RoundedImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) (60 * scale), (int) (60 * scale)
        );
        params.rightMargin = (int) (8 * scale);
        imageView.setLayoutParams(params);
        imageView.setCornerRadius((int) (3 * scale));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (imgUrl != null) {
            ImageLoader.getInstance().displayImage(imgUrl, imageView, options);
        }
        imageView.setOnClickListener(mChooseImageClickListener);
        imageView.setOnLongClickListener(this.mDeleteImageListener);
        return imageView;
    }

    /**
     * A long press offers delete. The picture's index in imageViews removes the same slot from
     * mImages and then, through resetImageViews, from the layout.
     */
    private View.OnLongClickListener mDeleteImageListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(final View v) {
            AlertDialog dialog = new AlertDialog.Builder(SignOffActivity.this)
                    .setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (v instanceof ImageView) {
                                int index = imageViews.indexOf(v);
                                mImages.remove(index);
                                resetImageViews(null, index);
                            }
                        }
                    }).create();
            dialog.show();
            return true;
        }
    };

    /**
     * Opens the full-screen viewer with the second uri of every picture and the tapped index as
     * the starting page.
     */
    private View.OnClickListener mChooseImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = imageViews.indexOf(v);
            List<String> uris = new ArrayList<>();
            for (int i = 0; i < mImages.size(); i++) {
                uris.add(mImages.get(i).second.toString());
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("dataImgList", uris);
            map.put("currentPosition", index);
            IntentUtil.redirectActivity(SignOffActivity.this, ImageDisplayViewpagerActivity.class, map);
        }
    };

    /**
     * Compresses all paths, then starts the upload chain with picture 0 and what 0.
     * onHandlerResult continues it.
     */
    private void compressImages(List<String> pathList) {
        showLoadingDialog("正在压缩图片");
        BitmapImageUtil.compressImages(this, pathList, new BitmapImageUtil.OnCompressCompleteListener() {
            @Override
            public void onComplete(List<String> resultPathList) {
                // Both callbacks do nothing once the screen is finishing.
                if (!isFinishing()) {
                    // Earlier results are cleared so a retry uploads and submits only the new set.
                    uploadUrls.clear();
                    tmpList.clear();
                    tmpList.addAll(resultPathList);
                    String path = tmpList.get(0);
                    int dot = path.length();
                    String fileName = path.substring(path.lastIndexOf("/") + 1, dot);
                    showLoadingDialog("正在上传图片...");
                    ErrorModule.getInstance().uploadImage(fileName, path, SignOffActivity.this, 0);

                }
            }

            @Override
            public void onFail() {
                if (!isFinishing()) {
                    dismissLoadingDialog();
                    showTips("图片处理失败");
                    signBtn.setEnabled(true);
                }
            }
        });

    }

    /**
     * 删除本地文件
     */
    private void deleteLocalFile(List<String> list) {
        // Deletes each listed file that still exists and empties the list, so a later call finds
        // nothing to delete.
        if (list != null) {
            for (String pickupPath : list) {
                File sourceFile = new File(pickupPath);
                if (sourceFile.exists()) {
                    sourceFile.delete();
                }
            }
            list.clear();
        }
    }

    @Override
    public void onSucssCameraPermissionOk() {
        showChosePicDialog();
    }

    @Override
    public void onClick(View v) {
        // Handles taps on the layout's clickable rows and buttons by view id.
        switch (v.getId()) {
            case R.id.order_verify_take_photo_view:
                UmengEventUtils.getInstance().eventSignInfoClickPhotoBtn();
                // A thumbnail carrying this id replaces its own slot; the add button appends with
                // -1.
                if (v instanceof ImageView) {
                    int index = imageViews.indexOf(v);
                    selectPic(index);
                } else {
                    selectPic(-1);
                }
                break;
            case R.id.payment_layout:
                showPayTypeWindow();
                UmengEventUtils.getInstance().eventSignInfoClickMoneyTypeBtn();
                break;
            case R.id.print_selected_view:
                this.printSwitch.toggle();
                break;
            case R.id.receipt_label_print_selected_view:
                this.printReceiptLabelSwitch.toggle();
                break;
            case R.id.sign_btn:
                // When a print option is on, its printer setting is checked first. A failed check
                // returns before submit, so the button stays enabled and nothing is sent.
                if (printSwitch.isChecked() && !PrintConfig.getInstance().verifyPickupConfig()) {
                    return;
                }
                if (printReceiptLabelSwitch.isChecked() && !PrintConfig.getInstance().verifyLabelConfig()) {
                    return;
                }

                submit();

                UmengEventUtils.getInstance().eventSignInfoClickSignBtn();
                break;
            case R.id.sms_notify_view:
                this.smsNotifySwitch.toggle();
                break;
            case R.id.unfold_detail_tv:
                hideOrShowDetail();
                UmengEventUtils.getInstance().eventSignInfoClickDetailBtn();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.print_selected_switch:
                myPreference.putValue("sp_sign_off_print", printSwitch.isChecked());
                break;
            case R.id.receipt_label_print_switch:
                myPreference.putValue("sp_sign_off_print_receipt_label", printReceiptLabelSwitch.isChecked());
                break;
            case R.id.sms_notify_switch:
                myPreference.putValue("sp_sign_off_message", smsNotifySwitch.isChecked());
                break;
        }

    }

    @Override
    protected void onPrintCallback(@NonNull PrintResultEntity entity) {
        super.onPrintCallback(entity);
        if (entity.isComplete()){
            showTips(entity.getResultMsg());
            finishActivity();
        }

    }
}
