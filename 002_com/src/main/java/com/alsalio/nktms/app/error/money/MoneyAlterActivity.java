/*
 * Lets the user change the fees of an existing waybill. On create it requests the order detail
 * with code 4103. When that result arrives, onHandlerResult stores it and bindOrderData fills rows
 * for the destination, consignor, consignee and first cargo, then loads the saved fees into the
 * editable ExpensesView. Pressing the header's right button runs submit. checkFee validates the
 * edited values into a new OrderFeeDto, and compare writes a change remark against the saved fees.
 * A copy of the order is then sent with that remark and the typed reason under code 4104. A true
 * result sets RESULT_OK and closes the screen, while results under codes 4097 to 4100 refresh the
 * collect charge, insurance fee, receipt fee and collect type while editing.
 */
package com.alsalio.nktms.app.error.money;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.main.service.ImageUploader;
import com.alsalio.nktms.app.main.entity.CargoModel;
import com.alsalio.nktms.app.main.entity.OrderDetail;
import com.alsalio.nktms.app.main.entity.OrderFeeDto;
import com.alsalio.nktms.app.main.entity.OrderModel;
import com.alsalio.nktms.constants.PickType;
import com.alsalio.nktms.app.make.api.OrderApi;
import com.alsalio.nktms.config.BillConfig;
import com.alsalio.nktms.config.MakeConfig;
import com.alsalio.nktms.config.UserConfig;
import com.alsalio.nktms.lib.xbase.ReceiptLogHelper;
import com.alsalio.nktms.lib.xbase.widget.MessageDialog;
import com.alsalio.nktms.module.MakeModule;
import com.alsalio.nktms.ui.dialog.ListDialogBuilder;
import com.alsalio.nktms.utils.MakeUnit;
import com.alsalio.nktms.utils.PayType;
import com.alsalio.nktms.view.alter.AlterItemView;
import com.alsalio.nktms.view.make.ExpensesView;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.normandie.utils.GsonUtil;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.widget.ActionBarButton;

import java.util.List;

public class MoneyAlterActivity extends HeaderActivity implements View.OnClickListener {

    private EditText reasonEditText;
    private ScrollView scrollView;

    /**
     * Created in bindViews and added to the main content container; every fee value is written
     * into and read back from this view, so it must exist before listeners are bound and before
     * the detail result is bound.
     */
    ExpensesView expensesView;

    /**
     * 运单详情
     */
    OrderDetail orderDetail;

    /**
     * 所属网点
     */
    int branchId;

    /**
     * Order matters: density must be set before any scrollToView call, bindViews must create
     * expensesView before initListeners attaches to it, and the detail request goes last so the
     * views exist when its result is bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_alter);
        setCenterTitle("");
        density = getResources().getDisplayMetrics().density;
        initHeadRightButton();
        bindViews();
        initListeners();
        requestOrderDetail();
    }

    /**
     * 启动Activity
     *
     * @param activity
     * @param orderNumber
     */
    public static void start(Activity activity, String orderNumber, int requestCode) {
        // The order number travels as the "orderNumber" extra that requestOrderDetail reads back;
        // the caller sees RESULT_OK only after a submit that the server answered with true.
        activity.startActivityForResult(new Intent(activity, MoneyAlterActivity.class).putExtra("orderNumber", orderNumber), requestCode);
    }

    private void bindViews() {
        reasonEditText = (EditText) findViewById(R.id.order_alter_reason_et);
        scrollView = (ScrollView) findViewById(R.id.order_alter_sv);
        ViewGroup container = (ViewGroup) findViewById(R.id.order_alter_main_content);
        expensesView = new ExpensesView(this);
        container.addView(expensesView);
    }

    /**
     * 请求运单详情
     */
    private void requestOrderDetail() {
        // Caches the current user's branch id from the user config singleton.
        branchId = UserConfig.getInstance().getOid();
        String orderNumber = getIntent().getStringExtra("orderNumber");
        // The progress indicator is dismissed in beforeHandlerMessage, which this class runs ahead
        // of every handler result.
        showProgress("");
        // Code 4103 ties the response to the detail branch in onHandlerResult and to the toast
        // branch in onError.
        OrderApi.getInstance().getOrderDetail(orderNumber, this, 4103);
    }

    private void initListeners() {
        bindExpensesListeners();
    }

    /**
     * Each of the four expenses listeners is given this activity.
     */
    private void bindExpensesListeners() {
        expensesView.setButtonClickListener(new ButtonClickListener(this));

        expensesView.setInputChangedListener(new InputChangedListener(this));

        expensesView.setFocusChangedListener(new FocusChangedListener(this));

        expensesView.setReceiptCountChangedListener(new ReceiptCountListener(this));
    }

    /**
     * The listener receives the same list instance that is displayed, alongside this activity.
     */
    final void showDeliveryPicker() {
        List<PickType> pickTypes = PickType.getPickTypes();
        new ListDialogBuilder(this).showList(true, pickTypes, new PickTypeListener(this, pickTypes), true).setTitle("送货方式选择");
    }

    final void showPayTypePicker() {
        List<PayType> payTypes = PayType.getMakeBillPayTypes();
        new ListDialogBuilder(this).showList(true, payTypes, new PayTypeListener(this, payTypes), true).setTitle("付款方式选择");
    }

    final void showBillConfigPicker() {
        // Only the configs the expenses view reports as enabled are offered; unlike the other two
        // pickers no title is set.
        List<BillConfig> list = expensesView.getEnableConfigs();
        new ListDialogBuilder(this).showList(true, list, new BillConfigListener(this, list), true);
    }

    /**
     * Scrolls so the view lands about 90dp below the window top: e.g. with density 2 and the view
     * at y=500 px, offset = 500 - 180 = 320, so the scroll moves down 320 px; a negative offset
     * scrolls up.
     */
    final void scrollToView(final View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        final int offset = (int) (location[1] - 90 * density);
        scrollView.smoothScrollBy(0, offset);
    }

    /**
     * Pixels per dp, set in onCreate and read in this file only by scrollToView.
     */
    private float density;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs before each result is dispatched, so the progress shown for any request is dismissed
     * whichever code comes back.
     */
    @Override
    public void beforeHandlerMessage(int what) {
        super.beforeHandlerMessage(what);
        dismissProgress();
    }

    @Override
    public void onHandlerResult(int what, Object object) {
        super.onHandlerResult(what, object);
        // Branches on the request code the result was issued under.
        switch (what) {
            case 4098: {
                if (object != null && object instanceof Double) {
                    expensesView.setInsureFeeValue(object.toString());
                }
                break;
            }
            case 4100: {
                if (object != null && object instanceof Integer) {
                    setCollectType((Integer) object);
                }
                break;
            }
            case 4097: {
                //代收费
                if (object != null && object instanceof Double) {
                    // Kept only in the collectFee field, not shown in the view; checkFee copies it
                    // into the DTO and adds it to the total in the cargo-price check.
                    collectFee = Double.parseDouble(object.toString());
                }
                break;
            }
            case 4099: {
                //回单费用
                if (object != null && object instanceof Double) {
                    expensesView.setReceiptFeeValue(object.toString());
                }
                break;
            }
            case 4103: {
                if (object != null && object instanceof OrderDetail) {
                    // Must be stored before bindOrderData, since every add*Views method and
                    // fillFeeFields read this field.
                    orderDetail = (OrderDetail) object;
                    bindOrderData();
                }
                break;
            }
            case 4104: {
                if (object != null && object instanceof Boolean) {
                    // Only a true result closes the screen; false leaves the form as it is for
                    // another try.
                    if (((Boolean) object) == true) {
                        showToast("");
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onError(int what, String error, AsynEventException exception) {
        super.onError(what, error, exception);
        // Only load and submit failures show the server message here, and only when it is
        // non-empty.
        switch (what) {
            case 4103:
            case 4104: {
                if (!TextUtils.isEmpty(error)) {
                    showToast(error);
                }
                break;
            }
        }
    }

    /**
     * Makes the header's right button visible with blue text and no background, routing its clicks
     * to onClick.
     */
    private void initHeadRightButton() {
        ActionBarButton actionBarButton = getRightButton();
        actionBarButton.setText("");
        actionBarButton.setBackgroundResource(0);
        actionBarButton.setTextColor(getResources().getColor(R.color.ui_blue));
        actionBarButton.setVisibility(View.VISIBLE);
        actionBarButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Submits only when the clicked view's id is head_right_button.
        switch (v.getId()) {
            case R.id.head_right_button:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        // Without the loaded detail there are no saved fees to compare with, so submitting is
        // refused.
        if (orderDetail == null) {
            showToast("");
            return;
        }
        hideKeyboard();
        // buildFeeArray returns null after it has already shown the validation message, so nothing
        // more is needed here.
        Object[] fees = buildFeeArray();
        if (fees == null || fees.length == 0) {
            return;
        }
        //费用数据
        OrderFeeDto feeDto = (OrderFeeDto) fees[0];
        //记录修改的费用
        StringBuilder remark = new StringBuilder();
        //校验并组装修改的费用
        feeDto.compare(orderDetail.orderFee, remark);
        //校验回单份数
        if (feeDto.paymentType == PayType.BACK_PAY.mStatu.intValue() && expensesView.getReceiptCount() == 0) {
            // Back pay is rejected when the expenses view reports zero receipts.
            showErrorDialog("回单需大于0份");
            return;
        }
        // Receipt count change is added to the remark before the emptiness check, so whatever this
        // helper appends counts as a modification.
        ReceiptLogHelper.appendReceiptChange(orderDetail.order.receiptNumber, expensesView.getReceiptCount(), remark, "");
        //没有修改费用
        if (remark.length() < 1) {
            showErrorDialog("您没有做任何数据修改");
            return;
        }
        remark.deleteCharAt(remark.length() - 2);
        String remarkStr = remark.toString();

        // Stamps the DTO with the user's company and branch plus the saved fee's order id and
        // record id.
        feeDto.cid = UserConfig.getInstance().getCid();
        feeDto.oid = UserConfig.getInstance().getOid();
        feeDto.orderId = orderDetail.orderFee.orderId;
        feeDto.id = orderDetail.orderFee.id;

        // The local shadows the field; the order is copied through a Gson tree round trip so
        // setting receiptNumber does not alter the loaded order held in this.orderDetail, while
        // the cargo list is shared by reference.
        OrderDetail orderDetail = new OrderDetail();
        orderDetail.order = GsonUtil.getGsonInstance().fromJson(GsonUtil.getGsonInstance().toJsonTree(this.orderDetail.order), OrderModel.class);
        orderDetail.order.receiptNumber = expensesView.getReceiptCount();
        orderDetail.orderFee = feeDto;
        orderDetail.cargos = this.orderDetail.cargos;
        // Sends the change remark, the typed reason and the modified copy; the outcome arrives
        // under code 4104.
        ImageUploader.getInstance().submitFeeAlter(remarkStr, reasonEditText.getText().toString(), orderDetail, this, 4104);
    }

    /**
     * 校验并创建费用
     *
     * @return [数组第一个为费用记录]
     */
    private Object[] buildFeeArray() {
        // Stays null when checkFee reports a problem, signalling submit to stop; otherwise the
        // array holds just the new fee DTO at index 0.
        Object[] contents = null;
        //费用记录
        OrderFeeDto orderFee = new OrderFeeDto();
        String fail = checkFee(orderFee);
        if (fail != null) {
            showErrorDialog(fail);
        } else {
            contents = new Object[]{orderFee};
        }
        return contents;
    }

    /**
     * 校验并组装费用
     *
     * @param orderFee [校验的费用数据]
     * @return [错误信息]
     */
    private String checkFee(OrderFeeDto orderFee) {
        // Missing freight moves focus to the freight field and returns a non-null message, which
        // stops the build.
        if (!expensesView.hasFreight()) {
            expensesView.focusFreight();
            return "";
        }
        //运费
        orderFee.freight = expensesView.getFreight();

        //付款方式
        PayType payType = expensesView.getPayType();
        // With no pay type chosen the DTO keeps its default payment type and name.
        if (payType != null) {
            orderFee.paymentType = payType.mStatu;
            orderFee.paymentTypeName = payType.mName;
        }

        // Back pay needs at least one receipt; focus moves to the receipt count field before
        // returning.
        if (orderFee.paymentType == PayType.BACK_PAY.mStatu.intValue() && expensesView.getReceiptCount() <= 0) {
            expensesView.focusReceipt();
            return "您选择了回单付，回单份数至少为1";
        }

        //送货方式
        orderFee.deliveryType = expensesView.getPickStatus();

        //中文描述
        orderFee.deliveryTypeName = expensesView.getDeliveryType();


        //记录费
        double recordFee = MakeConfig.getConfig().getMakeFee();
        // The record fee comes from the make config, not from any field in the form.
        orderFee.recordFee = recordFee;

        //回扣
        double rebate = expensesView.getRebateFee();
        orderFee.rebate = rebate;

        //返款
        double refund = expensesView.getRefundFee();
        orderFee.refund = refund;

        //投保金额
        double price = expensesView.getInsureFee();
        orderFee.insurePrice = price;

        //投保费
        double insureFee = expensesView.getInsuranceFee();
        orderFee.insureFee = insureFee;

        //代收货款
        double collectFee = expensesView.getCollectFee();
        orderFee.paymentCollect = collectFee;

        // The field is the collection charge loaded from the saved fees or refreshed by a 4097
        // result, distinct from the local collectFee above, which is the goods amount to collect.
        orderFee.collectFee = this.collectFee;

        //提货费
        double pickUpFee = expensesView.getPickUpFee();
        orderFee.pickupFee = pickUpFee;

        //送货费
        double deliveryFee = expensesView.getDeliveryFee();
        orderFee.deliveryFee = deliveryFee;

        //预留外转费
        double outTransferFee = expensesView.getOutTransferFee();
        orderFee.reserveTransitFee = outTransferFee;

        //保管费
        double storageFee = expensesView.getStorageFee();
        orderFee.storageFee = storageFee;

        //回单费
        double receiptFee = expensesView.getReceiptFee();
        orderFee.receiptFee = receiptFee;

        // The view reports the total as an int, so the comparison below uses whole units.
        int totalFee = expensesView.getTotalFee();

        // For cargo-price payment the collected amount must cover total plus charge: with total
        // 300 and charge 5, a collected amount of 305 passes and 304 fails.
        if (orderFee.paymentType == PayType.CARGOPRICE_PAY.mStatu.intValue() && (orderFee.paymentCollect < totalFee + orderFee.collectFee)) {
            return "代收货款金额不足";
        }

        //返款回扣大于运费
        if (orderFee.freight < (orderFee.refund + orderFee.rebate + orderFee.reserveTransitFee)) {
            // Deductions may not exceed the freight: freight 100 with refund 30, rebate 20 and
            // transit 60 gives 110 > 100, so it is rejected.
            return "运费不能小于返款加回扣加预留外转费，请核实";
        }

        // collectType is 1 until the 4100 lookup says otherwise, so a positive collected amount is
        // refused unless the config enables cash payment.
        if (expensesView.getCollectFee() > 0 && collectType == 1 && !MakeConfig.getConfig().cashPaymentEnable()) {
            return "代收货款不允许开现金运单，请先维护成卡类客户";
        }
        // Null signals that every check passed and orderFee is fully filled.
        return null;
    }

    /**
     * Builds a message dialog with no title, subtitle or negative button; the single positive
     * button's listener is given the dialog itself.
     */
    private void showErrorDialog(String s) {
        MessageDialog dialog = new MessageDialog(this, false);
        dialog.setMessage(s);
        dialog.setTitle(null);
        dialog.setSubtitle(null);
        dialog.setNegativeButton(null, null);
        dialog.setPositiveButton("", new ErrorDialogListener(this, dialog));
    }

    /**
     * Fills the read-only sections, then the fee fields, and finally puts focus and the soft
     * keyboard on the reason field.
     */
    private void bindOrderData() {
        addArrivedViews();
        addConsignorViews();
        addConsigneeViews();
        addCargoViews();
        fillFeeFields();
        reasonEditText.requestFocus();
        showSoftInputFromWindow(reasonEditText);
    }

    /**
     * Each amount is cast to int before display, dropping fractions (12.8 shows as 12), and each
     * optional fee config is applied only when the saved value is positive.
     */
    private void fillFeeFields() {
        OrderFeeDto feeDto = orderDetail.orderFee;
        OrderModel order = orderDetail.order;
        if (feeDto == null || order == null) {
            return;
        }
        //运费
        expensesView.setFreightValue(String.valueOf((int) feeDto.freight));
        //付款方式
        expensesView.setPayType((PayType) PayType.findPayType(feeDto.paymentType).second);
        //送货方式
        expensesView.setPickStatus(feeDto.deliveryType);

        // A pickup fee above zero first applies the pick config, then writes the value into it.
        if (feeDto.pickupFee > 0) {
            //自动选择提货费
            expensesView.applyConfig(BillConfig.pick);
            //如果有提货费
            expensesView.setPickUpValue(String.valueOf((int) feeDto.pickupFee));
        }
        if (feeDto.deliveryFee > 0) {
            //自动选择送货费
            expensesView.applyConfig(BillConfig.delivery);
            //如果有送货费
            expensesView.setDeliveryValue(String.valueOf((int) feeDto.deliveryFee));
        }
        if (feeDto.rebate > 0) {
            //自动选择回扣
            expensesView.applyConfig(BillConfig.rebate);
            //回扣
            expensesView.setRebateValue(String.valueOf((int) feeDto.rebate));
        }
        if (feeDto.refund > 0) {
            //自动选择返款
            expensesView.applyConfig(BillConfig.refund);
            //返款
            expensesView.setRefundValue(String.valueOf((int) feeDto.refund));
        }
        if (feeDto.paymentCollect > 0) {
            //自动选择代收货款
            expensesView.applyConfig(BillConfig.collect);
            //代收货款
            expensesView.setCollectValue(String.valueOf((int) feeDto.paymentCollect));
            //代收货款方式
            expensesView.setCollectTypeValue(order.collectPaidTypeName);
        }
        // Seeds the charge from the saved fees so an unchanged order submits its original
        // collection charge unless a 4097 result replaces it.
        collectFee = feeDto.collectFee;

        // Receipt count and receipt fee both apply the receipt config, so either being positive
        // applies it.
        if (order.receiptNumber > 0) {
            //自动选择回单份数
            expensesView.applyConfig(BillConfig.receipt);
            //回单份数
            expensesView.setReceiptNumberValue(String.valueOf(order.receiptNumber));
        }
        if (feeDto.receiptFee > 0) {
            expensesView.applyConfig(BillConfig.receipt);
            //回单费
            expensesView.setReceiptFeeValue(String.valueOf((int) feeDto.receiptFee));
        }
        if (feeDto.reserveTransitFee > 0) {
            //自动选择预留外转费
            expensesView.applyConfig(BillConfig.out_transfer);
            //预留外转费
            expensesView.setOutTransferValue(String.valueOf((int) feeDto.reserveTransitFee));

            // Out-transfer stays editable only when the order has a positive route station id; a
            // null or zero id disables it.
            if (order.routeStationId != null && order.routeStationId > 0) {
                expensesView.setOutTransferEnable(true);
            } else {
                expensesView.setOutTransferEnable(false);
            }
        }

        if (feeDto.storageFee > 0) {
            //自动选择保管费
            expensesView.applyConfig(BillConfig.storage_fee);
            //保管费
            expensesView.setStorageFeeValue(String.valueOf((int) feeDto.storageFee));
        }

        if (feeDto.recordFee > 0) {
            //自动选择操作费
            expensesView.applyConfig(BillConfig.make_fee);
            //操作费
            expensesView.setMakeFeeValue(String.valueOf((int) feeDto.recordFee));
        }

        // Insured price and insurance fee share the insure_charge_fee config, applied if either is
        // positive.
        if (feeDto.insurePrice > 0) {
            //自动选择投保费用
            expensesView.applyConfig(BillConfig.insure_charge_fee);
            //投保金额
            expensesView.setInsurePriceValue(String.valueOf((int) feeDto.insurePrice));
        }

        if (feeDto.insureFee > 0) {
            //自动选择投保费用
            expensesView.applyConfig(BillConfig.insure_charge_fee);
            //投保费
            expensesView.setInsureFeeValue(String.valueOf((int) feeDto.insureFee));
        }

        //自动选择业务员
        expensesView.applyConfig(BillConfig.salesman);
        //自动选择备注
        expensesView.applyConfig(BillConfig.note);
        //自动选开单等待按钮
        expensesView.applyConfig(BillConfig.wait);
        //业务员
        expensesView.setSalesManValue(order.salesmanName);
        //备注选择
        expensesView.setNoteValue(order.comments);
        //是否通知按钮
        expensesView.setWaitStatus(order.waitDelivery);

        // Salesman, note and wait are hidden in the expenses view and shown instead as separate
        // AlterItemView rows added to the main container below.
        expensesView.setSalesManInvisible();
        expensesView.setNoteInvisible();
        expensesView.setWaitInvisible();

        ViewGroup container = (ViewGroup) findViewById(R.id.order_alter_main_content);

        container.addView(new AlterItemView(this).setItem("", order.salesmanName));
        container.addView(new AlterItemView(this).setItem("", order.comments));
        // The switch is on only when waitDelivery equals 1.
        container.addView(new AlterItemView(this).setSwitchItem("", order.waitDelivery == 1 ? true : false));

        // The collect-type lookup starts only after the fields are filled, so its 4100 result
        // overrides the collect type label set from the saved order.
        requestDeliveryInfo();
    }

    /**
     * Only the first cargo line is shown; a missing quantity, weight, volume or unit price is
     * shown as "0".
     */
    private void addCargoViews() {
        if (orderDetail.cargos == null || orderDetail.cargos.isEmpty()) {
            return;
        }
        CargoModel model = orderDetail.cargos.get(0);
        ViewGroup container = (ViewGroup) findViewById(R.id.cargo_view);
        container.addView(new AlterItemView(this).setItem("", model.name));
        container.addView(new AlterItemView(this).setItem("", String.format("", model.quantity != null ? model.quantity : "0")));
        container.addView(new AlterItemView(this).setItem("", String.format("", model.weight != null ? model.weight.doubleValue() : "0")));
        container.addView(new AlterItemView(this).setItem("", String.format("", model.volume != null ? model.volume.doubleValue() : "0")));
        container.addView(new AlterItemView(this).setItem("", model.overpack));
        container.addView(new AlterItemView(this, true).setItem("",
                String.format("", model.unitPrice != null ? model.unitPrice.intValue() : "0", MakeUnit.getUnitNameByStatus(model.unitValue))));
    }

    /**
     * Skipped entirely when the detail has no order.
     */
    private void addConsigneeViews() {
        if (orderDetail.order == null) {
            return;
        }
        ViewGroup container = (ViewGroup) findViewById(R.id.consignee_view);
        container.addView(new AlterItemView(this).setItem("", orderDetail.order.consigneePhone));
        container.addView(new AlterItemView(this).setItem("", orderDetail.order.consigneeName));
        container.addView(new AlterItemView(this, true).setItem("", orderDetail.order.consigneeAddress));
    }

    private void addConsignorViews() {
        if (orderDetail.order == null) {
            return;
        }
        ViewGroup container = (ViewGroup) findViewById(R.id.consignor_view);
        container.addView(new AlterItemView(this).setItem("", orderDetail.order.consignerPhone));
        container.addView(new AlterItemView(this).setItem("", orderDetail.order.consignerName));
        container.addView(new AlterItemView(this).setItem("", orderDetail.order.consignerAddress));

        //银行卡账号
        String accountName = orderDetail.order.consignerAccountName;
        String accountNumber = orderDetail.order.consignerAccountNo;
        // The bank row is added only when at least one of account name and number is present and
        // the config allows showing bank details.
        if ((!TextUtils.isEmpty(accountName) || !TextUtils.isEmpty(accountNumber)) && MakeConfig.getConfig().displayBankMsg()) {
            container.addView(new AlterItemView(this).setItem("", String.format("", accountName, accountNumber)));
        }

        container.addView(new AlterItemView(this, true).setItem("", orderDetail.order.consignerIdNo));
    }

    /**
     * Shows the target station and the route station.
     */
    private void addArrivedViews() {
        if (orderDetail.order == null) {
            return;
        }
        ViewGroup container = (ViewGroup) findViewById(R.id.arrived_view);
        container.addView(new AlterItemView(this).setItem("", orderDetail.order.targetStation));
        container.addView(new AlterItemView(this, true).setItem("", orderDetail.order.routeStation));
    }

    /**
     * Must only run after the detail has loaded, since it reads this.orderDetail.order; it builds
     * a minimal detail with receipt count, receipt fee, party names and phones, pay type (0 when
     * none is picked) and station ids, and the 4099 result writes the new receipt fee into the
     * view.
     */
    final void requestFeeRecalc() {
        OrderDetail orderDetail = new OrderDetail();
        orderDetail.order = new OrderModel();
        orderDetail.orderFee = new OrderFeeDto();

        //回单份数
        orderDetail.order.receiptNumber = expensesView.getReceiptCount();
        //回单费
        orderDetail.orderFee.receiptFee = expensesView.getReceiptFee();

        orderDetail.order.consigneeName = this.orderDetail.order.consigneeName;
        orderDetail.order.consigneePhone = this.orderDetail.order.consigneePhone;
        orderDetail.order.consignerName = this.orderDetail.order.consignerName;
        orderDetail.order.consignerPhone = this.orderDetail.order.consignerPhone;
        //付款方式
        PayType payType = expensesView.getPayType();
        if (payType != null) {
            orderDetail.orderFee.paymentType = payType.mStatu;
        } else {
            orderDetail.orderFee.paymentType = 0;
        }

        orderDetail.order.sourceStationId = this.orderDetail.order.sourceStationId;
        orderDetail.order.targetStationId = this.orderDetail.order.targetStationId;
        orderDetail.order.routeStationId = this.orderDetail.order.routeStationId;
        OrderApi.calculateReceiptFee(orderDetail, this, 4099);
    }

    /**
     * Collection charge used in checkFee, set from the saved fees in fillFeeFields and replaced by
     * any 4097 result.
     */
    private double collectFee;

    /**
     * 查询发货人的代收方式
     */
    private void requestDeliveryInfo() {
        // Looks up the collect type from the consigner's phone, name and id plus the order id; the
        // answer arrives under code 4100.
        MakeModule.getCollectPaymentType(this, orderDetail.order.consignerPhone, orderDetail.order.consignerName, orderDetail.order.id, orderDetail.order.consignerId, 4100);
    }

    /**
     * Collect type used by the cash-payment check in checkFee; stays 1 until the lookup returns.
     */
    private int collectType = 1;

    /**
     * 设置代收货款类型
     *
     * @param type
     */
    private void setCollectType(int type) {
        // Stores the type for checkFee, then updates the collect type label in the view, which
        // differs for type 2.
        collectType = type;
        String collectTypeText = "";
        if (type == 2) {
            collectTypeText = "";
        }
        expensesView.setCollectTypeValue(collectTypeText);
    }
}
