/*
 * Lets the user edit an existing order and submit the changes. The order detail comes from the
 * fragment arguments or, failing that, from a request. refreshData then copies it into five
 * section views that initView builds and stacks in the layout. Field edits and focus changes fire
 * lookup and fee requests, each tagged with an integer what code, and onHandlerResult routes each
 * reply back to the matching view by that code. All lookups share one Handler for a 350 ms
 * debounce and one anchored popup. onSubmitModify verifies the form, diffs it against mDetail and
 * sends the update together with a change log.
 */
package com.alsalio.nktms.ui.fragment.order.alter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.BillConfig;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.config.MakeConfig;
import com.alsalio.nktms.constants.Constants;
import com.alsalio.nktms.constants.MakeUnit;
import com.alsalio.nktms.constants.PayType;
import com.alsalio.nktms.http.response.CargoAssociationModel;
import com.alsalio.nktms.http.response.CargoModel;
import com.alsalio.nktms.http.response.CustomerModel;
import com.alsalio.nktms.http.response.ExtraFeeEntity;
import com.alsalio.nktms.http.response.FreightCalculateModel;
import com.alsalio.nktms.http.response.OrderDetail;
import com.alsalio.nktms.http.response.OrderFeeDto;
import com.alsalio.nktms.http.response.OrderModel;
import com.alsalio.nktms.http.response.TrafficResponse;
import com.alsalio.nktms.module.MakeModule;
import com.alsalio.nktms.module.OrderModule;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.ui.view.make.ArrivedView;
import com.alsalio.nktms.ui.view.make.CargoView;
import com.alsalio.nktms.ui.view.make.ConsignView;
import com.alsalio.nktms.ui.view.make.ExpensesView;
import com.alsalio.nktms.ui.view.make.FreightCalculateListener;
import com.alsalio.nktms.utils.OrderVerifyUtil;
import com.alsalio.nktms.widget.dialog.CustomDialog;
import com.alsalio.nktms.widget.popup.IPopupSelectorListener;
import com.alsalio.nktms.widget.popup.PopupWindowUtil;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.List;

/**
 * Every module request below passes this fragment and a what code; the overridden onLoading,
 * beforeHandlerMessage, onHandlerResult and onError switch on those same codes.
 */
public class ModifyOrderFragment extends BaseFragment {

    //收付款方式
    private static final int GET_COLLECT_PAYMENT_TYPE = 4114;
    /**
     * The request codes must stay distinct from one another, because onHandlerResult and onError
     * tell replies apart only by this value.
     */
    private static final int CALCULATE_FREIGHT = 4115;
    private static final int WHAT_EXTRA_COLLECT = 4116;

    //收件人根据手机号
    private static final int GET_CONSIGNEE_BY_PHONE = 4097;
    //收件人根据姓名
    private static final int GET_CONSIGNEE_BY_NAME = 4098;
    //寄件人根据手机号
    private static final int GET_CONSIGNOR_BY_PHONE = 4099;
    //寄件人根据姓名
    private static final int GET_CONSIGNOR_BY_NAME = 4100;
    //保存客户
    private static final int SAVE_CUSTOMER = 4101;
    //货物名称
    private static final int WHAT_REQUEST_CARGO_NAME = 4102;
    //修改订单
    private static final int WHAT_MODIFY_ORDER = 4103;
    //代收货款
    private static final int WHAT_COLLECT = 4104;
    //保价费
    private static final int WHAT_INSURE = 4105;
    private static final int WHAT_GET_DETAIL = 4112;
    private static final int WHAT_RECEIPT_FEE = 4113;

    /**
     * The loaded order being edited. It is both the source for filling the views and the baseline
     * that onSubmitModify diffs against, so it must be non-null before refreshData, verify or
     * onSubmitModify run.
     */
    private OrderDetail mDetail;
    /**
     * One Handler serves every debounced task. Each removeCallbacksAndMessages(null) on it drops
     * whatever is pending, so a new cargo lookup cancels a pending consignor lookup and the
     * reverse; onPause also clears it.
     */
    private Handler mHandler = new Handler();

    /**
     * Taken from the loaded order's sourceStationId. It is sent as the source station in the
     * insurance, collection and receipt fee requests and in the submitted order.
     */
    private int mOID;

    /**
     * Anchor for the next popup. Each lookup stores the view that started it, so the reply, which
     * arrives later, opens its list beside that field.
     */
    private View popupPositionView;

    private ConsignView mConsignorView;
    private ConsignView mConsigneeView;
    private ArrivedView mArrivedView;
    private CargoView mCargoView;
    private ExpensesView mExpensesView;

    /**
     * At most one popup is open at a time: showPopup dismisses the old one before storing the new
     * one, and dismissPopup sets this back to null.
     */
    private PopupWindow mPopupWindow;

    /**
     * Shared by the cargo view and by focus loss on the arrival and consignor fields, so every
     * freight recalculation goes through requestFreightCalculate.
     */
    private FreightCalculateListener mFreightCalculateListener = new FreightCalculateListener() {
        @Override
        public void onCalculateTrigger() {
            requestFreightCalculate();
        }
    };

    /**
     * Gathers the consignor, site and cargo values for a freight quote. Missing pieces fall back
     * to 0: with no consignor picked, cid is 0, and with no site, both station ids are 0. The
     * reply arrives as CALCULATE_FREIGHT.
     */
    private void requestFreightCalculate() {
        CustomerModel consign = mConsignorView.getConsign();
        int cid;
        if (consign == null || consign.getId() == null) {
            cid = 0;
        } else {
            cid = consign.getId();
        }
        int targetId, routeId;
        TrafficResponse currentSite = mArrivedView.getCurrentSite();
        if (currentSite != null) {
            // The site object carries the route station in sourceStationId, which matches how
            // refreshArrivedView fills it.
            targetId = currentSite.targetStationId;
            routeId = currentSite.sourceStationId;
        } else {
            targetId = routeId = 0;
        }
        MakeModule.calculateFreight(
                cid,
                targetId,
                routeId,
                mCargoView.getCargoNameValue(),
                mCargoView.getWeightValue(),
                mCargoView.getVolumeValue(),
                mCargoView.getPieceCountValue(),
                this,
                CALCULATE_FREIGHT
        );
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_modify_order, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because the listeners and the data fill both use the section
        // views it creates.
        initView(view);
        initListener();
        initData();
    }

    private void initData() {
        Bundle bundle = getArguments();
        String oid = null;
        if (bundle != null) {
            // Without arguments, oid stays null and the detail request is sent with null.
            oid = bundle.getString("order_no");
            mDetail = (OrderDetail) bundle.get("order_detail");
        }
        //初始化数据
        if (mDetail == null) {
            // When no detail was handed over, the views stay empty until the WHAT_GET_DETAIL reply
            // sets mDetail and calls refreshData.
            OrderModule.getInstance().getDetail(oid, this, WHAT_GET_DETAIL);
        } else {
            refreshData();
        }
        MakeConfig.init();

    }

    /**
     * Fills every section from mDetail. Each refresh step returns early when its own part is
     * missing, so a detail without an order still fills the cargo section. When order is null,
     * mOID keeps its previous value.
     */
    private void refreshData() {
        if (mDetail.order != null) {
            mOID = mDetail.order.sourceStationId;
        }
        refreshArrivedView();
        refreshConsignorView();
        refreshConsigneeView();
        refreshCargoView();
        refreshFeeView();
        // Puts focus on the arrival field once all values are in place.
        mArrivedView.arriveFocus();
    }

    /**
     * Rebuilds the selected site from the order, so fee requests have station ids without a new
     * lookup. The pass-by text is set only when a route station name exists.
     */
    private void refreshArrivedView() {
        if (mDetail.order == null) {
            return;
        }
        TrafficResponse response = new TrafficResponse();
        response.targetStationId = mDetail.order.targetStationId;
        response.targetStationName = mDetail.order.targetStation;
        response.sourceStationId = mDetail.order.routeStationId;
        response.sourceStationName = mDetail.order.routeStation;
        mArrivedView.setCurrentSite(response);
        mArrivedView.setArrivedText(mDetail.order.targetStation);
        if (!TextUtils.isEmpty(mDetail.order.routeStation)) {
            mArrivedView.setPassByText(mDetail.order.routeStation);
        }
    }

    private void refreshCargoView() {
        // Only the first cargo entry is shown and edited; onSubmitModify diffs against the same
        // entry.
        if (mDetail.cargos == null || mDetail.cargos.isEmpty()) {
            return;
        }
        CargoModel cargoModel = mDetail.cargos.get(0);
        mCargoView.setCargoNameValue(cargoModel.name);
        mCargoView.setPieceValue(String.valueOf(cargoModel.quantity));
        // Optional rows appear only when they hold a value. For example, a weight of null or 0
        // keeps the weight row hidden, while 12.5 shows it with the text "12.5".
        if (cargoModel.weight != null && cargoModel.weight.doubleValue() != 0.d) {
            mCargoView.showExtraView(BillConfig.weight);
            mCargoView.setWeightValue(String.valueOf(cargoModel.weight));
        }
        if (cargoModel.volume != null && cargoModel.volume.doubleValue() != 0.d) {
            mCargoView.showExtraView(BillConfig.volume);
            mCargoView.setVolume(String.valueOf(cargoModel.volume));
        }
        if (!TextUtils.isEmpty(cargoModel.overpack)) {
            mCargoView.showExtraView(BillConfig.pack);
            mCargoView.setPackValue(cargoModel.overpack);
        }
        if (cargoModel.unitPrice != null && cargoModel.unitPrice.doubleValue() != 0.d) {
            mCargoView.showExtraView(BillConfig.unit_price);
            mCargoView.setPriceValue(String.valueOf(cargoModel.unitPrice.doubleValue()));
            // The unit label joins the currency sign with the unit name looked up from unitValue.
            // The raw unitValue is passed as well, so the view keeps the code.
            mCargoView.setUnitValue(String.format("元 / %s", MakeUnit.getUnitNameByStatus(cargoModel.unitValue)),
                    cargoModel.unitValue);
        }

    }

    private void refreshConsigneeView() {
        if (mDetail.order == null) {
            return;
        }
        // The model keeps the consignee id so that a later submit refers to the same customer; it
        // is set on the view before the text fields.
        CustomerModel model = new CustomerModel();
        model.setId(mDetail.order.consigneeId);
        model.setName(mDetail.order.consigneeName);
        model.setPhone(mDetail.order.consigneePhone);
        model.setAddress(mDetail.order.consigneeAddress);
        mConsigneeView.setConsign(model);
        mConsigneeView.setPhoneValue(mDetail.order.consigneePhone);
        mConsigneeView.setNameValue(mDetail.order.consigneeName);
        if (!TextUtils.isEmpty(mDetail.order.consigneeAddress)) {
            mConsigneeView.showExtraView(BillConfig.consingen_address);
            mConsigneeView.setAddressValue(mDetail.order.consigneeAddress);
        }
    }

    private void refreshConsignorView() {
        if (mDetail.order == null) {
            return;
        }
        CustomerModel model = new CustomerModel();
        model.setId(mDetail.order.consignerId);
        model.setName(mDetail.order.consignerName);
        model.setPhone(mDetail.order.consignerPhone);
        model.setAddress(mDetail.order.consignerAddress);
        model.setAccountNo(mDetail.order.consignerAccountNo);
        model.setAccountName(mDetail.order.consignerAccountName);
        mConsignorView.setConsign(model);
        mConsignorView.setPhoneValue(mDetail.order.consignerPhone);
        mConsignorView.setNameValue(mDetail.order.consignerName);
        // Card values are filled from the order whatever they hold. The association path instead
        // copies them only from customers of type 2 or 3.
        mConsignorView.setCardValues(model.getAccountNo(), model.getAccountName());
        if (!TextUtils.isEmpty(mDetail.order.consignerAddress)) {
            mConsignorView.showExtraView(BillConfig.consinger_address);
            mConsignorView.setAddressValue(mDetail.order.consignerAddress);
        }

        // The ID number row appears only when the config enables it and the order has a number;
        // otherwise the row stays hidden.
        if (MakeConfig.getConfig().isConsignorIDNumberActive()) {
            if (!TextUtils.isEmpty(mDetail.order.consignerIdNo)) {
                mConsignorView.showExtraView(BillConfig.consingor_idnumber);
                mConsignorView.setIDNumberValue(mDetail.order.consignerIdNo);
            }
        }
        // Asks the server for this consignor's collection payment type; the reply comes back as
        // GET_COLLECT_PAYMENT_TYPE. That request reads mDetail.order.id, which the null check
        // above guarantees here.
        checkConsignorCollectType();
    }

    /**
     * Restores the fee section. Each optional row is revealed only for a positive amount, so a fee
     * of 0 or below leaves its row in the view's default state.
     */
    private void refreshFeeView() {
        OrderFeeDto dto = mDetail.orderFee;
        OrderModel order = mDetail.order;
        if (dto == null || order == null) {
            return;
        }
        mExpensesView.setInsurePaymentType(dto.insurePaymentType);
        mExpensesView.setFreightValue(String.valueOf(dto.freight));
        mExpensesView.setPayType((PayType) PayType.findPayType(dto.paymentType).m2);
        mExpensesView.updateDeliveryType(dto.deliveryType);
        if (dto.pickupFee > 0) {
            mExpensesView.showExtraView(BillConfig.pick);
            mExpensesView.setPickUpValue(String.valueOf(dto.pickupFee));
        }
        if (dto.deliveryFee > 0) {
            mExpensesView.showExtraView(BillConfig.delivery);
            mExpensesView.setDeliveryValue(String.valueOf(dto.deliveryFee));
        }
        if (dto.rebate > 0) {
            mExpensesView.showExtraView(BillConfig.rebate);
            mExpensesView.setRebateValue(String.valueOf(dto.rebate));
        }
        if (dto.refund > 0) {
            mExpensesView.showExtraView(BillConfig.refund);
            mExpensesView.setRefundValue(String.valueOf(dto.refund));
        }
        if (dto.paymentCollect > 0) {
            mExpensesView.showExtraView(BillConfig.collect);
            mExpensesView.setCollectValue(String.valueOf(dto.paymentCollect));
            mExpensesView.setCollectTypeValue(order.collectPaidTypeName);
        }

        // The collect fee is set in every case, even when no payment collection row is shown.
        mExpensesView.setCollectFee(dto.collectFee);

        // The receipt row is shown when either the count or the fee is positive; both checks
        // reveal the same row.
        if (order.receiptNumber > 0) {
            mExpensesView.showExtraView(BillConfig.receipt);
            mExpensesView.setReceiptNumberValue(String.valueOf(order.receiptNumber));
        }

        if (dto.receiptFee > 0) {
            mExpensesView.showExtraView(BillConfig.receipt);
            mExpensesView.setReceiptFeeValue(String.valueOf(dto.receiptFee));
        }

        if (dto.reserveTransitFee > 0) {
            mExpensesView.showExtraView(BillConfig.out_transfer);
            mExpensesView.setOutTransferValue(String.valueOf(dto.reserveTransitFee));

            // Out-transfer is editable only when the order has a route station. A null or 0
            // routeStationId disables it but still shows the stored amount.
            if (order.routeStationId != null && order.routeStationId > 0) {
                mExpensesView.setOutTransferEnable(true);
            } else {
                mExpensesView.setOutTransferEnable(false);
            }
        }
        if (dto.storageFee > 0) {
            mExpensesView.showExtraView(BillConfig.storage_fee);
            mExpensesView.setStorageFeeValue(String.valueOf(dto.storageFee));
        }
        if (dto.recordFee > 0) {
            mExpensesView.showExtraView(BillConfig.make_fee);
            mExpensesView.setMakeFeeValue(String.valueOf(dto.recordFee));
        }
        // Insure price and insure fee share one row, which is revealed if either of them is
        // positive.
        if (dto.insurePrice > 0) {
            mExpensesView.showExtraView(BillConfig.insure_charge_fee);
            mExpensesView.setInsurePriceValue(String.valueOf(dto.insurePrice));
        }
        if (dto.insureFee > 0) {
            mExpensesView.showExtraView(BillConfig.insure_charge_fee);
            mExpensesView.setInsureFeeValue(String.valueOf(dto.insureFee));
        }
        if (!TextUtils.isEmpty(order.salesmanName)) {
            mExpensesView.showExtraView(BillConfig.salesman);
            mExpensesView.setSalesManValue(order.salesmanName);
        }
        if (!TextUtils.isEmpty(order.comments)) {
            mExpensesView.showExtraView(BillConfig.note);
            mExpensesView.setNoteValue(order.comments);
        }
        // Only a waitDelivery value of 1 reveals the wait row; other values leave the row
        // untouched.
        if (mDetail.order.waitDelivery == 1) {
            mExpensesView.showExtraView(BillConfig.wait);
            mExpensesView.setWaitStatus(order.waitDelivery);
        }
    }

    /**
     * Connects fee inputs to server recalculations. The collection amount goes two ways: a
     * debounced extra-collect request and an immediate collect-fee request. The insured value
     * drives the insurance fee, and receipt changes drive the receipt fee.
     */
    private void initExpensesListener() {
        mExpensesView.setInputChangedListener(new ExpensesView.InputChangedListener() {
            @Override
            public void onCollectChanged(double collectVal) {
                calculateExtraCollect(collectVal);
            }

            @Override
            public void onCollectChanged2(double collectVal) {
                calculateCollectFee(collectVal);
            }

            @Override
            public void onInsureChanged(double insureVal) {
                int targetId, routeId;
                TrafficResponse currentSite = mArrivedView.getCurrentSite();
                if (currentSite != null) {
                    targetId = currentSite.targetStationId;
                    routeId = currentSite.sourceStationId;
                } else {
                    targetId = routeId = 0;
                }
                // Sends the insured value with mOID and the current station ids, which are 0 when
                // no site is chosen. The reply sets the insurance fee under WHAT_INSURE.
                OrderModule.calculateInsureFee(insureVal, mOID, targetId, routeId, ModifyOrderFragment.this, WHAT_INSURE);
            }
        });
        mExpensesView.setReceiptCountChangedListener(new ExpensesView.OnReceiptCountChangedListener() {
            @Override
            public void onParamsChanged() {
                calculateReceiptFee();
            }
        });
    }

    private void initListener() {
        mArrivedView.setOnTextChangedListener(new ArrivedView.onTextChangedListener() {
            @Override
            public void onArriveTextChanged(@NonNull String s, View focusView) {
                onArrivedTextChanged(s, focusView);
            }
        });
        // Focus loss on the arrival field triggers a freight quote, because the quote uses the
        // selected destination.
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
     * Debounced: each call first cancels anything pending on mHandler. Typing 1, 10 and 100 within
     * 350 ms therefore sends one request, for 100. A value of 0 or less only cancels and sends
     * nothing.
     */
    private void calculateExtraCollect(final double collectVal) {
        mHandler.removeCallbacksAndMessages(null);
        if (collectVal > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int targetId, routeId;
                    TrafficResponse currentSite = mArrivedView.getCurrentSite();
                    if (currentSite != null) {
                        targetId = currentSite.targetStationId;
                        routeId = currentSite.sourceStationId;
                    } else {
                        targetId = routeId = 0;
                    }
                    // Station ids are read when the delayed task runs, not when the value changed,
                    // so a site picked within the 350 ms window is the one used.
                    OrderModule.getInstance().calculateExtraCollect(
                            mConsigneeView.getPhoneValue(), mConsigneeView.getNameValue(),
                            mConsignorView.getPhoneValue(), mConsignorView.getNameValue(),
                            collectVal, mOID, targetId, routeId, WHAT_EXTRA_COLLECT, ModifyOrderFragment.this);
                }
            }, 350);
        }
    }

    /**
     * Unlike calculateExtraCollect, this sends a request on every call, using 0 station ids when
     * no site is chosen. The reply, WHAT_COLLECT, replaces the collect fee.
     */
    private void calculateCollectFee(final double collectVal) {
        int targetId, routeId;
        TrafficResponse currentSite = mArrivedView.getCurrentSite();
        if (currentSite != null) {
            targetId = currentSite.targetStationId;
            routeId = currentSite.sourceStationId;
        } else {
            targetId = routeId = 0;
        }
        OrderModule.calculateCollectFee(
                mConsigneeView.getPhoneValue(), mConsigneeView.getNameValue(),
                mConsignorView.getPhoneValue(), mConsignorView.getNameValue(),
                collectVal, mOID, targetId, routeId, this, WHAT_COLLECT
        );
    }

    private void initCargoListener() {
        mCargoView.setOnTextChangedListener(new CargoView.OnTextChangedListener() {
            @Override
            public void onNameChanged(String name, View focusView) {
                // A non-empty name starts a debounced lookup anchored at the edited field.
                // Clearing the name cancels the lookup and closes the list.
                if (name.length() != 0) {
                    popupPositionView = focusView;
                    associationCargoName(name);
                } else {
                    cancelRequestAndDismissPopup();
                }
            }
        });

        mCargoView.setFocusChangedListener(new CargoView.FocusChangedListener() {
            @Override
            public void onCargoNameFocusChanged(View v, boolean hasFocus) {
                // Focusing an empty name field lists suggestions for an empty key; losing focus
                // just closes the list.
                if (hasFocus) {
                    if (mCargoView.getCargoNameValue().length() == 0) {
                        popupPositionView = v;
                        dismissPopup();
                        associationCargoName("");
                    }
                } else {
                    dismissPopup();
                }
            }
        });
        // Hands the shared freight listener to the cargo view, so the cargo section can ask for a
        // new quote through requestFreightCalculate.
        mCargoView.setFreightCalculateListener(mFreightCalculateListener);
    }

    private void initConsignorListener() {
        mConsignorView.setOnTextChangedListener(new ConsignView.OnTextChangedListener() {
            @Override
            public void onPhoneChanged(String phone, View focusView) {
                // Any typed change drops the picked customer, since the phone may no longer match
                // it. Later requests then send cid 0 for the consignor.
                mConsignorView.setConsign(null);
                // With phone association off, no lookup runs. The collection type, collect fee and
                // save button are therefore refreshed here instead of in
                // dispatchConsignorAssociation.
                if (!MakeConfig.getConfig().isPhoneAssociation()) {
                    checkConsignorCollectType();
                    calculateCollectFee(mExpensesView.getCollectValue());
                    // Passing false means no match is known. The button then shows once the phone
                    // has at least 7 characters and a name is present.
                    checkSaveEnable(mConsignorView, false);
                    return;
                }

                if (!TextUtils.isEmpty(phone)) {
                    popupPositionView = focusView;
                    associationConsign(phone, false, true);
                } else {
                    cancelRequestAndDismissPopup();
                }
            }

            @Override
            public void onNameChanged(String name, View focusView) {
                // Unlike phone edits, name edits keep the picked customer.
                if (!MakeConfig.getConfig().isNameAssociation()) {
                    checkConsignorCollectType();
                    calculateCollectFee(mExpensesView.getCollectValue());
                    checkSaveEnable(mConsignorView, false);
                    return;
                }

                if (!TextUtils.isEmpty(name)) {
                    popupPositionView = focusView;
                    associationConsign(name, false, false);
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
        mConsignorView.setFocusChangedListener(new ConsignView.FocusChangedListener() {
            @Override
            public void onNameFocusChanged(View v, boolean hasFocus) {
                // Leaving either consignor field recalculates the receipt fee and asks for
                // freight; both requests send the consignor's values.
                if (!hasFocus) {
                    calculateReceiptFee();
                    mFreightCalculateListener.onCalculateTrigger();
                }
                // Focusing an empty name field with name association on lists customers for an
                // empty key.
                if (hasFocus && mConsignorView.getNameValue().length() == 0 && MakeConfig.getConfig().isNameAssociation()) {
                    popupPositionView = v;
                    dismissPopup();
                    associationConsign("", false, false);
                }
            }

            @Override
            public void onNumberFocusChanged(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mConsignorView.getPhoneValue().length() == 0 && MakeConfig.getConfig().isPhoneAssociation()) {
                        popupPositionView = v;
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

    private void initConsigneeListener() {
        mConsigneeView.setOnTextChangedListener(new ConsignView.OnTextChangedListener() {
            @Override
            public void onPhoneChanged(String phone, View focusView) {
                mConsigneeView.setConsign(null);
                // Follows the same rules as the consignor side. The consignee does not feed
                // collection type or freight here, so when association is off only the save button
                // is refreshed.
                if (!MakeConfig.getConfig().isPhoneAssociation()) {
                    checkSaveEnable(mConsigneeView, false);
                    return;
                }

                if (!TextUtils.isEmpty(phone)) {
                    popupPositionView = focusView;
                    associationConsign(phone, true, true);
                } else {
                    cancelRequestAndDismissPopup();
                }
            }

            @Override
            public void onNameChanged(String name, View focusView) {
                if (!MakeConfig.getConfig().isNameAssociation()) {
                    checkSaveEnable(mConsigneeView, false);
                    return;
                }

                if (!TextUtils.isEmpty(name)) {
                    popupPositionView = focusView;
                    associationConsign(name, true, false);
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
            public void onNameFocusChanged(View v, boolean hasFocus) {
                // Consignee focus loss only recalculates the receipt fee; no freight is requested
                // here.
                if (!hasFocus) {
                    calculateReceiptFee();
                }
                if (hasFocus && mConsigneeView.getNameValue().length() == 0 && MakeConfig.getConfig().isNameAssociation()) {
                    popupPositionView = v;
                    dismissPopup();
                    associationConsign("", true, false);
                }
            }

            @Override
            public void onNumberFocusChanged(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mConsigneeView.getPhoneValue().length() == 0 && MakeConfig.getConfig().isPhoneAssociation()) {
                        popupPositionView = v;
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
     * Requires mDetail.order to be set. It is called from refreshConsignorView after that check,
     * and later from consignor edits once data exist.
     */
    private void checkConsignorCollectType() {
        CustomerModel consign = mConsignorView.getConsign();
        // The Integer id is unboxed by the ternary. A consignor model with a null id is sent as 0,
        // as requestFreightCalculate does.
        int cid = consign != null && consign.getId() != null ? consign.getId() : 0;
        MakeModule.getCollectPaymentType(this, mConsignorView.getPhoneValue(), mConsignorView.getNameValue(),
                mDetail.order.id, cid,
                GET_COLLECT_PAYMENT_TYPE);
    }

    private void refreshCollectType(int status) {
        mExpensesView.setCurrCollectType(status);
    }

    /**
     * Debounced cargo-name lookup scoped to the picked consignor, or to 0 when none is picked. The
     * key may be empty to list suggestions. Results come back as WHAT_REQUEST_CARGO_NAME.
     */
    private void associationCargoName(final String key) {
        mHandler.removeCallbacksAndMessages(null);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CustomerModel customerModel = mConsignorView.getConsign();
                MakeModule.associationCargoByConsignor(ModifyOrderFragment.this, key,
                        customerModel != null ? customerModel.getId() : 0, WHAT_REQUEST_CARGO_NAME);
            }
        }, 350);
    }

    /**
     * Saves what is typed in the given section as a customer. On success, the SAVE_CUSTOMER case
     * moves focus on.
     */
    private void saveCustomer(ConsignView v) {
        MakeModule.saveCustomer(this, v.getPhoneValue(), v.getNameValue(), v.getAddressValue(), SAVE_CUSTOMER);
    }

    /**
     * Hides the save button when a match exists or the input is too short. For example, a
     * 7-character phone with a one-character name shows it; a 6-character phone, or an empty name,
     * hides it.
     */
    private void checkSaveEnable(ConsignView v, boolean exist) {
        if (v.getPhoneValue().length() < 7 || v.getNameValue().length() <= 0 || exist) {
            v.setSaveButtonVisibility(View.GONE);
        } else {
            v.setSaveButtonVisibility(View.VISIBLE);
        }
    }

    /**
     * Debounced customer lookup, routed by side and field: consignee or consignor, by phone or by
     * name. Each call cancels the pending one, so only the last keystroke within 350 ms is sent.
     */
    private void associationConsign(final String keyword, final boolean isConsignee, final boolean byPhone) {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //请求联想
                if (isConsignee && byPhone) {
                    MakeModule.findConsigneeByPhone(keyword, ModifyOrderFragment.this, GET_CONSIGNEE_BY_PHONE);
                } else if (isConsignee) {
                    MakeModule.findConsigneeByName(keyword, ModifyOrderFragment.this, GET_CONSIGNEE_BY_NAME);
                } else if (byPhone) {
                    MakeModule.findConsignorByPhone(keyword, ModifyOrderFragment.this, GET_CONSIGNOR_BY_PHONE);
                    // Consignor lookups blank the card values. They are filled again only from a
                    // chosen customer of type 2 or 3.
                    mConsignorView.setCardValues("", "");
                } else {
                    MakeModule.findConsignorByName(keyword, ModifyOrderFragment.this, GET_CONSIGNOR_BY_NAME);
                    mConsignorView.setCardValues("", "");
                }
            }
        }, 350);
    }

    /**
     * Builds the five sections in code and inserts them at fixed indexes 0 to 4 of main_content.
     * Each index relies on the earlier inserts, so the insertion order here must be kept.
     */
    private void initView(View parentView) {
        FragmentActivity activity = getActivity();
        ScrollView scrollView = (ScrollView) parentView.findViewById(R.id.make_order_sl);
        ViewGroup viewGroup = (ViewGroup) parentView.findViewById(R.id.main_content);

        mArrivedView = new ArrivedView(activity);
        viewGroup.addView(mArrivedView, 0);

        //初始化收件人
        mConsigneeView = new ConsignView(activity, true);
        mConsigneeView.setMainScrollView(scrollView);

        //初始化寄件人
        mConsignorView = new ConsignView(activity, false);
        mConsignorView.setMainScrollView(scrollView);
        // The config decides whether the consignor sits above the consignee; verify checks the two
        // sections in the same order.
        if (MakeConfig.getConfig().isConsignorInFront()) {
            viewGroup.addView(mConsignorView, 1);
            viewGroup.addView(mConsigneeView, 2);
        } else {
            viewGroup.addView(mConsigneeView, 1);
            viewGroup.addView(mConsignorView, 2);
        }
        //初始化货物信息
        mCargoView = new CargoView(getActivity());
        mCargoView.setMainScrollView(scrollView);
        viewGroup.addView(mCargoView, 3);

        //初始化费用
        mExpensesView = new ExpensesView(getActivity());
        mExpensesView.setMainScrollView(scrollView);
        //必须收取
        final TextView textView = (TextView) parentView.findViewById(R.id.make_order_pay_tv);
        // The expenses view receives the separate must-pay label from the layout.
        mExpensesView.setMustPayView(textView);
        viewGroup.addView(mExpensesView, 4);
    }

    /**
     * 到达地改变时
     */
    private void onArrivedTextChanged(@NonNull String arrivedText, View focusView) {
        // Non-empty text is matched against the site list held by the config; no request is made
        // here.
        if (arrivedText.length() > 0) {
            //当前没有选择站点，或者当前选择的站点与输入的站点不一致，才弹出联想框
            TrafficResponse currentSite = mArrivedView.getCurrentSite();
            if (currentSite == null || !arrivedText.equals(currentSite.targetStationName)) {
                // The first match becomes the current site at once, so fee requests have station
                // ids even if the user never picks from the list. An empty result keeps the
                // previous site.
                List<TrafficResponse> list = MakeConfig.getConfig().findArrivedSiteLikeArg(arrivedText);
                if (list != null && !list.isEmpty()) {
                    mArrivedView.setCurrentSite(list.get(0));
                    calculateReceiptFee();
                }
                // showPopup closes the list when the result is null or empty.
                popupPositionView = focusView;
                showPopup(getActivity(), list,
                        new IPopupSelectorListener<TrafficResponse>() {
                            @Override
                            public void onPopupItemSelect(int position, TrafficResponse item) {
                                onArrivedAssociationSelected(item);
                            }
                        }
                );
            }
        } else {
            // Clearing the text drops the site and the pass-by text, so later requests send 0 for
            // both station ids.
            cancelRequestAndDismissPopup();
            mArrivedView.setPassByText("");
            mArrivedView.setCurrentSite(null);
        }
    }

    /**
     * Cancels every pending debounced task on mHandler, not only the lookup for the current field,
     * and then closes the list.
     */
    private void cancelRequestAndDismissPopup() {
        mHandler.removeCallbacksAndMessages(null);
        dismissPopup();
    }

    /**
     * A pick fills both texts and moves focus on; the receipt fee is recalculated for the new
     * destination.
     */
    private void onArrivedAssociationSelected(TrafficResponse resp) {
        if (resp != null) {
            mArrivedView.setCurrentSite(resp);
            fillTargetRoute(resp.targetStationName, resp.sourceStationName);
            mArrivedView.focusNext();
            calculateReceiptFee();
        }
    }

    /**
     * An empty route clears and disables the out-transfer fee; a present route reveals and enables
     * it.
     */
    private void fillTargetRoute(String target, String route) {
        boolean targetEmpty = ValidateUtil.validateEmpty(target);
        mArrivedView.setArrivedText(targetEmpty ? "" : target);
        boolean routeEmpty = ValidateUtil.validateEmpty(route);
        mArrivedView.setPassByText(routeEmpty ? "" : route);
        if (!routeEmpty) {
            mExpensesView.showExtraView(BillConfig.out_transfer);
            mExpensesView.setOutTransferEnable(true);
        } else {
            mExpensesView.setOutTransferEnable(false);
            mExpensesView.setOutTransferValue("");
        }
    }

    /**
     * Builds fresh models from the views. Each verifier fills its models and returns an error text
     * or null; the first error is reported and null is returned. On success it returns the order,
     * cargo and fee models in that order, with the source station and ename copied from the loaded
     * order.
     */
    private Object[] verify() {
        OrderModel orderModel = new OrderModel();
        CargoModel cargoModel = new CargoModel();
        OrderFeeDto feeModel = new OrderFeeDto();
        String errMsg;

        errMsg = OrderVerifyUtil.verifyTarget(orderModel, mArrivedView);
        if (errMsg != null) {
            buildValidateDialog(errMsg);
            return null;
        }

        // Checks follow the on-screen order, so when two sections are faulty the reported error is
        // the upper one.
        if (MakeConfig.getConfig().isConsignorInFront()) {
            errMsg = OrderVerifyUtil.verifyConsignor(orderModel, cargoModel, mConsignorView);
            if (errMsg != null) {
                buildValidateDialog(errMsg);
                return null;
            }
            errMsg = OrderVerifyUtil.verifyConsignee(orderModel, cargoModel, mConsigneeView);
            if (errMsg != null) {
                buildValidateDialog(errMsg);
                return null;
            }
        } else {
            errMsg = OrderVerifyUtil.verifyConsignee(orderModel, cargoModel, mConsigneeView);
            if (errMsg != null) {
                buildValidateDialog(errMsg);
                return null;
            }
            errMsg = OrderVerifyUtil.verifyConsignor(orderModel, cargoModel, mConsignorView);
            if (errMsg != null) {
                buildValidateDialog(errMsg);
                return null;
            }
        }

        errMsg = OrderVerifyUtil.verifyCargo(cargoModel, mCargoView);
        if (errMsg != null) {
            buildValidateDialog(errMsg);
            return null;
        }

        errMsg = OrderVerifyUtil.verifyExpenses(feeModel, orderModel, mExpensesView, mConsigneeView);
        if (errMsg != null) {
            buildValidateDialog(errMsg);
            return null;
        }
        orderModel.sourceStationId = mOID;
        orderModel.sourceStation = mDetail.order.sourceStation;
        orderModel.ename = mDetail.order.ename;
        return new Object[]{orderModel, cargoModel, feeModel};

    }

    /**
     * Opens a selectable list beside popupPositionView. A null or empty list closes any open
     * popup. With no anchor set, the current popup is left as it is.
     */
    private <T> void showPopup(Activity activity, List<T> models, IPopupSelectorListener<T> listener) {
        if (models == null) {
            dismissPopup();
            return;
        }
        if (models.size() == 0) {
            dismissPopup();
            return;
        }
        if (popupPositionView == null) {
            return;
        }
        dismissPopup();
        this.mPopupWindow = PopupWindowUtil.showFullWindow(activity, models, popupPositionView, listener, Gravity.START | Gravity.CENTER_VERTICAL, 4);
    }

    /**
     * Can be called repeatedly; once the field is null it does nothing.
     */
    private void dismissPopup() {
        if (this.mPopupWindow != null) {
            this.mPopupWindow.dismiss();
            this.mPopupWindow = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any open list so that it does not outlive the fragment.
        dismissPopup();
    }

    @Override
    public void onLoading(int what) {
        super.onLoading(what);
        // Only the order update shows a progress dialog; other requests run without one.
        if (what == WHAT_MODIFY_ORDER) {
            showProgressDialog("数据处理中...");
        }
    }

    @Override
    public void beforeHandlerMessage(int what) {
        super.beforeHandlerMessage(what);
        // Closes the progress dialog before any reply is handled.
        dismissProgressDialog();
    }

    @Override
    public void onHandlerResult(int what, Object result) {
        super.onHandlerResult(what, result);
        switch (what) {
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
                toastShow("保存成功");
                // After a save, focus moves on from whichever side holds it.
                if (mConsignorView.hasFocus()) {
                    mConsignorView.focusNext();
                } else if (mConsigneeView.hasFocus()) {
                    mConsigneeView.focusNext();
                }
                break;
            case WHAT_REQUEST_CARGO_NAME:
                dispatchCargoAssociation(result);
                break;
            case WHAT_MODIFY_ORDER:
                // Success needs a result whose text parses as "true", with case ignored. Anything
                // else, including null, shows nothing here.
                if (result != null && Boolean.parseBoolean(result.toString())) {
                    toastShow("修改成功");
                    // After 200 ms, the hosting activity, if still attached, receives
                    // EDIT_ORDER_SUCCESS and finishes; getActivity can return null by then, which
                    // the check handles.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.setResult(Constants.ACTIVITY_RESULT.EDIT_ORDER_SUCCESS);
                                activity.finish();
                            }
                        }
                    }, 200);
                }
                break;
            case WHAT_COLLECT:
                // Type checks guard each cast; a reply of another type leaves the view unchanged.
                if (result instanceof Double) {
                    mExpensesView.setCollectFee((Double) result);
                }
                break;
            case WHAT_INSURE:
                if (result instanceof Double) {
                    mExpensesView.setInsureFeeValue(result.toString());
                }
                break;
            case WHAT_GET_DETAIL:
                if (result instanceof OrderDetail) {
                    mDetail = (OrderDetail) result;
                    refreshData();
                }
                break;
            case WHAT_RECEIPT_FEE:
                if (result instanceof Double) {
                    mExpensesView.setReceiptFeeValue(result.toString());
                }
                break;
            case GET_COLLECT_PAYMENT_TYPE:
                if (result instanceof Integer) {
                    refreshCollectType((Integer) result);
                }
                break;
            case CALCULATE_FREIGHT:
                if (result instanceof FreightCalculateModel) {
                    double freight = ((FreightCalculateModel) result).getFreight();
                    // A freight of 0 or less keeps the current value instead of clearing it.
                    if (freight > 0) {
                        mExpensesView.setFreightValue(String.valueOf(freight));
                    }
                }
                break;
            case WHAT_EXTRA_COLLECT:
                if (result instanceof ExtraFeeEntity) {
                    mExpensesView.setCollectFee(((ExtraFeeEntity) result).getCollectFee());
                }
                break;
        }

    }

    /**
     * Cargo suggestions: a pick fills the name, fills packaging only when the suggestion has one,
     * and moves focus on.
     */
    private void dispatchCargoAssociation(Object result) {
        if (result != null) {
            showPopup(getActivity(), (List<CargoAssociationModel>) result,
                    new IPopupSelectorListener<CargoAssociationModel>() {
                        @Override
                        public void onPopupItemSelect(int position, CargoAssociationModel model) {
                            if (model != null) {
                                mCargoView.setCargoNameValue(model.name);
                                if (!TextUtils.isEmpty(model.overpack)) {
                                    mCargoView.setPackValue(model.overpack);
                                }
                                mCargoView.focusNext();
                            }

                        }
                    });
        }
    }

    /**
     * Runs for every consignor lookup reply, even an empty one. It hides the save button when
     * matches exist, and it refreshes the collection type and collect fee for the current text
     * before showing the list.
     */
    private void dispatchConsignorAssociation(List<CustomerModel> models) {
        checkSaveEnable(mConsignorView, !(models == null || models.isEmpty()));
        checkConsignorCollectType();
        calculateCollectFee(mExpensesView.getCollectValue());
        showPopup(getActivity(), models, new IPopupSelectorListener<CustomerModel>() {
            @Override
            public void onPopupItemSelect(int position, CustomerModel model) {
                mConsignorView.setConsign(model);
                mConsignorView.setPhoneValue(model.getPhone());
                mConsignorView.setNameValue(model.getName());
                if (!TextUtils.isEmpty(model.getAddress())) {
                    mConsignorView.showExtraView(BillConfig.consinger_address);
                }
                mConsignorView.setAddressValue(model.getAddress());
                if (MakeConfig.getConfig().isConsignorIDNumberActive()) {
                    if (!TextUtils.isEmpty(model.getIdNo())) {
                        mConsignorView.showExtraView(BillConfig.consingor_idnumber);
                    }
                }
                // Card values are copied only for customer types 2 and 3. Other types keep the
                // blank values set before the lookup.
                int customerType = model.getType();
                if (customerType == 2 || customerType == 3) {
                    mConsignorView.setCardValues(model.getAccountNo(), model.getAccountName());
                }

                mConsignorView.setIDNumberValue(model.getIdNo());
                mConsignorView.focusNext();
                // The picked customer changes cid, so the collection type and collect fee are
                // requested again.
                checkConsignorCollectType();
                calculateCollectFee(mExpensesView.getCollectValue());
            }
        });
    }

    /**
     * Consignee replies update the save button and the list. A pick also fills the destination
     * through dispatchConsigneeTarget.
     */
    private void dispatchConsigneeAssociation(List<CustomerModel> models) {
        checkSaveEnable(mConsigneeView, !(models == null || models.isEmpty()));
        showPopup(getActivity(), models, new IPopupSelectorListener<CustomerModel>() {
            @Override
            public void onPopupItemSelect(int position, CustomerModel model) {
                mConsigneeView.setConsign(model);
                dispatchConsigneeTarget(model);
                mConsigneeView.setPhoneValue(model.getPhone());
                mConsigneeView.setNameValue(model.getName());
                if (!TextUtils.isEmpty(model.getAddress())) {
                    mConsigneeView.showExtraView(BillConfig.consingen_address);
                }
                mConsigneeView.setAddressValue(model.getAddress());
                mConsigneeView.focusNext();
            }
        });
    }

    /**
     * Fills the arrival section from the consignee's stored destination only when that destination
     * is set (targetId not 0) and no site is chosen yet. A site already chosen is never
     * overwritten.
     */
    private void dispatchConsigneeTarget(CustomerModel resp) {
        int targetId = resp.getTargetStationId();
        if (targetId != 0 && mArrivedView.getCurrentSite() == null) {
            TrafficResponse trafficResponse = new TrafficResponse();
            trafficResponse.targetStationId = targetId;
            trafficResponse.targetStationName = resp.getTargetStation();
            trafficResponse.sourceStationId = resp.getRouteStationId();
            trafficResponse.sourceStationName = resp.getRouteStation();
            mArrivedView.setCurrentSite(trafficResponse);
            fillTargetRoute(trafficResponse.targetStationName, trafficResponse.sourceStationName);
        }
    }

    /**
     * Only saving, updating and loading show an error toast here; other failed requests get only
     * the base handling.
     */
    @Override
    public void onError(int what, String msg, AsynEventException exception) {
        super.onError(what, msg, exception);
        switch (what) {
            case SAVE_CUSTOMER:
                if (!TextUtils.isEmpty(msg)) {
                    toastShow(msg);
                }
                break;
            case WHAT_MODIFY_ORDER:
                // An empty server message is replaced with a generic failure text.
                if (TextUtils.isEmpty(msg)) {
                    msg = "修改失败！";
                }
                toastShow(msg);
                break;
            case WHAT_GET_DETAIL:
                toastShow("数据获取失败，请稍后重试!!!");
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftKeyboard();
        // Drops any pending debounced request, so nothing fires while the fragment is paused.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Prepares a one-button dialog carrying msg, with no title, prompt or left button; the right
     * button dismisses it.
     */
    private void buildValidateDialog(String msg) {
        final CustomDialog dialog = new CustomDialog(getContext(), false);
        dialog.setContent(msg);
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
     * Public entry for submitting the edit. It verifies the form, diffs it against mDetail,
     * applies two final checks, fills in the record and user ids, and then sends the update as
     * WHAT_MODIFY_ORDER.
     */
    public void onSubmitModify() {
        hideSoftKeyboard();
        Object[] param;
        if ((param = verify()) == null)
            return;
        if (param.length == 3) {
            OrderModel orderModel = (OrderModel) param[0];
            CargoModel cargoModel = (CargoModel) param[1];
            OrderFeeDto feeDto = (OrderFeeDto) param[2];
            // The first stored cargo is the baseline, matching refreshCargoView.
            CargoModel old = mDetail.cargos.get(0);
            StringBuilder stringBuilder = new StringBuilder();
            // Each compare appends its differences against the loaded values to one builder, and
            // that builder becomes the change log.
            orderModel.compare(mDetail.order, stringBuilder);
            cargoModel.compare(old, stringBuilder);
            feeDto.compare(mDetail.orderFee, stringBuilder);
            // For PayType.BACK_PAY, at least one receipt copy is required.
            if (feeDto.paymentType == PayType.BACK_PAY.mStatu.intValue() && mExpensesView.getReceiptCountValue() <= 0) {
                buildValidateDialog("回单需大于0份");
                return;
            }
            // An empty log means nothing changed, so no request is sent.
            if (stringBuilder.length() < 1) {
                buildValidateDialog("您没有做任何数据修改");
                return;
            }
            String log = stringBuilder.deleteCharAt(stringBuilder.length() - 2).toString();

            // cid and oid come from MainConfig's user values and are written to all three models.
            int cid = MainConfig.getInstance().getUserCid();
            feeDto.cid = cid;
            cargoModel.cid = cid;
            orderModel.cid = cid;
            int oid = MainConfig.getInstance().getUserOid();
            feeDto.oid = oid;
            cargoModel.oid = oid;
            orderModel.oid = oid;

            // Record ids come from the loaded detail, so the request refers to the existing order,
            // cargo and fee entries.
            cargoModel.orderId = old.orderId;
            cargoModel.id = old.id;
            feeDto.orderId = mDetail.orderFee.orderId;
            feeDto.id = mDetail.orderFee.id;
            orderModel.number = mDetail.order.number;
            orderModel.id = mDetail.order.id;
            OrderModule.getInstance().modifyOrder(orderModel, cargoModel, feeDto, log, this, WHAT_MODIFY_ORDER);
        }
    }

    /**
     * Builds a throwaway OrderDetail holding only the fields this request sends: receipt count and
     * fee, both parties' name and phone, pay type and station ids. With no pay type it sends 0,
     * and with no site it sends 0 for target and route. The reply sets the receipt fee under
     * WHAT_RECEIPT_FEE.
     */
    private void calculateReceiptFee() {
        OrderDetail message = new OrderDetail();
        message.order = new OrderModel();
        message.orderFee = new OrderFeeDto();
        message.order.receiptNumber = mExpensesView.getReceiptCountValue();
        message.orderFee.receiptFee = mExpensesView.getReceiptFeeValue();
        message.order.consigneeName = mConsigneeView.getNameValue();
        message.order.consigneePhone = mConsigneeView.getPhoneValue();
        message.order.consignerName = mConsignorView.getNameValue();
        message.order.consignerPhone = mConsignorView.getPhoneValue();
        PayType payType = mExpensesView.getPayType();
        if (payType != null) {
            message.orderFee.paymentType = payType.mStatu;
        } else {
            message.orderFee.paymentType = 0;
        }
        message.order.sourceStationId = mOID;
        TrafficResponse currentSite = mArrivedView.getCurrentSite();
        message.order.targetStationId = currentSite != null ? currentSite.targetStationId : 0;
        message.order.routeStationId = currentSite != null ? currentSite.sourceStationId : 0;
        OrderModule.calculateReceiptFee(message, this, WHAT_RECEIPT_FEE);
    }

}
