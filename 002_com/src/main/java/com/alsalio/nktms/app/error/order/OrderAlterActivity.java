/*
 * Shows an existing order as an editable form and sends a change request for it. onCreate inserts
 * the arrived, consigner, consignee and cargo views into the XML layout, gives listener objects a
 * reference to this activity, then requests the order detail. Every asynchronous reply comes back
 * through onHandlerResult or onError, keyed by an integer request code: 4103 fills the form and
 * 4104 closes the screen with RESULT_OK. Shared state carries values between steps: orderDetail
 * holds the loaded order, trafficResponse the current route, and collectMode and waitDeliveryState
 * feed validation and the submitted order. On submit, the fields are checked in screen order and
 * compared with the loaded order to build the change text, which is sent only when something
 * differs.
 */
package com.alsalio.nktms.app.error.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.util.text.StringUtils;
import com.alsalio.nktms.R;
import com.alsalio.nktms.app.main.entity.CargoModel;
import com.alsalio.nktms.app.main.entity.OrderDetail;
import com.alsalio.nktms.app.main.entity.OrderFeeDto;
import com.alsalio.nktms.app.main.entity.OrderModel;
import com.alsalio.nktms.app.main.service.ImageUploader;
import com.alsalio.nktms.constants.PickType;
import com.alsalio.nktms.app.make.api.OrderApi;
import com.alsalio.nktms.http.response.CustomerModel;
import com.alsalio.nktms.http.response.TrafficResponse;
import com.alsalio.nktms.module.MakeModule;
import com.alsalio.nktms.module.OrderModule;
import com.alsalio.nktms.ui.dialog.ListDialogBuilder;
import com.alsalio.nktms.ui.popup.DropDownPopupHelper;
import com.alsalio.nktms.ui.popup.ItemSelectListener;
import com.alsalio.nktms.config.BillConfig;
import com.alsalio.nktms.config.MakeConfig;
import com.alsalio.nktms.config.UserConfig;
import com.alsalio.nktms.lib.xbase.widget.MessageDialog;
import com.alsalio.nktms.utils.MakeUnit;
import com.alsalio.nktms.utils.PayType;
import com.alsalio.nktms.utils.TextUtil;
import com.alsalio.nktms.view.alter.AlterItemView;
import com.alsalio.nktms.view.make.ArrivedView;
import com.alsalio.nktms.view.make.CargoView;
import com.alsalio.nktms.view.make.ConsignView;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.widget.ActionBarButton;

import java.util.ArrayList;
import java.util.List;

public class OrderAlterActivity extends HeaderActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Screen density, used by scrollToView to turn a 90 dp offset into pixels.
     */
    private float density;
    /**
     * The view the next drop-down is anchored to; showPopup shows nothing while this is null.
     */
    View anchorView;
    /**
     * The one drop-down on screen, whichever list it shows; it is dismissed before another one
     * opens.
     */
    private PopupWindow reasonPopup;
    /**
     * Built from the loaded order; its id is copied into the submitted order and sent with the
     * card query in loadConsignerCards.
     */
    CustomerModel consignerModel;
    CustomerModel consigneeModel;
    /**
     * The order as loaded by request 4103; it stays null until then. Submit compares the edited
     * values against it, and submit and buildOrderData also change its fee object.
     */
    private OrderDetail orderDetail;

    ArrivedView arrivedView;
    /**
     * The current route. validateTraffic accepts the form only when the arrived text equals this
     * route's targetStationName.
     */
    private TrafficResponse trafficResponse;
    private ViewGroup contentLayout;
    private ScrollView scrollView;
    private EditText salesmanEt, reasonEt, noteEt;
    private View waitView;
    private SwitchCompat waitNotifySwitch;

    ConsignView consignerView, consigneeView;
    CargoView cargoView;

    private AlterItemView reserveTransitItem;
    /**
     * One queue serves both kinds of debounced station search, so posting either kind drops
     * whatever is pending from the other.
     */
    private Handler handler = new Handler();
    /**
     * Set from reply 4105. When it is 1 and a collect fee is set, buildOrderData also checks that
     * cash bills are allowed by config.
     */
    private int collectMode = 1;

    private int waitDeliveryState = 0; // 等通知放货状态, 1--等通知,0--不等通知

    /**
     * The caller gets RESULT_OK back only after request 4104 reports success.
     */
    public static void start(Activity context, String orderNumber, int requestCode) {
        Intent intent = new Intent(context, OrderAlterActivity.class);
        intent.putExtra("orderNumber", orderNumber);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initViews must create the child views before bindListeners attaches to
        // them, and loadOrder runs last so its reply finds a complete form.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_alter);
        setCenterTitle("改单申请");

        density = getResources().getDisplayMetrics().density;
        initActionBar();
        initViews();
        bindListeners();
        loadOrder();
    }

    /**
     * The progress dialog is dismissed in beforeHandlerMessage, whatever the reply code.
     */
    private void loadOrder() {
        String orderNumber = getIntent().getStringExtra("orderNumber");
        showProgress("加载中...");
        OrderApi.getInstance().getOrderDetail(orderNumber, this, 4103);
    }

    private void bindListeners() {
        waitView.setOnClickListener(this);
        waitNotifySwitch.setOnCheckedChangeListener(this);

        arrivedView.setOnTextChangedListener(new ArrivedTextListener(this));

        bindConsigneeListeners();

        bindConsignerListeners();

        bindCargoListeners();
    }

    private void bindCargoListeners() {
        cargoView.setOnTextChangedListener(new CargoTextListener(this));
        cargoView.setButtonClickListener(new CargoButtonListener(this));
        cargoView.setFocusChangedListener(new CargoFocusListener(this));
    }

    private void bindConsignerListeners() {
        consignerView.setOnTextChangedListener(new ConsignerTextListener(this));
        consignerView.setSaveButtonListener(new ConsignerSaveListener(this));
        consignerView.setFocusChangedListener(new ConsignerFocusListener(this));
    }

    private void bindConsigneeListeners() {
        consigneeView.setOnTextChangedListener(new ConsigneeTextListener(this));
        consigneeView.setSaveButtonListener(new ConsigneeSaveListener(this));
        consigneeView.setFocusChangedListener(new ConsigneeFocusListener(this));
    }

    /**
     * The same config list goes to the dialog and to its select listener.
     */
    final void showBillConfigPicker() {
        final List<BillConfig> configs = cargoView.getBillConfigs();
        new ListDialogBuilder(this).showConfigList(true, configs, new BillConfigSelectListener(this, configs), true);
    }


    /**
     * Lists the unit types from MakeUnit in a drop-down under the given anchor view.
     */
    final void showUnitPicker(final View anchorView) {
        final List<MakeUnit> unitLists = MakeUnit.getUnitTypes();
        DropDownPopupHelper.showWithLayout(this, unitLists, anchorView, new UnitSelectListener(this, unitLists), R.layout.popup_item_price);
    }


    /**
     * Offers the packaging options from MakeConfig in a list dialog.
     */
    final void showPackagePicker() {
        final List<String> packList = MakeConfig.getConfig().getOverPack();
        new ListDialogBuilder(this).showTextList(true, packList, new PackageSelectListener(this, packList), true).setTitle("包装选择");
    }

    private void initViews() {
        reasonEt = (EditText) findViewById(R.id.order_alter_reason_et);
        scrollView = (ScrollView) findViewById(R.id.order_alter_sv);
        contentLayout = (ViewGroup) findViewById(R.id.order_alter_main_content);
        noteEt = (EditText) findViewById(R.id.order_alter_note_et);
        salesmanEt = (EditText) findViewById(R.id.order_alter_salesman_et);
        waitView = findViewById(R.id.order_alter_wait_view);// 等通知放货
        waitNotifySwitch = (SwitchCompat) findViewById(R.id.wait_notify_switch);

        // The generated views go in front of the last seven children from the XML. With 10
        // children, for example, the start index is 3, so the four views land at positions 3 to 6
        // and the seven XML children move down behind them.
        int insertIndex = contentLayout.getChildCount() - 7;
        arrivedView = new ArrivedView(this);
        contentLayout.addView(arrivedView, insertIndex++);


        consigneeView = new ConsignView(this, true);
        consignerView = new ConsignView(this, false);
        // Config decides which contact block comes first; buildOrderData validates the two in the
        // same order.
        if (MakeConfig.getConfig().isConsignorInFront()) {
            contentLayout.addView(consignerView, insertIndex++);
            contentLayout.addView(consigneeView, insertIndex++);
        } else {
            contentLayout.addView(consigneeView, insertIndex++);
            contentLayout.addView(consignerView, insertIndex++);
        }
        cargoView = new CargoView(this);
        // Fee rows added later by fillFees have no index, so they are appended after the seven XML
        // children.
        contentLayout.addView(cargoView, insertIndex++);
    }


    /**
     * Turns the header's right button into a text-only save button that calls submit through
     * onClick.
     */
    private void initActionBar() {
        ActionBarButton rightButton = getRightButton();
        rightButton.setText("保存");
        rightButton.setBackgroundResource(0);
        rightButton.setTextColor(getResources().getColor(R.color.ui_blue));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
    }

    final void queryStation(final String stationName, final View anchorView) {
        // An empty name clears the search, the popup, the pass-by text and the route.
        if (stationName.length() > 0) {
            // The search runs only when the text differs from the current route's target name, so
            // text that already matches the route opens no popup.
            if (trafficResponse == null || !stationName.equals(trafficResponse.targetStationName)) {
                List<TrafficResponse> stationList = MakeConfig.getConfig().findArrivedSiteLikeArg(stationName);
                if (stationList != null && !stationList.isEmpty()) {
                    // The first match becomes the current route before the user picks anything.
                    // When nothing matches, the previous route stays.
                    trafficResponse = stationList.get(0);
                }
                this.anchorView = anchorView;
                showPopup(this, stationList, new StationSelectListener(this));
            }
        } else {
            cancelSearch();
            arrivedView.setPassByText("");
            trafficResponse = null;
        }
    }

    /**
     * 应用路由数据.
     */
    final void applyTraffic(final TrafficResponse response) {
        // A null response is ignored and the current route is kept.
        if (response != null) {
            trafficResponse = response;
            showStationTexts(trafficResponse.targetStationName, trafficResponse.sourceStationName);
            arrivedView.focusArrivedItem();
        }
    }

    private void showStationTexts(String targetStationName, String sourceStationName) {
        boolean empty = StringUtils.isBlank(targetStationName);
        arrivedView.setArrivedText(empty ? "" : targetStationName);
        empty = StringUtils.isBlank(sourceStationName);
        arrivedView.setPassByText(empty ? "" : sourceStationName);
        // With no pass-by station the reserved transit fee row shows "0元". Submit reads that row
        // text to report the fee as dropped.
        if (empty) {
            reserveTransitItem.setItem("预留外转费：", "0元");
        }
    }

    final void updateSaveButton(ConsignView consignView, boolean hasSaved) {
        // The save button shows only when the phone has at least 7 characters, the name is not
        // empty and the contact is not known. For example, phone "1380013" with name "A" and
        // hasSaved false makes it visible.
        if (consignView.getPhone().length() >= 7 && consignView.getName().length() > 0 && !hasSaved) {
            consignView.setSaveButtonVisibility(View.VISIBLE);
        } else {
            consignView.setSaveButtonVisibility(View.GONE);
        }
    }

    private <T> void showPopup(final Activity ctx, final List<T> list, ItemSelectListener<T> listener) {
        // A null or empty list closes any open popup.
        if (list == null) {
            dismissPopup();
        } else if (list.size() == 0) {
            dismissPopup();
        } else {
            // With results but no anchor, the current popup is left as it is.
            if (anchorView != null) {
                dismissPopup();
                reasonPopup = DropDownPopupHelper.show(ctx, list, anchorView, listener, Gravity.START | Gravity.CENTER_VERTICAL, 4);
            }
        }
    }

    final void dismissPopup() {
        if (reasonPopup != null) {
            reasonPopup.dismiss();
            reasonPopup = null;
        }
    }

    final void delaySearch(final String stationName, final boolean isSource, final boolean isSourceCheck) {
        // Debounce: every call clears all pending posts and schedules a new search 350 ms later,
        // so only the last keystroke in a quick run is searched.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new StationSearchTask(this, isSource, isSourceCheck, stationName), 350);
    }

    final void cancelSearch() {
        handler.removeCallbacksAndMessages(null);
        dismissPopup();
    }

    /**
     * 保存联系人.
     */
    final void saveConsign(ConsignView consignView) {
        // The reply comes back as code 4101; on success, whichever contact view has focus is
        // reset.
        MakeModule.saveCustomer(this, consignView.getPhone(), consignView.getName(), consignView.getAddress(), 4101);
    }


    final void queryFee() {
        // The collected amount is truncated to int, so 199.9 is sent as 199; it is 0 when no fee
        // data is loaded.
        int fee = orderDetail != null && orderDetail.orderFee != null ? (int) orderDetail.orderFee.paymentCollect : 0;
        int target = 0, source = 0;
        // Station ids stay 0 when there is no route.
        if (trafficResponse != null) {
            target = trafficResponse.targetStationId;
            source = trafficResponse.sourceStationId;
        }
        // The reply 4112 is stored as orderDetail.orderFee.collectFee, which buildOrderData then
        // checks.
        OrderModule.calculateCollectFee(
                consigneeView.getPhone(),
                consigneeView.getName(),
                consignerView.getPhone(),
                consignerView.getName(),
                fee,
                UserConfig.getInstance().getOid(),
                target,
                source,
                this,
                4112
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_right_button:
                submit();
                break;
            case R.id.order_alter_wait_view:
                // Toggling the switch goes through onCheckedChanged, which updates the note.
                waitNotifySwitch.toggle();
                break;
            default:
                break;
        }
    }

    /**
     * 等通知.
     */
    final void setWaitNotify(int waitDeliveryState) {
        // State 0 removes every occurrence of the marker text and trims the result. State 1 puts
        // the marker and two tabs in front. For example, "fragile" becomes "等通知放货\t\tfragile" and
        // then goes back to "fragile".
        this.waitDeliveryState = waitDeliveryState;
        String note = noteEt.getText().toString();
        if (this.waitDeliveryState == 0) {
            note = note.replace("等通知放货", "").trim();
            noteEt.setText(note);
        } else {
            note = String.format("等通知放货\t\t%s", note);
            noteEt.setText(note);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued searches and closes the popup so they do not outlive the activity window.
        handler.removeCallbacksAndMessages(null);
        dismissPopup();
    }

    @Override
    public void beforeHandlerMessage(int code) {
        super.beforeHandlerMessage(code);
        // This runs for every reply code, including ones that were not started with showProgress.
        dismissProgress();
    }

    @Override
    public void onHandlerResult(int code, Object object) {
        super.onHandlerResult(code, object);
        switch (code) {
            case 4097:
            case 4098:
                // The cast is unchecked; a reply of another type would fail here.
                onConsigneeList((List<CustomerModel>) object);
                break;
            case 4099:
            case 4100:
                onConsignerList((List<CustomerModel>) object);
                break;
            case 4101:
                showToast("保存成功");
                // Only the contact view that has focus is reset. If neither has focus, nothing is
                // reset.
                if (this.consignerView.hasFocus()) {
                    this.consignerView.resetLater();
                } else if (this.consigneeView.hasFocus()) {
                    consigneeView.resetLater();
                }
                break;
            case 4102:
                onCustomersLoaded(object);
                break;
            case 4103:
                // A reply of any other type is ignored, and the form stays empty.
                if (object != null && object instanceof OrderDetail) {
                    orderDetail = (OrderDetail) object;
                    fillOrder();
                }
                break;
            case 4104:
                if (object != null && object instanceof Boolean) {
                    boolean result = (boolean) object;
                    // A false result leaves the screen open with no message.
                    if (result) {
                        showToast("提交成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                break;
            case 4105:
                if (object != null && object instanceof Integer) {
                    collectMode = (int) object;
                }
                break;
            case 4112:
                // Only a Double is accepted, and only once fee data is loaded; its text is parsed
                // back into a double.
                if (object != null && object instanceof Double && orderDetail != null && orderDetail.orderFee != null) {
                    double fee = Double.parseDouble(object.toString());
                    orderDetail.orderFee.collectFee = fee;
                }
        }
    }

    @Override
    public void onError(int code, String msg, AsynEventException e) {
        super.onError(code, msg, e);
        switch (code) {
            // Only these three requests show the server message. Other failures are silent here.
            case 4101:
            case 4103:
            case 4104:
                if (!TextUtils.isEmpty(msg)) showToast(msg);
                break;
            default:
                break;
        }
    }

    private void fillOrder() {
        // The route is filled first. fillConsigner starts the card query, which needs orderDetail
        // to be set. Fees come last because they append rows to the end of the layout and set
        // reserveTransitItem.
        fillTraffic();

        fillConsigner();

        fillConsignee();

        fillCargo();

        fillFees();

        //软件盘
        reasonEt.requestFocus();
        showSoftInputFromWindow(reasonEt);
    }

    private void fillFees() {
        OrderFeeDto fee = orderDetail.orderFee;
        OrderModel order = orderDetail.order;
        // When either part is missing, no fee rows are built and reserveTransitItem stays null.
        if (fee == null || order == null) return;

        TextView totalFee = (TextView) findViewById(R.id.total_fee_tv);
        // Each amount is cast to int before it is shown, so 12.8 shows as "12元".
        totalFee.setText(TextUtil.editTextColor(
                        new int[]{getResources().getColor(R.color.ui_black), getResources().getColor(R.color.ui_orange_new)},
                        new CharSequence[]{
                                "总运费：",
                                formatMoney((int) fee.totalFreight)
                        }
                )
        );

        TextView actualFee = (TextView) findViewById(R.id.actual_fee_tv);
        actualFee.setText(TextUtil.editTextColor(
                        new int[]{getResources().getColor(R.color.ui_black), getResources().getColor(R.color.ui_orange_new)},
                        new CharSequence[]{
                                "实际运费：",
                                formatMoney((int) fee.actualFreight)
                        }
                )
        );

        AlterItemView item = new AlterItemView(this);
        item.setItem("运费：", formatMoney((int) fee.freight));
        contentLayout.addView(item);

        item = new AlterItemView(this);
        item.setItem("付款方式：", PayType.findPayType(fee.paymentType).second.mName);
        contentLayout.addView(item);

        item = new AlterItemView(this);
        item.setItem("送货方式：", PickType.getPickNameWithStatu(fee.deliveryType).getSelectorTxt());
        contentLayout.addView(item);

        item = new AlterItemView(this);
        item.setItem("接货费：", formatMoney((int) fee.pickupFee));
        contentLayout.addView(item);

        item = new AlterItemView(this);
        item.setItem("送货费：", formatMoney((int) fee.deliveryFee));
        contentLayout.addView(item);

        item = new AlterItemView(this);
        item.setItem("回扣：", formatMoney((int) fee.rebate));
        contentLayout.addView(item);

        item = new AlterItemView(this);
        item.setItem("返款：", formatMoney((int) fee.refund));
        contentLayout.addView(item);

        item = new AlterItemView(this);
        item.setItem("代收货款：", formatMoney((int) fee.paymentCollect));
        contentLayout.addView(item);

        item = new AlterItemView(this);
        item.setItem("代收服务费：", formatMoney((int) fee.collectFee));
        contentLayout.addView(item);

        item = new AlterItemView(this);
        item.setItem("回单：", String.format("%s份", order.receiptNumber));
        contentLayout.addView(item);

        item = new AlterItemView(this);
        item.setItem("回单服务费：", formatMoney((int) fee.receiptFee));
        contentLayout.addView(item);

        item = new AlterItemView(this);
        item.setItem("预留外转费：", formatMoney((int) fee.reserveTransitFee));
        contentLayout.addView(item);
        // Kept so that showStationTexts can reset it and submit can read its shown value.
        reserveTransitItem = item;

        item = new AlterItemView(this);
        item.setItem("仓位费：", formatMoney((int) fee.storageFee));
        contentLayout.addView(item);

        item = new AlterItemView(this);
        item.setItem("制单费：", formatMoney((int) fee.recordFee));
        contentLayout.addView(item);

        item = new AlterItemView(this);
        item.setItem("保价：", formatMoney((int) fee.insurePrice));
        contentLayout.addView(item);

        item = new AlterItemView(this, true);
        item.setItem("保费：", formatMoney((int) fee.insureFee));
        contentLayout.addView(item);

        // The state is assigned before setChecked, so onCheckedChanged sees the switch already
        // matching it and does not add the marker to the note a second time.
        waitDeliveryState = order.waitDelivery;
        boolean waitConfigSwitch = MakeConfig.getConfig().isWaitDeliveryActive();
        // A waiting order always shows the row and the checked switch. When config turns the
        // feature off, the row is greyed and cannot be changed.
        if (waitDeliveryState == 1) {
            waitView.setVisibility(View.VISIBLE);
            TextView tv = (TextView) waitView.findViewById(R.id.order_alter_notify_tv);
            tv.setTextColor(getResources().getColor(waitConfigSwitch ? R.color.ui_black : R.color.ui_gray));
            waitView.setEnabled(waitConfigSwitch);
            waitNotifySwitch.setEnabled(waitConfigSwitch);
            waitNotifySwitch.setChecked(true);
        } else {
            waitNotifySwitch.setChecked(false);
            // A non-waiting order shows the row only when config turns the feature on.
            waitView.setVisibility(waitConfigSwitch ? View.VISIBLE : View.GONE);
        }

        // The stored comments are set after the switch, so they replace anything the switch
        // handling wrote.
        noteEt.setText(order.comments);
        salesmanEt.setText(order.salesmanName);
    }

    private String formatMoney(int fee) {
        // For example, 35 gives "35元". Submit's "0元" check depends on this exact format.
        return String.format("%s元", fee);
    }

    private void fillCargo() {
        if (orderDetail.cargos == null || orderDetail.cargos.isEmpty()) return;

        // Only the first cargo is shown and edited; submit compares against that same entry.
        CargoModel cargo = orderDetail.cargos.get(0);

        cargoView.setCargoNameValue(cargo.name);
        cargoView.setPieceValue(String.valueOf(cargo.quantity));

        // Optional fields are added only when they hold a value: not null and not zero for
        // numbers, and not empty for the package text.
        if (cargo.weight != null && cargo.weight != 0) {
            cargoView.addConfigItem(BillConfig.weight);
            cargoView.setWeightValue(String.valueOf(cargo.weight));
        }

        if (cargo.volume != null && cargo.volume != 0) {
            cargoView.addConfigItem(BillConfig.volume);
            cargoView.setVolume(String.valueOf(cargo.volume));
        }

        if (!TextUtils.isEmpty(cargo.overpack)) {
            cargoView.addConfigItem(BillConfig.pack);
            cargoView.setPackValue(cargo.overpack);
        }

        if (cargo.unitPrice != null && cargo.unitPrice != 0) {
            cargoView.addConfigItem(BillConfig.unit_price);
            // The unit price is shown as stored, so 12.5 shows as "12.5".
            cargoView.setPriceValue(String.valueOf(cargo.unitPrice.doubleValue()));
            // The unit value is used both to look up the unit name and as the raw unit passed to
            // the view.
            cargoView.setUnitValue(String.format("元 / %s", MakeUnit.getUnitNameByStatus(cargo.unitValue)), cargo.unitValue);
        }
    }

    private void fillConsignee() {
        if (orderDetail.order == null) return;

        // The model keeps the loaded consignee id, which validateConsignee copies into the
        // submitted order and cargo.
        consigneeModel = new CustomerModel();
        consigneeModel.setId(orderDetail.order.consigneeId);
        consigneeModel.setName(orderDetail.order.consigneeName);
        consigneeModel.setPhone(orderDetail.order.consigneePhone);
        consigneeModel.setAddress(orderDetail.order.consigneeAddress);

        consigneeView.setPhoneValue(orderDetail.order.consigneePhone);
        consigneeView.setNameValue(orderDetail.order.consigneeName);
        // The address row is added only when the order has an address.
        if (!TextUtils.isEmpty(orderDetail.order.consigneeAddress)) {
            consigneeView.showConfigItem(BillConfig.consingen_address);
            consigneeView.setAddressValue(orderDetail.order.consigneeAddress);
        }
    }

    private void fillConsigner() {
        if (orderDetail.order == null) return;

        consignerModel = new CustomerModel();
        consignerModel.setId(orderDetail.order.consignerId);
        consignerModel.setName(orderDetail.order.consignerName);
        consignerModel.setPhone(orderDetail.order.consignerPhone);
        consignerModel.setAddress(orderDetail.order.consignerAddress);
        consignerModel.setAccountNo(orderDetail.order.consignerAccountNo);
        consignerModel.setAccountName(orderDetail.order.consignerAccountName);

        consignerView.setPhoneValue(orderDetail.order.consignerPhone);
        consignerView.setNameValue(orderDetail.order.consignerName);
        consignerView.setCardValues(consignerModel.getAccountNo(), consignerModel.getAccountName());
        if (!TextUtils.isEmpty(orderDetail.order.consignerAddress)) {
            consignerView.showConfigItem(BillConfig.consinger_address);
            consignerView.setAddressValue(orderDetail.order.consignerAddress);
        }

        // The ID number row appears only when config turns it on and the order has a value.
        if (MakeConfig.getConfig().isConsignorIDNumberActive() && !TextUtils.isEmpty(orderDetail.order.consignerIdNo)) {
            consignerView.showConfigItem(BillConfig.consingor_idnumber);
            consignerView.setIDNumberValue(orderDetail.order.consignerIdNo);
        }

        // This runs after consignerModel is built, so the query carries the loaded consigner id.
        loadConsignerCards();
    }

    private void fillTraffic() {
        if (orderDetail.order == null) return;

        // Rebuilding the route from the order lets an unchanged form pass validateTraffic without
        // picking a station again. The order's route fields map to the source fields here.
        trafficResponse = new TrafficResponse();
        trafficResponse.targetStationId = orderDetail.order.targetStationId;
        trafficResponse.targetStationName = orderDetail.order.targetStation;
        trafficResponse.sourceStationId = orderDetail.order.routeStationId;
        trafficResponse.sourceStationName = orderDetail.order.routeStation;

        arrivedView.setArrivedText(orderDetail.order.targetStation);
        if (!TextUtils.isEmpty(orderDetail.order.routeStation)) {
            arrivedView.setPassByText(orderDetail.order.routeStation);
        }
    }

    final void loadConsignerCards() {
        // Needs the loaded order for its id.
        if (orderDetail == null) {
            return;
        }
        // Zero is sent when no consigner, or one without id, has been filled.
        int consignerId = consignerModel != null && consignerModel.getId() != null ? consignerModel.getId() : 0;
        // The reply 4105 sets collectMode.
        MakeModule.getCollectPaymentType(this,
                consignerView.getPhone(),
                consignerView.getName(),
                orderDetail.order.id,
                consignerId,
                4105);
    }

    private void onCustomersLoaded(Object object) {
        // A null reply from request 4102 opens no popup.
        if (object != null) {
            List<CustomerModel> customerList = (List<CustomerModel>) object;
            showPopup(this, customerList, new CustomersSelectListener(this));
        }
    }

    /**
     * 加载发货人列表
     */
    private void onConsignerList(List<CustomerModel> list) {
        // A non-empty match list means the contact is already known, so the save button is hidden.
        updateSaveButton(consignerView, list != null && !list.isEmpty());

        // A consigner lookup also refreshes the card query and the collect fee. A consignee lookup
        // does neither.
        loadConsignerCards();

        queryFee();

        showPopup(this, list, new ConsignerSelectListener(this));
    }

    private void onConsigneeList(List<CustomerModel> list) {
        updateSaveButton(consigneeView, list != null && !list.isEmpty());
        showPopup(this, list, new ConsigneeSelectListener(this));
    }


    /**
     * 尚无路由信息时,用所选客户的站点信息补全.
     */
    final void applyCustomerTraffic(final CustomerModel customer) {
        int stationId = customer.getTargetStationId();
        // The customer's stations are used only when there is no route yet and the customer has a
        // non-zero target station. An existing route is never replaced here.
        if (stationId != 0 && trafficResponse == null) {
            trafficResponse = new TrafficResponse();
            trafficResponse.targetStationId = stationId;
            trafficResponse.targetStationName = customer.getTargetStation();
            trafficResponse.sourceStationId = customer.getRouteStationId();
            trafficResponse.sourceStationName = customer.getRouteStation();
            showStationTexts(trafficResponse.targetStationName, trafficResponse.sourceStationName);
        }
    }

    final void delaySearchStation(String stationName) {
        // Shares the handler with delaySearch, so calling either one cancels a search queued by
        // the other.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new StationSearchRunnable(this, stationName), 350);
    }


    final void scrollToView(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);

        // The scroll leaves the view 90 dp below the window top. For example, a view at y = 800
        // with density 2 scrolls by 620, which brings it to 180 px.
        int y = (int) (location[1] - 90 * density);
        scrollView.smoothScrollBy(0, y);
    }

    /**
     * 提交改单申请.
     */
    private void submit() {

        // 检查信息.
        if (orderDetail == null) {
            showToast("数据初始化失败，请退出重试");
            return;
        }

        hideKeyboard();

        // buildOrderData has already shown the reason when it returns null.
        Object[] datas = buildOrderData();
        if (datas == null || datas.length != 2) {
            return;
        }

        OrderModel order = (OrderModel) datas[0];
        // These fields are taken straight from the form or the loaded order, without validation.
        order.salesmanName = salesmanEt.getText().toString();
        order.waitDelivery = waitDeliveryState;
        order.comments = noteEt.getText().toString();
        order.receiptNumber = orderDetail.order.receiptNumber;

        CargoModel cargo = (CargoModel) datas[1];
        CargoModel originCargo = orderDetail.cargos.get(0);

        StringBuilder alterBuilder = new StringBuilder();
        // Each compare call adds text to the builder describing the differences from the loaded
        // values.
        order.compare(orderDetail.order, alterBuilder);
        cargo.compare(originCargo, alterBuilder);

        // An original reserved transit fee that now shows as "0元" is reported as a change. The fee
        // is also zeroed in orderDetail.orderFee, which is the object sent as detail.orderFee.
        if (orderDetail.orderFee.reserveTransitFee > 0 && "0元".equals(reserveTransitItem.getValue())) {
            alterBuilder.append(
                    String.format("预留外转费 %s 改为 0",
                            (int) orderDetail.orderFee.reserveTransitFee)
            );
            orderDetail.orderFee.reserveTransitFee = 0;
        }

        // An empty builder means nothing differs, so nothing is sent.
        if (alterBuilder.length() < 1) {
            showErrorDialog("您没有做任何数据修改");
            return;
        }
        alterBuilder.deleteCharAt(alterBuilder.length() - 2);
        String toSubmit = alterBuilder.toString();
        // Both models get the ids from UserConfig, and the order and cargo ids come from the
        // loaded data, so the request refers to the same records.
        order.cid = cargo.cid = UserConfig.getInstance().getCid();
        order.oid = cargo.oid = UserConfig.getInstance().getOid();
        cargo.orderId = originCargo.orderId;
        cargo.id = originCargo.id;
        order.number = orderDetail.order.number;
        order.id = orderDetail.order.id;
        OrderDetail detail = new OrderDetail();
        detail.order = order;
        detail.orderFee = orderDetail.orderFee;
        detail.cargos = new ArrayList<>();
        detail.cargos.add(cargo);

        // The change text, the typed reason and the rebuilt detail are sent together; the reply
        // arrives as 4104.
        ImageUploader.getInstance().submitOrderAlter(toSubmit, reasonEt.getText().toString(), detail, this, 4104);
    }

    private void showErrorDialog(String alertMessage) {
        // A message dialog with only the confirm button.
        final MessageDialog dialog = new MessageDialog(this, false);
        dialog.setMessage(alertMessage);
        dialog.setTitle(null);
        dialog.setSubTitle(null);
        dialog.setNegativeButton(null, null);
        dialog.setPositiveButton("确定", new MessageOkListener(this, dialog));
    }

    private Object[] buildOrderData() {
        OrderModel order = new OrderModel();
        CargoModel cargo = new CargoModel();
        String alertMsg;

        // Checks run in screen order: route, then the two contacts as config orders them, then
        // cargo. The first failure shows its message and stops the build.
        alertMsg = validateTraffic(order);
        if (alertMsg != null) {
            showErrorDialog(alertMsg);
            return null;
        }

        // 按配置决定先校验发货人还是收货人
        if (MakeConfig.getConfig().isConsignorInFront()) {
            alertMsg = validateConsigner(order, cargo);
            if (alertMsg != null) {
                showErrorDialog(alertMsg);
                return null;
            }
            alertMsg = validateConsignee(order, cargo);
            if (alertMsg != null) {
                showErrorDialog(alertMsg);
                return null;
            }
        } else {
            alertMsg = validateConsignee(order, cargo);
            if (alertMsg != null) {
                showErrorDialog(alertMsg);
                return null;
            }
            alertMsg = validateConsigner(order, cargo);
            if (alertMsg != null) {
                showErrorDialog(alertMsg);
                return null;
            }
        }

        alertMsg = validateCargo(cargo);
        if (alertMsg != null) {
            showErrorDialog(alertMsg);
            return null;
        }

        // 代收货款付款时,代收货款须覆盖总运费与代收服务费
        int payTotal = (int) orderDetail.orderFee.totalFreight;
        // For example, totalFreight 100.7 gives payTotal 100. With collectFee 5, a paymentCollect
        // of 104 is below 105 and is rejected.
        if (orderDetail.orderFee.paymentType == PayType.CARGOPRICE_PAY.mStatu) {
            if (orderDetail.orderFee.paymentCollect < (payTotal + orderDetail.orderFee.collectFee)) {
                showErrorDialog("代收货款金额不足");
                return null;
            }
        }

        // The collectFee checked here can be the value refreshed by request 4112.
        if (orderDetail.orderFee.collectFee > 0 & collectMode == 1) {    // 现金客户开代收货款运单需配置允许
            if (!MakeConfig.getConfig().cashPaymentEnable()) {
                showErrorDialog("代收货款不允许开现金运单，请先维护成卡类客户");
                return null;
            }
        }

        // The source station is copied unchanged from the loaded order; this screen does not edit
        // it.
        order.sourceStationId = orderDetail.order.sourceStationId;
        order.sourceStation = orderDetail.order.sourceStation;
        order.ename = UserConfig.getInstance().getEname();

        return new Object[]{order, cargo};
    }

    private String validateCargo(CargoModel cargo) {
        String cargoName = cargoView.getCargoName();
        if (StringUtils.isBlank(cargoName)) {
            cargoView.focusName();
            return "货物名称必须填写";
        }
        int piece = cargoView.getPieceCount();
        // A piece count of 0 counts as missing.
        if (piece == 0) {
            cargoView.focusPiece();
            return "货物件数必须填写";
        }
        double weight = cargoView.getWeight();
        double volume = cargoView.getVolume();
        // Weight and volume are required only when config says so; otherwise 0 is accepted.
        if (MakeConfig.getConfig().isRequiredWeightVolume()) {
            if (weight == 0) {
                return "重量必须填写";
            }
            if (volume == 0) {
                return "体积必须填写";
            }
        }

        String pack = cargoView.getPack();
        if (MakeConfig.getConfig().isRequiredOverpack() && TextUtils.isEmpty(pack)) {
            return "包装为必须填写！";
        }

        // The cargo is written only after every check passes.
        cargo.name = cargoName;
        cargo.quantity = piece;
        cargo.overpack = pack;
        cargo.weight = weight;
        cargo.volume = volume;
        cargo.unitPrice = cargoView.getUnitPrice();
        cargo.unitValue = cargoView.getUnitIndex();

        return null;
    }

    private String validateTraffic(OrderModel order) {
        String targetStation = arrivedView.getArrivedText();
        if (StringUtils.isBlank(targetStation)) {
            arrivedView.resetArrivedItem();
            return "请选择到达站点";
        }
        // The text must match the route exactly. For example, typed "AB" with route target "ABC"
        // gives the can't-reach message.
        if (trafficResponse == null || !targetStation.equals(trafficResponse.targetStationName)) {
            arrivedView.resetArrivedItem();
            return "该站点无法到达";
        }
        // The form is rejected when no bill payment types are configured.
        if (PayType.getMakeBillPayTypes().size() == 0) {
            return "暂无付款方式，请前往后台添加";
        }

        order.targetStationId = trafficResponse.targetStationId;
        order.targetStation = trafficResponse.targetStationName;
        order.routeStationId = trafficResponse.sourceStationId;
        // A null pass-by name is sent as an empty string.
        order.routeStation = trafficResponse.sourceStationName == null ? "" : trafficResponse.sourceStationName;// TODO 是否允许为空

        return null;
    }

    private String validateConsignee(OrderModel order, CargoModel cargo) {
        String consigneePhone = consigneeView.getPhone();
        // Length is counted in characters, 7 to 12 inclusive, and digits are not checked here. For
        // example, a 12-character phone passes and a 13-character one fails.
        if (StringUtils.isBlank(consigneePhone)
                || consigneePhone.length() < 7 || consigneePhone.length() > 12) {
            consigneeView.focusPhone();
            return "收货人电话有误，请输入7-12位数字";
        }
        String consigneeName = consigneeView.getName();
        if (StringUtils.isBlank(consigneeName)) {
            consigneeView.focusName();
            return "请填写收货人姓名";
        }
        // The id is copied only when a consignee model exists, which fillConsignee creates from
        // the loaded order.
        if (consigneeModel != null) {
            order.consigneeId = cargo.consigneeId = consigneeModel.getId();
        }
        order.consigneePhone = consigneePhone;
        order.consigneeName = consigneeName;
        order.consigneeAddress = consigneeView.getAddress();

        return null;
    }

    private String validateConsigner(OrderModel order, CargoModel cargo) {
        String consignerPhone = consignerView.getPhone();
        if (StringUtils.isBlank(consignerPhone) || consignerPhone.length() < 7
                || consignerPhone.length() > 12) {
            consignerView.focusPhone();
            return "发货人电话有误，请输入7-12位数字";
        }
        String consignerName = consignerView.getName();
        if (StringUtils.isBlank(consignerName)) {
            consignerView.focusName();
            return "请填写发货人姓名";
        }

        String idNumber = consignerView.getIdNumber();

        // When config requires it, an empty ID number is rejected.
        if (MakeConfig.getConfig().needConsignorIDNumber()) {
            if (TextUtils.isEmpty(idNumber)) {
                consignerView.focusIdNumber();
                return "请填写发货人身份证号";
            } else if (!StringUtils.isIdNumber(idNumber)) {
                consignerView.focusIdNumber();
                return "发货人身份证格式不正确";
            }
        }

        // Even when the ID number is optional, any value that is entered must have a valid format.
        if (!TextUtils.isEmpty(idNumber)) {
            if (!StringUtils.isIdNumber(idNumber)) {
                consignerView.focusIdNumber();
                return "发货人身份证格式不正确";
            }
        }

        if (consignerModel != null) {
            order.consignerId = cargo.consignerId = consignerModel.getId();
        }
        order.consignerPhone = consignerPhone;
        order.consignerName = consignerName;
        order.consignerAddress = consignerView.getAddress();
        order.consignerIdNo = consignerView.getIdNumber();

        return null;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Nothing happens when the switch already matches the state, so setting it in code to the
        // current state leaves the note unchanged.
        if ((waitDeliveryState == 1) != isChecked) {
            setWaitNotify(isChecked ? 1 : 0);
        }
    }
}
