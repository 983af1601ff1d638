/*
 * Loads one network order, either by its numeric id or by its order number, and fills the
 * arrival-station, consignor, consignee, cargo and fee sections from it. The operator can then
 * edit the order, accept it, or hand it to the refuse screen. onCreate builds the section views
 * and wires their listeners before initData sends the detail request. Every asynchronous reply
 * comes back to onHandlerResult or onError, keyed by the action constants, and that is where state
 * such as mOrder, mOID and netorderId is filled in. Many edits fire server lookups or fee
 * recalculations, and lookups that wait 350 ms share one Handler. Accepting runs doAccept, verify,
 * the label-count and printer checks, requestAccept, then the WHAT_ACCEPT reply, which either
 * finishes the screen or starts printing that onPrintCallback completes.
 */
package com.alsalio.nktms.ui.activity.order.pre;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.annotation.PrintCallbackRegister;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.BillConfig;
import com.alsalio.nktms.config.MakeConfig;
import com.alsalio.nktms.config.PrintConfig;
import com.alsalio.nktms.constants.MakeUnit;
import com.alsalio.nktms.constants.PayType;
import com.alsalio.nktms.http.response.CargoAssociationModel;
import com.alsalio.nktms.http.response.CargoModel;
import com.alsalio.nktms.http.response.CustomerModel;
import com.alsalio.nktms.http.response.ExtraFeeEntity;
import com.alsalio.nktms.http.response.FreightCalculateModel;
import com.alsalio.nktms.http.response.NetorderDetailModel;
import com.alsalio.nktms.http.response.OrderDetail;
import com.alsalio.nktms.http.response.OrderFeeDto;
import com.alsalio.nktms.http.response.OrderModel;
import com.alsalio.nktms.http.response.TrafficResponse;
import com.alsalio.nktms.module.MakeModule;
import com.alsalio.nktms.module.NetorderModule;
import com.alsalio.nktms.module.OrderModule;
import com.alsalio.nktms.print.OrderPrintHelper;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.activity.setting.PrintSettingActivity;
import com.alsalio.nktms.ui.view.dialog.EditDialog;
import com.alsalio.nktms.ui.view.make.ArrivedView;
import com.alsalio.nktms.ui.view.make.CargoView;
import com.alsalio.nktms.ui.view.make.ConsignView;
import com.alsalio.nktms.ui.view.make.ExpensesView;
import com.alsalio.nktms.ui.view.make.FreightCalculateListener;
import com.alsalio.nktms.utils.OrderVerifyUtil;
import com.alsalio.nktms.utils.SharedPreferenceFactory;
import com.alsalio.normandie.widget.ActionBarButton;
import com.alsalio.nktms.widget.dialog.BottomDialog;
import com.alsalio.nktms.widget.dialog.CustomDialog;
import com.alsalio.nktms.widget.dialog.MakeDialog;
import com.alsalio.nktms.widget.popup.IPopupSelectorListener;
import com.alsalio.nktms.widget.popup.PopupWindowUtil;
import com.alsalio.normandie.print.entity.PrintResultEntity;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on the commit view through onClick and changes to the two print switches through
 * onCheckedChanged. Print results come back in onPrintCallback.
 */
@PrintCallbackRegister
public class NetorderAcceptActivity extends HeaderActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Intent extra for the numeric order id, set by the id variant of
     * startNetorderAcceptForResult. It is read with a default of -1 when the screen was opened by
     * number.
     */
    private static final String KEY_ORDER_ID = "netorderId";
    /**
     * Intent extra for the order number. When it is non-empty, initData looks the order up by
     * number instead of by id.
     */
    private static final String KEY_INTENT_NO = "intentNumber";

    /**
     * Request code for the refuse screen. onActivityResult closes this screen with RESULT_OK when
     * the refuse screen returns RESULT_OK.
     */
    private static final int REQUEST_REFUSE = 1;

    /**
     * Action codes are passed to each module call and come back unchanged. onHandlerResult and
     * onError pick the handler by this code alone, so every value must stay distinct.
     */
    private static final int GET_CONSIGNEE_BY_PHONE = 4096 + 1;
    private static final int GET_CONSIGNEE_BY_NAME = 4096 + 2;
    private static final int GET_CONSIGNOR_BY_PHONE = 4096 + 3;
    private static final int GET_CONSIGNOR_BY_NAME = 4096 + 4;
    private static final int SAVE_CUSTOMER = 4096 + 5;
    private static final int WHAT_REQUEST_CARGO_NAME = 4096 + 6;
    /**
     * The reply to this action is the String that dispatchAcceptResult hands to the print helper.
     */
    private static final int WHAT_ACCEPT = 4096 + 7;
    private static final int WHAT_COLLECT = 4096 + 8;
    private static final int WHAT_INSURE = 4096 + 9;
    /**
     * Also used by onError to show the retry tip when loading the order fails.
     */
    private static final int WHAT_GET_DETAIL = 4096 + 16;
    private static final int WHAT_RECEIPT_FEE = 4096 + 17;
    private static final int GET_COLLECT_PAYMENT_TYPE = 4096 + 18;
    /**
     * Uses the same findConsignorByPhone lookup as GET_CONSIGNOR_BY_PHONE. The separate code
     * routes the reply to fillConsignorCardInfo instead of the suggestion popup.
     */
    private static final int GET_CONSIGNOR_CARD_INFO = 4096 + 19;
    private static final int CALCULATE_FREIGHT = 4096 + 20;
    private static final int WHAT_EXTRA_COLLECT = 4096 + 21;
    // header
    private SwitchCompat mPrintLabel;
    /**
     * The checked state of both switches is saved to shared preferences under isPrintLabel and
     * isPrintOrder. It is restored in initData and read again at accept time.
     */
    private SwitchCompat mPrintOrder;
    // 收货人
    private ConsignView mConsigneeView;
    // 发货人
    private ConsignView mConsignorView;
    // 到站
    private ArrivedView mArrivedView;
    // 货物
    private CargoView mCargoView;
    // 支出
    private ExpensesView mExpensesView;
    /**
     * Posts the 350 ms delayed lookups. Cargo, consignor, consignee and extra-collect requests
     * each call removeCallbacksAndMessages(null), so starting any one of them drops whatever other
     * lookup was still waiting. onPause clears it as well.
     */
    private Handler mHandler = new Handler();
    // pop
    private PopupWindow mPopupWindow;
    // pop 的follow view
    private View popupPositionView;
    /**
     * Starts as -1 when the screen was opened by number. It is replaced by mOrder.getIntentId()
     * when the detail arrives, so refuse and accept both send the real id.
     */
    private int netorderId;
    private String intentNo;
    /**
     * Null until the WHAT_GET_DETAIL reply. doAccept refuses to continue while it is still null.
     */
    private NetorderDetailModel mOrder;
    /**
     * Source station id taken from the loaded order. It is sent with the insurance, collect,
     * extra-collect and receipt fee calculations and copied into the verified order.
     */
    private int mOID;
    /**
     * Number of labels to print. doAccept or the EditDialog confirm button sets it, and
     * dispatchAcceptResult reads it after the accept reply.
     */
    private int labelCount;

    /**
     * Shared trigger for freight recalculation. It is given to CargoView and also fired when the
     * arrival field or the consignor name or phone loses focus.
     */
    private FreightCalculateListener mFreightCalculateListener = new FreightCalculateListener() {
        @Override
        public void onCalculateTrigger() {
            requestFreightCalculate();
        }
    };

    /**
     * Each id falls back to 0 when nothing is chosen. For example, a typed-in consignor that was
     * never picked from suggestions has no id and is sent as 0. The site's sourceStationId is sent
     * as the transfer station, the same field calculateReceiptFee sends as routeStationId.
     */
    private void requestFreightCalculate() {
        CustomerModel consign = mConsignorView.getConsign();
        int consignor = 0;
        if (consign != null && consign.getId() != null)
            consignor = consign.getId();
        int target = 0;
        int transfer = 0;
        TrafficResponse site = mArrivedView.getCurrentSite();
        if (site != null) {
            target = site.targetStationId;
            transfer = site.sourceStationId;
        }
        MakeModule.calculateFreight(consignor, target, transfer, mCargoView.getCargoNameValue(), mCargoView.getWeightValue(),
                mCargoView.getVolumeValue(), mCargoView.getPieceCountValue(), this, CALCULATE_FREIGHT);
    }

    /**
     * Order matters here: initView creates the section views that initListener attaches to and
     * that initData and its reply fill. The detail request is sent last, once everything it will
     * populate exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netorder_accept);
        setTitle("订单受理");
        Intent intent = getIntent();
        netorderId = intent.getIntExtra(KEY_ORDER_ID, -1);
        intentNo = intent.getStringExtra(KEY_INTENT_NO);
        initRightBtn();
        initView();
        initListener();
        initData();
    }

    /**
     * Listeners are already attached by now, so restoring the switches fires onCheckedChanged,
     * which writes the same values back to preferences.
     */
    private void initData() {
        // beforeHandlerMessage closes this dialog when any reply arrives.
        showLoadingDialog("正在获取数据...");
        boolean isPrintLabel = SharedPreferenceFactory.getBoolean(this, "isPrintLabel", false);
        mPrintLabel.setChecked(isPrintLabel);
        boolean isPrintOrder = SharedPreferenceFactory.getBoolean(this, "isPrintOrder", false);
        mPrintOrder.setChecked(isPrintOrder);
        // Lookup by order number takes precedence. The id path is used only when no number was
        // passed, for example netorderId 25 with a null number.
        if (!TextUtils.isEmpty(intentNo)) {
            NetorderModule.searchNetorderAcceptDetailByNumber(this, intentNo, WHAT_GET_DETAIL);
        } else {
            NetorderModule.searchNetorderAcceptDetail(this, netorderId, WHAT_GET_DETAIL);
        }
    }

    /**
     * mOID is set before the views are filled, so fee calculations triggered later by focus
     * changes use the loaded station. The consignor is filled first so checkConsignorCollectType
     * already sees the consignor id. Focus is put on the arrival field before refreshTarget, which
     * may move focus on to freight.
     */
    private void refreshData() {
        if (mOrder.getOrder() != null) {
            mOID = mOrder.getOrder().sourceStationId;
        }
        refreshConsignorView();
        refreshConsigneeView();
        refreshCargoView();
        refreshFeeView();
        mArrivedView.arriveFocus();
        refreshTarget();
        getConsignorCardInfo();
    }

    /**
     * Looks the consignor up by the loaded phone. The reply only copies account number and name
     * into the consignor already set by refreshConsignorView.
     */
    private void getConsignorCardInfo() {
        MakeModule.findConsignorByPhone(mOrder.getOrder().consignerPhone, this, GET_CONSIGNOR_CARD_INFO);
    }

    /**
     * Matches configured targets by the order's city and county ids. With no match nothing is
     * filled and the arrival field is left for typing. With exactly one match it is filled and
     * focus moves to freight. With two or more, the operator picks from a dialog.
     */
    private void refreshTarget() {
        int targetCityId = mOrder.getTargetCityId();
        int targetCountyId = mOrder.getTargetCountyId();
        List<TrafficResponse> list = MakeConfig.getConfig().matchTargets(targetCityId, targetCountyId);
        final int size = list.size();
        if (size > 0) {
            if (size == 1) {
                fillTarget(list.get(0));
                mExpensesView.focusFreight();
            } else {
                showTargetChooseDialog(list, mOrder.getOrder().consigneeAddress);
            }
        }
    }

    /**
     * The consignee address is shown as extra text so the operator can choose a station against
     * it. Picking an item fills it and moves focus to freight, the same as a single match.
     */
    private void showTargetChooseDialog(final List<TrafficResponse> data, String address) {
        new BottomDialog(this).initView(true, data, new MakeDialog.IDialogSelectedListener() {
            @Override
            public boolean onItemSelectedListener(int position, View view) {
                fillTarget(data.get(position));
                mExpensesView.focusFreight();
                return true;
            }
        }, true).setExtraText(String.format("收货人地址：%s", address)).setTitle("推荐到站");
    }

    /**
     * Copies the four station fields into a new TrafficResponse rather than storing the config
     * entry itself. Setting the arrived text afterwards matches the current site name, so
     * onArrivedTextChanged returns without opening a popup. Pass-by text is written only when
     * non-empty, and the out-transfer fee is not touched, unlike fillTargetRoute.
     */
    private void fillTarget(TrafficResponse response) {
        if (response != null) {
            TrafficResponse site = new TrafficResponse();
            site.targetStationId = response.targetStationId;
            site.targetStationName = response.targetStationName;
            site.sourceStationId = response.sourceStationId;
            site.sourceStationName = response.sourceStationName;
            mArrivedView.setCurrentSite(site);
            mArrivedView.setArrivedText(response.targetStationName);
            if (!TextUtils.isEmpty(response.sourceStationName)) {
                mArrivedView.setPassByText(response.sourceStationName);
            }
        }
    }

    /**
     * Only the first cargo of the order is shown. The name and piece count are always written,
     * while weight, volume, pack and unit price reveal their extra rows only when they hold a
     * value. A null or 0 weight, for example, leaves the weight row hidden.
     */
    private void refreshCargoView() {
        CargoModel model = null;
        if (mOrder.getCargos() != null && !mOrder.getCargos().isEmpty()) {
            model = (CargoModel) mOrder.getCargos().get(0);
        }
        if (model != null) {
            mCargoView.setCargoNameValue(model.name);
            mCargoView.setPieceValue(String.valueOf(model.quantity));
            double weight = 0;
            if (model.weight != null)
                weight = model.weight;
            if (weight != 0) {
                mCargoView.showExtraView(BillConfig.weight);
                mCargoView.setWeightValue(String.valueOf(weight));
            }
            double volume = 0;
            if (model.volume != null)
                volume = model.volume;
            if (volume != 0) {
                mCargoView.showExtraView(BillConfig.volume);
                mCargoView.setVolume(String.valueOf(volume));
            }
            String overPack = model.overpack;
            if (!TextUtils.isEmpty(overPack)) {
                mCargoView.showExtraView(BillConfig.pack);
                mCargoView.setPackValue(overPack);
            }

            if (model.unitPrice != null && model.unitPrice != 0) {
                mCargoView.showExtraView(BillConfig.unit_price);
                mCargoView.setPriceValue(String.valueOf(model.unitPrice));
                int status = model.unitValue;
                // unitValue is a status code that MakeUnit turns into a display name. The code
                // itself is passed along with the formatted "元 / unit" text so the view keeps
                // both.
                String unit = MakeUnit.getUnitNameByStatus(status);
                String unitString = String.format("元 / %s", unit);
                mCargoView.setUnitValue(unitString, status);
            }
        }
    }

    /**
     * Builds the consignee model from the order's fields, including consigneeId, so the view holds
     * an id until the phone is edited. The address row is revealed only for a non-empty address.
     */
    private void refreshConsigneeView() {
        OrderModel order = mOrder.getOrder();
        if (order != null) {
            CustomerModel model = new CustomerModel();
            model.setId(order.consigneeId);
            model.setName(order.consigneeName);
            model.setPhone(order.consigneePhone);
            model.setAddress(order.consigneeAddress);

            mConsigneeView.setConsign(model);
            mConsigneeView.setPhoneValue(order.consigneePhone);
            mConsigneeView.setNameValue(order.consigneeName);
            String consigneeAddress = order.consigneeAddress;
            if (!TextUtils.isEmpty(consigneeAddress)) {
                mConsigneeView.showExtraView(BillConfig.consingen_address);
                mConsigneeView.setAddressValue(consigneeAddress);
            }
        }
    }

    /**
     * Also carries the account number and name, which are shown on the card fields immediately.
     * The ID-number row appears only when the config enables it and the order has a value.
     */
    private void refreshConsignorView() {
        OrderModel order = mOrder.getOrder();
        if (order != null) {
            CustomerModel model = new CustomerModel();
            model.setId(order.consignerId);
            model.setName(order.consignerName);
            model.setPhone(order.consignerPhone);
            model.setAddress(order.consignerAddress);
            model.setAccountNo(order.consignerAccountNo);
            model.setAccountName(order.consignerAccountName);
            mConsignorView.setConsign(model);

            mConsignorView.setPhoneValue(order.consignerPhone);
            mConsignorView.setNameValue(order.consignerName);
            mConsignorView.setCardValues(model.getAccountNo(), model.getAccountName());
            String consignerAddress = order.consignerAddress;
            if (!TextUtils.isEmpty(consignerAddress)) {
                mConsignorView.showExtraView(BillConfig.consinger_address);
                mConsignorView.setAddressValue(consignerAddress);
            }
            if (MakeConfig.getConfig().isConsignorIDNumberActive() && !TextUtils.isEmpty(order.consignerIdNo)) {
                mConsignorView.showExtraView(BillConfig.consingor_idnumber);
                mConsignorView.setIDNumberValue(order.consignerIdNo);
            }
            // 检测收款类型
            checkConsignorCollectType();
        }
    }

    /**
     * Skips everything unless both the fee record and the order are present. Each optional fee is
     * revealed and filled only when it is above 0, and freight stays empty at 0. The collect fee
     * is written even when 0.
     */
    private void refreshFeeView() {
        OrderFeeDto orderFee = mOrder.getOrderFee();
        OrderModel order = mOrder.getOrder();
        if (orderFee != null && order != null) {
            if (orderFee.freight > 0) {
                mExpensesView.setFreightValue(String.valueOf(orderFee.freight));
            }

            // 设置支付方式
            mExpensesView.setPayType((PayType) PayType.findPayType(orderFee.paymentType).m2);
            mExpensesView.updateDeliveryType(orderFee.deliveryType);
            if (orderFee.pickupFee > 0) {
                mExpensesView.showExtraView(BillConfig.pick);
                mExpensesView.setPickUpValue(String.valueOf(orderFee.pickupFee));
            }

            if (orderFee.deliveryFee > 0) {
                mExpensesView.showExtraView(BillConfig.delivery);
                mExpensesView.setDeliveryValue(String.valueOf(orderFee.deliveryFee));
            }

            if (orderFee.rebate > 0) {
                mExpensesView.showExtraView(BillConfig.rebate);
                mExpensesView.setRebateValue(String.valueOf(orderFee.rebate));
            }

            if (orderFee.refund > 0) {
                mExpensesView.showExtraView(BillConfig.refund);
                mExpensesView.setRefundValue(String.valueOf(orderFee.refund));
            }

            if (orderFee.paymentCollect > 0) {
                mExpensesView.showExtraView(BillConfig.collect);
                mExpensesView.setCollectValue(String.valueOf(orderFee.paymentCollect));
                mExpensesView.setCollectTypeValue(order.collectPaidTypeName);
            }
            mExpensesView.setCollectFee(orderFee.collectFee);

            // The receipt row is revealed by either a receipt count or a receipt fee above 0, so
            // one alone is enough to show it.
            if (order.receiptNumber > 0) {
                mExpensesView.showExtraView(BillConfig.receipt);
                mExpensesView.setReceiptNumberValue(String.valueOf(order.receiptNumber));
            }

            if (orderFee.receiptFee > 0) {
                mExpensesView.showExtraView(BillConfig.receipt);
                mExpensesView.setReceiptFeeValue(String.valueOf(orderFee.receiptFee));
            }

            if (orderFee.reserveTransitFee > 0) {
                mExpensesView.showExtraView(BillConfig.out_transfer);
                mExpensesView.setOutTransferValue(String.valueOf(orderFee.reserveTransitFee));
                // The out-transfer field is editable only when the order has a route station. For
                // example, a routeStationId of null or 0 leaves the amount shown but disabled.
                if (order.routeStationId != null && order.routeStationId > 0)
                    mExpensesView.setOutTransferEnable(true);
                else
                    mExpensesView.setOutTransferEnable(false);
            }

            if (orderFee.storageFee > 0) {
                mExpensesView.showExtraView(BillConfig.storage_fee);
                mExpensesView.setStorageFeeValue(String.valueOf(orderFee.storageFee));
            }
            if (orderFee.recordFee > 0) {
                mExpensesView.showExtraView(BillConfig.make_fee);
                mExpensesView.setMakeFeeValue(String.valueOf(orderFee.recordFee));
            }

            // Insure price and insure fee share one extra row, revealed when either is above 0.
            if (orderFee.insurePrice > 0) {
                mExpensesView.showExtraView(BillConfig.insure_charge_fee);
                mExpensesView.setInsurePriceValue(String.valueOf(orderFee.insurePrice));
            }

            if (orderFee.insureFee > 0) {
                mExpensesView.showExtraView(BillConfig.insure_charge_fee);
                mExpensesView.setInsureFeeValue(String.valueOf(orderFee.insureFee));
            }
            if (!TextUtils.isEmpty(order.salesmanName)) {
                mExpensesView.showExtraView(BillConfig.salesman);
                mExpensesView.setSalesManValue(order.salesmanName);
            }

            if (!TextUtils.isEmpty(order.comments)) {
                mExpensesView.showExtraView(BillConfig.note);
                mExpensesView.setNoteValue(order.comments);
            }

            // The wait row is revealed only for the value 1.
            if (order.waitDelivery == 1) {
                mExpensesView.showExtraView(BillConfig.wait);
                mExpensesView.setWaitStatus(order.waitDelivery);
            }
        }
    }

    /**
     * The print switches report to onCheckedChanged. The remaining listeners are grouped per
     * section.
     */
    private void initListener() {
        mPrintLabel.setOnCheckedChangeListener(this);
        mPrintOrder.setOnCheckedChangeListener(this);

        mArrivedView.setOnTextChangedListener(new ArrivedView.onTextChangedListener() {
            @Override
            public void onArriveTextChanged(@NonNull String s, View view) {
                onArrivedTextChanged(s, view);
            }
        });

        // Leaving the arrival field recalculates freight with whatever site is current, possibly
        // none.
        mArrivedView.setArriveFocusListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mFreightCalculateListener.onCalculateTrigger();
                }
            }
        });

        initConsigneeListener();
        initConsignorListener();
        initCargoListener();
        initExpensesListener();
    }

    /**
     * The first collect callback goes through the 350 ms delayed extra-collect request. The second
     * one and the insure callback send a request on every change.
     */
    private void initExpensesListener() {
        mExpensesView.setInputChangedListener(new ExpensesView.InputChangedListener() {
            @Override
            public void onCollectChanged(double value) {
                calculateExtraCollect(value);
            }

            @Override
            public void onCollectChanged2(double value) {
                calculateCollectFee(value);
            }

            // Station ids default to 0 when no arrival is chosen. The WHAT_INSURE reply writes the
            // fee back into the insure field.
            @Override
            public void onInsureChanged(double value) {
                // 根据保价金额计算保价费
                TrafficResponse currentSite = mArrivedView.getCurrentSite();
                int target = 0;
                int transfer = 0;
                if (currentSite != null) {
                    target = currentSite.targetStationId;
                    transfer = currentSite.sourceStationId;
                }
                OrderModule.calculateInsureFee(value, mOID, target, transfer, NetorderAcceptActivity.this, WHAT_INSURE);
            }
        });

        mExpensesView.setReceiptCountChangedListener(new ExpensesView.OnReceiptCountChangedListener() {
            @Override
            public void onParamsChanged() {
                calculateReceiptFee();
            }
        });
    }

    // 计算超金费
    private void calculateExtraCollect(final double value) {
        mHandler.removeCallbacksAndMessages(null);
        if (value > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TrafficResponse currentSite = mArrivedView.getCurrentSite();
                    int target = 0;
                    int transfer = 0;
                    if (currentSite != null) {
                        target = currentSite.targetStationId;
                        transfer = currentSite.sourceStationId;
                    }
                    OrderModule.getInstance().calculateExtraCollect(mConsigneeView.getPhoneValue(), mConsigneeView.getNameValue(),
                            mConsignorView.getPhoneValue(), mConsignorView.getNameValue(), value,
                            mOID, target, transfer,
                            WHAT_EXTRA_COLLECT, NetorderAcceptActivity.this);
                }
            }, 350);
        }
    }

    // 计算代收保管费
    private void calculateCollectFee(double value) {
        TrafficResponse currentSite = mArrivedView.getCurrentSite();
        int target = 0;
        int transfer = 0;
        if (currentSite != null) {
            target = currentSite.targetStationId;
            transfer = currentSite.sourceStationId;
        }
        OrderModule.calculateCollectFee(mConsigneeView.getPhoneValue(), mConsigneeView.getNameValue(), mConsignorView.getPhoneValue(),
                mConsignorView.getNameValue(), value, mOID, target, transfer, this, WHAT_COLLECT);
    }

    /**
     * Clearing the name cancels pending lookups and closes the popup. Focusing an empty name asks
     * for suggestions with an empty key, and losing focus closes the popup.
     */
    private void initCargoListener() {
        mCargoView.setOnTextChangedListener(new CargoView.OnTextChangedListener() {
            @Override
            public void onNameChanged(String s, View view) {
                if (s.length() != 0) {
                    popupPositionView = view;
                    associationCargoName(s);
                } else {
                    cancelRequestAndDismissPopup();
                }
            }
        });
        mCargoView.setFocusChangedListener(new CargoView.FocusChangedListener() {
            @Override
            public void onCargoNameFocusChanged(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (mCargoView.getCargoNameValue().length() == 0) {
                        popupPositionView = view;
                        dismissPopup();
                        associationCargoName("");
                    }
                } else {
                    dismissPopup();
                }
            }
        });
        mCargoView.setFreightCalculateListener(mFreightCalculateListener);
    }

    /**
     * Editing the consignor phone drops the chosen customer before anything else, so a stale id is
     * not sent to later lookups. Editing the name keeps it.
     */
    private void initConsignorListener() {
        mConsignorView.setOnTextChangedListener(new ConsignView.OnTextChangedListener() {
            @Override
            public void onPhoneChanged(String s, View view) {
                mConsignorView.setConsign(null);
                // With phone association off, no suggestion request is made. The collect type and
                // collect fee are recomputed straight away, and the save button follows the length
                // rules in checkSaveEnable.
                if (!MakeConfig.getConfig().isPhoneAssociation()) {
                    checkConsignorCollectType();
                    calculateCollectFee(mExpensesView.getCollectValue());
                    checkSaveEnable(mConsignorView, false);
                    return;
                }
                if (!TextUtils.isEmpty(s)) {
                    popupPositionView = view;
                    associationConsign(s, false, true);
                } else {
                    cancelRequestAndDismissPopup();
                }
            }

            @Override
            public void onNameChanged(String s, View view) {
                if (!MakeConfig.getConfig().isNameAssociation()) {
                    checkConsignorCollectType();
                    calculateCollectFee(mExpensesView.getCollectValue());
                    checkSaveEnable(mConsignorView, false);
                    return;
                }
                if (!TextUtils.isEmpty(s)) {
                    popupPositionView = view;
                    associationConsign(s, false, false);
                } else {
                    cancelRequestAndDismissPopup();
                }
            }
        });
        mConsignorView.setSaveButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCustomer(mConsignorView);
            }
        });
        // Leaving the consignor name or phone recomputes both the receipt fee and freight, because
        // both depend on the consignor.
        mConsignorView.setFocusChangedListener(new ConsignView.FocusChangedListener() {
            @Override
            public void onNameFocusChanged(View view, boolean hasFocus) {
                if (!hasFocus) {
                    calculateReceiptFee();
                    mFreightCalculateListener.onCalculateTrigger();
                }
                // Focusing an empty name with name association on shows every suggestion, using an
                // empty key.
                if (hasFocus &&
                        mConsignorView.getNameValue().length() == 0 && MakeConfig.getConfig().isNameAssociation()) {
                    popupPositionView = view;
                    dismissPopup();
                    associationConsign("", false, false);
                }
            }

            @Override
            public void onNumberFocusChanged(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (mConsignorView.getPhoneValue().length() == 0 && MakeConfig.getConfig().isPhoneAssociation()) {
                        popupPositionView = view;
                        dismissPopup();
                        associationConsign("", false, true);
                    }
                } else {
                    calculateReceiptFee();
                    mFreightCalculateListener.onCalculateTrigger();
                }
            }
        });
    }

    /**
     * Mirrors the consignor listeners without collect-type, collect-fee or freight updates, which
     * here depend only on the consignor. Leaving a consignee field still recomputes the receipt
     * fee.
     */
    private void initConsigneeListener() {
        mConsigneeView.setOnTextChangedListener(new ConsignView.OnTextChangedListener() {
            @Override
            public void onPhoneChanged(String s, View view) {
                mConsigneeView.setConsign(null);
                if (!MakeConfig.getConfig().isPhoneAssociation()) {
                    checkSaveEnable(mConsigneeView, false);
                    return;
                }
                if (!TextUtils.isEmpty(s)) {
                    popupPositionView = view;
                    associationConsign(s, true, true);
                } else {
                    cancelRequestAndDismissPopup();
                }
            }

            @Override
            public void onNameChanged(String s, View view) {
                if (!MakeConfig.getConfig().isNameAssociation()) {
                    checkSaveEnable(mConsigneeView, false);
                    return;
                }
                if (!TextUtils.isEmpty(s)) {
                    popupPositionView = view;
                    associationConsign(s, true, false);
                } else {
                    cancelRequestAndDismissPopup();
                }
            }
        });
        mConsigneeView.setSaveButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCustomer(mConsigneeView);
            }
        });
        mConsigneeView.setFocusChangedListener(new ConsignView.FocusChangedListener() {
            @Override
            public void onNameFocusChanged(View view, boolean hasFocus) {
                if (!hasFocus) {
                    calculateReceiptFee();
                }
                if (hasFocus &&
                        mConsigneeView.getNameValue().length() == 0 && MakeConfig.getConfig().isNameAssociation()) {
                    popupPositionView = view;
                    dismissPopup();
                    associationConsign("", true, false);
                }
            }

            @Override
            public void onNumberFocusChanged(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (mConsigneeView.getPhoneValue().length() == 0 && MakeConfig.getConfig().isPhoneAssociation()) {
                        popupPositionView = view;
                        dismissPopup();
                        associationConsign("", true, true);
                    }
                } else {
                    calculateReceiptFee();
                }
            }
        });
    }

    /**
     * Sends the consignor phone, name, the loaded order's id and the chosen consignor id, or 0
     * when none is chosen. The reply lands in refreshCollectType.
     */
    private void checkConsignorCollectType() {
        CustomerModel consign = mConsignorView.getConsign();
        int consignor = 0;
        if (consign != null && consign.getId() != null)
            consignor = consign.getId();
        MakeModule.getCollectPaymentType(this, mConsignorView.getPhoneValue(),
                mConsignorView.getNameValue(), mOrder.getOrder().id, consignor, GET_COLLECT_PAYMENT_TYPE);
    }

    private void refreshCollectType(int collectType) {
        mExpensesView.setCurrCollectType(collectType);
    }

    // 货物名称联想
    private void associationCargoName(final String key) {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CustomerModel consign = mConsignorView.getConsign();
                int customer = 0;
                if (consign != null && consign.getId() != null) {
                    customer = consign.getId();
                }
                MakeModule.associationCargoByConsignor(NetorderAcceptActivity.this, key, customer, WHAT_REQUEST_CARGO_NAME);
            }
        }, 350);
    }

    /**
     * The SAVE_CUSTOMER reply shows a tip and moves focus on from whichever consign view has it.
     */
    private void saveCustomer(ConsignView view) {
        MakeModule.saveCustomer(this, view.getPhoneValue(), view.getNameValue(), view.getAddressValue(), SAVE_CUSTOMER);
    }

    /**
     * The save button is shown only for a phone of at least 7 characters with a non-empty name,
     * and only when set is false. For example, "1234567" with name "A" shows it, while a
     * 6-character phone hides it. Callers pass true when the lookup returned existing matches.
     */
    private void checkSaveEnable(ConsignView view, boolean set) {
        if (view.getPhoneValue().length() < 7 || view.getNameValue().length() <= 0 || set) {
            view.setSaveButtonVisibility(View.GONE);
        } else {
            view.setSaveButtonVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks one of four lookups from the two flags after a 350 ms wait that any newer lookup
     * cancels. The consignor lookups also blank the card fields, so old account details do not
     * stay next to a different customer.
     */
    private void associationConsign(final String key, final boolean isConsignee, final boolean byPhone) {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isConsignee && byPhone) {
                    MakeModule.findConsigneeByPhone(key, NetorderAcceptActivity.this, GET_CONSIGNEE_BY_PHONE);
                } else if (isConsignee && !byPhone) {
                    MakeModule.findConsigneeByName(key, NetorderAcceptActivity.this, GET_CONSIGNEE_BY_NAME);
                } else if (!isConsignee && byPhone) {
                    MakeModule.findConsignorByPhone(key, NetorderAcceptActivity.this, GET_CONSIGNOR_BY_PHONE);
                    mConsignorView.setCardValues("", "");
                } else if (!isConsignee) {
                    MakeModule.findConsignorByName(key, NetorderAcceptActivity.this, GET_CONSIGNOR_BY_NAME);
                    mConsignorView.setCardValues("", "");
                }
            }
        }, 350);
    }

    /**
     * Sections are inserted at indices 0 to 4 in turn: arrival, then consignor and consignee in
     * the order the config asks for, then cargo and expenses. All of them share the scroll view.
     */
    private void initView() {
        ScrollView scrollView = (ScrollView) findViewById(R.id.netorder_accept_sv);
        mPrintLabel = (SwitchCompat) findViewById(R.id.netorder_accept_print_label_sw);
        mPrintOrder = (SwitchCompat) findViewById(R.id.netorder_accept_print_order_sw);

        ViewGroup main = (ViewGroup) findViewById(R.id.netorder_main_content);

        mArrivedView = new ArrivedView(this);
        mArrivedView.setMainScrollView(scrollView);
        main.addView(mArrivedView, 0);

        mConsigneeView = new ConsignView(this, true);
        mConsigneeView.setMainScrollView(scrollView);

        mConsignorView = new ConsignView(this, false);
        mConsignorView.setMainScrollView(scrollView);

        if (MakeConfig.getConfig().isConsignorInFront()) {
            main.addView(mConsignorView, 1);
            main.addView(mConsigneeView, 2);
        } else {
            main.addView(mConsigneeView, 1);
            main.addView(mConsignorView, 2);
        }

        mCargoView = new CargoView(this);
        mCargoView.setMainScrollView(scrollView);

        main.addView(mCargoView, 3);

        mExpensesView = new ExpensesView(this);
        mExpensesView.setMainScrollView(scrollView);

        // The expenses view is given the must-pay text view that sits outside the sections.
        TextView mustPay = (TextView) findViewById(R.id.net_order_pay_tv);
        mExpensesView.setMustPayView(mustPay);

        main.addView(mExpensesView, 4);
    }

    /**
     * Returns early when the text equals the current site's name, which is what happens after code
     * writes the text itself. While typing, the first match becomes the current site at once, even
     * before the popup is used, and the receipt fee is recomputed. Clearing the text drops the
     * site and the pass-by text.
     */
    private void onArrivedTextChanged(@NonNull String s, View view) {
        if (s.length() > 0) {
            TrafficResponse site = mArrivedView.getCurrentSite();
            if (site != null && s.equals(site.targetStationName))
                return;// 相同则不处理
            List<TrafficResponse> responses = MakeConfig.getConfig().findArrivedSiteLikeArg(s);
            if (responses != null && !responses.isEmpty()) {
                mArrivedView.setCurrentSite(responses.get(0));
                // 计算回单费
                calculateReceiptFee();
            }

            popupPositionView = view;
            // showPopup closes any open popup when the match list is null or empty.
            showPopup(this, responses, new IPopupSelectorListener<TrafficResponse>() {
                @Override
                public void onPopupItemSelect(int position, TrafficResponse trafficResponse) {
                    onArrivedAssociationSelected(trafficResponse);
                }
            });
        } else {
            cancelRequestAndDismissPopup();
            mArrivedView.setPassByText("");
            mArrivedView.setCurrentSite(null);
        }
    }

    /**
     * Drops every pending delayed lookup, not only the caller's, then closes the popup.
     */
    private void cancelRequestAndDismissPopup() {
        mHandler.removeCallbacksAndMessages(null);
        dismissPopup();
    }

    /**
     * A picked suggestion replaces the site guessed while typing. The route text and out-transfer
     * state are then updated before focus moves on.
     */
    private void onArrivedAssociationSelected(TrafficResponse response) {
        if (response != null) {
            mArrivedView.setCurrentSite(response);
            fillTargetRoute(response.targetStationName, response.sourceStationName);
            mArrivedView.focusNext();
            // 计算回单费
            calculateReceiptFee();
        }
    }

    /**
     * A non-empty pass-by station reveals and enables the out-transfer fee. Without one the field
     * is disabled and cleared, so no stale amount is sent.
     */
    private void fillTargetRoute(String target, String pass) {
        boolean targetEmpty = ValidateUtil.validateEmpty(target);
        mArrivedView.setArrivedText(targetEmpty ? "" : target);
        boolean passEmpty = ValidateUtil.validateEmpty(pass);
        mArrivedView.setPassByText(passEmpty ? "" : pass);
        if (!passEmpty) {
            mExpensesView.showExtraView(BillConfig.out_transfer);
            mExpensesView.setOutTransferEnable(true);
        } else {
            mExpensesView.setOutTransferEnable(false);
            mExpensesView.setOutTransferValue("");
        }
    }

    /**
     * Fills fresh order, cargo and fee objects from the views through OrderVerifyUtil. It stops at
     * the first error, shows it, and returns null. Consignor and consignee are checked in the same
     * order they are laid out.
     */
    private Object[] verify() {
        OrderModel order = new OrderModel();
        CargoModel cargo = new CargoModel();
        OrderFeeDto orderFee = new OrderFeeDto();
        String error = OrderVerifyUtil.verifyTarget(order, mArrivedView);

        if (error != null) {
            buildValidateDialog(error);
            return null;
        }

        if (MakeConfig.getConfig().isConsignorInFront()) {
            error = OrderVerifyUtil.verifyConsignor(order, cargo, mConsignorView);
            if (error != null) {
                buildValidateDialog(error);
                return null;
            }
            error = OrderVerifyUtil.verifyConsignee(order, cargo, mConsigneeView);
            if (error != null) {
                buildValidateDialog(error);
                return null;
            }
        } else {
            error = OrderVerifyUtil.verifyConsignee(order, cargo, mConsigneeView);
            if (error != null) {
                buildValidateDialog(error);
                return null;
            }
            error = OrderVerifyUtil.verifyConsignor(order, cargo, mConsignorView);
            if (error != null) {
                buildValidateDialog(error);
                return null;
            }
        }

        error = OrderVerifyUtil.verifyCargo(cargo, mCargoView);
        if (error != null) {
            buildValidateDialog(error);
            return null;
        }
        error = OrderVerifyUtil.verifyExpenses(orderFee, order, mExpensesView, mConsigneeView);
        if (error != null) {
            buildValidateDialog(error);
            return null;
        }

        // The station fields come from the loaded order and the outlet, not from any view, so
        // verify needs mOrder to be set.
        order.sourceStationId = mOID;
        // 所属站
        order.sourceStation = mOrder.getOrder().sourceStation;
        // 所属网点
        order.ename = mOrder.getOrder().ename;

        // doAccept reads the entries back by position as order, cargo, fee.
        return new Object[]{order, cargo, orderFee};
    }

    /**
     * The header's right button opens the refuse screen for the current netorderId.
     */
    private void initRightBtn() {
        ActionBarButton rightBtn = getRightButton();
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("拒绝");
        rightBtn.setTextColor(this.getResources().getColor(R.color.ui_orange_new));
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRefuse();
            }
        });
    }

    /**
     * A null or empty list closes the popup. A null anchor returns without closing, so an existing
     * popup stays open. Otherwise the old popup is replaced with one showing the new data.
     */
    private <T> void showPopup(Activity activity, List<T> data, IPopupSelectorListener<T> listener) {
        if (data == null) {
            dismissPopup();
            return;
        }
        if (data.size() == 0) {
            dismissPopup();
            return;
        }
        if (popupPositionView == null) {
            return;
        }
        // 每次弹出需要刷新数据，故关闭
        dismissPopup();
        mPopupWindow = PopupWindowUtil.showFullWindow(activity, data, popupPositionView, listener,
                Gravity.START | Gravity.CENTER_VERTICAL, 4);
    }

    /**
     * Safe to call repeatedly, because the field is cleared after dismissing.
     */
    private void dismissPopup() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * Closes the popup so its window does not remain after the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissPopup();
    }

    @Override
    public void onLoading(int utilityId) {
        super.onLoading(utilityId);
    }

    /**
     * Every reply closes the loading dialog, whether or not that request opened it.
     */
    @Override
    public void beforeHandlerMessage(int action) {
        super.beforeHandlerMessage(action);
        dismissLoadingDialog();
    }

    /**
     * List replies are cast without checks. The accept, fee, detail and collect-type cases first
     * check the reply's type and ignore anything else.
     */
    @Override
    public void onHandlerResult(int action, Object result) {
        super.onHandlerResult(action, result);
        switch (action) {
            case GET_CONSIGNEE_BY_PHONE:
                dispatchConsigneeAssociation((List<CustomerModel>) result);
                break;
            case GET_CONSIGNEE_BY_NAME:
                dispatchConsigneeAssociation((List<CustomerModel>) result);
                break;
            case GET_CONSIGNOR_BY_PHONE:
                dispatchConsignorAssociation((List<CustomerModel>) result);
                break;
            case GET_CONSIGNOR_BY_NAME:
                dispatchConsignorAssociation((List<CustomerModel>) result);
                break;
            case SAVE_CUSTOMER:
                showTips("保存成功");
                // After saving, focus moves on from whichever of the two consign views holds it.
                // If neither does, focus stays put.
                if (mConsignorView.hasFocus()) {
                    mConsignorView.focusNext();
                } else if (mConsigneeView.hasFocus()) {
                    mConsigneeView.focusNext();
                }
                break;
            case WHAT_REQUEST_CARGO_NAME:
                dispatchCargoAssociation(result);
                break;
            case WHAT_ACCEPT://受理
                if (result instanceof String) {
                    dispatchAcceptResult((String) result);
                }
                break;
            case WHAT_COLLECT://代收费
                if (result instanceof Double) {
                    // The Double is turned into text and parsed back, which leaves the value
                    // unchanged.
                    mExpensesView.setCollectFee(Double.parseDouble(result.toString()));
                }
                break;
            case WHAT_INSURE://保价费
                if (result instanceof Double) {
                    mExpensesView.setInsureFeeValue(result.toString());
                }
                break;
            case WHAT_GET_DETAIL://订单详情
                if (result instanceof NetorderDetailModel) {
                    // netorderId is overwritten from the detail so that orders opened by number
                    // can still be refused and accepted by id.
                    mOrder = (NetorderDetailModel) result;
                    netorderId = mOrder.getIntentId();
                    refreshData();
                }
                break;
            case WHAT_RECEIPT_FEE://回单费
                if (result instanceof Double) {
                    mExpensesView.setReceiptFeeValue(result.toString());
                }
                break;
            case GET_COLLECT_PAYMENT_TYPE://代收款类型
                if (result instanceof Integer) {
                    refreshCollectType((Integer) result);
                }
                break;
            case GET_CONSIGNOR_CARD_INFO://获取发货人银行卡信息
                if (result instanceof List) {
                    fillConsignorCardInfo((List<CustomerModel>) result);
                }
                break;
            case CALCULATE_FREIGHT://运费计算
                if (result instanceof FreightCalculateModel) {
                    double freight = ((FreightCalculateModel) result).getFreight();
                    // A freight of 0 or below leaves the operator's current value in place.
                    if (freight > 0) {
                        mExpensesView.setFreightValue(String.valueOf(freight));
                    }
                }
                break;
            case WHAT_EXTRA_COLLECT://超金费
                if (result instanceof ExtraFeeEntity) {
                    mExpensesView.setCollectFee(((ExtraFeeEntity) result).getCollectFee());
                }
                break;
            default:
                break;
        }
    }

    /**
     * With both switches off the screen finishes right away. Otherwise the accept result string
     * goes to the print helper together with labelCount, and the screen stays open until
     * onPrintCallback reports completion.
     */
    private void dispatchAcceptResult(String result) {
        boolean printLabel = mPrintLabel.isChecked();
        boolean printOrder = mPrintOrder.isChecked();
        if (!printLabel && !printOrder) {
            showFinishTips("受理成功");
            return;
        }
        showLoadingDialog("受理成功，开始打印");
        // 打印
        OrderPrintHelper.INSTANCE.print(result, labelCount, 0, printLabel, printOrder);
    }

    /**
     * Sets RESULT_OK before finishing so the caller can tell the order was handled.
     */
    private void showFinishTips(String tips) {
        showTips(tips);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Uses only the first match, and does nothing when the list is empty or no consignor model is
     * set. The account fields are written into the existing model so the rest of the consignor is
     * kept.
     */
    private void fillConsignorCardInfo(List<CustomerModel> result) {
        if (!result.isEmpty()) {
            CustomerModel customerModel = result.get(0);
            if (customerModel != null) {
                CustomerModel model = mConsignorView.getConsign();
                if (model == null)
                    return;
                model.setAccountNo(customerModel.getAccountNo());
                model.setAccountName(customerModel.getAccountName());
                mConsignorView.setCardValues(model.getAccountNo(), model.getAccountName());
            }
        }
    }

    /**
     * Picking a suggestion replaces the cargo name. The pack is replaced only when the suggestion
     * has one, so an existing pack otherwise remains.
     */
    private void dispatchCargoAssociation(Object result) {
        if (result != null) {
            final List<CargoAssociationModel> data = (List<CargoAssociationModel>) result;
            showPopup(this, data, new IPopupSelectorListener<CargoAssociationModel>() {
                @Override
                public void onPopupItemSelect(int position, CargoAssociationModel cargoAssociationModel) {
                    if (cargoAssociationModel != null) {
                        mCargoView.setCargoNameValue(cargoAssociationModel.name);
                        if (!TextUtils.isEmpty(cargoAssociationModel.overpack)) {
                            mCargoView.setPackValue(cargoAssociationModel.overpack);
                        }
                        mCargoView.focusNext();
                    }
                }
            });
        }
    }

    /**
     * The collect type and collect fee are recomputed both when the reply arrives and again after
     * a pick, since the pick changes the consignor id those requests send.
     */
    private void dispatchConsignorAssociation(final List<CustomerModel> result) {
        checkSaveEnable(mConsignorView, result != null && !result.isEmpty());
        // 检测收款类型
        checkConsignorCollectType();

        // 重新计算电子保管费
        calculateCollectFee(mExpensesView.getCollectValue());

        showPopup(this, result, new IPopupSelectorListener<CustomerModel>() {
            @Override
            public void onPopupItemSelect(int position, CustomerModel customerModel) {
                mConsignorView.setConsign(customerModel);//置入当前维护的联系人数据
                mConsignorView.setPhoneValue(customerModel.getPhone());
                mConsignorView.setNameValue(customerModel.getName());
                if (!TextUtils.isEmpty(customerModel.getAddress())) {
                    mConsignorView.showExtraView(BillConfig.consinger_address);
                }
                mConsignorView.setAddressValue(customerModel.getAddress());

                if (MakeConfig.getConfig().isConsignorIDNumberActive()) {// 处理身份证信息
                    if (!TextUtils.isEmpty(customerModel.getIdNo())) {
                        mConsignorView.showExtraView(BillConfig.consingor_idnumber);
                    }
                }

                int type = customerModel.getType();
                // Card values are copied only for customer types 2 and 3. For other types the card
                // fields keep whatever they held.
                if (type == 2 || type == 3) {
                    // 赋值卡信息
                    mConsignorView.setCardValues(customerModel.getAccountNo(), customerModel.getAccountName());
                }

                // The ID number is written even when blank, which clears a value left by an
                // earlier customer.
                mConsignorView.setIDNumberValue(customerModel.getIdNo());

                mConsignorView.focusNext();

                // 检测收款类型
                checkConsignorCollectType();

                // 重新计算电子保管费
                calculateCollectFee(mExpensesView.getCollectValue());
            }
        });
    }

    /**
     * A pick may also fill the arrival station before the consignee fields are written.
     */
    private void dispatchConsigneeAssociation(List<CustomerModel> result) {
        checkSaveEnable(mConsigneeView, result != null && !result.isEmpty());
        showPopup(this, result, new IPopupSelectorListener<CustomerModel>() {
            @Override
            public void onPopupItemSelect(int position, CustomerModel customerModel) {
                mConsigneeView.setConsign(customerModel);//置入当前维护的联系人数据
                // 设置到站
                dispatchConsigneeTarget(customerModel);

                mConsigneeView.setPhoneValue(customerModel.getPhone());
                mConsigneeView.setNameValue(customerModel.getName());
                if (!TextUtils.isEmpty(customerModel.getAddress())) {
                    mConsigneeView.showExtraView(BillConfig.consingen_address); //控制收货人地址的显示
                }
                mConsigneeView.setAddressValue(customerModel.getAddress());
                mConsigneeView.focusNext();
            }
        });
    }

    /**
     * Fills the arrival only when the customer has a target station and none is chosen yet, so a
     * station already picked is never replaced. The customer's route station becomes the pass-by
     * station, which updates the out-transfer state.
     */
    private void dispatchConsigneeTarget(CustomerModel customerModel) {
        int targetStationId = customerModel.getTargetStationId();
        if (targetStationId == 0)
            return;
        if (mArrivedView.getCurrentSite() != null)
            return;
        TrafficResponse trafficResponse = new TrafficResponse();
        trafficResponse.targetStationId = targetStationId;
        trafficResponse.targetStationName = customerModel.getTargetStation();
        trafficResponse.sourceStationId = customerModel.getRouteStationId();
        trafficResponse.sourceStationName = customerModel.getRouteStation();
        mArrivedView.setCurrentSite(trafficResponse);
        fillTargetRoute(trafficResponse.targetStationName, trafficResponse.sourceStationName);
    }

    /**
     * Only save, detail and accept failures show anything here. Errors for suggestions and fee
     * calculations are left to the base class.
     */
    @Override
    public void onError(int action, String error, AsynEventException e) {
        super.onError(action, error, e);
        switch (action) {
            case SAVE_CUSTOMER:
                if (!TextUtils.isEmpty(error)) {
                    showTips(error);
                }
                break;
            case WHAT_GET_DETAIL:
                showTips("数据获取失败，请稍后重试!!!");
                break;
            case WHAT_ACCEPT:
                if (!TextUtils.isEmpty(error)) {
                    showTips(error);
                }
            default:
                break;
        }
    }

    /**
     * Dropping pending runnables stops delayed lookups from firing while the screen is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        hideSoftKeyboard();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * An OK-only dialog: the left button is set to null and OK just dismisses.
     */
    private void buildValidateDialog(String content) {
        final CustomDialog dialog = new CustomDialog(this, false);
        dialog.setContent(content);
        dialog.setPrompt(null);
        dialog.setTitle(null);
        dialog.setLeftListener(null, null);
        dialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds a temporary order from the current screen values, then asks the server for the
     * receipt fee. A missing pay type or site is sent as 0, and the WHAT_RECEIPT_FEE reply fills
     * the receipt fee field.
     */
    private void calculateReceiptFee() {
        OrderDetail model = new OrderDetail();
        model.order = new OrderModel();
        model.orderFee = new OrderFeeDto();
        // 根据回单的张数和费用查询回单费
        model.order.receiptNumber = mExpensesView.getReceiptCountValue();
        model.orderFee.receiptFee = mExpensesView.getReceiptFeeValue();
        // 收货人
        model.order.consigneeName = mConsigneeView.getNameValue();
        model.order.consigneePhone = mConsigneeView.getPhoneValue();
        // 发货人
        model.order.consignerName = mConsignorView.getNameValue();
        model.order.consignerPhone = mConsignorView.getPhoneValue();
        // 支付方式
        PayType payType = mExpensesView.getPayType();
        model.orderFee.paymentType = payType != null ? payType.mStatu : 0;
        // 到站
        model.order.sourceStationId = mOID;
        TrafficResponse currentSite = mArrivedView.getCurrentSite();
        model.order.targetStationId = currentSite != null ? currentSite.targetStationId : 0;
        model.order.routeStationId = currentSite != null ? currentSite.sourceStationId : 0;
        OrderModule.calculateReceiptFee(model, this, WHAT_RECEIPT_FEE);
    }

    /**
     * The refuse screen gets netorderId. For a screen opened by number this is the id taken from
     * the loaded detail, or still -1 before it arrives.
     */
    private void doRefuse() {
        NetorderRefuseActivity.startNetorderRefuseForResult(this, netorderId, REQUEST_REFUSE);
    }

    /**
     * Throws for an id of 0 or below, since initData would otherwise request an order that cannot
     * exist.
     */
    public static void startNetorderAcceptForResult(Activity activity, final int netorderId, int requestCode) {
        if (netorderId <= 0) {
            throw new RuntimeException("the netorder id is not available");
        }
        activity.startActivityForResult(new Intent(activity, NetorderAcceptActivity.class)
                .putExtra(KEY_ORDER_ID, netorderId), requestCode);
    }

    /**
     * Throws for a null or empty number.
     */
    public static void startNetorderAcceptForResult(Activity activity, final String intentNo, int requestCode) {
        if (TextUtils.isEmpty(intentNo)) {
            throw new RuntimeException("the netorder number is not available");
        }
        activity.startActivityForResult(new Intent(activity, NetorderAcceptActivity.class)
                .putExtra(KEY_INTENT_NO, intentNo), requestCode);
    }

    /**
     * Only the commit view id is handled, and it starts the accept flow.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.netorder_accept_commit_tv:
                doAccept();
                break;
            default:
                break;
        }
    }

    /**
     * Label count starts at the configured maximum but never below 1, so a maximum of 0 becomes 1.
     * With label printing on and 12 pieces against a maximum of 10, the operator is asked for a
     * count. Otherwise the count equals the piece count.
     */
    private void doAccept() {
        if (mOrder == null) {
            showTips("数据初始化失败，请退出重试");
            return;
        }
        Object[] objects = verify();
        if (objects == null || objects.length != 3)
            return;
        final OrderModel order = (OrderModel) objects[0];
        final CargoModel cargo = (CargoModel) objects[1];
        final OrderFeeDto orderFee = (OrderFeeDto) objects[2];
        // 打印
        boolean printLabel = mPrintLabel.isChecked(); // 标签
        boolean printOrder = mPrintOrder.isChecked(); // 运单
        if (!printLabel && !printOrder) {
            requestAccept(order, cargo, orderFee);
        } else {
            labelCount = Math.max(1, MakeConfig.getConfig().getNotePrintMax());
            if (printLabel && (cargo.quantity > labelCount)) {
                showEditDialog(cargo.quantity, order, cargo, orderFee);
            } else {
                labelCount = cargo.quantity;
                verifyPrintMachine(order, cargo, orderFee);
            }
        }
    }

    /**
     * Sends the single verified cargo wrapped in a list, together with netorderId. The WHAT_ACCEPT
     * reply continues in dispatchAcceptResult.
     */
    private void requestAccept(OrderModel order, CargoModel cargo, OrderFeeDto orderFee) {
        showLoadingDialog("受理中...");
        List<CargoModel> cargos = new ArrayList<>();
        cargos.add(cargo);
        NetorderModule.acceptNetorder(this, netorderId, order, cargos, orderFee, WHAT_ACCEPT);
    }

    /**
     * Confirm closes the dialog and continues only for a count above 0. Otherwise the dialog stays
     * open.
     */
    private void showEditDialog(int cargoNum, final OrderModel order, final CargoModel cargo, final OrderFeeDto orderFee) {
        final EditDialog dialog = new EditDialog(this, cargoNum);
        dialog.setLeftListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                labelCount = dialog.getCount();
                if (labelCount > 0) {
                    dialog.dismiss();
                    verifyPrintMachine(order, cargo, orderFee);
                }
            }
        });
    }

    /**
     * Missing printer addresses are checked first for both together, then for the waybill, then
     * for the label. Any gap shows a dialog and returns without accepting, so the operator must
     * press commit again after changing settings.
     */
    private void verifyPrintMachine(OrderModel order, CargoModel cargo, OrderFeeDto orderFee) {
        boolean order_print = mPrintOrder.isChecked();
        boolean label_print = mPrintLabel.isChecked();
        if (order_print || label_print) {
            String label_ip = PrintConfig.getInstance().getLabel();
            String order_ip = PrintConfig.getInstance().getOrder();
            boolean order_empty = ValidateUtil.validateEmpty(order_ip);
            boolean label_empty = ValidateUtil.validateEmpty(label_ip);

            if (label_print && order_print && order_empty && label_empty) {
                showPrintSettingDialog("打印机没有设置，去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unchecking the switches here also saves the change through
                        // onCheckedChanged.
                        mPrintOrder.setChecked(false);
                        mPrintLabel.setChecked(false);
                    }
                });
                return;
            }

            if (order_print && order_empty) {
                showPrintSettingDialog("运单打印机没有设置，去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPrintOrder.setChecked(false);
                    }
                });
                return;
            }
            if (label_print && label_empty) {
                showPrintSettingDialog("标签打印机没有设置，去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPrintLabel.setChecked(false);
                    }
                });
                return;
            }
            requestAccept(order, cargo, orderFee);
        }
    }

    /**
     * Cancel dismisses the dialog and then runs the caller's action. OK dismisses it and opens the
     * print settings screen.
     */
    public void showPrintSettingDialog(String content, final View.OnClickListener leftListener) {
        final CustomDialog dialog = new CustomDialog(this, false);
        dialog.setContent(content);
        dialog.setPrompt(null);
        dialog.setTitle(null);
        dialog.setLeftListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (leftListener != null) {
                    leftListener.onClick(v);
                }
            }
        });
        dialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent i = new Intent(NetorderAcceptActivity.this, PrintSettingActivity.class);
                NetorderAcceptActivity.this.startActivity(i);
            }
        });
    }

    /**
     * Saves each switch under its own key so the next opening of this screen restores it.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.netorder_accept_print_label_sw:
                SharedPreferenceFactory.setValue(this, "isPrintLabel", isChecked);
                break;
            case R.id.netorder_accept_print_order_sw:
                SharedPreferenceFactory.setValue(this, "isPrintOrder", isChecked);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REFUSE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Only a complete result closes the loading dialog and finishes the screen. Other print
     * results are passed to the base class alone.
     */
    @Override
    protected void onPrintCallback(@NonNull PrintResultEntity result) {
        super.onPrintCallback(result);
        if (result.isComplete()) {
            dismissLoadingDialog();
            showFinishTips("打印完成");
        }
    }
}
