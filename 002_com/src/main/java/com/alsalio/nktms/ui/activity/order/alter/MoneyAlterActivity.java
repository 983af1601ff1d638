/*
 * Lets a user edit the money-related fields of an existing order and submit the change with a
 * written reason. The activity loads the order detail by number and fills the arrival, consignor,
 * consignee, cargo and expenses views from it. Edits then send asynchronous lookups and fee
 * calculations, and their results come back through onHandlerResult, keyed by the request codes
 * below. Keyword lookups and the extra-collect calculation share one Handler for a 350 ms
 * debounce, and one PopupWindow field holds whichever suggestion list is open. On save, the views
 * are checked and copied into new order, cargo and fee models, compared with the loaded detail,
 * and sent with both the difference text and the typed reason.
 */
package com.alsalio.nktms.ui.activity.order.alter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.BillConfig;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.config.MakeConfig;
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
import com.alsalio.nktms.module.ErrorModule;
import com.alsalio.nktms.module.MakeModule;
import com.alsalio.nktms.module.OrderModule;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.view.make.ArrivedView;
import com.alsalio.nktms.ui.view.make.CargoView;
import com.alsalio.nktms.ui.view.make.ConsignView;
import com.alsalio.nktms.ui.view.make.ExpensesView;
import com.alsalio.nktms.ui.view.make.FreightCalculateListener;
import com.alsalio.nktms.utils.OrderVerifyUtil;
import com.alsalio.normandie.widget.ActionBarButton;
import com.alsalio.nktms.widget.dialog.CustomDialog;
import com.alsalio.nktms.widget.popup.IPopupSelectorListener;
import com.alsalio.nktms.widget.popup.PopupWindowUtil;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.Collections;
import java.util.List;

/**
 * 资金异动修改
 */

public class MoneyAlterActivity extends HeaderActivity implements View.OnClickListener {
    /**
     * Request codes passed with each module call and handed back to onHandlerResult and onError to
     * tell results apart. Every value in this list must stay distinct, or a response would be
     * routed to the wrong branch.
     */
    private static final int GET_CONSIGNEE_BY_PHONE = 0x1001;
    private static final int GET_CONSIGNEE_BY_NAME = 0x1002;
    private static final int GET_CONSIGNOR_BY_PHONE = 0x1003;
    private static final int GET_CONSIGNOR_BY_NAME = 0x1004;
    private static final int SAVE_CUSTOMER = 0x1005;
    private static final int WHAT_REQUEST_CARGO_NAME = 0x1006;
    private static final int WHAT_GET_ORDER_DETAIL = 0x1007;
    private static final int WHAT_ALTER_MONEY = 0x1008;
    private static final int WHAT_COLLECT = 0x1009;

    private static final int WHAT_INSURE = 0x1010;
    private static final int WHAT_RECEIPT_FEE = 0x1011;
    private static final int GET_COLLECT_PAYMENT_TYPE = 0x1012;
    private static final int CALCULATE_FREIGHT = 0x1013;
    private static final int WHAT_EXTRA_COLLECT = 0x1014;


    private ArrivedView mArrivedView;
    private ExpensesView mExpensesView;
    private CargoView mCargoView;
    private ConsignView mConsignorView;
    private ConsignView mConsigneeView;
    private EditText reasonEt;
    /**
     * Shared by associationCargoName, associationConsign, calculateExtraCollect and
     * cancelRequestAndDismissPopup. Each of them clears all pending callbacks first, so scheduling
     * one debounced request drops any other that is still waiting. For example, a pending
     * extra-collect calculation is discarded when a cargo name is typed within its 350 ms delay.
     */
    private Handler mHandler = new Handler();
    /**
     * Set only when the WHAT_GET_ORDER_DETAIL result arrives. Until then checkConsignorCollectType
     * sends nothing and checkChanged refuses to save. It is the baseline for the comparison in
     * checkChanged and supplies the ids copied into the submitted models.
     */
    private OrderDetail initDetail;//初始化订单明细
    /**
     * Holds at most one open suggestion popup. showPopup dismisses the previous popup before it
     * stores a new one, and dismissPopup sets the field back to null.
     */
    private PopupWindow mPopupWindow;
    /**
     * Anchor view for the next popup. Each listener sets it just before it starts a lookup, and
     * showPopup does nothing while it is null.
     */
    private View popupPositionView;
    /**
     * Starts as the user's oid in initData and is replaced by the order's sourceStationId in
     * refreshView. Every fee, freight and collect request sends this value. The oid written into
     * the submitted models is read from MainConfig again instead.
     */
    private int mOID;

    /**
     * Starts the screen for a result. The "orderNumber" extra must match the key that initData
     * reads. The caller receives RESULT_OK only after a successful submit, because that is the
     * only place setResult is called.
     */
    public static void startMoneyAlterForResult(Activity context, String number, int requestCode) {
        Intent intent = new Intent(context, MoneyAlterActivity.class);
        intent.putExtra("orderNumber", number);
        context.startActivityForResult(intent, requestCode);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_alter);
        setTitle("资金异动");
        // The views must exist before initListener attaches to them, and the detail request is
        // issued last, after every listener is in place.
        initRightButton();
        initView();
        initListener();
        initData();
    }

    private void initView() {
        reasonEt = (EditText) findViewById(R.id.order_alter_reason_et);
        ScrollView sv = (ScrollView) findViewById(R.id.order_alter_sv);
        ViewGroup mainContent = (ViewGroup) findViewById(R.id.order_alter_main_content);

        // Every section gets the shared ScrollView, and they are added to mainContent in display
        // order: arrival first, then the two parties, then cargo, then expenses.
        mArrivedView = new ArrivedView(this);
        mArrivedView.setMainScrollView(sv);
        mainContent.addView(mArrivedView);

        mConsigneeView = new ConsignView(this, true);
        mConsigneeView.setMainScrollView(sv);

        mConsignorView = new ConsignView(this, false);
        mConsignorView.setMainScrollView(sv);
        // The two party views are added in the order set by isConsignorInFront. verify checks them
        // in the same order, so the first error reported belongs to the upper field.
        if (MakeConfig.getConfig().isConsignorInFront()) {
            mainContent.addView(mConsignorView);
            mainContent.addView(mConsigneeView);
        } else {
            mainContent.addView(mConsigneeView);
            mainContent.addView(mConsignorView);
        }

        mCargoView = new CargoView(this);
        mCargoView.setMainScrollView(sv);
        mainContent.addView(mCargoView);

        mExpensesView = new ExpensesView(this);
        mExpensesView.setMainScrollView(sv);
        mainContent.addView(mExpensesView);
    }

    private void initData() {
        mOID = MainConfig.getInstance().getUserOid();
        String number = getIntent().getStringExtra("orderNumber");
        showLoadingDialog("加载中...");
        // The loading dialog stays up until beforeHandlerMessage closes it when the first response
        // of any kind arrives.
        OrderModule.getInstance().getDetail(number, this, WHAT_GET_ORDER_DETAIL);
    }


    private void initListener() {
        mArrivedView.setOnTextChangedListener(new ArrivedView.onTextChangedListener() {
            @Override
            public void onArriveTextChanged(@NonNull String text, View popupPositionView) {
                onArrivedTextChanged(text, popupPositionView);
            }
        });
        // Leaving the arrival field requests freight for the currently selected site.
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
     * Shared by the arrival view, the cargo view and the consignor focus handlers, so each of them
     * requests freight through requestFreightCalculate.
     */
    private FreightCalculateListener mFreightCalculateListener = new FreightCalculateListener() {
        @Override
        public void onCalculateTrigger() {
            requestFreightCalculate();
        }
    };

    private void initCargoListener() {
        mCargoView.setOnTextChangedListener(new CargoView.OnTextChangedListener() {
            @Override
            public void onNameChanged(String text, View view) {
                // Non-empty text looks up matching cargo names. Clearing the field cancels any
                // pending lookup and closes the popup.
                if (text.length() != 0) {
                    popupPositionView = view;
                    associationCargoName(text);
                } else {
                    cancelRequestAndDismissPopup();
                }
            }
        });
        mCargoView.setFocusChangedListener(new CargoView.FocusChangedListener() {
            @Override
            public void onCargoNameFocusChanged(View view, boolean isFocus) {
                // Focusing an empty name field requests suggestions with an empty keyword, so a
                // list appears before anything is typed. Losing focus closes the popup.
                if (isFocus) {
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

    private void associationCargoName(final String key) {
        // Debounce: each call cancels the previously scheduled lookup, so only the last text typed
        // within 350 ms is sent. For example, typing "a" and then "ab" quickly sends one request
        // for "ab". The selected consignor's id, or 0 when none is selected, goes with the
        // keyword.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CustomerModel consign = mConsignorView.getConsign();
                MakeModule.associationCargoByConsignor(MoneyAlterActivity.this, key, consign != null ? consign.getId() : 0, WHAT_REQUEST_CARGO_NAME);
            }
        }, 350L);
    }

    private void initConsignorListener() {
        mConsignorView.setOnTextChangedListener(new ConsignView.OnTextChangedListener() {
            @Override
            public void onPhoneChanged(String text, View view) {
                // Any edit to the phone drops the selected customer record, so later requests send
                // id 0 until a suggestion is picked again. Name edits leave the record in place.
                mConsignorView.setConsign(null);
                // With phone association off, the edit at once refreshes the collect payment type,
                // the collect fee and the save-button visibility. With it on, the same refreshes
                // happen in dispatchConsignorAssociation when the suggestions return.
                if (!MakeConfig.getConfig().isPhoneAssociation()) {
                    checkConsignorCollectType();
                    calculateCollectFee(mExpensesView.getCollectValue());
                    checkSaveEnable(mConsignorView, false);
                } else {
                    if (!TextUtils.isEmpty(text)) {
                        popupPositionView = view;
                        associationConsign(text, false, true);
                    } else {
                        cancelRequestAndDismissPopup();
                    }
                }

            }

            @Override
            public void onNameChanged(String text, View view) {
                if (!MakeConfig.getConfig().isNameAssociation()) {
                    checkConsignorCollectType();
                    calculateCollectFee(mExpensesView.getCollectValue());
                    checkSaveEnable(mConsignorView, false);
                } else {
                    if (!TextUtils.isEmpty(text)) {
                        popupPositionView = view;
                        associationConsign(text, false, false);
                    } else {
                        cancelRequestAndDismissPopup();
                    }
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
            public void onNameFocusChanged(View view, boolean hasFocus) {
                // Leaving the consignor name recalculates the receipt fee and the freight. Gaining
                // focus with an empty name while name association is on lists all matches.
                if (!hasFocus) {
                    calculateReceiptFee();
                    mFreightCalculateListener.onCalculateTrigger();
                }
                if (hasFocus && mConsignorView.getNameValue().length() == 0 && MakeConfig.getConfig().isNameAssociation()) {
                    popupPositionView = view;
                    dismissPopup();
                    associationConsign("", false, false);
                }
            }

            @Override
            public void onNumberFocusChanged(View view, boolean hasFocus) {
                // Gaining focus on an empty phone while phone association is on lists all matches.
                // Losing focus recalculates the receipt fee and the freight, the same as for the
                // name field.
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


    @SuppressWarnings("unchecked")
    private void calculateCollectFee(final double collect) {

        // Without a selected site, both station ids stay 0. The site's sourceStationId is sent as
        // the route station id, because refreshArrivedView and dispatchConsigneeTarget store the
        // route station in that field.
        TrafficResponse site = mArrivedView.getCurrentSite();
        int targetId = 0;
        int routeStationId = 0;
        if (site != null) {
            targetId = site.targetStationId;
            routeStationId = site.sourceStationId;
        }
        OrderModule.calculateCollectFee(mConsigneeView.getPhoneValue(), mConsigneeView.getNameValue(), mConsignorView.getPhoneValue(),
                mConsignorView.getNameValue(), collect, mOID, targetId, routeStationId, this, WHAT_COLLECT);
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    private void initConsigneeListener() {
        mConsigneeView.setOnTextChangedListener(new ConsignView.OnTextChangedListener() {
            @Override
            public void onPhoneChanged(String text, View view) {
                // As for the consignor, a phone edit drops the selected consignee record.
                // Consignee edits refresh only the save button, because collect type and collect
                // fee depend on the consignor.
                mConsigneeView.setConsign(null);
                if (!MakeConfig.getConfig().isPhoneAssociation()) {
                    checkSaveEnable(mConsigneeView, false);
                } else {
                    if (!TextUtils.isEmpty(text)) {
                        popupPositionView = view;
                        associationConsign(text, true, true);
                    } else {
                        cancelRequestAndDismissPopup();
                    }
                }
            }

            @Override
            public void onNameChanged(String text, View view) {
                if (!MakeConfig.getConfig().isNameAssociation()) {
                    checkSaveEnable(mConsigneeView, false);
                } else {
                    if (!TextUtils.isEmpty(text)) {
                        popupPositionView = view;
                        associationConsign(text, true, false);
                    } else {
                        cancelRequestAndDismissPopup();
                    }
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
                // Unlike the consignor, losing focus here recalculates only the receipt fee and
                // not the freight.
                if (!hasFocus)
                    calculateReceiptFee();
                if (hasFocus && mConsigneeView.getNameValue().length() == 0 && MakeConfig.getConfig().isNameAssociation()) {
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

    private void saveCustomer(ConsignView consign) {
        // The result arrives as SAVE_CUSTOMER, which shows a tip and moves focus to the next
        // field.
        MakeModule.saveCustomer(this, consign.getPhoneValue(), consign.getNameValue(), consign.getAddressValue(), SAVE_CUSTOMER);
    }

    private void associationConsign(final String keyword, final boolean isConsignee, final boolean byPhone) {
        // Uses the same 350 ms debounce as associationCargoName. The two flags choose one of four
        // lookups, and the request code of that lookup decides whether the result goes to
        // dispatchConsigneeAssociation or to dispatchConsignorAssociation.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isConsignee && byPhone) {//收件人 手机号联想
                    MakeModule.findConsigneeByPhone(keyword, MoneyAlterActivity.this, GET_CONSIGNEE_BY_PHONE);
                } else if (isConsignee) {//收件人 姓名联想
                    MakeModule.findConsigneeByName(keyword, MoneyAlterActivity.this, GET_CONSIGNEE_BY_NAME);
                } else if (byPhone) {//寄件人 手机号联想
                    MakeModule.findConsignorByPhone(keyword, MoneyAlterActivity.this, GET_CONSIGNOR_BY_PHONE);
                    // Consignor lookups clear the card values first. They are filled again only
                    // when the picked customer has type 2 or 3.
                    mConsignorView.setCardValues("","");
                } else {//寄件人 姓名联想
                    MakeModule.findConsignorByName(keyword, MoneyAlterActivity.this, GET_CONSIGNOR_BY_NAME);
                    mConsignorView.setCardValues("","");
                }
            }
        }, 350L);
    }

    private void checkSaveEnable(ConsignView consignView, boolean forceNotShow) {
        // Shows the save button only when the phone has at least 7 characters, the name is
        // non-empty and forceNotShow is false. For example, phone "123456" (6 characters) hides
        // it, while "1234567" with name "A" shows it. Callers pass true when a lookup returned
        // matches, which hides the button.
        if (consignView.getPhoneValue().length() < 7 || consignView.getNameValue().length() <= 0 || forceNotShow)
            consignView.setSaveButtonVisibility(View.GONE);
        else
            consignView.setSaveButtonVisibility(View.VISIBLE);
    }

    private void onArrivedTextChanged(@NonNull String s, View view) {
        if (s.length() > 0) {
            TrafficResponse site = mArrivedView.getCurrentSite();
            // Text equal to the selected site's target name needs no new search, so the method
            // stops before opening a popup.
            if (site != null && s.equals(site.targetStationName))
                return;
            // The first match becomes the current site at once, so the receipt fee uses it even if
            // the user never taps a suggestion. The popup still offers the whole list.
            List<TrafficResponse> list = MakeConfig.getConfig().findArrivedSiteLikeArg(s);
            if (list != null && !list.isEmpty()) {
                mArrivedView.setCurrentSite(list.get(0));
                calculateReceiptFee();
            }
            popupPositionView = view;
            showPopup(this, list, new IPopupSelectorListener<TrafficResponse>() {
                @Override
                public void onPopupItemSelect(int position, TrafficResponse trafficResponse) {
                    onArrivedAssociationSelected(trafficResponse);
                }
            });
        } else {
            // Clearing the field also drops the selected site and the route text, so later
            // requests send station ids 0.
            cancelRequestAndDismissPopup();
            mArrivedView.setPassByText("");
            mArrivedView.setCurrentSite(null);
        }
    }

    private void cancelRequestAndDismissPopup() {
        mHandler.removeCallbacksAndMessages(null);
        dismissPopup();
    }

    private void onArrivedAssociationSelected(TrafficResponse r) {

        // Tapping a suggestion fills both the arrival and route text, moves focus on and
        // recalculates the receipt fee. A null item is ignored.
        if (r != null) {
            mArrivedView.setCurrentSite(r);
            fillTargetRoute(r.targetStationName, r.sourceStationName);
            mArrivedView.focusNext();
            calculateReceiptFee();
        }
    }

    private void fillTargetRoute(String targetStationName, String routeStationName) {
        // Empty names are written as "". The flag is reused: after its second assignment it refers
        // to the route name, so the out-transfer fee is shown and enabled only when a route
        // station is present. Otherwise the fee is disabled and its value cleared.
        boolean flag = ValidateUtil.validateEmpty(targetStationName);
        mArrivedView.setArrivedText(flag ? "" : targetStationName);
        flag = ValidateUtil.validateEmpty(routeStationName);
        mArrivedView.setPassByText(flag ? "" : routeStationName);

        if (!flag) {
            mExpensesView.showExtraView(BillConfig.out_transfer);
            mExpensesView.setOutTransferEnable(true);
        } else {
            mExpensesView.setOutTransferEnable(false);
            mExpensesView.setOutTransferValue("");
        }
    }


    private <T> void showPopup(Activity context, List<T> list, IPopupSelectorListener<T> listener) {
        // A null or empty list closes any open popup. A null anchor returns early and leaves an
        // existing popup open. Otherwise the old popup is dismissed before the new one is stored.
        if (list == null) {
            dismissPopup();
            return;
        }
        if (list.size() == 0) {
            dismissPopup();
            return;
        }
        if (popupPositionView == null)
            return;
        dismissPopup();
        mPopupWindow = PopupWindowUtil.showFullWindow(context, list, popupPositionView, listener, Gravity.START | Gravity.CENTER, 4);
    }

    private void dismissPopup() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    private void initExpensesListener() {
        mExpensesView.setInputChangedListener(new ExpensesView.InputChangedListener() {
            // The two collect callbacks feed different calculations. onCollectChanged goes through
            // the debounced calculateExtraCollect, and onCollectChanged2 calls calculateCollectFee
            // at once.
            @Override
            public void onCollectChanged(double collect) {
                calculateExtraCollect(collect);
            }

            @Override
            public void onCollectChanged2(double collect) {
                calculateCollectFee(collect);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onInsureChanged(double insure) {
                // The insure fee uses the same station-id mapping as calculateCollectFee, with 0
                // for both ids when no site is selected.
                TrafficResponse site = mArrivedView.getCurrentSite();
                int targetId = 0;
                int routeStationId = 0;
                if (site != null) {
                    targetId = site.targetStationId;
                    routeStationId = site.sourceStationId;
                }
                OrderModule.calculateInsureFee(insure, mOID, targetId, routeStationId, MoneyAlterActivity.this, WHAT_INSURE);
            }
        });
        mExpensesView.setReceiptCountChangedListener(new ExpensesView.OnReceiptCountChangedListener() {
            @Override
            public void onParamsChanged() {
                calculateReceiptFee();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Removes delayed lookups and calculations so none of them fires after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onError(int what, String message, AsynEventException exception) {
        super.onError(what, message, exception);
        // Only a failed detail load or a failed submit shows the server message, and only when
        // that message is non-empty. Other failures are left to the parent class.
        switch (what) {
            case WHAT_GET_ORDER_DETAIL:
            case WHAT_ALTER_MONEY: {
                if (!TextUtils.isEmpty(message)) {
                    showTips(message);
                }
                break;
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onHandlerResult(int what, Object object) {
        super.onHandlerResult(what, object);
        switch (what) {
            case GET_CONSIGNEE_BY_PHONE:
                // The phone and name lookups share a handler per party, so both result codes for a
                // party lead to the same popup logic.
                dispatchConsigneeAssociation((List<CustomerModel>) object);
                break;
            case GET_CONSIGNEE_BY_NAME:
                dispatchConsigneeAssociation((List<CustomerModel>) object);
                break;
            case GET_CONSIGNOR_BY_PHONE:
                dispatchConsignorAssociation((List<CustomerModel>) object);
                break;
            case GET_CONSIGNOR_BY_NAME:
                dispatchConsignorAssociation((List<CustomerModel>) object);
                break;
            case SAVE_CUSTOMER:
                showTips("保存成功");
                // After a customer is saved, focus moves on from whichever party view currently
                // holds it.
                if (mConsignorView.hasFocus()) {
                    mConsignorView.focusNext();
                } else if (mConsigneeView.hasFocus()) {
                    mConsigneeView.focusNext();
                }
                break;
            case WHAT_REQUEST_CARGO_NAME:
                dispatchCargoAssociation(object);
                break;
            case WHAT_GET_ORDER_DETAIL:
                // Any other result type leaves initDetail null, which later blocks saving.
                if (object instanceof OrderDetail) {
                    initDetail = (OrderDetail) object;
                    refreshView();
                }
                break;
            case WHAT_ALTER_MONEY:
                // Only a true result closes the screen with RESULT_OK. False leaves the screen
                // open with no message from this branch.
                if (object instanceof Boolean) {
                    if ((Boolean) object) {
                        showTips("提交成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                break;
            case WHAT_COLLECT:
                if (object instanceof Double) {
                    // Both collect calculations write into the same collect-fee field, so
                    // whichever response arrives last wins.
                    mExpensesView.setCollectFee(Double.parseDouble(object.toString()));
                }
                break;
            case WHAT_RECEIPT_FEE:
                if (object instanceof Double)
                    mExpensesView.setReceiptFeeValue(object.toString());
                break;
            case WHAT_INSURE:
                if (object instanceof Double) {
                    mExpensesView.setInsureFeeValue(object.toString());
                }
                break;
            case GET_COLLECT_PAYMENT_TYPE:
                if (object instanceof Integer) {
                    refreshCollectType((Integer) object);
                }
                break;
            case CALCULATE_FREIGHT: {
                if (object instanceof FreightCalculateModel) {
                    double freight = ((FreightCalculateModel) object).getFreight();
                    // A freight of 0 or less leaves the current freight text unchanged.
                    if (freight > 0)
                        mExpensesView.setFreightValue(String.valueOf(freight));
                }
                break;
            }
            case WHAT_EXTRA_COLLECT: {
                if (object instanceof ExtraFeeEntity) {
                    mExpensesView.setCollectFee(((ExtraFeeEntity) object).getCollectFee());
                }
            }
        }
    }

    @Override
    public void beforeHandlerMessage(int what) {
        super.beforeHandlerMessage(what);
        // Runs before each result is handled, so the loading dialog from initData closes on the
        // first response of any kind.
        dismissLoadingDialog();
    }


    @SuppressWarnings({"unchecked", "deprecation"})
    private void dispatchCargoAssociation(Object model) {
        // The WHAT_REQUEST_CARGO_NAME result is cast to a list of CargoAssociationModel, and null
        // shows nothing. A pick fills the name, but fills the pack only when the suggestion has
        // one, so an existing pack value is kept otherwise.
        if (model != null) {
            showPopup(this, (List<CargoAssociationModel>) model, new IPopupSelectorListener<CargoAssociationModel>() {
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

    @SuppressWarnings("deprecation")
    private void dispatchConsignorAssociation(List<CustomerModel> models) {
        // The save button is hidden whenever the lookup returned at least one match. Collect type
        // and collect fee are refreshed when results arrive and again after a pick, because a pick
        // changes the selected customer id, phone and name.
        checkSaveEnable(mConsignorView, models != null && !models.isEmpty());
        checkConsignorCollectType();
        calculateCollectFee(mExpensesView.getCollectValue());
        showPopup(this, models, new IPopupSelectorListener<CustomerModel>() {
            @Override
            public void onPopupItemSelect(int position, CustomerModel models) {
                mConsignorView.setConsign(models);
                mConsignorView.setPhoneValue(models.getPhone());
                mConsignorView.setNameValue(models.getName());
                if (!TextUtils.isEmpty(models.getAddress())) {
                    mConsignorView.showExtraView(BillConfig.consinger_address);
                }
                mConsignorView.setAddressValue(models.getAddress());
                if (MakeConfig.getConfig().isConsignorIDNumberActive() && !TextUtils.isEmpty(models.getIdNo())) {
                    mConsignorView.showExtraView(BillConfig.consingor_idnumber);
                }
                int type = models.getType();
                // Card account values are copied only for customer types 2 and 3. For any other
                // type they stay cleared from associationConsign.
                if (type == 2 || type == 3) {
                    mConsignorView.setCardValues(models.getAccountNo(),models.getAccountName());
                }
                mConsignorView.setIDNumberValue(models.getIdNo());
                mConsignorView.focusNext();
                checkConsignorCollectType();
                calculateCollectFee(mExpensesView.getCollectValue());
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void dispatchConsigneeAssociation(List<CustomerModel> models) {
        // Hides the save button when the lookup found matches, then offers them in a popup.
        checkSaveEnable(mConsigneeView, models != null && !models.isEmpty());
        showPopup(this, models, new IPopupSelectorListener<CustomerModel>() {
            @Override
            public void onPopupItemSelect(int position, CustomerModel model) {
                mConsigneeView.setConsign(model);
                // Runs before phone and name are filled, and may set the arrival site from the
                // picked customer.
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

    private void dispatchConsigneeTarget(CustomerModel model) {
        // Fills the arrival from the picked consignee only when the customer has a non-zero target
        // station and no site is chosen yet, so an existing choice is never overwritten. For
        // example, a target id of 0 changes nothing.
        int targetStationId = model.getTargetStationId();
        if (targetStationId != 0 && mArrivedView.getCurrentSite() == null) {
            TrafficResponse response = new TrafficResponse();
            response.targetStationId = targetStationId;
            response.targetStationName = model.getTargetStation();
            response.sourceStationId = model.getRouteStationId();
            response.sourceStationName = model.getRouteStation();
            mArrivedView.setCurrentSite(response);
            fillTargetRoute(response.targetStationName, response.sourceStationName);
        }
    }

    private void refreshView() {
        if (initDetail.order != null) {
            // From here on, every fee request sends the order's source station id instead of the
            // user's oid.
            mOID = initDetail.order.sourceStationId;
        }
        refreshArrivedView();
        refreshConsignorView();
        refreshConsigneeView();
        refreshCargoView();
        refreshFeeView();
        // After all sections are filled, focus goes to the reason field and the soft keyboard is
        // shown there.
        reasonEt.requestFocus();
        showSoftInputFromWindow(reasonEt);
    }

    private void refreshFeeView() {
        OrderFeeDto feeDto = initDetail.orderFee;
        OrderModel order = initDetail.order;
        // Nothing is filled unless both the fee and the order are present. Most optional rows are
        // revealed only when their value is above 0, so a zero fee stays hidden. Freight, pay
        // type, delivery type, insure payment type and collect fee are always set.
        if (feeDto != null && order != null) {

            mExpensesView.setInsurePaymentType(feeDto.insurePaymentType);
            mExpensesView.setFreightValue(String.valueOf(feeDto.freight));
            mExpensesView.setPayType(PayType.findPayType(feeDto.paymentType).m2);
            mExpensesView.updateDeliveryType(feeDto.deliveryType);
            if (feeDto.pickupFee > 0) {
                mExpensesView.showExtraView(BillConfig.pick);
                mExpensesView.setPickUpValue(String.valueOf(feeDto.pickupFee));
            }

            if (feeDto.deliveryFee > 0) {
                mExpensesView.showExtraView(BillConfig.delivery);
                mExpensesView.setDeliveryValue(String.valueOf(feeDto.deliveryFee));
            }


            if (feeDto.rebate > 0) {
                mExpensesView.showExtraView(BillConfig.rebate);
                mExpensesView.setRebateValue(String.valueOf(feeDto.rebate));
            }
            if (feeDto.refund > 0) {
                mExpensesView.showExtraView(BillConfig.refund);
                mExpensesView.setRefundValue(String.valueOf(feeDto.refund));
            }


            if (feeDto.paymentCollect > 0) {
                mExpensesView.showExtraView(BillConfig.collect);
                mExpensesView.setCollectValue(String.valueOf(feeDto.paymentCollect));
                mExpensesView.setCollectTypeValue(order.collectPaidTypeName);
            }

            mExpensesView.setCollectFee(feeDto.collectFee);

            // The receipt row is revealed if either the receipt count or the receipt fee is
            // positive, and each value is filled on its own.
            if (order.receiptNumber > 0) {
                mExpensesView.showExtraView(BillConfig.receipt);
                mExpensesView.setReceiptNumberValue(String.valueOf(order.receiptNumber));

            }
            if (feeDto.receiptFee > 0) {
                mExpensesView.showExtraView(BillConfig.receipt);
                mExpensesView.setReceiptFeeValue(String.valueOf(feeDto.receiptFee));
            }

            if (feeDto.reserveTransitFee > 0) {
                mExpensesView.showExtraView(BillConfig.out_transfer);
                mExpensesView.setOutTransferValue(String.valueOf(feeDto.reserveTransitFee));
                // Out-transfer stays editable only when the order has a route station id above 0,
                // the same rule that fillTargetRoute applies for route names.
                if (order.routeStationId == null || order.routeStationId <= 0) {
                    mExpensesView.setOutTransferEnable(false);
                } else {
                    mExpensesView.setOutTransferEnable(true);
                }

            }
            if (feeDto.storageFee > 0) {
                mExpensesView.showExtraView(BillConfig.storage_fee);
                mExpensesView.setStorageFeeValue(String.valueOf(feeDto.storageFee));
            }
            if (feeDto.recordFee > 0) {
                mExpensesView.showExtraView(BillConfig.make_fee);
                mExpensesView.setMakeFeeValue(String.valueOf(feeDto.recordFee));
            }


            if (feeDto.insurePrice > 0) {
                mExpensesView.showExtraView(BillConfig.insure_charge_fee);
                mExpensesView.setInsurePriceValue(String.valueOf(feeDto.insurePrice));
            }
            if (feeDto.insureFee > 0) {
                mExpensesView.showExtraView(BillConfig.insure_charge_fee);
                mExpensesView.setInsureFeeValue(String.valueOf(feeDto.insureFee));
            }

            if (!TextUtils.isEmpty(order.salesmanName)) {
                mExpensesView.showExtraView(BillConfig.salesman);
                mExpensesView.setSalesManValue(order.salesmanName);
            }

            if (!TextUtils.isEmpty(order.comments)) {
                mExpensesView.showExtraView(BillConfig.note);
                mExpensesView.setNoteValue(order.comments);
            }
            // The wait row appears only when waitDelivery equals 1, and that value is passed on to
            // setWaitStatus.
            if(initDetail.order.waitDelivery == 1){
                mExpensesView.showExtraView(BillConfig.wait);
                mExpensesView.setWaitStatus(order.waitDelivery);
            }
        }
    }


    private void checkConsignorCollectType() {
        // Needs initDetail for the order id, so it sends nothing before the detail has loaded. The
        // selected customer's id, or 0 when there is no customer or its id is null, goes with the
        // typed phone and name. The reply returns as GET_COLLECT_PAYMENT_TYPE.
        if (initDetail == null) {
            return;
        }
        CustomerModel model = mConsignorView.getConsign();
        int id = model != null && model.getId() != null ? model.getId() : 0;
        MakeModule.getCollectPaymentType(this,
                mConsignorView.getPhoneValue(),
                mConsignorView.getNameValue(),
                initDetail.order.id,
                id,
                GET_COLLECT_PAYMENT_TYPE);
    }

    private void refreshCargoView() {
        // Only the first cargo is shown, and it is also the baseline compared in checkChanged.
        // Weight, volume and unit price rows appear only when the value is non-null and non-zero.
        if(initDetail.cargos != null && !initDetail.cargos.isEmpty()){
            CargoModel model = initDetail.cargos.get(0);

            mCargoView.setCargoNameValue(model.name);
            mCargoView.setPieceValue(String.valueOf(model.quantity));
            if(model.weight != null && model.weight.doubleValue() != 0){
                mCargoView.showExtraView(BillConfig.weight);
                mCargoView.setWeightValue(String.valueOf(model.weight));
            }

            if(model.volume != null && model.volume.doubleValue() != 0.0){
                mCargoView.showExtraView(BillConfig.volume);
                mCargoView.setVolume(String.valueOf(model.volume));
            }

            if(!TextUtils.isEmpty(model.overpack)){
                mCargoView.showExtraView(BillConfig.pack);
                mCargoView.setPackValue(model.overpack);
            }

            if(model.unitPrice != null && model.unitPrice.doubleValue() != 0){
                mCargoView.showExtraView(BillConfig.unit_price);
                // The price is shown as stored. For example, 12.8 shows as "12.8".
                mCargoView.setPriceValue(String.valueOf(model.unitPrice));
                // The unit label is built from the MakeUnit name for unitValue, and the raw
                // unitValue is passed along with it.
                mCargoView.setUnitValue(String.format("元 / %s",MakeUnit.getUnitNameByStatus(model.unitValue)),model.unitValue);
            }
        }
    }

    private void refreshConsigneeView() {
        if(initDetail.order != null){
            // The order's consignee fields become the selected customer, so its id is used until a
            // phone edit clears it.
            CustomerModel model = new CustomerModel();
            model.setId(initDetail.order.consigneeId);
            model.setName(initDetail.order.consigneeName);
            model.setPhone(initDetail.order.consigneePhone);
            model.setAddress(initDetail.order.consigneeAddress);
            mConsigneeView.setConsign(model);

            mConsigneeView.setPhoneValue(initDetail.order.consigneePhone);
            mConsigneeView.setNameValue(initDetail.order.consigneeName);
            if(!TextUtils.isEmpty(initDetail.order.consigneeAddress)){
                mConsigneeView.showExtraView(BillConfig.consingen_address);
                mConsigneeView.setAddressValue(initDetail.order.consigneeAddress);
            }
        }
    }

    private void refreshConsignorView() {
        if(initDetail.order != null){
            // Besides the fields the consignee also gets, the consignor model carries card account
            // values. The ID number row appears only when the config enables it and the value is
            // non-empty. The method ends by requesting the collect type, which works here because
            // initDetail is already set.
            CustomerModel model = new CustomerModel();
            model.setId(initDetail.order.consignerId);
            model.setName(initDetail.order.consignerName);
            model.setPhone(initDetail.order.consignerPhone);
            model.setAddress(initDetail.order.consignerAddress);
            model.setAccountNo(initDetail.order.consignerAccountNo);
            model.setAccountName(initDetail.order.consignerAccountName);
            mConsignorView.setConsign(model);

            mConsignorView.setPhoneValue(initDetail.order.consignerPhone);
            mConsignorView.setNameValue(initDetail.order.consignerName);
            mConsignorView.setCardValues(model.getAccountNo(),model.getAccountName());
            if(!TextUtils.isEmpty(initDetail.order.consignerAddress)){
                mConsignorView.showExtraView(BillConfig.consinger_address);
                mConsignorView.setAddressValue(initDetail.order.consignerAddress);
            }
            if(MakeConfig.getConfig().isConsignorIDNumberActive() && !TextUtils.isEmpty(initDetail.order.consignerIdNo)){
                mConsignorView.showExtraView(BillConfig.consingor_idnumber);
                mConsignorView.setIDNumberValue(initDetail.order.consignerIdNo);
            }
            checkConsignorCollectType();
        }
    }

    private void refreshArrivedView() {
        if(initDetail.order != null){
            TrafficResponse response = new TrafficResponse();
            response.targetStationId = initDetail.order.targetStationId;
            response.targetStationName = initDetail.order.targetStation;
            // The order's routeStationId and routeStation are stored in the source fields. Every
            // request that reads site.sourceStationId therefore sends the route station.
            response.sourceStationId = initDetail.order.routeStationId;
            response.sourceStationName = initDetail.order.routeStation;

            mArrivedView.setCurrentSite(response);
            mArrivedView.setArrivedText(initDetail.order.targetStation);
            if(!TextUtils.isEmpty(initDetail.order.routeStation)){
                mArrivedView.setPassByText(initDetail.order.routeStation);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the header's right button is handled, and it starts the save flow.
        if (id == R.id.head_right_button) {
            checkChanged();
        }
    }

    private void refreshCollectType(int collectPaymentType) {
        mExpensesView.setCurrCollectType(collectPaymentType);
    }

    private void initRightButton() {
        ActionBarButton rightButton = getRightButton();
        rightButton.setText("保存");
        rightButton.setBackgroundResource(0);
        // The button is shown as text only, with its background removed, and this activity is its
        // click listener.
        rightButton.setTextColor(getResources().getColor(R.color.ui_blue));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
    }

    @SuppressWarnings("unchecked")
    private void calculateReceiptFee() {
        // Builds a throwaway OrderDetail only as a request payload from the current view values,
        // and nothing is kept. Pay type falls back to 0 when none is chosen, and the station ids
        // fall back to 0 without a site. The reply sets the receipt fee text through
        // WHAT_RECEIPT_FEE.
        OrderDetail detail = new OrderDetail();
        detail.order = new OrderModel();
        detail.orderFee = new OrderFeeDto();
        detail.order.receiptNumber = mExpensesView.getReceiptCountValue();
        detail.orderFee.receiptFee = mExpensesView.getReceiptFeeValue();
        detail.order.consigneeName = mConsigneeView.getNameValue();
        detail.order.consigneePhone = mConsigneeView.getPhoneValue();
        detail.order.consignerName = mConsignorView.getNameValue();
        detail.order.consignerPhone = mConsignorView.getPhoneValue();
        PayType payType = mExpensesView.getPayType();
        if (payType != null) {
            detail.orderFee.paymentType = payType.mStatu;
        } else {
            detail.orderFee.paymentType = 0;
        }
        detail.order.sourceStationId = mOID;
        TrafficResponse site = mArrivedView.getCurrentSite();
        detail.order.targetStationId = site != null ? site.targetStationId : 0;
        detail.order.routeStationId = site != null ? site.sourceStationId : 0;

        OrderModule.calculateReceiptFee(detail, this, WHAT_RECEIPT_FEE);
    }


    @SuppressWarnings("deprecation")
    private void checkChanged() {
        // Without the loaded detail there is no baseline to compare against, so saving stops with
        // a tip.
        if (initDetail == null) {
            showTips("数据初始化失败，请退出重试");
            return;
        }
        hideSoftKeyboard();

        Object[] objects = verify();
        if (objects == null) {
            return;
        }
        // verify returns the three models in the order order, cargo, fee, or null after it has
        // already shown an error.
        if (objects.length >= 3) {
            OrderModel order = (OrderModel) objects[0];
            CargoModel cargoModel = (CargoModel) objects[1];
            OrderFeeDto feeDto = (OrderFeeDto) objects[2];
            CargoModel initCargo = initDetail.cargos.get(0);

            StringBuilder sb = new StringBuilder();
            // Each compare appends its differences to the shared builder, so an empty builder
            // means nothing was edited.
            order.compare(initDetail.order, sb);
            cargoModel.compare(initCargo, sb);
            feeDto.compare(initDetail.orderFee, sb);
            // Back-pay with a receipt count of 0 is rejected before the no-change check, so it is
            // reported even when nothing else changed.
            if (feeDto.paymentType == PayType.BACK_PAY.mStatu.intValue() && mExpensesView.getReceiptCountValue() == 0) {
                buildValidateDialog("回单需大于0份");
            } else if (sb.length() < 1) {
                buildValidateDialog("您没有做任何数据修改");
            } else {
                // Removes the character at index length minus 2 from the difference text; a
                // 10-character text loses its 9th character. The result is the change description
                // sent together with the typed reason.
                String reason = sb.deleteCharAt(sb.length() - 2).toString();
                // cid and oid for all three models come from MainConfig, not from mOID.
                int cid = MainConfig.getInstance().getUserCid();
                feeDto.cid = cid;
                cargoModel.cid = cid;
                order.cid = cid;
                int oid = MainConfig.getInstance().getUserOid();
                feeDto.oid = oid;
                cargoModel.oid = oid;
                order.oid = oid;

                // The loaded records' ids and the order number are copied into the submitted
                // models, so they refer to the existing cargo, fee and order.
                cargoModel.orderId = initCargo.orderId;
                cargoModel.id = initCargo.id;
                feeDto.orderId = initDetail.orderFee.orderId;
                feeDto.id = initDetail.orderFee.id;
                order.number = initDetail.order.number;
                order.id = initDetail.order.id;
                OrderDetail orderDetail = new OrderDetail();
                orderDetail.order = order;
                orderDetail.orderFee = feeDto;
                // The submitted cargo list holds just this one cargo.
                orderDetail.cargos = Collections.singletonList(cargoModel);
                ErrorModule.getInstance().applyMoneyAlter(reason, reasonEt.getText().toString(), orderDetail, this, WHAT_ALTER_MONEY);

            }
        }

    }

    private Object[] verify() {
        // Each OrderVerifyUtil call copies one view into the given models and returns an error
        // text or null. The first error is shown in a dialog and null is returned, so the later
        // views are not checked.
        OrderModel order = new OrderModel();
        CargoModel cargo = new CargoModel();
        OrderFeeDto orderFee = new OrderFeeDto();
        String errTip;

        errTip = OrderVerifyUtil.verifyTarget(order, mArrivedView);
        if (errTip != null) {
            buildValidateDialog(errTip);
            return null;
        }

        //寄件人在上
        if (MakeConfig.getConfig().isConsignorInFront()) {
            errTip = OrderVerifyUtil.verifyConsignor(order, cargo, mConsignorView);
            if (errTip != null) {
                buildValidateDialog(errTip);
                return null;
            }
            errTip = OrderVerifyUtil.verifyConsignee(order, cargo, mConsigneeView);
            if (errTip != null) {
                buildValidateDialog(errTip);
                return null;
            }
        } else {
            errTip = OrderVerifyUtil.verifyConsignee(order, cargo, mConsigneeView);
            if (errTip != null) {
                buildValidateDialog(errTip);
                return null;
            }
            errTip = OrderVerifyUtil.verifyConsignor(order, cargo, mConsignorView);
            if (errTip != null) {
                buildValidateDialog(errTip);
                return null;
            }
        }

        errTip = OrderVerifyUtil.verifyCargo(cargo, mCargoView);
        if (errTip != null) {
            buildValidateDialog(errTip);
            return null;
        }


        errTip = OrderVerifyUtil.verifyExpenses(orderFee, order, mExpensesView, mConsigneeView);
        if (errTip != null) {
            buildValidateDialog(errTip);
            return null;
        }

        // The source station id comes from mOID, while the source station name and ename are
        // carried over from the loaded order.
        order.sourceStationId = mOID;
        order.sourceStation = initDetail.order.sourceStation;
        order.ename = initDetail.order.ename;


        return new Object[]{order, cargo, orderFee};

    }

    @SuppressWarnings("deprecation")
    private void buildValidateDialog(String content) {
        // The dialog has only a right "确定" button, which dismisses it. Title, prompt and the left
        // button are set to null.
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

    @SuppressWarnings("unchecked")
    private void requestFreightCalculate(){
        // Sends the selected consignor's id, or 0 when none is selected or its id is null. It also
        // sends the site's station ids and the cargo name, weight, volume and piece count. The
        // reply is applied in the CALCULATE_FREIGHT branch.
        CustomerModel customerModel = mConsignorView.getConsign();
        int sid = customerModel != null && customerModel.getId() != null ? customerModel.getId() : 0;
        int sourceStation = 0;
        int targetStation = 0;
        TrafficResponse rp = mArrivedView.getCurrentSite();
        if (rp != null) {
            targetStation = rp.targetStationId;
            sourceStation = rp.sourceStationId;
        }
        MakeModule.calculateFreight(sid, targetStation, sourceStation, mCargoView.getCargoNameValue(),
                mCargoView.getWeightValue(), mCargoView.getVolumeValue(), mCargoView.getPieceCountValue(), this, CALCULATE_FREIGHT);
    }

    private void calculateExtraCollect(final double extraCollect){
        // Any pending delayed request is cancelled first, so a value of 0 or below cancels and
        // sends nothing, leaving the collect fee unchanged. For example, typing 50 and then
        // clearing it to 0 within 350 ms sends no request.
        mHandler.removeCallbacksAndMessages(null);
        if(extraCollect > 0){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TrafficResponse site = mArrivedView.getCurrentSite();
                    int targetId = 0;
                    int sourceId = 0;
                    if(site != null){
                        targetId = site.targetStationId;
                        sourceId = site.sourceStationId;
                    }

                    String consignorPhone = mConsignorView.getPhoneValue();
                    String consigneePhone = mConsigneeView.getPhoneValue();

                    OrderModule.getInstance().calculateExtraCollect(consigneePhone,mConsigneeView.getNameValue(),
                            consignorPhone,mConsignorView.getNameValue(),extraCollect,mOID,targetId,sourceId,WHAT_EXTRA_COLLECT, MoneyAlterActivity.this);
                }
            },350);
        }
    }
}
