/*
 * Drives a single order-entry screen made of five sections (arrival site, consignee, consignor,
 * cargo, expenses) and submits the finished order, optionally printing labels and a waybill.
 * Typing or focus changes in the sections start lookups and fee calculations on the module
 * classes, which answer through onHandlerResult keyed by the request codes below; the answers fill
 * popups or fee fields. Delayed lookups share one Handler, so starting or cancelling one drops
 * every other pending one. Submission runs make, then verify, then either makeOrder directly or
 * through the label-count dialog and printer check, and a success resets the whole form.
 */
package com.alsalio.nktms.ui.fragment.order.make;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.BillConfig;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.config.MakeConfig;
import com.alsalio.nktms.config.PrintConfig;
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
import com.alsalio.nktms.module.SignModule;
import com.alsalio.nktms.print.OrderPrintHelper;
import com.alsalio.nktms.ui.activity.order.make.MakeOrderActivity;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.ui.view.dialog.EditDialog;
import com.alsalio.nktms.ui.view.make.ArrivedView;
import com.alsalio.nktms.ui.view.make.CargoView;
import com.alsalio.nktms.ui.view.make.ConsignView;
import com.alsalio.nktms.ui.view.make.ExpensesView;
import com.alsalio.nktms.ui.view.make.FreightCalculateListener;
import com.alsalio.nktms.utils.OrderVerifyUtil;
import com.alsalio.nktms.utils.SharedPreferenceFactory;
import com.alsalio.nktms.widget.dialog.CustomDialog;
import com.alsalio.nktms.widget.popup.IPopupSelectorListener;
import com.alsalio.nktms.widget.popup.PopupWindowUtil;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.List;

public class MakeOrderFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Source station id, read from the logged-in user's config in initData and copied into every
     * fee request and the submitted order.
     */
    private int mOID;
    /**
     * Source station name, taken from the fragment's "name" argument; stays null if no arguments
     * were passed.
     */
    private String mOName;
    private TextView mMakeSave, mShandianfu;
    private SwitchCompat mPrintLabel;
    private SwitchCompat mPrintOrder;
    /**
     * Number of labels to print, set in make or by the edit dialog before verifyPrintMachine runs,
     * and read when the order succeeds.
     */
    private int labelCount;
    /**
     * One Handler debounces every delayed lookup; each scheduling call first removes all pending
     * callbacks, so only the latest request of any kind survives.
     */
    private Handler mHandler = new Handler();
    /**
     * Request codes that tag each asynchronous call so onLoading, onError and onHandlerResult can
     * tell the responses apart; each value is distinct.
     */
    private static final int WHAT_EXTRA_COLLECT = 0x1014;
    private static final int WHAT_RECEIPT_FEE = 0x1010;
    private static final int SAVE_CUSTOMER = 0x1005;
    private static final int WHAT_COLLECT = 0x1008;
    private static final int WHAT_INSURE = 0x1009;
    private static final int GET_COLLECT_PAYMENT_TYPE = 0x1011;
    private static final int GET_CONSIGNEE_BY_PHONE = 0x1001;
    private static final int GET_CONSIGNEE_BY_NAME = 0x1002;
    private static final int GET_CONSIGNOR_BY_PHONE = 0x1003;
    private static final int GET_CONSIGNOR_BY_NAME = 0x1004;
    private static final int WHAT_MAKE_ORDER = 0x1007;
    private static final int WHAT_REQUEST_CARGO_NAME = 0x1006;
    private static final int CALCULATE_FREIGHT = 0x1012;

    private static final int WHAT_API_FIND_PERSONLOAN = 0x1013;
    /**
     * Phone number of the consignor whose lightning-pay status was last requested; a repeat
     * request for the same number is skipped until initLoanShandianFu clears it.
     */
    private String consignorPersonLoanMobile;

    private ConsignView mConsignorView;
    private ConsignView mConsigneeView;
    private ArrivedView mArrivedView;
    private CargoView mCargoView;
    private ExpensesView mExpensesView;

    /**
     * Debounce delay in milliseconds; a keystroke within 350 ms of the previous one replaces the
     * pending request.
     */
    private static final long REQUEST_DELAY_TIME = 350;

    /**
     * 货物的到达地变化事件
     */
    private void onArrivedTextChanged(@NonNull String input, View anchor) {
        // Non-empty input searches locally through MakeConfig with no network call; empty input
        // clears the site and pass-by text and cancels pending work.
        if (input.length() > 0) {
            //判空 搜索
            TrafficResponse site = mArrivedView.getCurrentSite();
            // When the input equals the current site's target name, the text was echoed back by a
            // selection, so searching again would reopen the popup over the chosen value.
            if (site != null && input.equals(site.targetStationName)) {
                //回显
                return;
            }
            List<TrafficResponse> data = MakeConfig.getConfig().findArrivedSiteLikeArg(input);
            // The first match is preselected so a typed name counts as a site even if the user
            // never taps the popup, and the receipt fee is recalculated for it.
            if (data != null && !data.isEmpty()) {
                mArrivedView.setCurrentSite(data.get(0));
                calculateReceiptFee();
            }
            // The popup is anchored to the arrival field; showPopup dismisses it when the match
            // list is null or empty.
            this.popupPositionView = anchor;
            showPopup(getActivity(), data, new IPopupSelectorListener<TrafficResponse>() {
                @Override
                public void onPopupItemSelect(int position, TrafficResponse object) {
                    onArrivedAssociationSelected(object);
                }
            });
        } else {
            cancelRequestAndDismissPopup();
            mArrivedView.setPassByText("");
            mArrivedView.setCurrentSite(null);
        }
    }

    /**
     * 到达地联想选中事件
     */
    private void onArrivedAssociationSelected(TrafficResponse site) {
        // A selection sets the site, fills target and pass-by text, moves focus on and refreshes
        // the receipt fee, which depends on the station ids.
        if (site != null) {
            mArrivedView.setCurrentSite(site);
            fillTargetRoute(site.targetStationName, site.sourceStationName);
            mArrivedView.focusNext();
            calculateReceiptFee();
        }
    }


    /**
     * At most one suggestion popup exists; showPopup dismisses the old one before creating a new
     * one.
     */
    private PopupWindow mPopupWindow;
    /**
     * Anchor for the next popup, set by whichever field started the lookup before the request goes
     * out.
     */
    private View popupPositionView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_make_order, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initListener runs before initData, so restoring the print switches in initData fires
        // onCheckedChanged, which writes the same values back to preferences.
        initView(view);
        initListener();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the popup window from outliving the fragment.
        dismissPopup();
    }

    private void dismissPopup() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftKeyboard();
        // Drops any debounced lookup still waiting, so no request fires after the screen leaves
        // the foreground.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onLoading(int what) {
        super.onLoading(what);
        // Only order submission shows a progress dialog; lookups and fee calculations run without
        // one.
        if (what == WHAT_MAKE_ORDER) {
            showProgressDialog("数据处理中...");
        }
    }

    @Override
    public void onError(int what, String msg, AsynEventException exception) {
        super.onError(what, msg, exception);
        switch (what) {
            // A failed customer save shows the server message only when there is one.
            case SAVE_CUSTOMER:
                //保存失败
                if (!TextUtils.isEmpty(msg)) {
                    toastShow(msg);
                }
                break;
            case WHAT_MAKE_ORDER:
                //开单失败
                msg = (ValidateUtil.validateEmpty(msg)) ? "开单失败" : msg;
                toastShow(msg);
                mMakeSave.setEnabled(true);
                break;
        }
    }

    @Override
    public void onHandlerResult(int what, Object obj) {
        super.onHandlerResult(what, obj);
        switch (what) {
            case GET_CONSIGNEE_BY_NAME:
                // Name and phone lookups for the consignee are handled the same way, as are the
                // two consignor lookups below.
                dispatchConsigneeAssociation((List<CustomerModel>) obj);
                break;
            case GET_CONSIGNEE_BY_PHONE: {
                dispatchConsigneeAssociation((List<CustomerModel>) obj);
            }
            break;
            case GET_CONSIGNOR_BY_NAME:
            case GET_CONSIGNOR_BY_PHONE: {
                dispatchConsignorAssociation((List<CustomerModel>) obj);
            }
            break;
            case WHAT_COLLECT: {
                // Only a Double result updates the collection fee; any other type leaves the field
                // unchanged.
                if (obj instanceof Double) {
                    mExpensesView.setCollectFee(Double.parseDouble(obj.toString()));
                }
            }
            break;
            case CALCULATE_FREIGHT:
                //运费计算
                if (obj instanceof FreightCalculateModel) {
                    double freight = ((FreightCalculateModel) obj).getFreight();
                    // A freight of zero or less leaves the freight field as it was, so a
                    // calculation with no matching rule does not erase a typed value.
                    if (freight > 0)
                        mExpensesView.setFreightValue(String.valueOf(freight));
                }

                break;
            case WHAT_INSURE:
                //保费
                if (obj instanceof Double) {
                    mExpensesView.setInsureFeeValue(obj.toString());
                }
                break;
            case WHAT_RECEIPT_FEE:
                //回单费
                if (obj instanceof Double) {
                    mExpensesView.setReceiptFeeValue(obj.toString());
                }
                break;
            case GET_COLLECT_PAYMENT_TYPE:
                if (obj instanceof Integer) {
                    refreshCollectType((Integer) obj);
                }
                break;
            case SAVE_CUSTOMER:
                //保存成功
                toastShow("保存成功");
                // After a successful save, focus moves past whichever party section still holds
                // it.
                if (mConsignorView.hasFocus()) {
                    mConsignorView.focusNext();
                } else if (mConsigneeView.hasFocus()) {
                    mConsigneeView.focusNext();
                }
                break;
            case WHAT_MAKE_ORDER:
                //提交打印
                toastShow("开单成功");
                // The result object's string form is passed on as the order ids to print.
                dispatchMakeResult(obj);
                break;
            case WHAT_REQUEST_CARGO_NAME:
                //物品名称联想
                dispatchCargoAssociation(obj);
                break;
            case WHAT_API_FIND_PERSONLOAN:
                // Results other than 1 and 2 leave the label as findPersonLoanStatus left it,
                // hidden.
                Integer result = (Integer) obj;
                //闪电付: 1 商家 2 意向客户
                if (result != null && result == 1) {
                    mShandianfu.setVisibility(View.VISIBLE);
                    mShandianfu.setText("商家");
                } else if (result != null && result == 2) {
                    mShandianfu.setVisibility(View.VISIBLE);
                    mShandianfu.setText("意向客户");
                }
                break;
            case WHAT_EXTRA_COLLECT:
                // The extra-collection response carries the collection fee inside an
                // ExtraFeeEntity, unlike WHAT_COLLECT, which returns a bare Double.
                if (obj instanceof ExtraFeeEntity) {
                    mExpensesView.setCollectFee(((ExtraFeeEntity) obj).getCollectFee());
                }
                break;
        }
    }

    @Override
    public void beforeHandlerMessage(int what) {
        super.beforeHandlerMessage(what);
        // Dismisses the submission progress dialog whatever result code arrives; with no dialog
        // open this has nothing to close.
        dismissProgressDialog();
    }

    /**
     * 填充到达地和途经地
     *
     * @param target     到达地
     * @param passThough 途径地
     */
    private void fillTargetRoute(String target, String passThough) {
        // Empty target or pass-by values are written as "" so the fields never show stale text.
        boolean isTargetEmpty = ValidateUtil.validateEmpty(target);
        target = isTargetEmpty ? "" : target;
        mArrivedView.setArrivedText(target);
        //途经地
        boolean isPassEmpty = ValidateUtil.validateEmpty(passThough);
        passThough = isPassEmpty ? "" : passThough;
        mArrivedView.setPassByText(passThough);
        // A pass-by station reveals and enables the out-transfer fee; without one the fee is
        // disabled and cleared so it cannot reach the order.
        if (!isPassEmpty) {
            mExpensesView.showExtraView(BillConfig.out_transfer);
            mExpensesView.setOutTransferEnable(true);
        } else {
            mExpensesView.setOutTransferEnable(false);
            mExpensesView.setOutTransferValue("");
        }
    }

    private void dispatchCargoAssociation(Object obj) {
        // A null result means the lookup gave nothing and no popup is shown; an empty list makes
        // showPopup dismiss any open one.
        if (obj != null) {
            //联想成功
            List<CargoAssociationModel> data = (List<CargoAssociationModel>) obj;
            showPopup(getActivity(), data, new IPopupSelectorListener<CargoAssociationModel>() {
                @Override
                public void onPopupItemSelect(int position, CargoAssociationModel object) {
                    if (object != null) {
                        //处理事件
                        mCargoView.setCargoNameValue(object.name);
                        // The packing value is only overwritten when the suggestion has one,
                        // keeping what the user typed otherwise.
                        if (!TextUtils.isEmpty(object.overpack)) {
                            mCargoView.setPackValue(object.overpack);
                        }
                        mCargoView.focusNext();
                    }
                }
            });
        }
    }


    /**
     * 刷新付款方式
     */
    private void refreshCollectType(int payType) {
        //赋值到页面
        mExpensesView.setCurrCollectType(payType);
    }

    /**
     * 联想物品名称
     */
    private void associationCargoName(final String key) {
        // Clears any pending lookup of any kind, then searches after the debounce delay using the
        // consignor id current at that moment, or 0 when no consignor is linked.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CustomerModel consignor = mConsignorView.getConsign();
                int customerId = consignor != null ? consignor.getId() : 0;
                MakeModule.associationCargoByConsignor(MakeOrderFragment.this, key, customerId, WHAT_REQUEST_CARGO_NAME);
            }
        }, REQUEST_DELAY_TIME);
    }

    /**
     * 显示 保存客户 按钮
     */
    private void checkSaveEnable(ConsignView view, boolean exclude) {
        // The save button shows only when the phone has at least seven characters, the name is not
        // empty and no existing customer matched; for example "1234567" with name "A" and no
        // matches shows it, while any match hides it.
        if (view.getPhoneValue().length() >= 7 && view.getNameValue().length() > 0 && !exclude) {
            view.setSaveButtonVisibility(View.VISIBLE);
        } else {
            view.setSaveButtonVisibility(View.GONE);
        }
    }


    /**
     * 显示 联想数据
     */
    private <T> void showPopup(Activity activity, List<T> objects, IPopupSelectorListener<T> l) {
        // A null or empty list closes any open popup; with no anchor set the call returns and
        // leaves the current popup open.
        if (objects == null) {
            dismissPopup();
            return;
        }
        if (objects.size() == 0) {
            //搜索为空
            dismissPopup();
            return;
        }
        if (popupPositionView == null) {
            return;
        }
        // The previous popup is closed first so only one is ever shown.
        dismissPopup();
        mPopupWindow = PopupWindowUtil.showFullWindow(activity, objects, popupPositionView, l, Gravity.START | Gravity.CENTER_VERTICAL, 4);
    }


    /**
     * 按电话或姓名联想收件人或寄件人
     */
    private void associationConsign(final String verifyKey, final boolean isConsignee, final boolean isSearchByPhone) {
        // Debounced like the cargo lookup; the two flags pick one of four requests, each with its
        // own result code.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isConsignee && isSearchByPhone) {
                    MakeModule.findConsigneeByPhone(verifyKey, MakeOrderFragment.this, GET_CONSIGNEE_BY_PHONE);
                } else if (isConsignee) {
                    MakeModule.findConsigneeByName(verifyKey, MakeOrderFragment.this, GET_CONSIGNEE_BY_NAME);
                } else if (isSearchByPhone) {
                    MakeModule.findConsignorByPhone(verifyKey, MakeOrderFragment.this, GET_CONSIGNOR_BY_PHONE);
                    // Searching for a consignor clears the card fields, since a new match may
                    // carry different account data or none.
                    mConsignorView.setCardValues("", "");
                } else {
                    MakeModule.findConsignorByName(verifyKey, MakeOrderFragment.this, GET_CONSIGNOR_BY_NAME);
                    mConsignorView.setCardValues("", "");
                }
            }
        }, REQUEST_DELAY_TIME);
    }


    /**
     * 保存客户信息
     */
    private void saveCustomer(ConsignView view) {
        // Saves the phone, name and address now in the view; the result arrives as SAVE_CUSTOMER.
        MakeModule.saveCustomer(this, view.getPhoneValue(), view.getNameValue(), view.getAddressValue(), SAVE_CUSTOMER);
    }

    /**
     * 寄件人 关联
     */
    private void dispatchConsignorAssociation(List<CustomerModel> objects) {
        // Each consignor lookup result also refreshes the collection payment type and fee, because
        // both depend on the consignor's phone and name.
        checkSaveEnable(mConsignorView, objects != null && !objects.isEmpty());
        checkConsignorCollectType();
        calculateCollectFee(mExpensesView.getCollectValue());
        showPopup(getActivity(), objects, new IPopupSelectorListener<CustomerModel>() {
            @Override
            public void onPopupItemSelect(int position, CustomerModel object) {
                mConsignorView.setConsign(object);
                mConsignorView.setPhoneValue(object.getPhone());
                mConsignorView.setNameValue(object.getName());
                // The address row is revealed only when the chosen customer has an address, and
                // the ID row only when config enables it and the customer has an ID number.
                if (!TextUtils.isEmpty(object.getAddress())) {
                    mConsignorView.showExtraView(BillConfig.consinger_address);
                }
                mConsignorView.setAddressValue(object.getAddress());
                if (MakeConfig.getConfig().isConsignorIDNumberActive() && !TextUtils.isEmpty(object.getIdNo())) {
                    mConsignorView.showExtraView(BillConfig.consingor_idnumber);
                }
                int type = object.getType();
                // Account number and name are copied only for customer types 2 and 3; other types
                // keep the card fields cleared by the search.
                if (type == 2 || type == 3) {
                    mConsignorView.setCardValues(object.getAccountNo(), object.getAccountName());
                }
                mConsignorView.setIDNumberValue(object.getIdNo());
                mConsignorView.focusNext();

                // Payment type and fee are computed again now that a linked customer id is
                // available.
                checkConsignorCollectType();
                calculateCollectFee(mExpensesView.getCollectValue());

                findPersonLoanStatus();//查询闪电付
            }
        });
    }

    /**
     * 查询个人闪电付商家状态
     */
    private void findPersonLoanStatus() {
        CustomerModel consignor = mConsignorView.getConsign();
        // With no linked consignor there is no phone to query, so nothing is requested.
        if (consignor == null) return;
        //同一手机号不重复查询
        if (!TextUtils.isEmpty(consignorPersonLoanMobile) && consignorPersonLoanMobile.equals(consignor.getPhone())) {
            return;
        }
        // The label is hidden until the new response sets it, so a previous consignor's status is
        // not shown for this one.
        mShandianfu.setVisibility(View.GONE);
        consignorPersonLoanMobile = consignor.getPhone();
        SignModule.findPersonLoanStatus(consignorPersonLoanMobile, 2, WHAT_API_FIND_PERSONLOAN, this);
    }

    /**
     * 收件人 关联
     */
    private void dispatchConsigneeAssociation(List<CustomerModel> objects) {
        // The consignee handler does not touch collection fees; it only handles the save button,
        // the popup and, on selection, the arrival site.
        checkSaveEnable(mConsigneeView, objects != null && !objects.isEmpty());
        showPopup(getActivity(), objects, new IPopupSelectorListener<CustomerModel>() {
            @Override
            public void onPopupItemSelect(int position, CustomerModel object) {
                mConsigneeView.setConsign(object);
                // Called before the contact fields are filled, so the arrival site is set from the
                // customer's stored station when none is chosen yet.
                dispatchConsigneeTarget(object);
                mConsigneeView.setPhoneValue(object.getPhone());
                mConsigneeView.setNameValue(object.getName());
                if (!TextUtils.isEmpty(object.getAddress())) {
                    mConsigneeView.showExtraView(BillConfig.consingen_address);
                }
                mConsigneeView.setAddressValue(object.getAddress());
                mConsigneeView.focusNext();
            }
        });
    }

    /**
     * 按收件人填充到达地
     */
    private void dispatchConsigneeTarget(CustomerModel customer) {
        int targetStationId = customer.getTargetStationId();
        // A customer with no stored target station (id 0) leaves the arrival section alone.
        if (targetStationId == 0) {
            return;
        }
        TrafficResponse site = mArrivedView.getCurrentSite();
        // An arrival site the user already chose is never replaced by the consignee's default.
        if (site != null) {
            return;
        }
        // Builds a site from the customer's stored target and route stations and fills the route
        // fields, as if it had been picked from the popup.
        site = new TrafficResponse();
        site.targetStationId = targetStationId;
        site.targetStationName = customer.getTargetStation();
        site.sourceStationId = customer.getRouteStationId();
        site.sourceStationName = customer.getRouteStation();
        mArrivedView.setCurrentSite(site);
        fillTargetRoute(site.targetStationName, site.sourceStationName);
    }

    /**
     * 开单成功后，进行打印
     */
    private void dispatchMakeResult(Object order) {
        String oids = order.toString();
        // Printing uses the switch states at the moment of success together with the labelCount
        // chosen before submission.
        boolean printLabel = mPrintLabel.isChecked();
        boolean printOrder = mPrintOrder.isChecked();
        if (printLabel || printOrder) {
            OrderPrintHelper.INSTANCE.print(oids, labelCount, 0, printLabel, printOrder);
        }
        //页面重置
        mArrivedView.resetInput();
        mConsigneeView.resetInput();
        mConsignorView.resetInput();
        mExpensesView.resetInput();
        mCargoView.resetInput();
        mArrivedView.arriveFocus();
        //开单可以
        mMakeSave.setEnabled(true);
        // Reapplies the default insured value and clears the lightning-pay state, which the
        // section resets do not restore.
        initDefaultInsurePrice();
        initLoanShandianFu();
    }

    private void initLoanShandianFu() {
        mShandianfu.setVisibility(View.GONE);
        consignorPersonLoanMobile = null;
    }

    /**
     * 检测打印设备
     */
    private void verifyPrintMachine(final OrderModel order, final CargoModel cargo, final OrderFeeDto fee) {
        // Does nothing when the host activity is gone; the cast assumes the host is a
        // MakeOrderActivity.
        MakeOrderActivity activity = (MakeOrderActivity) getBaseActivity();
        if (activity == null) {
            return;
        }
        boolean printOrder = mPrintOrder.isChecked();
        boolean printLabel = mPrintLabel.isChecked();
        if (printOrder || printLabel) {
            //检测打印设备
            String labelESC = PrintConfig.getInstance().getLabel();
            boolean orderEmpty = ValidateUtil.validateEmpty(PrintConfig.getInstance().getOrder());
            boolean labelEmpty = ValidateUtil.validateEmpty(labelESC);
            // When both outputs are on and neither printer is configured, one dialog covers both
            // and the order is not submitted; its button turns both switches off so the next tap
            // submits without printing.
            if (printLabel && printOrder && orderEmpty && labelEmpty) {
                activity.showPrintSettingDialog("打印机没有设置，去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPrintOrder.setChecked(false);
                        mPrintLabel.setChecked(false);
                    }
                });
                return;
            }
            // Each missing printer blocks submission and its dialog turns off only that switch.
            if (printOrder && orderEmpty) {
                activity.showPrintSettingDialog("运单打印机没有设置，去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPrintOrder.setChecked(false);
                    }
                });
                return;
            }
            if (printLabel && labelEmpty) {
                activity.showPrintSettingDialog("标签打印机没有设置，去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPrintLabel.setChecked(false);
                    }
                });
                return;
            }
            // The save button stays disabled until onError or dispatchMakeResult enables it, so a
            // second tap cannot submit twice.
            mMakeSave.setEnabled(false);
            OrderModule.getInstance().makeOrder(order, cargo, fee, this, WHAT_MAKE_ORDER);
        }
    }

    private void showEditDialog(final int defaultNum, final OrderModel order, final CargoModel cargo, final OrderFeeDto fee) {
        // The dialog starts at the cargo quantity passed in by make.
        final EditDialog dialog = new EditDialog(getActivity(), defaultNum);
        dialog.setLeftListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entered count becomes labelCount; a count of zero or less keeps the dialog
                // open and submits nothing.
                int num = dialog.getCount();
                labelCount = num;
                if (num > 0) {
                    dialog.dismiss();
                    verifyPrintMachine(order, cargo, fee);
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each print switch stores its state under the preference key that initData reads back on
        // the next launch.
        switch (buttonView.getId()) {
            case R.id.make_print_1:
                //开单标签
                SharedPreferenceFactory.setValue(getActivity(), "isPrintLabel", isChecked);
                break;
            case R.id.make_print_2:
                //电子运单
                SharedPreferenceFactory.setValue(getActivity(), "isPrintOrder", isChecked);
                break;
        }
    }

    /**
     * 检测数据是否完整
     */
    private
    @Nullable
    Object[] verify() {
        // Fresh models are filled in place by the OrderVerifyUtil checks; each returns an error
        // text or null.
        OrderModel order = new OrderModel();
        CargoModel cargo = new CargoModel();
        OrderFeeDto fee = new OrderFeeDto();
        String errorTip;
        //检测到达地
        errorTip = OrderVerifyUtil.verifyTarget(order, mArrivedView);
        if (errorTip != null) {
            buildValidateDialog(errorTip);
            return null;
        }
        //检测寄件人  正确性 (在前)
        if (MakeConfig.getConfig().isConsignorInFront()) {
            errorTip = OrderVerifyUtil.verifyConsignor(order, cargo, mConsignorView);
            if (errorTip != null) {
                buildValidateDialog(errorTip);
                return null;
            }
            //检测收件人  正确性
            errorTip = OrderVerifyUtil.verifyConsignee(order, cargo, mConsigneeView);
            if (errorTip != null) {
                buildValidateDialog(errorTip);
                return null;
            }
        } else {
            //检测收件人  正确性
            errorTip = OrderVerifyUtil.verifyConsignee(order, cargo, mConsigneeView);
            if (errorTip != null) {
                buildValidateDialog(errorTip);
                return null;
            }
            //检测寄件人  正确性 (在后)
            errorTip = OrderVerifyUtil.verifyConsignor(order, cargo, mConsignorView);
            if (errorTip != null) {
                buildValidateDialog(errorTip);
                return null;
            }
        }
        //检测货物信息  正确性
        errorTip = OrderVerifyUtil.verifyCargo(cargo, mCargoView);
        if (errorTip != null) {
            buildValidateDialog(errorTip);
            return null;
        }
        //检测费用信息 正确性
        errorTip = OrderVerifyUtil.verifyExpenses(fee, order, mExpensesView, mConsigneeView);
        if (errorTip != null) {
            buildValidateDialog(errorTip);
            return null;
        }
        // Station and operator fields are set only after every check passes, from the user config
        // and arguments rather than the form.
        order.sourceStationId = mOID;
        order.sourceStation = mOName;
        order.ename = MainConfig.getInstance().getUserNickName();
        // Returns order, cargo and fee in that fixed order; make reads them back by index.
        return new Object[]{order, cargo, fee};
    }

    private void buildValidateDialog(String tip) {
        // A single-button dialog shows the first validation error; the button only closes it.
        final CustomDialog dialog = new CustomDialog(getContext(), false);
        dialog.setContent(tip);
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

    private void cancelRequestAndDismissPopup() {
        // Cancels the pending debounced request and closes the popup, used when a field is
        // cleared.
        mHandler.removeCallbacksAndMessages(null);
        dismissPopup();
    }

    private void initView(View view) {
        FragmentActivity activity = getActivity();
        ScrollView mScrollView = (ScrollView) view.findViewById(R.id.make_order_sl);
        mMakeSave = (TextView) view.findViewById(R.id.make_save);
        mShandianfu = (TextView) view.findViewById(R.id.tv_shandianfu);
        mPrintLabel = (SwitchCompat) view.findViewById(R.id.make_print_1);
        mPrintOrder = (SwitchCompat) view.findViewById(R.id.make_print_2);
        ViewGroup root = (ViewGroup) view.findViewById(R.id.main_content);
        //初始化 到达地View
        mArrivedView = new ArrivedView(activity);
        // Sections go into the content layout at indices 0 to 4; the consignor and consignee swap
        // indices 1 and 2 according to the same config flag verify uses.
        root.addView(mArrivedView, 0);
        //初始化 收件人View
        mConsigneeView = new ConsignView(activity, true);
        // Each section gets the scroll view, passed here through setMainScrollView.
        mConsigneeView.setMainScrollView(mScrollView);
        //初始化 寄件人View
        mConsignorView = new ConsignView(activity, false);
        mConsignorView.setMainScrollView(mScrollView);
        if (MakeConfig.getConfig().isConsignorInFront()) {
            root.addView(mConsignorView, 1);
            root.addView(mConsigneeView, 2);
        } else {
            root.addView(mConsigneeView, 1);
            root.addView(mConsignorView, 2);
        }

        //初始化 货物View
        mCargoView = new CargoView(getActivity());
        mCargoView.setMainScrollView(mScrollView);
        root.addView(mCargoView, 3);
        //初始化 费用View

        mExpensesView = new ExpensesView(getActivity());
        mExpensesView.setMainScrollView(mScrollView);
        TextView mustPayTextView = (TextView) view.findViewById(R.id.make_order_pay_tv);
        // The expenses section is given the separate must-pay text view to write into.
        mExpensesView.setMustPayView(mustPayTextView);
        root.addView(mExpensesView, 4);

    }

    private void initData() {
        Bundle arg = getArguments();
        // The source station id always comes from the user config; the name only from the
        // arguments.
        mOID = MainConfig.getInstance().getUserOid();
        if (arg != null) {
            mOName = arg.getString("name");
        }
        //开单标签
        boolean printLabel = SharedPreferenceFactory.getBoolean(getActivity(), "isPrintLabel", false);
        mPrintLabel.setChecked(printLabel);
        //电子运单
        boolean printOrder = SharedPreferenceFactory.getBoolean(getActivity(), "isPrintOrder", false);
        mPrintOrder.setChecked(printOrder);

        // MakeConfig.init runs before the insurance default is read below.
        MakeConfig.init();
        //默认保价金额
        if (MakeConfig.getConfig().isInsureActive()) {
            initDefaultInsurePrice();
        }
        //默认付款方式
        refreshCollectType(1);
    }

    /**
     * 默认保价
     */
    private void initDefaultInsurePrice() {
        int defaultPrice = MakeConfig.getConfig().getDefaultInsurePrice();
        // A default of zero or less leaves the insurance field hidden and empty.
        if (defaultPrice > 0) {
            mExpensesView.showExtraView(BillConfig.insure_charge_fee);
            mExpensesView.setInsurePriceValue(String.valueOf(defaultPrice));
        }
    }

    private void initListener() {
        // The arrival field reports text changes to onArrivedTextChanged, and leaving it requests
        // a freight calculation because freight depends on the stations.
        mArrivedView.setOnTextChangedListener(new ArrivedView.onTextChangedListener() {
            @Override
            public void onArriveTextChanged(@NonNull String input, View anchor) {
                MakeOrderFragment.this.onArrivedTextChanged(input, anchor);
            }
        });
        mArrivedView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mFreightCalculateListener.onCalculateTrigger();//   CALCULATE_FREIGHT
                }
            }
        });
        initConsigneeListener();
        initConsignorListener();
        mMakeSave.setOnClickListener(this);
        mPrintOrder.setOnCheckedChangeListener(this);
        mPrintLabel.setOnCheckedChangeListener(this);

        initCargoListener();
        initExpensesListener();
    }

    /**
     * 费用
     */
    private void initExpensesListener() {
        /**
         * 代收
         */
        mExpensesView.setInputChangedListener(new ExpensesView.InputChangedListener() {
            @Override
            public void onCollectChanged(double collect) {
                // The first collection callback goes through the debounced extra-collection
                // request, the second through the immediate collection fee request.
                calculateExtraCollect(collect);
            }

            @Override
            public void onCollectChanged2(double collect) {
                calculateCollectFee(collect);
            }

            @Override
            public void onInsureChanged(double value) {
                //保费
                TrafficResponse site = mArrivedView.getCurrentSite();
                int targetId = 0;
                int passId = 0;
                if (site != null) {
                    targetId = site.targetStationId;
                    passId = site.sourceStationId;
                }
                OrderModule.calculateInsureFee(value, mOID, targetId, passId, MakeOrderFragment.this, WHAT_INSURE);
            }
        });

        mExpensesView.setReceiptCountChangedListener(new ExpensesView.OnReceiptCountChangedListener() {

            @Override
            public void onParamsChanged() {
                //回单费
                calculateReceiptFee();
            }
        });

    }

    private void calculateExtraCollect(final double collect) {
        // Pending lookups are always cancelled; a new request is scheduled only for a positive
        // amount, so entering 0 just drops whatever was waiting.
        mHandler.removeCallbacksAndMessages(null);
        if (collect > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TrafficResponse site = mArrivedView.getCurrentSite();
                    int targetId = 0;
                    int routeId = 0;
                    if (site != null) {
                        targetId = site.targetStationId;
                        routeId = site.sourceStationId;
                    }
                    // Both parties' phones and names, the amount and the station ids are read when
                    // the delay ends, not when the amount was typed.
                    OrderModule.getInstance().calculateExtraCollect(mConsigneeView.getPhoneValue(), mConsigneeView.getNameValue(),
                            mConsignorView.getPhoneValue(), mConsignorView.getNameValue(), collect, mOID, targetId, routeId,
                            WHAT_EXTRA_COLLECT, MakeOrderFragment.this);
                }
            }, REQUEST_DELAY_TIME);
        }
    }


    //寄件人
    private void initConsignorListener() {
        mConsignorView.setOnTextChangedListener(new ConsignView.OnTextChangedListener() {
            @Override
            public void onPhoneChanged(String input, View anchor) {
                //清空关联客户
                mConsignorView.setConsign(null);
                // With phone lookup disabled no popup appears, so payment type, collection fee and
                // the save button are updated straight from the typed text.
                if (MakeConfig.getConfig().isPhoneAssociation()) {
                    if (!TextUtils.isEmpty(input)) {
                        popupPositionView = anchor;
                        associationConsign(input, false, true);
                    } else {
                        cancelRequestAndDismissPopup();
                    }
                } else {
                    checkConsignorCollectType();
                    calculateCollectFee(mExpensesView.getCollectValue());
                    checkSaveEnable(mConsignorView, false);
                }
            }

            @Override
            public void onNameChanged(String input, View anchor) {
                mConsignorView.setConsign(null);
                if (MakeConfig.getConfig().isNameAssociation()) {
                    if (!TextUtils.isEmpty(input)) {
                        popupPositionView = anchor;
                        associationConsign(input, false, false);
                    } else {
                        cancelRequestAndDismissPopup();
                    }
                } else {
                    checkConsignorCollectType();
                    calculateCollectFee(mExpensesView.getCollectValue());
                    checkSaveEnable(mConsignorView, false);
                }
            }
        });

        mConsignorView.setSaveButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存客户
                saveCustomer(mConsignorView);
            }
        });


        mConsignorView.setFocusChangedListener(new ConsignView.FocusChangedListener() {
            @Override
            public void onNumberFocusChanged(View anchor, boolean hasFocus) {
                if (hasFocus) {
                    // Focusing an empty phone field with lookup enabled requests suggestions for
                    // an empty key right away.
                    if (mConsignorView.getPhoneValue().length() == 0 && MakeConfig.getConfig().isPhoneAssociation()) {
                        popupPositionView = anchor;
                        dismissPopup();
                        associationConsign("", false, true);
                    }
                } else {
                    // Leaving the phone field refreshes the receipt fee and freight, both of which
                    // take the consignor into account.
                    calculateReceiptFee();
                    mFreightCalculateListener.onCalculateTrigger();//   CALCULATE_FREIGHT
                }

            }

            @Override
            public void onNameFocusChanged(View anchor, boolean hasFocus) {
                if (!hasFocus) {
                    calculateReceiptFee();
                    mFreightCalculateListener.onCalculateTrigger();//   CALCULATE_FREIGHT
                }
                // This else branch also runs when focus is lost, so leaving the name field cancels
                // any pending lookup and closes the popup.
                if (hasFocus && mConsignorView.getNameValue().length() == 0 && MakeConfig.getConfig().isNameAssociation()) {
                    popupPositionView = anchor;
                    associationConsign("", false, false);
                } else {
                    cancelRequestAndDismissPopup();
                }

            }
        });
    }

    private void calculateCollectFee(double collect) {
        // Sent without debounce; missing site ids are sent as 0.
        TrafficResponse site = mArrivedView.getCurrentSite();
        OrderModule.calculateCollectFee(mConsigneeView.getPhoneValue(), mConsigneeView.getNameValue(), mConsignorView.getPhoneValue(),
                mConsignorView.getNameValue(), collect, mOID, site != null ? site.targetStationId : 0, site != null ? site.sourceStationId : 0,
                MakeOrderFragment.this, WHAT_COLLECT);
    }

    private void calculateReceiptFee() {
        // Builds a throwaway OrderDetail with only the fields the receipt fee needs.
        OrderDetail order = new OrderDetail();
        order.order = new OrderModel();
        order.orderFee = new OrderFeeDto();
        order.order.receiptNumber = mExpensesView.getReceiptCountValue();
        order.orderFee.receiptFee = mExpensesView.getReceiptFeeValue();
        order.order.consigneeName = mConsigneeView.getNameValue();
        order.order.consigneePhone = mConsigneeView.getPhoneValue();
        order.order.consignerName = mConsignorView.getNameValue();
        order.order.consignerPhone = mConsignorView.getPhoneValue();

        PayType type = mExpensesView.getPayType();
        // With no payment type selected, 0 is sent as the payment type.
        if (type != null) {
            order.orderFee.paymentType = type.mStatu;
        } else {
            order.orderFee.paymentType = 0;
        }
        order.order.sourceStationId = mOID;
        TrafficResponse site = mArrivedView.getCurrentSite();
        // Without a site, target and route station ids are sent as 0.
        order.order.targetStationId = site != null ? site.targetStationId : 0;
        order.order.routeStationId = site != null ? site.sourceStationId : 0;
        OrderModule.calculateReceiptFee(order, MakeOrderFragment.this, WHAT_RECEIPT_FEE);
    }

    //收件人
    private void initConsigneeListener() {
        mConsigneeView.setOnTextChangedListener(new ConsignView.OnTextChangedListener() {
            @Override
            public void onPhoneChanged(String input, View anchor) {
                //清空关联客户
                mConsigneeView.setConsign(null);
                if (MakeConfig.getConfig().isPhoneAssociation()) {
                    if (!TextUtils.isEmpty(input)) {
                        popupPositionView = anchor;
                        associationConsign(input, true, true);
                    } else {
                        cancelRequestAndDismissPopup();
                    }
                } else {
                    checkSaveEnable(mConsigneeView, false);
                }
            }

            @Override
            public void onNameChanged(String input, View anchor) {
                mConsigneeView.setConsign(null);
                if (MakeConfig.getConfig().isNameAssociation()) {
                    if (!TextUtils.isEmpty(input)) {
                        popupPositionView = anchor;
                        associationConsign(input, true, false);
                    } else {
                        cancelRequestAndDismissPopup();
                    }
                } else {
                    checkSaveEnable(mConsigneeView, false);
                }
            }
        });

        mConsigneeView.setSaveButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存客户
                saveCustomer(mConsigneeView);
            }
        });

        mConsigneeView.setFocusChangedListener(new ConsignView.FocusChangedListener() {
            @Override
            public void onNumberFocusChanged(View anchor, boolean hasFocus) {
                if (hasFocus) {
                    if (mConsigneeView.getPhoneValue().length() == 0 && MakeConfig.getConfig().isPhoneAssociation()) {
                        popupPositionView = anchor;
                        dismissPopup();
                        associationConsign("", true, true);
                    }
                } else {
                    // Leaving the consignee phone or name refreshes only the receipt fee.
                    calculateReceiptFee();
                }
            }

            @Override
            public void onNameFocusChanged(View anchor, boolean hasFocus) {
                if (!hasFocus) {
                    calculateReceiptFee();
                }
                // Unlike the consignor handler, gaining focus with text in the field leaves any
                // popup open.
                if (hasFocus && mConsigneeView.getNameValue().length() == 0 && MakeConfig.getConfig().isNameAssociation()) {
                    popupPositionView = anchor;
                    dismissPopup();
                    associationConsign("", true, false);
                }

            }
        });
    }

    private void checkConsignorCollectType() {
        //检测寄件人的付款方式
        CustomerModel result = mConsignorView.getConsign();
        // The linked customer id is sent when one is chosen, otherwise 0; the result arrives as
        // GET_COLLECT_PAYMENT_TYPE.
        int oid = result != null ? result.getId() : 0;
        MakeModule.getCollectPaymentType(this, mConsignorView.getPhoneValue(), mConsignorView.getNameValue(),
                0, oid, GET_COLLECT_PAYMENT_TYPE);
    }

    /**
     * 物品
     */
    private void initCargoListener() {
        //物品
        mCargoView.setOnTextChangedListener(new CargoView.OnTextChangedListener() {
            @Override
            public void onNameChanged(String input, View anchor) {
                // Cargo name typing debounces a suggestion request; clearing the name cancels it
                // and closes the popup.
                if (input.length() != 0) {
                    popupPositionView = anchor;
                    associationCargoName(input);
                } else {
                    cancelRequestAndDismissPopup();
                }
            }
        });
        mCargoView.setFocusChangedListener(new CargoView.FocusChangedListener() {
            @Override
            public void onCargoNameFocusChanged(View anchor, boolean hasFocus) {
                if (hasFocus) {
                    if (mCargoView.getCargoNameValue().length() == 0) {
                        popupPositionView = anchor;
                        dismissPopup();
                        associationCargoName("");
                    }
                } else {
                    // Losing focus closes the popup but does not cancel a pending request, whose
                    // result can still open a popup later.
                    dismissPopup();
                }
            }
        });

        // The cargo section shares the same freight trigger used by the arrival and consignor
        // fields.
        mCargoView.setFreightCalculateListener(mFreightCalculateListener);
    }

    /**
     * One listener instance lets every trigger point start the same freight request.
     */
    private FreightCalculateListener mFreightCalculateListener = new FreightCalculateListener() {
        @Override
        public void onCalculateTrigger() {
            requestFreightCalculate();//CALCULATE_FREIGHT
        }
    };

    private void requestFreightCalculate() {
        CustomerModel consignor = mConsignorView.getConsign();
        // getId can return null, so a missing consignor or id both send customer id 0.
        int customerId = consignor != null && consignor.getId() != null ? consignor.getId() : 0;
        TrafficResponse site = mArrivedView.getCurrentSite();
        int targetStationId = 0;
        int sourceStationId = 0;
        if (site != null) {
            targetStationId = site.targetStationId;
            sourceStationId = site.sourceStationId;
        }
        int sourceStationId1 = sourceStationId;
        int targetStationId1 = targetStationId;
        // Sends the current cargo name, weight, volume and piece count; only a positive freight in
        // the response is applied.
        MakeModule.calculateFreight(customerId, targetStationId1, sourceStationId1, mCargoView.getCargoNameValue(),
                mCargoView.getWeightValue(), mCargoView.getVolumeValue(), mCargoView.getPieceCountValue(),
                MakeOrderFragment.this, CALCULATE_FREIGHT);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.make_save:
                // The keyboard is hidden before validation so dialogs are not covered.
                hideSoftKeyboard();
                make();
                break;
        }
    }

    private void make() {
        Object[] arrays = verify();
        // A null result means verify already showed an error dialog.
        if (arrays == null || arrays.length != 3) {
            return;
        }
        OrderModel order = (OrderModel) arrays[0];
        CargoModel cargo = (CargoModel) arrays[1];
        OrderFeeDto fee = (OrderFeeDto) arrays[2];
        boolean printLabel = mPrintLabel.isChecked();
        boolean printOrder = mPrintOrder.isChecked();
        // With both print switches off the order is submitted at once and no printer check runs.
        if (!printLabel && !printOrder) {
            //不打印，直接开单
            mMakeSave.setEnabled(false);
            OrderModule.getInstance().makeOrder(order, cargo, fee, this, WHAT_MAKE_ORDER);
            return;
        }
        // The configured label limit is at least 1; a config value of 0 gives a limit of 1.
        labelCount = Math.max(1, MakeConfig.getConfig().getNotePrintMax());
        // When labels are on and pieces exceed the limit, the user picks the count, for example 12
        // pieces against a limit of 10 opens the dialog preset to 12.
        if (printLabel && cargo.quantity > labelCount) {
            showEditDialog(cargo.quantity, order, cargo, fee);
            return;
        }
        // Otherwise one label per piece is printed, for example 3 pieces against a limit of 10
        // prints 3.
        labelCount = cargo.quantity;
        verifyPrintMachine(order, cargo, fee);
    }
}
