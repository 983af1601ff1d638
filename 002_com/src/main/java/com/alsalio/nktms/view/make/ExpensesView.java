/*
 * Builds the fee section of a bill form as one vertical list. The list holds a title row showing
 * total and actual freight, fixed freight and pay type rows, a delivery type row, and optional
 * rows made on demand, one set per BillConfig. initViews lays out the fixed rows, then applyConfig
 * creates each optional row once and drops its config from enabledConfigs, hiding the title's
 * action button when none remain. nextItemIndex keeps optional rows in a fixed slot order whatever
 * order they are created in. Get methods treat a missing row or unparsable text as zero, set
 * methods skip missing rows, and reset clears every row with resetting raised so receipt changes
 * are not reported.
 */
package com.alsalio.nktms.view.make;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.SwitchCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.config.BillConfig;
import com.alsalio.nktms.config.MakeConfig;
import com.alsalio.nktms.constants.PickType;
import com.alsalio.nktms.utils.PayType;
import com.alsalio.nktms.utils.TextUtil;
import com.alsalio.normandie.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the focus listener for its own rows: each editable row registers this view, and
 * onFocusChange passes every event on to the single external FocusChangedListener.
 */
public class ExpensesView extends LinearLayout implements View.OnFocusChangeListener {

    /**
     * Configs not yet turned into rows; applyConfig removes each one it handles, so the list
     * shrinks while the view is in use and getEnableConfigs returns this same live list. As a
     * field initializer it is filled after the LinearLayout constructor returns and before
     * initViews runs.
     */
    List<BillConfig> enabledConfigs = BillConfig.getEnableFeeConfig();
    private View actionView;
    /**
     * Set to 1 when the wait switch is turned on through setWaitNotifyChecked or setWaitStatus,
     * else 0; getWaitStatus reads the switch instead of this field.
     */
    int waitStatus = 0;

    /**
     * One shared watcher instance, added to the freight, pick-up, delivery, rebate, refund,
     * storage, receipt fee and insurance fee rows, which are the rows recalculateTotal reads.
     */
    private TextWatcher amountWatcher = new AmountWatcher(ExpensesView.this);

    private TextView totalFeeText;//总运费

    /**
     * Collection type label held until the collect row exists; initCollectItem shows it, and
     * setCollectTypeValue writes here only while that row is missing.
     */
    private String collectTypeText = "现金";

    private MakeOneItemView rebateItem;//回扣
    private MakeOneItemView freightItem;//运费
    private MakeOneItemView payTypeItem;//付款方式
    private PayType payType;//付款方式
    private MakeOneItemView deliveryTypeItem;//送货方式
    private MakeOneItemView outTransferItem;//预留外转费
    private MakeOneItemView salesManItem;//业务员
    private MakeOneItemView noteItem;//备注
    private MakeOneItemView pickUpItem;//接货费
    private MakeOneItemView deliveryItem;//送货费
    private MakeOneItemView receiptNumberItem;//回单
    private MakeOneItemView receiptFeeItem;//回单金额
    private MakeOneItemView refundItem;//返款
    private MakeOneItemView insureItem;//保价
    private MakeOneItemView insuranceFeeItem;//保险费
    MakeOneItemView collectItem;//代收货款
    private MakeOneItemView storageFeeItem;//仓位费
    private MakeOneItemView makeFeeItem;//制单费

    private View waitNotifyView;
    private SwitchCompat waitSwitch;

    boolean enabled = true;
    boolean waitVisible = true;//等通知放货项是否可见
    /**
     * Slot numbers of the rows placed through nextItemIndex, kept ascending so that entry i
     * matches child index 3 + i.
     */
    private List<Integer> itemPositions = new ArrayList<>();

    public ExpensesView(Context context) {
        super(context);
        initViews();
    }

    public ExpensesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ExpensesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Order matters: the title goes first because initTitle sets totalFeeText and actionView,
     * which showTotal and removeConfig use. The title, freight and pay type rows also take
     * children 0 to 2 before any slot-placed row, which nextItemIndex counts on.
     */
    private void initViews() {
        this.setOrientation(VERTICAL);
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        View title = LayoutInflater.from(getContext()).inflate(R.layout.make_edit_title, this, false);
        addView(title);
        initTitle(title);
        freightItem = new MakeOneItemView(getContext(), true);
        addView(freightItem);
        payTypeItem = new MakeOneItemView(getContext(), true, false);
        addView(payTypeItem);
        initFreightItem();
        initPayTypeItem();
        initDeliveryTypeItem();
        initConfigItems();
    }

    /**
     * initDefaultPayType runs last, so the row has its title, listeners and watcher before its
     * first value is written.
     */
    private void initPayTypeItem() {
        payTypeItem.setTitle("付款方式");
        payTypeItem.setFocusChangedListener(this);
        payTypeItem.setChooseClickListener(new PayTypeChooseListener(this));
        payTypeItem.addValueTextWatcher(new PayTypeValueListener(ExpensesView.this));
        initDefaultPayType();
    }

    private void initFreightItem() {
        freightItem.hideDivider();
        freightItem.setTitle("运费");
        freightItem.setUnit("元");
        freightItem.setMaxLength(5);
        freightItem.addValueTextWatcher(amountWatcher);
        freightItem.setFocusChangedListener(this);
        freightItem.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Prefers ARRIVED_PAY when the available list has it, else takes the first entry. With an
     * empty list the row shows 暂无 and is disabled, while payType keeps its old value, which is
     * null on first build.
     */
    private void initDefaultPayType() {
        List<PayType> types = PayType.getMakeBillPayTypes();
        if (types.isEmpty()) {
            payTypeItem.setValue("暂无");
            payTypeItem.setDisable();
        } else {
            if (types.contains(PayType.ARRIVED_PAY)) {
                setPayType(PayType.ARRIVED_PAY);
            } else {
                setPayType(types.get(0));
            }
        }
    }

    /**
     * A null type is stored but nothing is shown. Choosing BACK_PAY forces the receipt rows in
     * through applyConfig, creating them if missing and dropping receipt from enabledConfigs.
     */
    public void setPayType(PayType payType) {
        this.payType = payType;
        if (payType != null) {
            payTypeItem.setValue(this.payType.getSelectorTxt());
            if (this.payType == PayType.BACK_PAY) {
                applyConfig(BillConfig.receipt);
            }
        }
    }

    private void initConfigItems() {
        // Iterates over a copy because applyConfig removes each handled config from
        // enabledConfigs, which would otherwise change the list being looped over. Configs whose
        // show() is false are skipped and stay in enabledConfigs.
        List<BillConfig> configs = new ArrayList<>(enabledConfigs);
        for (BillConfig config : configs) {
            if (!config.show()) continue;
            applyConfig(config);
        }
    }

    /**
     * Each case builds its rows only while they are still null, so applying a config twice changes
     * nothing. config.enable decides whether the row is editable; out_transfer and make_fee ignore
     * it.
     */
    public void applyConfig(BillConfig config) {
        switch (config) {
            case pick:
                initPickUpItem(config.enable);
                break;
            case delivery:
                initDeliveryItem(config.enable);
                break;
            case insure_charge_fee:
                initInsureItems(config.enable);
                break;
            case out_transfer:
                initOutTransferItem();
                break;
            case storage_fee:
                initStorageFeeItem(config.enable);
                break;
            case refund:
                initRefundItem(config.enable);
                break;
            case rebate:
                initRebateItem(config.enable);
                break;
            case receipt:
                initReceiptItems(config.enable);
                break;
            case salesman:
                initSalesManItem(config.enable);
                break;
            case note:
                initNoteItem(config.enable);
                break;
            case wait:
                initWaitItem(config.enable);
                break;
            case make_fee:
                initMakeFeeItem();
                break;
            case collect:
                initCollectItem(config.enable);
                break;
        }
        // Runs for every config, including ones with no case, so the action button hides once all
        // have been applied.
        removeConfig(config);
    }

    private void initStorageFeeItem(boolean editable) {
        if (storageFeeItem == null) {
            storageFeeItem = new MakeOneItemView(getContext(), false);
            addView(storageFeeItem, nextItemIndex(12));
            storageFeeItem.setTitle("仓位费");
            storageFeeItem.setMaxLength(5);
            storageFeeItem.setInputType(InputType.TYPE_CLASS_NUMBER);
            storageFeeItem.setUnit("元");
            storageFeeItem.addValueTextWatcher(amountWatcher);
            storageFeeItem.setFocusChangedListener(this);
            // A config that is shown but not enabled still gets its row, read-only with the hint
            // 未启用; the rebate, refund, collect, receipt, insure, salesman and note rows follow the
            // same rule.
            if (!editable) {
                storageFeeItem.setEditHint("未启用");
                storageFeeItem.setDisable();
            }
        }
    }

    private void initRebateItem(boolean editable) {
        if (rebateItem == null) {
            rebateItem = new MakeOneItemView(getContext(), false);
            addView(rebateItem, nextItemIndex(6));
            rebateItem.setTitle("回扣");
            rebateItem.setMaxLength(5);
            rebateItem.setInputType(InputType.TYPE_CLASS_NUMBER);
            rebateItem.setUnit("元");
            rebateItem.addValueTextWatcher(amountWatcher);
            rebateItem.setFocusChangedListener(this);
            if (!editable) {
                rebateItem.setEditHint("未启用");
                rebateItem.setDisable();
            }
        }
    }

    private void initDeliveryItem(boolean editable) {
        if (deliveryItem == null) {
            deliveryItem = new MakeOneItemView(getContext(), false);
            addView(deliveryItem, nextItemIndex(4));
            deliveryItem.setTitle("送货费");
            deliveryItem.setMaxLength(5);
            deliveryItem.setFocusChangedListener(this);
            deliveryItem.setUnit("元");
            deliveryItem.setInputType(InputType.TYPE_CLASS_NUMBER);
            deliveryItem.addValueTextWatcher(amountWatcher);
            // Delivery fee changes feed both the total and DeliveryTextListener.
            deliveryItem.addValueTextWatcher(new DeliveryTextListener(this));
            // When not editable this row is made unfocusable rather than disabled, as the pick-up
            // row is.
            if (!editable) {
                deliveryItem.setEditHint("未启用");
                deliveryItem.setUnFocusable();
            }
        }
    }

    /**
     * Removing an absent config leaves the list as it was, but the empty check still runs, so
     * actionView must already be set; initTitle does that first.
     */
    private void removeConfig(BillConfig config) {
        enabledConfigs.remove(config);
        if (enabledConfigs.isEmpty()) {
            actionView.setVisibility(GONE);
        }
    }

    private void initCollectItem(boolean editable) {
        if (collectItem == null) {
            collectItem = new MakeOneItemView(getContext(), false);
            addView(collectItem, nextItemIndex(8));
            collectItem.setTitle("代收货款");
            collectItem.setInputType(InputType.TYPE_CLASS_NUMBER);
            collectItem.setMaxLength(7);
            collectItem.setUnit("元");
            collectItem.setFocusChangedListener(this);
            // Not on amountWatcher: the collected amount stays out of the totals, and its changes
            // go to CollectTextListener instead.
            collectItem.addValueTextWatcher(new CollectTextListener(this));
            collectItem.setExtraTextColor(R.color.ui_tomato);
            // Shows a collection type set before this row existed.
            if (!TextUtils.isEmpty(collectTypeText)) {
                collectItem.setExtraText(collectTypeText);
            }
            if (!editable) {
                collectItem.setEditHint("未启用");
                collectItem.setDisable();
            }
        }
    }

    /**
     * Slots run pick 3, delivery 4, delivery type 5, rebate 6, refund 7, collect 8, receipt 9,
     * receipt fee 10, out transfer 11, storage 12, make fee 13, insure 14, insurance fee 15,
     * salesman 16, note 17, wait 18. Example: delivery type (5) is placed first and appended at
     * child 3; pick (3) then meets 5 at i = 0 and goes to child 3, pushing delivery type to 4.
     * Delivery (4) then meets 5 at i = 1 and goes to child 4.
     */
    private int nextItemIndex(int position) {
        int size = itemPositions.size();//当前记录的数目
        int count = this.getChildCount();//当前布局的数目
        if (itemPositions.isEmpty()) {
            // With no placed rows yet, childCount is 3, so the first placed row lands right after
            // the fixed rows.
            itemPositions.add(position);
            return count;
        } else {
            for (int i = 0; i < size; i++) {
                int tmp = itemPositions.get(i);
                if (tmp > position) {
                    itemPositions.add(i, position);
                    // 3 is the number of fixed children ahead of the placed rows: title, freight
                    // and pay type.
                    return -2 + 5 + i;
                }
            }
        }
        // A slot larger than all recorded ones is appended at the end; childCount equals 3 plus
        // the recorded count here.
        itemPositions.add(position);
        return count;
    }

    /**
     * Read-only, with no watcher or focus listener; it shows the make fee from MakeConfig, and
     * recalculateTotal also takes the fee from MakeConfig, not from this row.
     */
    private void initMakeFeeItem() {
        if (makeFeeItem == null) {
            makeFeeItem = new MakeOneItemView(getContext(), false);
            addView(makeFeeItem, nextItemIndex(13));
            makeFeeItem.setMaxLength(5);
            makeFeeItem.setValue(String.valueOf(MakeConfig.getConfig().getMakeFee()));
            makeFeeItem.setTitle("制单费");
            makeFeeItem.setUnit("元");
            makeFeeItem.setDisable();
        }
    }

    /**
     * 等通知放货选框
     */
    private void initWaitItem(boolean editable) {
        // Created once and starts unchecked; when not editable the switch is disabled and its
        // title greyed.
        if (waitNotifyView == null) {
            waitNotifyView = LayoutInflater.from(getContext()).inflate(R.layout.wait_notify_item, this, false);
            this.addView(waitNotifyView, nextItemIndex(18));
            TextView title = (TextView) waitNotifyView.findViewById(R.id.bill_setting_name);
            title.setText("等通知放货");
            waitSwitch = (SwitchCompat) waitNotifyView.findViewById(R.id.bill_setting_val);
            waitSwitch.setChecked(false);
            waitSwitch.setOnCheckedChangeListener(new WaitSwitchListener(this));
            if (!editable) {
                waitSwitch.setEnabled(false);
                title.setTextColor(Color.GRAY);
            }
        }
    }

    /**
     * Creates the note row if needed, editable, because the wait marker lives in the note text.
     * Checking turns a note abc into 等通知放货\t\tabc. Unchecking removes every occurrence of the
     * phrase but leaves the two tabs.
     */
    final void setWaitNotifyChecked(boolean checked) {
        initNoteItem(true);
        String originValue = getNote();
        if (checked) {
            waitStatus = 1;
            noteItem.setValue(String.format("等通知放货\t\t%s", originValue));
        } else {
            waitStatus = 0;
            noteItem.setValue(originValue.replace("等通知放货", ""));
        }
    }

    /**
     * Only a change is applied. setChecked then runs the switch's change listener when the switch
     * state actually changes. Any status other than 1 leaves the switch off.
     */
    public void setWaitStatus(int status) {
        if (waitStatus != status) {
            waitStatus = status;
            if (waitSwitch != null) {
                waitSwitch.setChecked(status == 1);
            }
        }
    }

    /**
     * Reads the switch, not waitStatus, so the result is 0 whenever the wait row was never
     * created.
     */
    public int getWaitStatus() {
        return waitSwitch != null && waitSwitch.isChecked() ? 1 : 0;
    }

    private void initNoteItem(boolean editable) {
        if (noteItem == null) {
            noteItem = new MakeOneItemView(getContext(), false);
            this.addView(noteItem, nextItemIndex(17));
            noteItem.setTitle("备注");
            noteItem.setEditHint("请输入备注");
            noteItem.setMaxLength(50);
            noteItem.setFocusChangedListener(this);
            if (!editable) {
                noteItem.setEditHint("未启用");
                noteItem.setDisable();
            }
        }
    }

    /**
     * Empty when no note row exists; getSalesMan follows the same rule.
     */
    public String getNote() {
        return noteItem != null ? noteItem.getValue() : "";
    }

    private void initSalesManItem(boolean editable) {
        if (salesManItem == null) {
            salesManItem = new MakeOneItemView(getContext(), false);
            addView(salesManItem, nextItemIndex(16));
            salesManItem.setMaxLength(10);
            salesManItem.setTitle("业务员");
            salesManItem.setFocusChangedListener(this);
            if (!editable) {
                salesManItem.setEditHint("未启用");
                salesManItem.setDisable();
            }
        }
    }

    public String getSalesMan() {
        return salesManItem != null ? salesManItem.getValue() : "";
    }

    private void initReceiptItems(boolean editable) {
        if (receiptNumberItem == null) {
            receiptNumberItem = new MakeOneItemView(getContext(), false);
            addView(receiptNumberItem, nextItemIndex(9));
            receiptNumberItem.setTitle("回单");
            receiptNumberItem.setUnit("份");
            receiptNumberItem.setMaxLength(2);
            receiptNumberItem.setInputType(InputType.TYPE_CLASS_NUMBER);
            receiptNumberItem.setFocusChangedListener(this);
            receiptNumberItem.addValueTextWatcher(new ReceiptNumberTextListener(this));
            if (!editable) {
                receiptNumberItem.setEditHint("未启用");
                receiptNumberItem.setDisable();
            }
        }

        if (receiptFeeItem == null) {
            receiptFeeItem = new MakeOneItemView(getContext(), false);
            addView(receiptFeeItem, nextItemIndex(10));
            receiptFeeItem.setTitle("回单服务费");
            // The fee row is always read-only; its value comes only through setReceiptFeeValue,
            // including the clearing done in checkReceiptCount.
            receiptFeeItem.setEditHint("");
            receiptFeeItem.setDisable();
            receiptFeeItem.setMaxLength(5);
            receiptFeeItem.setUnit("元");
            receiptFeeItem.addValueTextWatcher(amountWatcher);
            if (!editable) {
                receiptFeeItem.setEditHint("未启用");
                receiptFeeItem.setDisable();
            }
        }
    }

    /**
     * 根据现有回单数目回单服务费的变化
     */
    final void checkReceiptCount() {
        // Reads receiptNumberItem directly, so this must only run once the receipt rows exist.
        int receiptCount = getReceiptCount();
        // Under BACK_PAY, typed text that gives 0, such as 0 or text that fails to parse, shows
        // the tip; an empty row does not.
        if (payType == PayType.BACK_PAY && receiptNumberItem.getValue().length() > 0 && receiptCount <= 0) {
            ToastUtils.showTips(getContext(), "付款方式为回单付，回单至少1份");
        }
        // A positive count is reported to the listener unless reset is running; zero or less
        // clears the receipt fee.
        if (receiptCount > 0) {
            if (receiptCountChangedListener != null && !resetting) {
                receiptCountChangedListener.onReceiptCountChanged();
            }
        } else {
            setReceiptFeeValue("");
        }
    }

    private void initRefundItem(boolean editable) {
        if (refundItem == null) {
            refundItem = new MakeOneItemView(getContext(), false);
            addView(refundItem, nextItemIndex(7));
            refundItem.setTitle("返款");
            refundItem.setInputType(InputType.TYPE_CLASS_NUMBER);
            refundItem.setMaxLength(5);
            refundItem.setUnit("元");
            refundItem.addValueTextWatcher(amountWatcher);
            refundItem.setFocusChangedListener(this);
            if (!editable) {
                refundItem.setEditHint("未启用");
                refundItem.setDisable();
            }
        }
    }

    /**
     * Ignores the config's enable flag and starts disabled with no hint; only
     * setOutTransferEnable(true) makes it editable. It has no watcher, so it never enters the
     * totals.
     */
    private void initOutTransferItem() {
        if (outTransferItem == null) {
            outTransferItem = new MakeOneItemView(getContext(), false);
            addView(outTransferItem, nextItemIndex(11));
            outTransferItem.setMaxLength(5);
            outTransferItem.setUnit("元");
            outTransferItem.setTitle("预留外转费");
            // Called after the field is assigned, since setOutTransferEnable does nothing while
            // outTransferItem is null.
            setOutTransferEnable(false);
            outTransferItem.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    private void initInsureItems(boolean editable) {
        if (insureItem == null) {
            insureItem = new MakeOneItemView(getContext(), false);
            addView(insureItem, nextItemIndex(14));
            insureItem.setTitle("保价");
            insureItem.setUnit("元");
            insureItem.setMaxLength(5);
            insureItem.setInputType(InputType.TYPE_CLASS_NUMBER);
            insureItem.setFocusChangedListener(this);
            // The insured value is not on amountWatcher; its changes go to InsureTextListener, and
            // the 保费 row below is filled through setInsureFeeValue.
            insureItem.addValueTextWatcher(new InsureTextListener(this));
            if (!editable) {
                insureItem.setEditHint("未启用");
                insureItem.setDisable();
            }
        }
        // Always read-only; being on amountWatcher, its value counts toward the total.
        if (insuranceFeeItem == null) {
            insuranceFeeItem = new MakeOneItemView(getContext(), false);
            addView(insuranceFeeItem, nextItemIndex(15));
            insuranceFeeItem.setTitle("保费");
            insuranceFeeItem.setMaxLength(5);
            insuranceFeeItem.addValueTextWatcher(amountWatcher);
            insuranceFeeItem.setUnit("元");
            insuranceFeeItem.setDisable();
        }
    }

    private void initPickUpItem(boolean editable) {
        if (pickUpItem == null) {
            pickUpItem = new MakeOneItemView(getContext(), false);
            addView(pickUpItem, nextItemIndex(3));
            pickUpItem.setTitle("接货费");
            pickUpItem.setMaxLength(5);
            pickUpItem.setFocusChangedListener(this);
            pickUpItem.setUnit("元");
            pickUpItem.setInputType(InputType.TYPE_CLASS_NUMBER);
            pickUpItem.addValueTextWatcher(amountWatcher);
            if (!editable) {
                pickUpItem.setEditHint("未启用");
                pickUpItem.setUnFocusable();
            }
        }
    }

    /**
     * Starts at 0 and is compared in setPickStatus, so a status equal to the stored one changes
     * nothing.
     */
    private int pickStatus;

    public int getPickStatus() {
        return pickStatus;
    }

    /**
     * On a change, shows the matching PickType label and clears the delivery fee for PICK_TAKE.
     * For any other status it may create and focus the delivery row through focusDelivery.
     */
    public void setPickStatus(int pickStatus) {
        if (this.pickStatus != pickStatus) {
            this.pickStatus = pickStatus;
            boolean isPickTake = this.pickStatus == PickType.PICK_TAKE.getStatus();

            deliveryTypeItem.setValue(PickType.getPickNameWithStatu(pickStatus).getSelectorTxt());
            if (deliveryItem != null && isPickTake) {
                deliveryItem.setValue("");
            }
            if (!isPickTake) {
                focusDelivery();
            }
        }
    }

    private void initDeliveryTypeItem() {
        deliveryTypeItem = new MakeOneItemView(getContext(), false, false);
        addView(deliveryTypeItem, nextItemIndex(5));
        deliveryTypeItem.setTitle("送货方式");
        // Applied before the choose listener is attached; if PICK_TAKE's status is 0, the
        // unchanged check skips this and the label stays unset.
        setPickStatus(PickType.PICK_TAKE.getStatus());
        deliveryTypeItem.setChooseClickListener(new DeliveryTypeChooseListener(this));
    }

    /**
     * Acts only when MakeConfig marks the delivery fee active. applyConfig creates deliveryItem if
     * it is missing, so the next dereference has a row, then focus moves there and the soft
     * keyboard opens.
     */
    private void focusDelivery() {
        if (MakeConfig.getConfig().isDeliveryFeeActive()) {//强制设置送货费的特殊参数
            applyConfig(BillConfig.delivery);
            deliveryItem.requestFocus();
            showKeyboard(deliveryItem.getValueEditText());
        }
    }

    /**
     * Does nothing when there is no context or no input method service.
     */
    private void showKeyboard(View view) {
        Context context = getContext();
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, 0);
            }
        }
    }

    /**
     * Assigns totalFeeText before the showTotal(0, 0) call that uses it, and actionView before any
     * removeConfig call.
     */
    private void initTitle(View view) {
        totalFeeText = (TextView) view.findViewById(R.id.make_item_title);
        showTotal(0, 0);

        actionView = view.findViewById(R.id.bill_item_action);
        actionView.setOnClickListener(new ActionViewClickListener(this));
    }

    /**
     * Last total stored by recalculateTotal, in whole units; getTotalFee returns it unchanged.
     */
    private int totalFee;

    /**
     * @apiNote 重新计算总运费及实际运费
     */
    final void recalculateTotal() {
        // Starts from the make fee in MakeConfig whether or not the make fee row exists.
        int makeFee = totalFee = MakeConfig.getConfig().getMakeFee();
        // Each += of a double onto this int truncates back to int step by step. With make fee 2,
        // freight 100.5 and pick-up 3.7, the total goes 2, 102, 105.
        totalFee += getFreight();
        totalFee += (getPickUpFee() + getDeliveryFee());
        totalFee += (getInsuranceFee());
        totalFee += (getReceiptFee());
        totalFee += getStorageFee();

        // If nothing beyond the make fee was added, both totals show 0; make fee 2 with every row
        // empty shows 0 and 0, not 2 and 2.
        if (totalFee == makeFee) {
            totalFee = 0;
        }
        // Actual fee subtracts rebate and refund, truncated the same way, and can drop below zero:
        // total 105 with rebate 10.5 gives 94. Collect, insured value and out-transfer are not
        // counted.
        int realFee = totalFee;
        realFee -= getRebateFee();
        realFee -= getRefundFee();
        showTotal(totalFee, realFee);
    }

    /**
     * A missing row, empty text or text Double.parseDouble rejects all give 0.0; the other fee
     * getters follow the same rule.
     */
    public double getStorageFee() {
        double num = 0.0;
        if (storageFeeItem != null) {
            try {
                num = Double.parseDouble(storageFeeItem.getValue());
            } catch (NumberFormatException ignored) {

            }
        }
        return num;
    }

    public double getInsuranceFee() {
        double num = 0.0;
        if (insuranceFeeItem != null) {
            try {
                num = Double.parseDouble(insuranceFeeItem.getValue());
            } catch (NumberFormatException ignored) {

            }
        }
        return num;
    }

    public double getFreight() {
        double freight = 0.0;
        try {
            if (freightItem != null) {
                freight = Double.parseDouble(freightItem.getValue());
            }
        } catch (NumberFormatException ignored) {

        }
        return freight;
    }

    /**
     * True for any typed text, even text getFreight reads as 0; freightItem always exists after
     * construction.
     */
    public boolean hasFreight() {
        return freightItem.getValue().length() != 0;
    }

    public double getDeliveryFee() {
        double num = 0.0;
        if (deliveryItem != null) {
            try {
                num = Double.parseDouble(deliveryItem.getValue());
            } catch (NumberFormatException ignored) {

            }
        }
        return num;
    }

    public double getPickUpFee() {
        double num = 0.0;
        if (pickUpItem != null) {
            try {
                num = Double.parseDouble(pickUpItem.getValue());
            } catch (NumberFormatException ignored) {

            }
        }
        return num;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public double getReceiptFee() {
        double num = 0.0;
        if (receiptFeeItem != null) {
            try {
                num = Double.parseDouble(receiptFeeItem.getValue());
            } catch (NumberFormatException ignored) {

            }
        }
        return num;
    }

    /**
     * Parsed as an integer, so 1.5 or an empty row gives 0.
     */
    public int getReceiptCount() {
        int num = 0;
        if (receiptNumberItem != null) {
            try {
                num = Integer.parseInt(receiptNumberItem.getValue());
            } catch (NumberFormatException ignored) {

            }
        }
        return num;
    }

    public double getRefundFee() {
        double num = 0.0;
        if (refundItem != null) {
            try {
                num = Double.parseDouble(refundItem.getValue());
            } catch (NumberFormatException ignored) {

            }
        }
        return num;
    }

    public double getRebateFee() {
        double num = 0.0;
        if (rebateItem != null) {
            try {
                num = Double.parseDouble(rebateItem.getValue());
            } catch (NumberFormatException ignored) {

            }
        }
        return num;
    }

    /**
     * Four segments coloured in turn, labels black and amounts orange, e.g. 总运费：105元 and 实际运费：94元.
     */
    private void showTotal(int total, int pay) {
        int defColor = getResources().getColor(R.color.ui_black);
        int orangeColor = getResources().getColor(R.color.ui_orange_new);

        int[] colors = new int[]{defColor, orangeColor, defColor, orangeColor};
        CharSequence txt = TextUtil.editTextColor(colors, "总运费：", String.format("%s元", total), "    实际运费：", String.format("%s元", pay));
        totalFeeText.setText(txt);
    }

    private FocusChangedListener focusChangedListener;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Events are dropped while no listener is set.
        if (focusChangedListener != null) {
            focusChangedListener.onFocusChanged(v, hasFocus);
        }
    }

    public void setFocusChangedListener(FocusChangedListener listener) {
        this.focusChangedListener = listener;
    }

    /**
     * Reads the 保价 row, not the 保费 row that getInsuranceFee reads.
     */
    public double getInsureFee() {
        double num = 0.0;
        if (insureItem != null) {
            try {
                num = Double.parseDouble(insureItem.getValue());
            } catch (NumberFormatException ignored) {

            }
        }
        return num;
    }

    /**
     * Does nothing until the out-transfer row exists; enabling adds the hint 非必填, disabling blanks
     * it.
     */
    public void setOutTransferEnable(boolean enable) {
        if (outTransferItem != null) {
            if (enable) {
                outTransferItem.setEnable();
                outTransferItem.setEditHint("非必填");
            } else {
                outTransferItem.setDisable();
                outTransferItem.setEditHint("");
            }
        }
    }

    public void focusFreight() {
        freightItem.requestFocus();
    }

    public PayType getPayType() {
        return payType;
    }

    public String getDeliveryType() {
        // Returns the displayed label, not pickStatus.
        return deliveryTypeItem.getValue();
    }

    public void setDeliveryTypeValue(String value) {
        deliveryTypeItem.setValue(value);
    }

    public double getCollectFee() {
        double num = 0.0;
        if (collectItem != null) {
            try {
                num = Double.parseDouble(collectItem.getValue());
            } catch (NumberFormatException ignored) {
            }
        }
        return num;
    }

    public double getOutTransferFee() {
        double num = 0.0;
        if (outTransferItem != null) {
            try {
                num = Double.parseDouble(outTransferItem.getValue());
            } catch (NumberFormatException ignored) {
            }
        }
        return num;
    }

    public List<BillConfig> getEnableConfigs() {
        // The live list, so changes made through it alter what applyConfig and removeConfig see.
        return enabledConfigs;
    }

    InputChangedListener inputChangedListener;

    public void setCollectTypeValue(String text) {
        // Once the collect row exists, text goes straight to it and collectTypeText keeps its old
        // value.
        if (collectItem != null) {
            collectItem.setExtraText(text);
        } else {
            collectTypeText = text;
        }
    }

    public void setInsureFeeValue(String value) {
        // Like the other value setters below, does nothing while its row has not been created, so
        // a value for a config not yet applied is lost.
        if (insuranceFeeItem != null) {
            insuranceFeeItem.setValue(value);
        }
    }

    public void setFreightValue(String value) {
        // No null check: the freight row always exists after construction.
        freightItem.setValue(value);
    }

    public void setPickUpValue(String value) {
        if (pickUpItem != null) {
            pickUpItem.setValue(value);
        }
    }

    public void setDeliveryValue(String value) {
        if (deliveryItem != null) {
            deliveryItem.setValue(value);
        }
    }

    public void setRebateValue(String value) {
        if (rebateItem != null) {
            rebateItem.setValue(value);
        }
    }

    public void setRefundValue(String value) {
        if (refundItem != null) {
            refundItem.setValue(value);
        }
    }

    public void setCollectValue(String value) {
        if (collectItem != null) {
            collectItem.setValue(value);
        }
    }

    public void setReceiptNumberValue(String value) {
        if (receiptNumberItem != null) {
            receiptNumberItem.setValue(value);
        }
    }

    public void setOutTransferValue(String value) {
        if (outTransferItem != null) {
            outTransferItem.setValue(value);
        }
    }

    public void setMakeFeeValue(String value) {
        if (makeFeeItem != null) {
            makeFeeItem.setValue(value);
        }
    }

    public void setInsurePriceValue(String value) {
        if (insureItem != null) {
            insureItem.setValue(value);
        }
    }

    public void setSalesManValue(String value) {
        if (salesManItem != null) {
            salesManItem.setValue(value);
        }
    }

    public void setNoteValue(String note) {
        if (noteItem != null) {
            noteItem.setValue(note);
        }
    }

    ButtonClickListener buttonClickListener;

    /**
     * Hides the row if present and records the choice in waitVisible.
     */
    public void setWaitInvisible() {
        if (waitNotifyView != null) {
            waitNotifyView.setVisibility(GONE);
        }
        this.waitVisible = false;
    }

    public void setSalesManInvisible() {
        if (salesManItem != null) {
            salesManItem.setVisibility(GONE);
        }
    }

    public void setNoteInvisible() {
        if (noteItem != null) {
            noteItem.setVisibility(GONE);
        }
    }

    public void focusReceipt() {
        // Applies the receipt config first, so both receipt rows exist before focus moves.
        applyConfig(BillConfig.receipt);
        if (receiptNumberItem != null) {
            receiptNumberItem.requestFocus();
        }
    }

    public void setReceiptFeeValue(String receiptFee) {
        if (receiptFeeItem != null) {
            receiptFeeItem.setValue(receiptFee);
        }
    }

    public void setStorageFeeValue(String storageFee) {
        if (storageFeeItem != null) {
            storageFeeItem.setValue(storageFee);
        }
    }

    public void setButtonClickListener(ButtonClickListener listener) {
        buttonClickListener = listener;
    }

    public void setInputChangedListener(InputChangedListener listener) {
        inputChangedListener = listener;
    }

    /**
     * True only while reset runs; checkReceiptCount reads it so that clearing the form does not
     * report receipt changes.
     */
    boolean resetting;

    /**
     * Restores what initViews sets: empty freight, default pay type, PICK_TAKE, every created row
     * emptied and the wait switch off. Rows already created stay in the layout, and applied
     * configs are not put back.
     */
    public void reset() {
        resetting = true;
        freightItem.setValue("");
        initDefaultPayType();
        // If the status is already PICK_TAKE nothing happens; otherwise the label changes and the
        // delivery fee is cleared.
        setPickStatus(PickType.PICK_TAKE.getStatus());

        setCollectValue("");
        setOutTransferValue("");
        setStorageFeeValue("");
        setRebateValue("");
        setRefundValue("");
        setReceiptNumberValue("");
        setReceiptFeeValue("");
        setSalesManValue("");
        setNoteValue("");
        setInsurePriceValue("");
        setInsureFeeValue("");
        setPickUpValue("");
        setDeliveryValue("");
        // Changes the switch only when waitStatus is not already 0.
        setWaitStatus(0);
        resetting = false;
    }

    ReceiptCountChangedListener receiptCountChangedListener;

    public void setReceiptCountChangedListener(ReceiptCountChangedListener listener) {
        this.receiptCountChangedListener = listener;
    }

    /** The pay type and delivery type choosers and the title's add button. */
    public interface ButtonClickListener {
        void onPayTypeClicked(View v);

        void onPickTypeClicked(View v);

        void onConfigClicked(View v);
    }

    /** Told when a field of this view gains or loses focus. */
    public interface FocusChangedListener {
        void onFocusChanged(View v, boolean hasFocus);
    }

    /** Told of typed amounts that change other fees: collection, delivery fee, insured value. */
    public interface InputChangedListener {
        void onCollectFeeChanged(double fee);

        void onDeliveryFeeChanged(double fee);

        void onInsuredFeeChanged(double fee);
    }
}
