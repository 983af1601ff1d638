/*
 * Shows a screen for applying to change an existing waybill. It loads the order detail for the
 * number passed in the intent, fills the destination, consignor, consignee and cargo editors plus
 * a read-only list of fees, and on save checks the edited fields, builds a text of what changed
 * and submits it with the reason. Every server call is asynchronous and comes back through
 * onHandlerResult or onError, matched by the request codes below. Typing in the editors schedules
 * delayed lookups on one shared Handler, and their results appear in a single popup anchored at
 * popupPositionView. initDetail holds the loaded order and is the baseline for the comparison, so
 * the save path refuses to run until it has arrived.
 */
package com.alsalio.nktms.ui.activity.order.alter;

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
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.BillConfig;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.config.MakeConfig;
import com.alsalio.nktms.constants.MakeUnit;
import com.alsalio.nktms.constants.PayType;
import com.alsalio.nktms.constants.PickType;
import com.alsalio.nktms.http.response.CargoAssociationModel;
import com.alsalio.nktms.http.response.CargoModel;
import com.alsalio.nktms.http.response.CustomerModel;
import com.alsalio.nktms.http.response.OrderDetail;
import com.alsalio.nktms.http.response.OrderFeeDto;
import com.alsalio.nktms.http.response.OrderModel;
import com.alsalio.nktms.http.response.TrafficResponse;
import com.alsalio.nktms.module.ErrorModule;
import com.alsalio.nktms.module.MakeModule;
import com.alsalio.nktms.module.OrderModule;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.view.alter.AlterItemView;
import com.alsalio.nktms.ui.view.make.ArrivedView;
import com.alsalio.nktms.ui.view.make.CargoView;
import com.alsalio.nktms.ui.view.make.ConsignView;
import com.alsalio.nktms.utils.OrderVerifyUtil;
import com.alsalio.nktms.utils.TextUtil;
import com.alsalio.normandie.widget.ActionBarButton;
import com.alsalio.nktms.widget.dialog.CustomDialog;
import com.alsalio.nktms.widget.popup.IPopupSelectorListener;
import com.alsalio.nktms.widget.popup.PopupWindowUtil;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the save button and the wait-for-notice row, and as the
 * checked-change listener for the wait-for-notice switch.
 */
public class OrderAlterActivity extends HeaderActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Request codes passed to the async modules and handed back as "what", so onHandlerResult and
     * onError can tell which request produced a result.
     */
    private final static int GET_CONSIGNEE_BY_PHONE = 0x1001; // 根据手机号获取收货人信息
    private final static int GET_CONSIGNEE_BY_NAME = 0x1002; // 根据姓名获取收货人信息
    private final static int GET_CONSIGNOR_BY_PHONE = 0x1003; // 根据手机号获取发货人信息
    private final static int GET_CONSIGNOR_BY_NAME = 0x1004; // 根据姓名获取发货人信息
    private final static int SAVE_CUSTOMER = 0x1005; // 保存客户
    /**
     * Request code for cargo-name lookups; its results go to dispatchCargoAssociation.
     */
    private final static int WHAT_REQUEST_CARGO_NAME = 0x1006;
    /**
     * Request code for loading the order detail; a success stores initDetail and fills the whole
     * screen.
     */
    private final static int WHAT_GET_ORDER_DETAIL = 0x1007;
    /**
     * Request code for submitting the change application; a true result closes the screen with
     * RESULT_OK.
     */
    private final static int WHAT_ALTER_ORDER = 0x1008;
    /**
     * Request code for asking whether the consignor may pay in cash; the Integer result is stored
     * in currCollectType.
     */
    private final static int GET_COLLECT_PAYMENT_TYPE = 0x1009;
    /**
     * Request code for recomputing the collection service fee; the Double result overwrites
     * initDetail.orderFee.collectFee.
     */
    private final static int WHAT_COLLECT = 0x1010;


    private EditText reasonEt;
    private EditText noteEt, salesManEt;
    /**
     * Order detail as loaded from the server. It stays null until the WHAT_GET_ORDER_DETAIL result
     * arrives, and checkChanged compares the edited order and first cargo against it.
     */
    private OrderDetail initDetail;

    private ConsignView mConsigneeView;
    private ConsignView mConsignorView;
    /**
     * The one lookup popup that is showing, or null. showPopup and dismissPopup keep at most one
     * open at a time.
     */
    private PopupWindow mPopupWindow;
    private CargoView mCargoView;
    private ArrivedView mArrivedView;

    /**
     * Anchor for the next popup. Each listener sets it to the field being typed in before it
     * starts a lookup.
     */
    private View popupPositionView;
    /**
     * Shared by every delayed lookup, so starting or cancelling any lookup also drops a pending
     * lookup of another kind.
     */
    private Handler mHandler = new Handler();
    private View waitNotifyView;
    private SwitchCompat waitNotifySwitch;
    private ViewGroup mainContent;
    /**
     * Reserve transit fee row. It is created in initFeeView, reset to "0元" by fillTargetRoute when
     * no pass-by station is set, and read back in checkChanged.
     */
    private AlterItemView reserveTransitFeeView;
    // 付款方式是否为现金
    private int currCollectType = 1;
    // 是否等通知放货
    private int currWaitDelivery = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps run in this order because listeners need the views that initView creates.
        // initData runs last because its result fills those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_alter);
        setTitle("改单申请");

        initRightButton();
        initView();
        initListener();
        initData();
    }

    /**
     * Opens this screen for one order. The number travels as the "orderNumber" extra, which
     * initData reads back.
     */
    public static void startOrderAlterForResult(Activity activity, String orderNo, int requestCode) {
        activity.startActivityForResult(new Intent(activity, OrderAlterActivity.class).putExtra("orderNumber", orderNo), requestCode);
    }

    private void initData() {
        String orderNo = getIntent().getStringExtra("orderNumber");

        // The loading dialog is closed in beforeHandlerMessage, which runs for every result,
        // including the detail result.
        showLoadingDialog("加载中...");
        OrderModule.getInstance().getDetail(orderNo, this, WHAT_GET_ORDER_DETAIL);
    }

    private void initListener() {
        waitNotifyView.setOnClickListener(this);
        waitNotifySwitch.setOnCheckedChangeListener(this);
        // Routes edits of the destination field to onArrivedTextChanged, where station matching
        // and the popup are handled.
        mArrivedView.setOnTextChangedListener(new ArrivedView.onTextChangedListener() {
            @Override
            public void onArriveTextChanged(@NonNull String argText, View view) {
                onArrivedTextChanged(argText, view);
            }
        });

        initConsigneeListener();
        initConsignorListener();
        initCargoListener();
    }

    /**
     * A non-empty cargo name starts a delayed lookup anchored at the name field. Clearing the name
     * cancels any pending lookup and closes the popup.
     */
    private void initCargoListener() {
        mCargoView.setOnTextChangedListener(new CargoView.OnTextChangedListener() {
            @Override
            public void onNameChanged(String argText, View mainView) {
                if (argText.length() != 0) {
                    popupPositionView = mainView;
                    associationCargoName(argText);
                } else {
                    cancelRequestAndDismissPopup();
                }
            }
        });
        // Focusing an empty cargo name runs a lookup with an empty key, so suggestions appear
        // before anything is typed. Focusing a filled name only cancels, and losing focus closes
        // the popup.
        mCargoView.setFocusChangedListener(new CargoView.FocusChangedListener() {
            @Override
            public void onCargoNameFocusChanged(View mainView, boolean hasFocus) {
                if (hasFocus) {
                    if (mCargoView.getCargoNameValue().length() == 0) {
                        popupPositionView = mainView;
                        associationCargoName("");
                    } else {
                        cancelRequestAndDismissPopup();
                    }
                } else {
                    dismissPopup();
                }
            }
        });
    }

    private void initConsignorListener() {

        // Any phone edit detaches the consignor record picked earlier, so an id from an old lookup
        // is not kept for a different phone.
        mConsignorView.setOnTextChangedListener(new ConsignView.OnTextChangedListener() {
            @Override
            public void onPhoneChanged(String argText, View mainView) {
                // 手机号变化后，清空发货关联数据的
                mConsignorView.setConsign(null);

                // 电话没有开启联想功能，直接显示保存按钮并返回
                if (!MakeConfig.getConfig().isPhoneAssociation()) {
                    // 判断付款方式
                    checkConsignorCollectType();
                    calculateCollectFee();
                    checkSaveEnable(mConsignorView, false);
                    return;
                }

                // With lookups enabled, the collect type, the fee and the save button are
                // refreshed later in dispatchConsignorAssociation, once results come back.
                if (!TextUtils.isEmpty(argText)) {
                    popupPositionView = mainView;
                    associationConsign(argText, false, true);
                } else {
                    cancelRequestAndDismissPopup();
                }
            }

            @Override
            public void onNameChanged(String argText, View mainView) {

                // 姓名没有开启联想功能，直接显示保存按钮并返回
                if (!MakeConfig.getConfig().isNameAssociation()) {
                    //判断收款方式，是否显示现金
                    checkConsignorCollectType();
                    calculateCollectFee();
                    checkSaveEnable(mConsignorView, false);
                    return;
                }

                if (!TextUtils.isEmpty(argText)) {
                    popupPositionView = mainView;
                    associationConsign(argText, false, false);
                } else {
                    cancelRequestAndDismissPopup();
                }
            }
        });

        // The save button stores the consignor typed in as a customer; success is handled under
        // SAVE_CUSTOMER.
        mConsignorView.setSaveButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCustomer(mConsignorView);
            }
        });

        // Focusing an empty name or phone field runs a lookup with an empty key, so the list can
        // be picked from before anything is typed. This happens only when lookups are enabled for
        // that field.
        mConsignorView.setFocusChangedListener(new ConsignView.FocusChangedListener() {
            @Override
            public void onNameFocusChanged(View mainView, boolean hasFocus) {
                // 当获得焦点，姓名为空时，联动电话和姓名
                if (hasFocus && mConsignorView.getNameValue().length() == 0) {
                    if (MakeConfig.getConfig().isNameAssociation()) {
                        popupPositionView = mainView;
                        dismissPopup();
                        associationConsign("", false, false);
                    }

                }
            }

            @Override
            public void onNumberFocusChanged(View mainView, boolean hasFocus) {
                // 当获得焦点，手机号为空时，联动电话和姓名
                if (hasFocus && mConsignorView.getPhoneValue().length() == 0) {
                    if (MakeConfig.getConfig().isPhoneAssociation()) {
                        popupPositionView = mainView;
                        dismissPopup();
                        associationConsign("", false, true);
                    }
                }
            }
        });
    }

    private void initConsigneeListener() {

        // Same as the consignor handling, except the consignee does not affect the collect type or
        // the collection fee, so only the save button is updated.
        mConsigneeView.setOnTextChangedListener(new ConsignView.OnTextChangedListener() {
            @Override
            public void onPhoneChanged(String argText, View mainView) {
                mConsigneeView.setConsign(null);

                // 电话号码没有开启联想功能，直接显示保存按钮并返回
                if (!MakeConfig.getConfig().isPhoneAssociation()) {
                    checkSaveEnable(mConsigneeView, false);
                    return;
                }

                if (!TextUtils.isEmpty(argText)) {
                    popupPositionView = mainView;
                    associationConsign(argText, true, true);
                } else {
                    // 当手机号号码为空时，取消手机号的联想请求
                    cancelRequestAndDismissPopup();
                }
            }

            @Override
            public void onNameChanged(String argText, View mainView) {
                // 姓名没有开启联想，直接显示保存按钮并返回
                if (!MakeConfig.getConfig().isNameAssociation()) {
                    checkSaveEnable(mConsigneeView, false);
                    return;
                }

                if (!TextUtils.isEmpty(argText)) {
                    popupPositionView = mainView;
                    associationConsign(argText, true, false);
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

        // Focus lookups for an empty consignee name or phone field, as for the consignor.
        mConsigneeView.setFocusChangedListener(new ConsignView.FocusChangedListener() {
            @Override
            public void onNameFocusChanged(View mainView, boolean hasFocus) {
                // 当获得焦点，姓名为空时，联动电话和姓名
                if (hasFocus && mConsigneeView.getNameValue().length() == 0) {
                    if (MakeConfig.getConfig().isNameAssociation()) {
                        popupPositionView = mainView;
                        dismissPopup();
                        associationConsign("", true, false);
                    }
                }
            }

            @Override
            public void onNumberFocusChanged(View mainView, boolean hasFocus) {
                // 当获得焦点，手机号为空时，联动电话和姓名
                if (hasFocus && mConsigneeView.getPhoneValue().length() == 0) {

                    if (MakeConfig.getConfig().isPhoneAssociation()) {
                        popupPositionView = mainView;
                        dismissPopup();
                        associationConsign("", true, true);
                    }
                }
            }
        });

    }

    private void initView() {
        reasonEt = (EditText) findViewById(R.id.order_alter_reason_et);
        ScrollView mainSV = (ScrollView) findViewById(R.id.order_alter_sv);
        mainContent = (ViewGroup) findViewById(R.id.order_alter_main_content);
        noteEt = (EditText) findViewById(R.id.order_alter_note_et);
        salesManEt = (EditText) findViewById(R.id.order_alter_salesman_et);
        waitNotifyView = findViewById(R.id.order_alter_wait_view);
        waitNotifySwitch = (SwitchCompat) findViewById(R.id.wait_notify_switch);

        // The new editors go in just before the layout's last seven children. The index grows with
        // each insert so the editors keep their order: destination, the two parties, then cargo.
        int index = mainContent.getChildCount() - 7;

        mArrivedView = new ArrivedView(this);
        mArrivedView.setMainScrollView(mainSV);
        mainContent.addView(mArrivedView, index++);

        mConsigneeView = new ConsignView(this, true);
        mConsigneeView.setMainScrollView(mainSV);
        mConsignorView = new ConsignView(this, false);
        mConsignorView.setMainScrollView(mainSV);

        // 是否启用发货人在前的布局
        if (MakeConfig.getConfig().isConsignorInFront()) {
            mainContent.addView(mConsignorView, index++);
            mainContent.addView(mConsigneeView, index++);
        } else {
            mainContent.addView(mConsigneeView, index++);
            mainContent.addView(mConsignorView, index++);
        }

        mCargoView = new CargoView(this);
        mCargoView.setMainScrollView(mainSV);
        mainContent.addView(mCargoView, index);

    }


    /**
     * The right header button acts as Save and leads to checkChanged through onClick.
     */
    private void initRightButton() {
        ActionBarButton rightButton = getRightButton();
        rightButton.setText("保存");
        rightButton.setBackgroundResource(0);
        rightButton.setTextColor(getResources().getColor(R.color.ui_blue));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
    }

    /**
     * Matches typed destination text against the configured stations and offers the matches in the
     * popup. Empty text clears the chosen station and the pass-by station.
     */
    private void onArrivedTextChanged(@NonNull String argText, View mainView) {

        if (argText.length() > 0) {
            // setArrivedText on the view triggers this callback. The early return below keeps the
            // popup from reopening after a station was chosen or loaded.
            TrafficResponse trafficResponse = mArrivedView.getCurrentSite();
            // 如果当前选中的站点名相同就退出，防止再次弹出提示
            if (trafficResponse != null && argText.equals(trafficResponse.targetStationName)) {
                return;
            }

            List<TrafficResponse> arriveLikeList = MakeConfig.getConfig().findArrivedSiteLikeArg(argText);

            // 当找到多个匹配站点时， 设置第一条数据为选中
            if (arriveLikeList != null && !arriveLikeList.isEmpty()) {
                // The first match is made the current station even before the user picks, so a
                // save without a pick still has a station id.
                mArrivedView.setCurrentSite(arriveLikeList.get(0));
            }

            popupPositionView = mainView;
            showPopup(this, arriveLikeList, new IPopupSelectorListener<TrafficResponse>() {
                @Override
                public void onPopupItemSelect(int pos, TrafficResponse resp) {
                    onArrivedAssociationSelected(resp);
                }
            });
        } else {
            cancelRequestAndDismissPopup();
            //选中站点会回调onArrivedTextChanged，在这清空“途径地”会把值清空
            mArrivedView.setPassByText("");
            mArrivedView.setCurrentSite(null);
        }
    }

    /**
     * Commits a picked station: it stores the station, writes the destination and pass-by names
     * into the view, and moves focus on.
     */
    private void onArrivedAssociationSelected(TrafficResponse response) {
        if (response != null) {

            mArrivedView.setCurrentSite(response);
            fillTargetRoute(response.targetStationName, response.sourceStationName);
            //选中站点后焦点移到下一项
            mArrivedView.focusNext();
        }
    }

    /**
     * Writes names into the destination and pass-by fields, using "" for empty values. With no
     * pass-by station, the reserve transit fee row shows "0元"; checkChanged reads that as the fee
     * being removed.
     */
    private void fillTargetRoute(String targetStation, String sourceStation) {
        boolean isEmpty = ValidateUtil.validateEmpty(targetStation);
        mArrivedView.setArrivedText(isEmpty ? "" : targetStation);
        isEmpty = ValidateUtil.validateEmpty(sourceStation);
        // 没有途经站点时，预留外转费设置为0
        mArrivedView.setPassByText(isEmpty ? "" : sourceStation);
        if (isEmpty) {
            reserveTransitFeeView.set("预留外转费：", "0元");
        }
    }

    /**
     * Shows the save button only for a customer not known to the server. For example, a 7-digit
     * phone, a name "A" and an empty lookup result show it, while a 6-digit phone or any match
     * hides it.
     */
    private void checkSaveEnable(ConsignView view, boolean isAssociationEmpty) {
        if (view.getPhoneValue().length() >= 7 && view.getNameValue().length() > 0 && !isAssociationEmpty) {
            view.setSaveButtonVisibility(View.VISIBLE);
        } else {
            view.setSaveButtonVisibility(View.GONE);
        }
    }


    /**
     * 显示联想窗口
     *
     * @param base       弹出窗口所属的 Activity
     * @param list       数据源
     * @param onSelector 选中按钮的回调
     * @param <T>        数据源类型
     */
    private <T> void showPopup(Activity base, List<T> list, IPopupSelectorListener<T> onSelector) {

        // A null or empty result closes any old popup, so suggestions that no longer match are not
        // left showing.
        if (list == null) {
            dismissPopup();
            return;
        }

        if (list.size() == 0) {
            dismissPopup();
            return;
        }

        // Without an anchor there is nothing to position against; the popup already showing is
        // left as it is.
        if (popupPositionView == null) {
            return;
        }

        // Closes the previous popup before showing the new one, so only one popup is tracked in
        // mPopupWindow.
        dismissPopup();
        mPopupWindow = PopupWindowUtil.showFullWindow(base, list, popupPositionView, onSelector, Gravity.START | Gravity.CENTER_VERTICAL, 4);
    }

    private void dismissPopup() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * 联想客户请求
     *
     * @param key         手机号或姓名
     * @param isConsignee 收货人还是是发货人
     * @param isByPhone   按照手机号还是按姓名联想
     */
    private void associationConsign(final String key, final boolean isConsignee, final boolean isByPhone) {
        // Cancels any lookup not yet sent and waits 350 ms. While typing, only the last key is
        // sent to the server, 350 ms after the last change.
        mHandler.removeCallbacksAndMessages(null);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isConsignee && isByPhone) {
                    MakeModule.findConsigneeByPhone(key, OrderAlterActivity.this, GET_CONSIGNEE_BY_PHONE);
                } else if (isConsignee) {
                    MakeModule.findConsigneeByName(key, OrderAlterActivity.this, GET_CONSIGNEE_BY_NAME);
                } else if (isByPhone) {
                    MakeModule.findConsignorByPhone(key, OrderAlterActivity.this, GET_CONSIGNOR_BY_PHONE);
                    // Clears the consignor's card fields so card data from an earlier consignor is
                    // not kept; a picked customer of type 2 or 3 fills them again.
                    mConsignorView.setCardValues("", "");
                } else {
                    MakeModule.findConsignorByName(key, OrderAlterActivity.this, GET_CONSIGNOR_BY_NAME);
                    mConsignorView.setCardValues("", "");
                }
            }
        }, 350);
    }

    /**
     * 取消待发的联想请求，并隐藏联想弹出窗口
     */
    private void cancelRequestAndDismissPopup() {
        // Also cancels a pending cargo lookup, because every lookup shares mHandler.
        mHandler.removeCallbacksAndMessages(null);
        dismissPopup();
    }

    /**
     * 保存客户
     *
     * @param view 要保存的客户所在的视图
     */
    private void saveCustomer(ConsignView view) {
        // Sends the phone, name and address typed into the given party view; the result arrives
        // under SAVE_CUSTOMER.
        MakeModule.saveCustomer(this, view.getPhoneValue(), view.getNameValue(),
                view.getAddressValue(), SAVE_CUSTOMER);
    }

    /**
     * 计算代收服务费
     */
    private void calculateCollectFee() {
        // 代收货款
        double fee = initDetail != null && initDetail.orderFee != null ? initDetail.orderFee.paymentCollect : 0;

        TrafficResponse response = mArrivedView.getCurrentSite();
        int targetId = 0;
        int sourceId = 0;
        if (response != null) {
            targetId = response.targetStationId;
            sourceId = response.sourceStationId;
        }

        // 传入区域id
        OrderModule.calculateCollectFee(mConsigneeView.getPhoneValue(), mConsigneeView.getNameValue(),
                mConsignorView.getPhoneValue(), mConsignorView.getNameValue(), fee, MainConfig.getInstance().getUserOid(), targetId, sourceId, this, WHAT_COLLECT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_alter_wait_view:
                // Tapping the row flips the switch, which calls onCheckedChanged, so both paths go
                // through refreshWaitStatus.
                waitNotifySwitch.toggle();
                break;
            case R.id.head_right_button:
                checkChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Stores the wait-for-notice flag and mirrors it in the note. Turning it on prefixes "等通知放货"
     * and two tabs, so "易碎" becomes "等通知放货\t\t易碎". Turning it off removes every occurrence and
     * trims, which gives "易碎" again.
     */
    private void refreshWaitStatus(int status) {

        currWaitDelivery = status;
        String note = noteEt.getText().toString();
        if (currWaitDelivery == 0) {
            note = note.replace("等通知放货", "").trim();
        } else {
            note = String.format("等通知放货\t\t%s", note);
        }
        noteEt.setText(note);
    }

    @Override
    public void onDestroy() {
        // Pending delayed lookups are removed so they cannot run and post results after the screen
        // is gone.
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        dismissPopup();
    }

    @Override
    public void beforeHandlerMessage(int what) {
        // Runs before every result or error is handled, which is how the loading dialog from
        // initData and checkChanged gets closed.
        super.beforeHandlerMessage(what);
        dismissLoadingDialog();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onHandlerResult(int what, Object result) {
        super.onHandlerResult(what, result);

        switch (what) {
            case GET_CONSIGNEE_BY_PHONE:
            case GET_CONSIGNEE_BY_NAME:
                dispatchConsigneeAssociation((List<CustomerModel>) result);
                break;
            case GET_CONSIGNOR_BY_PHONE:
            case GET_CONSIGNOR_BY_NAME:
                dispatchConsignorAssociation((List<CustomerModel>) result);
                break;
            case SAVE_CUSTOMER:
                showTips("保存成功");

                // After a successful save, focus moves past whichever party view is being edited.
                if (mConsignorView.hasFocus()) {
                    mConsignorView.focusNext();
                } else if (mConsigneeView.hasFocus()) {
                    mConsigneeView.focusNext();
                }

                break;
            case WHAT_REQUEST_CARGO_NAME:
                dispatchCargoAssociation(result);
                break;
            case WHAT_GET_ORDER_DETAIL:
                if (result instanceof OrderDetail) {
                    // The detail is stored before refreshView, because the refresh steps read
                    // initDetail.
                    initDetail = (OrderDetail) result;

                    refreshView();
                }
                break;
            case WHAT_ALTER_ORDER:
                if (result instanceof Boolean) {
                    // Only a true result closes the screen and reports RESULT_OK to the caller;
                    // false leaves the user on the form.
                    if ((boolean) result) {
                        showTips("提交成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                break;
            case GET_COLLECT_PAYMENT_TYPE:

                if (result instanceof Integer) {
                    currCollectType = (Integer) result;
                }
                break;
            case WHAT_COLLECT: {
                // The recomputed fee is written into the loaded fee object, so verify and the
                // submitted orderFee use it.
                if (result instanceof Double) {

                    if (initDetail != null && initDetail.orderFee != null) {
                        initDetail.orderFee.collectFee = Double.parseDouble(result.toString());
                    }
                }
            }

            default:
                break;
        }
    }

    @Override
    public void onError(int what, String errorMsg, AsynEventException exception) {
        super.onError(what, errorMsg, exception);

        // Only the detail load, customer save and submit failures show their message. Lookup,
        // collect-type and fee failures are silent.
        switch (what) {
            case SAVE_CUSTOMER:
            case WHAT_GET_ORDER_DETAIL:
            case WHAT_ALTER_ORDER:
                if (!TextUtils.isEmpty(errorMsg)) {
                    showTips(errorMsg);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Fills the editors from initDetail, then appends the fee rows and focuses the reason field
     * with the keyboard open. The arrival step runs before the consignor step, whose collect-type
     * request goes out at once.
     */
    private void refreshView() {

        refreshArrivedView();
        refreshConsignorView();
        refreshConsigneeView();
        refreshCargoView();
        initFeeView();

        reasonEt.requestFocus();
        showSoftInputFromWindow(reasonEt);

    }

    private void initFeeView() {
        // Both the fee object and the order are needed below; if either is missing, no fee rows,
        // wait-for-notice state, note or salesman are set.
        OrderFeeDto feeDto = initDetail.orderFee;
        OrderModel order = initDetail.order;
        if (feeDto == null || order == null) {
            return;
        }

        TextView totalTV = (TextView) findViewById(R.id.total_fee_tv);
        totalTV.setText(TextUtil.editTextColor(new int[]{getResources().getColor(R.color.ui_black), getResources().getColor(R.color.ui_orange_new)}, "总运费：", formatFee(feeDto.totalFreight)));

        TextView actualTV = (TextView) findViewById(R.id.actual_fee_tv);
        actualTV.setText(TextUtil.editTextColor(new int[]{getResources().getColor(R.color.ui_black), getResources().getColor(R.color.ui_orange_new)}, "实际运费：", formatFee(feeDto.actualFreight)));

        // The fee rows are appended after everything in mainContent, so they follow the seven
        // trailing layout children that initView inserted before.
        mainContent.addView(new AlterItemView(this).set("运费：", formatFee(feeDto.freight)));
        mainContent.addView(new AlterItemView(this).set("付款方式：", ((PayType) PayType.findPayType(feeDto.paymentType).m2).mName));
        mainContent.addView(new AlterItemView(this).set("送货方式：", PickType.getPickNameWithStatu(feeDto.deliveryType).getSelectorTxt()));
        mainContent.addView(new AlterItemView(this).set("接货费：", formatFee(feeDto.pickupFee)));
        mainContent.addView(new AlterItemView(this).set("送货费：", formatFee(feeDto.deliveryFee)));
        mainContent.addView(new AlterItemView(this).set("回扣：", formatFee(feeDto.rebate)));
        mainContent.addView(new AlterItemView(this).set("返款：", formatFee(feeDto.refund)));
        mainContent.addView(new AlterItemView(this).set("代收货款：", formatFee(feeDto.paymentCollect)));
        mainContent.addView(new AlterItemView(this).set("代收服务费：", formatFee(feeDto.collectFee)));
        mainContent.addView(new AlterItemView(this).set("回单：", String.format("%s份", order.receiptNumber)));
        mainContent.addView(new AlterItemView(this).set("回单服务费：", formatFee(feeDto.receiptFee)));
        reserveTransitFeeView = new AlterItemView(this).set("预留外转费：", formatFee(feeDto.reserveTransitFee));
        mainContent.addView(reserveTransitFeeView);
        mainContent.addView(new AlterItemView(this).set("仓位费：", formatFee(feeDto.storageFee)));
        mainContent.addView(new AlterItemView(this).set("制单费：", formatFee(feeDto.recordFee)));
        mainContent.addView(new AlterItemView(this).set("保价：", formatFee(feeDto.insurePrice)));
        mainContent.addView(new AlterItemView(this, true).set("保费：", formatFee(feeDto.insureFee)));

        // currWaitDelivery is set before setChecked. onCheckedChanged then sees the same value and
        // does not add the wait-for-notice prefix a second time to the note.
        currWaitDelivery = order.waitDelivery;
        boolean waitDeliveryActive = MakeConfig.getConfig().isWaitDeliveryActive();
        // An order already waiting for notice always shows the row, but it can be changed only
        // when the config enables the feature. Otherwise the row appears only when the feature is
        // enabled.
        if (currWaitDelivery == 1) {
            waitNotifyView.setVisibility(View.VISIBLE);
            ((TextView) waitNotifyView.findViewById(R.id.order_alter_notify_tv)).setTextColor(getResources().getColor(waitDeliveryActive ? R.color.ui_black : R.color.ui_gray));
            waitNotifyView.setEnabled(waitDeliveryActive);
            waitNotifySwitch.setEnabled(waitDeliveryActive);
            waitNotifySwitch.setChecked(true);
        } else {
            waitNotifySwitch.setChecked(false);
            waitNotifyView.setVisibility(waitDeliveryActive ? View.VISIBLE : View.GONE);
        }
        // The saved note and salesman are written last, after the switch state, so the text set
        // here is the order's own text.
        noteEt.setText(order.comments);
        salesManEt.setText(order.salesmanName);
    }

    /**
     * Formats an amount with TextUtil.formatRound2 and the "元" suffix. The "0元" compared in
     * checkChanged is built in fillTargetRoute.
     */
    private String formatFee(double fee) {
        return String.format("%s元", TextUtil.formatRound2(fee));
    }

    private void refreshCargoView() {
        // Only the first cargo line is loaded here, and checkChanged compares against that same
        // first line.
        if (initDetail.cargos == null || initDetail.cargos.isEmpty()) {
            return;
        }

        CargoModel cargo = initDetail.cargos.get(0);
        mCargoView.setCargoNameValue(cargo.name);
        mCargoView.setPieceValue(String.valueOf(cargo.quantity));

        // 这些扩展栏是不能手动添加的，应该通过配置去添加，这里通过判断是否输入值的方式来强制显示这些扩展栏
        if (cargo.weight != null && cargo.weight.doubleValue() != 0.0) {
            mCargoView.showExtraView(BillConfig.weight);
            mCargoView.setWeightValue(String.valueOf(cargo.weight));
        }
        if (cargo.volume != null && cargo.volume.doubleValue() != 0.0) {
            mCargoView.showExtraView(BillConfig.volume);
            mCargoView.setVolume(String.valueOf(cargo.volume));
        }
        if (!TextUtils.isEmpty(cargo.overpack)) {
            mCargoView.showExtraView(BillConfig.pack);
            mCargoView.setPackValue(cargo.overpack);
        }
        if (cargo.unitPrice != null && cargo.unitPrice.doubleValue() != 0.0) {
            mCargoView.showExtraView(BillConfig.unit_price);
            mCargoView.setPriceValue(String.valueOf(cargo.unitPrice.doubleValue()));
            mCargoView.setUnitValue(String.format("元 / %s", MakeUnit.getUnitNameByStatus(cargo.unitValue)), cargo.unitValue);
        }
    }

    private void refreshConsigneeView() {
        OrderModel order = initDetail.order;
        if (order == null) {
            return;
        }

        // The loaded consignee is attached as the chosen customer, so the view keeps the order's
        // customer id.
        CustomerModel consignee = new CustomerModel();
        consignee.setId(order.consigneeId);
        consignee.setName(order.consigneeName);
        consignee.setPhone(order.consigneePhone);
        consignee.setAddress(order.consigneeAddress);
        mConsigneeView.setConsign(consignee);

        mConsigneeView.setPhoneValue(order.consigneePhone);
        mConsigneeView.setNameValue(order.consigneeName);

        if (!TextUtils.isEmpty(order.consigneeAddress)) {
            mConsigneeView.showExtraView(BillConfig.consingen_address);
            mConsigneeView.setAddressValue(order.consigneeAddress);
        }
    }

    private void refreshConsignorView() {
        OrderModel order = initDetail.order;
        if (order == null) {
            return;
        }

        // The consignor is attached with its account details as well, because the collect-type
        // request and the cargo lookups read its id.
        CustomerModel consignor = new CustomerModel();
        consignor.setId(order.consignerId);
        consignor.setName(order.consignerName);
        consignor.setPhone(order.consignerPhone);
        consignor.setAddress(order.consignerAddress);
        consignor.setAccountNo(order.consignerAccountNo);
        consignor.setAccountName(order.consignerAccountName);
        mConsignorView.setConsign(consignor);

        mConsignorView.setPhoneValue(order.consignerPhone);
        mConsignorView.setNameValue(order.consignerName);
        mConsignorView.setCardValues(consignor.getAccountNo(), consignor.getAccountName());

        // 设置发货人地址
        if (!TextUtils.isEmpty(order.consignerAddress)) {
            mConsignorView.showExtraView(BillConfig.consinger_address);
            mConsignorView.setAddressValue(order.consignerAddress);
        }
        // The ID number is shown only when the config enables that field and the order has one.
        if (MakeConfig.getConfig().isConsignorIDNumberActive() && !TextUtils.isEmpty(order.consignerIdNo)) {
            mConsignorView.showExtraView(BillConfig.consingor_idnumber);
            mConsignorView.setIDNumberValue(order.consignerIdNo);
        }

        // 初始数据刷新时要主动刷新付款方式
        checkConsignorCollectType();

    }

    private void refreshArrivedView() {
        OrderModel order = initDetail.order;
        if (order == null) {
            return;
        }

        // Rebuilds the chosen station from the order: the route station becomes the pass-by
        // station, and the target station becomes the destination.
        TrafficResponse response = new TrafficResponse();
        response.targetStationId = order.targetStationId;
        response.targetStationName = order.targetStation;
        response.sourceStationId = order.routeStationId;
        response.sourceStationName = order.routeStation;

        // 这个必须放在setArrivedValue之前，因为设置到达值的时候会间接触发回调导致被覆盖
        mArrivedView.setCurrentSite(response);
        mArrivedView.setArrivedText(order.targetStation);

        if (!TextUtils.isEmpty(order.routeStation)) {
            mArrivedView.setPassByText(order.routeStation);
        }
    }

    /**
     * 检测发货人付款方式，是否允许现金付款
     */
    private void checkConsignorCollectType() {
        // Without the loaded detail there is no order id to send, so nothing is requested.
        if (initDetail == null) {
            return;
        }
        CustomerModel customer = mConsignorView.getConsign();
        // The answer arrives under GET_COLLECT_PAYMENT_TYPE and sets currCollectType, which verify
        // checks against the cash rule.
        int oid = customer != null && customer.getId() != null ? customer.getId() : 0;
        // This reads initDetail.order.id, so nothing is sent until the order detail has loaded. The
        // customer id is 0 when no looked-up customer, or one without id, is attached.
        MakeModule.getCollectPaymentType(this, mConsignorView.getPhoneValue(), mConsignorView.getNameValue(), initDetail.order.id, oid, GET_COLLECT_PAYMENT_TYPE);
    }

    /**
     * 显示货物联想数据
     *
     * @param targetResult 货物联想结果列表
     */
    private void dispatchCargoAssociation(Object targetResult) {
        // A null result shows nothing; an empty list closes the popup inside showPopup.
        if (targetResult != null) {
            List<CargoAssociationModel> associationModelList = (List<CargoAssociationModel>) targetResult;
            showPopup(this, associationModelList, new IPopupSelectorListener<CargoAssociationModel>() {
                @Override
                public void onPopupItemSelect(int pos, CargoAssociationModel argData) {
                    // A picked cargo fills the name, and fills the packing only when the
                    // suggestion has one, so a packing already entered is not blanked.
                    if (argData != null) {
                        mCargoView.setCargoNameValue(argData.name);
                        if (!TextUtils.isEmpty(argData.overpack)) {
                            mCargoView.setPackValue(argData.overpack);
                        }
                        mCargoView.focusNext();
                    }
                }
            });
        }
    }

    /**
     * 处理联想发货人的数据
     *
     * @param consignList 联想到的发货人列表
     */
    private void dispatchConsignorAssociation(List<CustomerModel> consignList) {
        // Passing "list not empty" hides the save button whenever the server already knows a
        // matching consignor.
        checkSaveEnable(mConsignorView, consignList != null && !consignList.isEmpty());

        // The collect type and the fee are refreshed on every result, before any pick, because the
        // typed phone or name has changed.
        checkConsignorCollectType();
        calculateCollectFee();
        showPopup(this, consignList, new IPopupSelectorListener<CustomerModel>() {
            @Override
            public void onPopupItemSelect(int pos, CustomerModel argData) {
                mConsignorView.setConsign(argData);

                mConsignorView.setPhoneValue(argData.getPhone());
                mConsignorView.setNameValue(argData.getName());

                if (!TextUtils.isEmpty(argData.getAddress())) {
                    mConsignorView.showExtraView(BillConfig.consinger_address);
                }
                mConsignorView.setAddressValue(argData.getAddress());

                if (MakeConfig.getConfig().isConsignorIDNumberActive() && !TextUtils.isEmpty(argData.getIdNo())) {
                    mConsignorView.showExtraView(BillConfig.consingor_idnumber);
                }

                // Card details are copied only for customer types 2 and 3; other types keep the
                // cleared card fields.
                int type = argData.getType();
                if (type == 2 || type == 3) {
                    mConsignorView.setCardValues(argData.getAccountNo(), argData.getAccountName());
                }
                mConsignorView.setIDNumberValue(argData.getIdNo());
                mConsignorView.focusNext();

                //判断付款方式
                checkConsignorCollectType();
                //计算代收服务费
                calculateCollectFee();
            }
        });
    }


    private void dispatchConsigneeAssociation(List<CustomerModel> consignList) {

        checkSaveEnable(mConsigneeView, consignList != null && !consignList.isEmpty());

        showPopup(this, consignList, new IPopupSelectorListener<CustomerModel>() {
            @Override
            public void onPopupItemSelect(int pos, CustomerModel argData) {
                mConsigneeView.setConsign(argData);
                // A picked consignee may also supply the destination; this runs before the fields
                // are filled.
                dispatchConsigneeTarget(argData);
                mConsigneeView.setPhoneValue(argData.getPhone());
                mConsigneeView.setNameValue(argData.getName());

                if (!TextUtils.isEmpty(argData.getAddress())) {
                    mConsigneeView.showExtraView(BillConfig.consingen_address);
                }
                mConsigneeView.setAddressValue(argData.getAddress());
                mConsigneeView.focusNext();
            }
        });
    }

    /**
     * Fills the destination from the consignee's stored station only when the customer has one (id
     * not 0) and no station is chosen yet. A station the user picked is never overwritten.
     */
    private void dispatchConsigneeTarget(CustomerModel argData) {
        int targetId = argData.getTargetStationId();
        if (targetId == 0 || mArrivedView.getCurrentSite() != null) {
            return;
        }

        TrafficResponse tResponse = new TrafficResponse();
        tResponse.targetStationId = targetId;
        tResponse.targetStationName = argData.getTargetStation();

        tResponse.sourceStationId = argData.getRouteStationId();
        tResponse.sourceStationName = argData.getRouteStation();
        mArrivedView.setCurrentSite(tResponse);
        fillTargetRoute(tResponse.targetStationName, tResponse.sourceStationName);
    }

    /**
     * Delayed cargo-name lookup, scoped to the consignor attached at the time it fires, or 0 when
     * none is attached.
     */
    private void associationCargoName(final String argKey) {
        mHandler.removeCallbacksAndMessages(null);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CustomerModel consignor = mConsignorView.getConsign();
                MakeModule.associationCargoByConsignor(OrderAlterActivity.this, argKey, consignor != null ? consignor.getId() : 0, WHAT_REQUEST_CARGO_NAME);
            }
        }, 350);
    }

    /**
     * Save path: it checks the fields, fills the order and first cargo from the form, and collects
     * every difference from the loaded detail into one text. It stops if nothing changed;
     * otherwise it submits the new detail with the reason.
     */
    private void checkChanged() {
        if (initDetail == null) {
            showTips("数据初始化失败，请退出重试");
            return;
        }

        hideSoftKeyboard();

        Object[] validate = verify();

        // verify returns null after it has shown its own message, so a null or malformed result
        // simply stops the save.
        if (validate == null || validate.length != 2) {
            return;
        }

        // 补充信息
        OrderModel order = (OrderModel) validate[0];
        order.salesmanName = salesManEt.getText().toString();
        order.waitDelivery = currWaitDelivery;
        order.comments = noteEt.getText().toString();
        // 保留原回单份数
        order.receiptNumber = initDetail.order.receiptNumber;

        // 补充信息
        CargoModel cargo = (CargoModel) validate[1];

        StringBuilder append = new StringBuilder();

        // Each compare appends the differences between a new value and its loaded counterpart to
        // the builder. The builder stays empty when nothing changed.
        order.compare(initDetail.order, append);
        cargo.compare(initDetail.cargos.get(0), append);

        // 处理客户手动将预留外转费设置为0的情况
        if (initDetail.orderFee.reserveTransitFee > 0 && "0元".equals(reserveTransitFeeView.getValue())) {
            append.append(String.format("预留外转费 %s 改为 0", TextUtil.formatRound2(initDetail.orderFee.reserveTransitFee)));
            initDetail.orderFee.reserveTransitFee = 0.0;
        }

        if (append.length() < 1) {
            buildValidateDialog("您没有做任何数据修改");
            return;
        }

        // Removes the character before the last one from the change text before it is sent.
        String applyResult = append.deleteCharAt(append.length() - 2).toString();

        cargo.cid = MainConfig.getInstance().getUserCid();
        cargo.oid = MainConfig.getInstance().getUserOid();
        order.cid = cargo.cid;
        order.oid = cargo.oid;

        // Ids and the order number come from the loaded detail, so the application targets the
        // existing order and cargo line.
        cargo.orderId = initDetail.cargos.get(0).orderId;
        cargo.id = initDetail.cargos.get(0).id;
        order.number = initDetail.order.number;
        order.id = initDetail.order.id;


        OrderDetail orderDetail = new OrderDetail();
        orderDetail.order = order;
        // The fee object submitted is the loaded one, with any collectFee or reserveTransitFee
        // changes made while the screen was open.
        orderDetail.orderFee = initDetail.orderFee;
        orderDetail.cargos = new ArrayList<>();
        orderDetail.cargos.add(cargo);

        ErrorModule.getInstance().applyOrderAlter(applyResult, reasonEt.getText().toString(), orderDetail, this, WHAT_ALTER_ORDER);

    }

    /**
     * Builds a single-button dialog with the given message and no title or left button; its
     * confirm button only dismisses it.
     */
    private void buildValidateDialog(String errorMsg) {
        final CustomDialog validateDialog = new CustomDialog(this, false);
        validateDialog.setContent(errorMsg);
        validateDialog.setPrompt(null);
        validateDialog.setTitle(null);
        validateDialog.setLeftListener(null, null);
        validateDialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateDialog.dismiss();
            }
        });
    }

    /**
     * Returns the order and cargo filled from the editors, or null after showing the first failed
     * check. Each failure stops further checks.
     */
    private Object[] verify() {

        OrderModel order = new OrderModel();
        CargoModel cargo = new CargoModel();

        String message = OrderVerifyUtil.verifyTarget(order, mArrivedView);
        if (message != null) {
            buildValidateDialog(message);
            return null;
        }

        // The party checks follow the on-screen order, so the first message concerns the upper
        // section.
        if (MakeConfig.getConfig().isConsignorInFront()) {
            message = OrderVerifyUtil.verifyConsignor(order, cargo, mConsignorView);
            if (message != null) {
                buildValidateDialog(message);
                return null;
            }
            message = OrderVerifyUtil.verifyConsignee(order, cargo, mConsigneeView);
            if (message != null) {
                buildValidateDialog(message);
                return null;
            }
        } else {
            message = OrderVerifyUtil.verifyConsignee(order, cargo, mConsigneeView);
            if (message != null) {
                buildValidateDialog(message);
                return null;
            }
            message = OrderVerifyUtil.verifyConsignor(order, cargo, mConsignorView);
            if (message != null) {
                buildValidateDialog(message);
                return null;
            }
        }

        message = OrderVerifyUtil.verifyCargo(cargo, mCargoView);
        if (message != null) {
            buildValidateDialog(message);
            return null;
        }

        // For payment from the collected amount, that amount must cover total freight plus the
        // collection fee. For example, total 100 and fee 5 need at least 105, so 104 fails.
        double needBalance = initDetail.orderFee.totalFreight;

        if (initDetail.orderFee.paymentType == PayType.CARGOPRICE_PAY.mStatu && initDetail.orderFee.paymentCollect < (needBalance + initDetail.orderFee.collectFee)) {
            buildValidateDialog("代收货款金额不足");
            return null;
        }

        // 有代收货款服务费时，对于系统不允许现金货款的情况，弹出提示信息
        if (initDetail.orderFee.collectFee > 0 & currCollectType == 1) {
            if (!MakeConfig.getConfig().cashPaymentEnable()) {
                buildValidateDialog("代收货款不允许开现金运单，请先维护成卡类客户");
                return null;
            }
        }

        // The origin station cannot be edited here, so it is copied from the loaded order. The
        // editor name is the current user's nickname.
        order.sourceStationId = initDetail.order.sourceStationId;
        order.sourceStation = initDetail.order.sourceStation;
        order.ename = MainConfig.getInstance().getUserNickName();
        return new Object[]{order, cargo};
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a real change from currWaitDelivery rewrites the note; setting the switch to the
        // value already stored does nothing.
        boolean currBt = currWaitDelivery == 1;
        if (currBt != isChecked) {
            refreshWaitStatus(isChecked ? 1 : 0);
        }
    }
}
