/*
 * Builds a vertical form for a waybill's fees. The fixed rows are a title showing total and actual
 * freight, freight, payment method and delivery method. Optional rows (pickup, delivery,
 * insurance, storage, refund, rebate, receipt, salesman, note, wait switch, make fee, collection)
 * are built from the BillConfig entries in configs, either at start or later through the add
 * button and other triggers. showExtraView builds each optional row at most once and getViewIndex
 * places it in a fixed order. Each built row's config is then dropped from configs, and the add
 * button hides when none are left. Fee rows share feeWatcher, which calls refreshFee to recompute
 * the totals, the amount payable now and the title. Callers read and write values through the
 * getters and setters, answer the insurance and collection listeners through setters, and clear
 * the form with resetInput.
 */
package com.alsalio.nktms.ui.view.make;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.config.BillConfig;
import com.alsalio.nktms.config.MakeConfig;
import com.alsalio.nktms.constants.PayType;
import com.alsalio.nktms.constants.PickType;
import com.alsalio.nktms.utils.DecimalFilter;
import com.alsalio.nktms.utils.DensityUtil;
import com.alsalio.nktms.utils.TextUtil;
import com.alsalio.nktms.widget.dialog.BottomDialog;
import com.alsalio.nktms.widget.dialog.MakeDialog;
import com.alsalio.normandie.utils.ToastUtils;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看或填写费用UI控件
 */
public class ExpensesView extends LinearLayout implements View.OnFocusChangeListener {

    /**
     * Notified when the payment-method text changes or when the receipt count becomes positive, in
     * both cases only while resetInput is not running.
     */
    public interface OnReceiptCountChangedListener {
        void onParamsChanged();
    }

    /**
     * Receives amounts parsed from the collection and insured-value rows, where text that is not a
     * number counts as 0.
     */
    public interface InputChangedListener {
        void onCollectChanged(double number);
        void onInsureChanged(double number);

        /**
         * Reported instead of onCollectChanged when the text change came from the add-fee button
         * and the stored collection fee is above 0.
         */
        void onCollectChanged2(double number);
    }

    /**
     * A single listener; setInputChangedListener replaces any earlier one.
     */
    private InputChangedListener inputChangedListener;

    /**
     * Scroll container moved by viewScrollTop when a row gains focus; while it is null, focus
     * changes do not scroll anything.
     */
    private ScrollView mScroll;

    private MakeOneItemView freightView; //运费
    private MakeOneItemView payTypeView; //付款方式
    private MakeOneItemView insureFeeView; //保费
    private MakeOneItemView insurePriceView; //保价
    private MakeOneItemView receiptNoView; //回单数
    private MakeOneItemView salesManView; //业务员
    private MakeOneItemView noteView; //备注
    private MakeOneItemView receiptFeeView; //回单收费
    private MakeOneItemView outTransferView; //外转费
    private MakeOneItemView collectFeeView; //代收费
    private MakeOneItemView refundView; //返款
    private MakeOneItemView rebateView; //回扣
    private MakeOneItemView makeFeeView; //制单收费
    private MakeOneItemView storageFeeView; //仓位费
    private MakeOneItemView pickView; //接货费
    private MakeOneItemView deliveryView; //送货费
    private MakeOneItemView deliveryTypeView; //送货方式，提货或送货

    /**
     * Stays null until the wait row is built, and getWaitStatus then reports 0.
     */
    private SwitchCompat waitNotifySw;

    private TextView titleTv;
    /**
     * Result of the last refreshFee call; it only changes when a row wired to feeWatcher changes
     * its text.
     */
    private double totalFee;
    /**
     * Add button in the title row; removeAndCheckConfig hides it once configs is empty.
     */
    private View addView;
    /**
     * Label owned by the caller for the amount payable now; nothing is written until
     * setMustPayView supplies it.
     */
    private TextView mustPayTv;
    /**
     * Decides in refreshMustPay whether the whole total is payable now; BACK_PAY also makes
     * setPayType build the receipt rows.
     */
    private PayType mPayType;

    /**
     * Optional rows not yet built; each showExtraView call removes its entry, and the add dialog
     * lists what remains.
     */
    private List<BillConfig> configs = BillConfig.getEnableFeeConfig();
    /**
     * Last switch state acted on, kept so the switch listener can tell a real toggle from the
     * setChecked call in setWaitStatus.
     */
    private int waitStatus = 0; //是否等通知派货，默认不等，0
    private View waitNotifyView;
    /**
     * PickType status shown in the delivery-method row; starts at the int default 0 until
     * updateDeliveryType stores a different one.
     */
    private int deliveryType;
    /**
     * -1 defers to MakeConfig insureIsImmediate(); 0 puts the insurance fee into the total
     * freight, 1 adds it to the amount payable now instead.
     */
    private int insurePaymentType = -1;
    /**
     * Collection-method label held for a collection row not yet built; showCollectFeeView applies
     * it when it is not empty.
     */
    private String collectTypeText = "现金";  //代收方式

    /**
     * Checked by the wait switch listener; when false, toggling the switch leaves waitStatus and
     * the note as they are.
     */
    private boolean waitEnable = true;

    private OnReceiptCountChangedListener mReceiptListener;

    /**
     * Sorted ordering tags of every row placed through getViewIndex; entry i matches child i + 3,
     * after the title, freight and payment rows.
     */
    private List<Integer> childViewIndexes = new ArrayList<>();

    /**
     * Collection fee supplied through setCollectFee; the add-fee button adds it to the collection
     * amount.
     */
    private double mCollectFee;

    public ExpensesView(Context context) {
        super(context);
        initView();
    }

    public ExpensesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ExpensesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Children 0 to 2 are always the title, freight and payment rows, and getViewIndex offsets its
     * positions by 3 on that basis, so nothing may be added ahead of them.
     */
    private void initView() {
        setOrientation(VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //title
        View view = LayoutInflater.from(getContext()).inflate(R.layout.make_edit_title, this, false);
        addView(view);
        // Must run before the payment setup: if the default method is BACK_PAY, setPayType reaches
        // removeAndCheckConfig, which uses the add button found here.
        initTitleView(view);

        freightView = new MakeOneItemView(getContext(), true);
        addView(freightView);
        payTypeView = new MakeOneItemView(getContext(), true, false);
        addView(payTypeView);

        //运费
        initFreightView();
        //付款方式
        initPayTypeView();
        //取送方式
        initDeliveryTypeView();

        // Runs after the delivery-method row exists, because the delivery-fee row's watcher calls
        // updateDeliveryType, which writes to deliveryTypeView.
        initExtraViews();
    }

    /**
     * Opens the method chooser on click, reports every text change to mReceiptListener, then picks
     * the default method through resetPayType.
     */
    private void initPayTypeView() {
        payTypeView.setTitle("付款方式");
        payTypeView.setFocusChangedListener(this);
        payTypeView.setChooseClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showPayTypeDialog();
            }
        });
        payTypeView.addEditChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // isReset keeps the writes done by resetInput from reaching the listener.
                if (mReceiptListener != null && !isReset) {
                    mReceiptListener.onParamsChanged();
                }
            }
        });
        resetPayType();
    }

    /**
     * The chosen position indexes the same list handed to the dialog, and the choice is applied
     * through setPayType.
     */
    private void showPayTypeDialog() {
        final List<PayType> list = PayType.getMakeBillPayTypes();
        new BottomDialog(getContext())
                .initView(true, list, new MakeDialog.IDialogSelectedListener() {
                    @Override
                    public boolean onItemSelectedListener(int position, View object) {
                        PayType pay = list.get(position);
                        setPayType(pay);
                        return true;
                    }
                }, true).setTitle("付款方式选择");
    }

    /**
     * Freight text goes through DecimalFilter and feeds refreshFee via feeWatcher.
     */
    private void initFreightView() {
        freightView.hideDivider();
        freightView.setTitle("运费");
        freightView.setUnit("元");
        freightView.addEditInputFilter(new DecimalFilter());
        freightView.addEditChangedListener(feeWatcher);
        freightView.setFocusChangedListener(this);
        freightView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    /**
     * Chooses ARRIVED_PAY when it is allowed, otherwise the first allowed method. With no allowed
     * methods the row shows a placeholder and is disabled, and mPayType keeps its previous value
     * (null at start).
     */
    private void resetPayType() {
        List<PayType> payTypes = PayType.getMakeBillPayTypes();
        if (payTypes.isEmpty()) {
            payTypeView.setValue("暂无");
            payTypeView.setDisable();
        } else {
            if (payTypes.contains(PayType.ARRIVED_PAY)) {
                setPayType(PayType.ARRIVED_PAY);
            } else {
                setPayType(payTypes.get(0));
            }
        }
    }

    private void initExtraViews() {
        // Iterates a copy because showExtraView removes each shown entry from configs while the
        // loop is running.
        List<BillConfig> temp = new ArrayList<>(configs);
        for (BillConfig config : temp) {
            // Only configs whose show() is true appear at start; the rest wait for the add button
            // or another trigger.
            if (config.show()) {
                showExtraView(config);
            }
        }
    }

    /**
     * Each builder does nothing once its field is set, so a repeated call only removes the config
     * again. The tag each builder passes to getViewIndex fixes its place from top to bottom.
     */
    public void showExtraView(BillConfig config) {
        switch (config) {
            case pick:
                showPickView(config.enable);
                break;
            case delivery:
                showDeliveryView(config.enable);
                break;
            case insure_charge_fee:
                showInsureView(config.enable);
                break;
            case out_transfer:
                showOutTransferView();
                break;
            case storage_fee:
                showStorageFeeView(config.enable);
                break;
            case refund:
                showRefundView(config.enable);
                break;
            case rebate:
                showRebateView(config.enable);
                break;
            case receipt:
                showReceiptView(config.enable);
                break;
            case salesman:
                showSalesmanView(config.enable);
                break;
            case note:
                showNoteView(config.enable);
                break;
            case wait:
                showWaitView(config.enable);
                break;
            case make_fee:
                showMakeFeeView();
                break;
            case collect:
                showCollectFeeView(config.enable);
                break;
        }
        // Also runs for configs that have no case above, so they too leave the pending list.
        removeAndCheckConfig(config);
    }

    /**
     * Tag 12 places storage after the out-transfer row (11) and before the make-fee row (13).
     */
    private void showStorageFeeView(boolean enable) {
        if (storageFeeView == null) {
            storageFeeView = new MakeOneItemView(getContext(), false);
            addView(storageFeeView, getViewIndex(12));
            storageFeeView.setTitle("仓位费");
            storageFeeView.addEditInputFilter(new DecimalFilter());
            storageFeeView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            storageFeeView.setUnit("元");
            storageFeeView.addEditChangedListener(feeWatcher);
            storageFeeView.setFocusChangedListener(this);
            if (!enable) {
                storageFeeView.setEditHint("未启用");
                storageFeeView.setDisable();
            }
        }
    }

    /**
     * Tag 6 puts rebate right after the delivery-method row (5); refreshFee subtracts its value
     * from the total to get the actual freight.
     */
    private void showRebateView(boolean enable) {
        if (rebateView == null) {
            rebateView = new MakeOneItemView(getContext(), false);
            addView(rebateView, getViewIndex(6));
            rebateView.setTitle("回扣");
            rebateView.addEditInputFilter(new DecimalFilter());
            rebateView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            rebateView.setUnit("元");
            rebateView.addEditChangedListener(feeWatcher);
            rebateView.setFocusChangedListener(this);
            if (!enable) {
                rebateView.setEditHint("未启用");
                rebateView.setDisable();
            }
        }
    }

    /**
     * Tag 4 places the delivery fee just above the delivery-method row (5).
     */
    private void showDeliveryView(boolean enable) {
        if (deliveryView == null) {
            deliveryView = new MakeOneItemView(getContext(), false);
            addView(deliveryView, getViewIndex(4));
            deliveryView.setTitle("送货费");
            deliveryView.addEditInputFilter(new DecimalFilter());
            deliveryView.setFocusChangedListener(this);
            deliveryView.setUnit("元");
            deliveryView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            deliveryView.addEditChangedListener(feeWatcher);
            // Keeps the delivery method in step with the fee: empty text switches to pickup, any
            // text switches to delivery. When updateDeliveryType clears this field for pickup, the
            // watcher calls back with an unchanged status, which returns at once, so there is no
            // loop.
            deliveryView.addEditChangedListener(
                    new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (s.length() == 0) {
                                updateDeliveryType(PickType.PICK_TAKE.getStatus());
                            } else {
                                updateDeliveryType(PickType.PICK_SEND.getStatus());
                            }
                        }
                    }
            );
            // When not enabled this row is made unfocusable instead of disabled, and it still
            // keeps its watchers.
            if (!enable) {
                deliveryView.setEditHint("未启用");
                deliveryView.setUnFocusable();
            }
        }
    }

    /**
     * Removing an entry that is already gone changes nothing, so rows built outside the add flow,
     * such as receipt via BACK_PAY, can call this too.
     */
    private void removeAndCheckConfig(BillConfig config) {
        configs.remove(config);
        if (configs.isEmpty()) {
            addView.setVisibility(View.GONE);
        }
    }

    /**
     * Tag 8 places collection after refund (7) and before the receipt count (9); the add-fee
     * button starts disabled.
     */
    private void showCollectFeeView(boolean enable) {
        if (collectFeeView == null) {
            collectFeeView = new MakeOneItemView(getContext(), false);
            addView(collectFeeView, getViewIndex(8));
            collectFeeView.setTitle("代收货款");
            collectFeeView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            collectFeeView.addEditInputFilter(new DecimalFilter());
            collectFeeView.setUnit("元");
            collectFeeView.setFocusChangedListener(this);
            collectFeeView.setCollectExtraBackground(R.drawable.make_collect_extra_selector);
            collectFeeView.setCollectExtraEnable(false);
            // Adds the stored collection fee to the current amount, for example 100 + 2 gives 102.
            // It sets collectExtraClick and disables itself before writing, so the watcher below
            // takes its onCollectChanged2 path.
            collectFeeView.setCollectExtraListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    double cFee = getCollectFee();
                    double val = getCollectValue() + cFee;
                    collectExtraClick = true;
                    collectFeeView.setCollectExtraEnable(false);
                    setCollectValue(TextUtil.formatRound2(val));//格式化
                }
            });
            // Three cases. A user edit clears collectExtraClick and reports onCollectChanged. A
            // setCollectValue write with no prior add-fee click sets collectIsUserEdit back to
            // true and reports onCollectChanged. A write caused by the add-fee button sets it back
            // to true and reports onCollectChanged2 only when the fee is above 0. Each report sets
            // inputChanged for setCollectFee.
            collectFeeView.addEditChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String value = s.toString();
                    double cFee = getCollectFee();
                    double number = 0;
                    if (ValidateUtil.isNumber(value)) {
                        number = Double.parseDouble(value);
                    }
                    // Zero or text that is not a number (parsed as 0) switches the add-fee button
                    // off.
                    if (number == 0) {
                        collectFeeView.setCollectExtraEnable(false);
                    }

                    if (collectIsUserEdit){
                        if (collectExtraClick) {
                            collectExtraClick = false;
                        }
                        if (inputChangedListener != null) {
                            inputChanged = true;
                            inputChangedListener.onCollectChanged(number);
                        }
                    } else {
                        if (!collectExtraClick){
                            collectIsUserEdit = true;
                            if (inputChangedListener != null) {
                                inputChanged = true;
                                inputChangedListener.onCollectChanged(number);
                            }
                        } else {
                            collectIsUserEdit = true;
                            if (cFee > 0) {
                                if (inputChangedListener != null) {
                                    inputChanged = true;
                                    inputChangedListener.onCollectChanged2(number);
                                }
                            }
                        }
                    }
                }
            });
            collectFeeView.setExtraTextColor(R.color.ui_tomato);
            if (MakeConfig.getConfig().showCollectExtraButton()) {
                collectFeeView.setCollectExtraViewVisible(View.VISIBLE);
            } else {
                collectFeeView.setCollectExtraViewVisible(View.GONE);
            }
            // Applies a collection method that was chosen before this row existed.
            if (!TextUtils.isEmpty(collectTypeText)) {
                collectFeeView.setExtraText(collectTypeText);
            }
            if (!enable) {
                collectFeeView.setEditHint("未启用");
                collectFeeView.setDisable();
            }
        }

    }

    /**
     * 返回view应该插入的位置
     *
     * @return
     */
    private int getViewIndex(int tag) {
        // Keeps childViewIndexes sorted and returns the child position for a row with this tag.
        // Example: with tags [5, 12] stored, tag 6 finds 12 at i = 1 and is inserted there. It
        // gets position 4, between the delivery-method row at child 3 and the storage row, which
        // moves to 5. Equal tags go after existing ones.
        int count = getChildCount();
        // The first tagged row goes straight after the three fixed children, at getChildCount().
        if (childViewIndexes.isEmpty()) {
            childViewIndexes.add(tag);
            return count;
        }
        int size = childViewIndexes.size();
        for (int i=0;i<size;i++) {
            if (childViewIndexes.get(i) > tag) {
                childViewIndexes.add(i, tag);
                // The offset 3 skips the title, freight and payment rows.
                return i + 3;
            }
        }
        // A tag larger than every stored one is appended at the end.
        childViewIndexes.add(tag);
        return count;
    }

    /**
     * Tag 13. The row is read-only and shows MakeConfig's make fee; refreshFee reads MakeConfig
     * directly, not this row's text.
     */
    private void showMakeFeeView() {
        if (makeFeeView == null) {
            makeFeeView = new MakeOneItemView(getContext(), false);
            addView(makeFeeView, getViewIndex(13));
            // String.valueOf of a double, so a fee of 2 shows as "2.0".
            makeFeeView.setValue(String.valueOf(MakeConfig.getConfig().getMakeFee()));
            makeFeeView.setTitle("制单费");
            makeFeeView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            makeFeeView.addEditInputFilter(new DecimalFilter());
            makeFeeView.setUnit("元");
            makeFeeView.setDisable();
        }
    }

    /**
     * Tag 18 is the largest used, so the wait switch is always the last optional row.
     */
    private void showWaitView(boolean enable) {
        if (waitNotifyView == null) {
            waitNotifyView = LayoutInflater.from(getContext()).inflate(R.layout.wait_notify_item, this, false);
            addView(waitNotifyView, getViewIndex(18));
            TextView waitTv = (TextView) waitNotifyView.findViewById(R.id.bill_setting_name);
            waitTv.setText("等通知放货");
            waitNotifySw = (SwitchCompat) waitNotifyView.findViewById(R.id.bill_setting_val);
            // Set before the listener is attached, so the initial state does not edit the note.
            waitNotifySw.setChecked(false);
            waitNotifySw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Acts only when the new state differs from waitStatus. setWaitStatus stores
                    // waitStatus first, so its programmatic setChecked is ignored here.
                    if (waitEnable && ((waitStatus == 1) != isChecked)) {
                        resetWaitAndNote(isChecked);
                    }
                }
            });
            if (!enable) {
                waitNotifySw.setEnabled(false);
                waitTv.setTextColor(Color.GRAY);
            }
        }
    }

    /**
     * Builds the note row enabled if needed, bypassing showExtraView, so the note entry stays in
     * configs. Switching on puts the marker text and two tabs in front of the note; switching off
     * removes every occurrence of the marker text.
     */
    private void resetWaitAndNote(boolean isChecked) {
        showNoteView(true);
        String noteString = getNoteValue();
        if (isChecked) {
            waitStatus = 1;
            noteView.setValue(String.format("等通知放货\t\t%s", noteString));
        } else {
            waitStatus = 0;
            noteView.setValue(noteString.replace("等通知放货", ""));
        }
    }

    /**
     * Reads the switch itself rather than waitStatus; without the wait row the result is 0.
     */
    public int getWaitStatus() {
        if (waitNotifySw != null && waitNotifySw.isChecked()) {
            return 1;
        }
        return 0;
    }

    /**
     * Example: with waitStatus 0, setWaitStatus(1) stores 1 and then calls setChecked(true). The
     * listener sees 1 == 1 matching true and leaves the note alone.
     */
    public void setWaitStatus(int status) {
        if (waitStatus == status) return;
        waitStatus = status;
        if (waitNotifySw != null) {
            waitNotifySw.setChecked(status == 1);
        }
    }

    /**
     * Tag 17 places the note just before the wait switch (18).
     */
    private void showNoteView(boolean enable) {
        if (noteView == null) {
            noteView = new MakeOneItemView(getContext(), false);
            addView(noteView, getViewIndex(17));
            noteView.setTitle("备注");
            noteView.setEditHint("请输入备注");
            noteView.setMaxLength(50);
            noteView.setFocusChangedListener(this);
            if (!enable) {
                noteView.setEditHint("未启用");
                noteView.setDisable();
            }
        }
    }

    /**
     * Like the other optional-row accessors, this returns a default and its setter does nothing
     * while the row is not built.
     */
    public String getNoteValue(){
        if (noteView != null) {
            return noteView.getValue();
        }
        return "";
    }

    public void setNoteValue(String note) {
        if (noteView != null) {
            noteView.setValue(note);
        }
    }

    /**
     * Tag 16 places the salesman row before the note (17).
     */
    private void showSalesmanView(boolean enable) {
        if (salesManView == null) {
            salesManView = new MakeOneItemView(getContext(), false);
            addView(salesManView, getViewIndex(16));
            salesManView.setMaxLength(10);
            salesManView.setTitle("业务员");
            salesManView.setFocusChangedListener(this);
            if (!enable) {
                salesManView.setEditHint("未启用");
                salesManView.setDisable();
            }
        }
    }

    public String getSalesManValue() {
        if (salesManView != null) {
            return salesManView.getValue();
        }
        return "";
    }

    public void setSalesManValue(String value) {
        if (salesManView != null) {
            salesManView.setValue(value);
        }
    }

    /**
     * Builds the count row (tag 9) and the fee row (tag 10) together. The fee row is always
     * read-only and is filled through setReceiptFeeValue, and its feeWatcher makes the totals
     * follow it.
     */
    private void showReceiptView(boolean enable) {
        if (receiptNoView == null) {
            receiptNoView = new MakeOneItemView(getContext(), false);
            addView(receiptNoView, getViewIndex(9));
            receiptNoView.setTitle("回单");
            receiptNoView.setUnit("份");
            receiptNoView.setMaxLength(2);
            receiptNoView.setInputType(InputType.TYPE_CLASS_NUMBER);
            receiptNoView.setFocusChangedListener(this);
            // Every change of the count is checked against the payment method in checkPayType.
            receiptNoView.addEditChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    checkPayType();
                }
            });
            if (!enable) {
                receiptNoView.setEditHint("未启用");
                receiptNoView.setDisable();
            }
        }

        if (receiptFeeView == null) {
            receiptFeeView = new MakeOneItemView(getContext(), false);
            addView(receiptFeeView, getViewIndex(10));
            receiptFeeView.setTitle("回单服务费");
            receiptFeeView.setEditHint("");
            receiptFeeView.setDisable();
            receiptFeeView.setUnit("元");
            receiptFeeView.addEditChangedListener(feeWatcher);
            receiptFeeView.addEditInputFilter(new DecimalFilter());
            receiptFeeView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            if (!enable) {
                receiptFeeView.setEditHint("未启用");
                receiptFeeView.setDisable();
            }
        }
    }

    /**
     * With BACK_PAY, a tip appears when the count text is not empty but parses to 0 or less ("0",
     * "00") or is not an integer. A positive count notifies mReceiptListener unless resetting. Any
     * other count clears the receipt fee, which reruns refreshFee through feeWatcher.
     */
    private void checkPayType(){
        int count = getReceiptCountValue();
        if (mPayType == PayType.BACK_PAY && receiptNoView.getValue().length() > 0 && count <= 0) {
            ToastUtils.showTips(getContext(), "付款方式为回单付，回单至少1份");
        }
        if (count > 0) {
            if (mReceiptListener != null && !isReset) {
                mReceiptListener.onParamsChanged();
            }
        } else {
            setReceiptFeeValue("");
        }
    }

    /**
     * Tag 7 places refund after rebate (6); refreshFee subtracts it from the total to get the
     * actual freight.
     */
    private void showRefundView(boolean enable) {
        if (refundView == null) {
            refundView = new MakeOneItemView(getContext(), false);
            addView(refundView, getViewIndex(7));
            refundView.setTitle("返款");
            refundView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            refundView.addEditInputFilter(new DecimalFilter());
            refundView.setUnit("元");
            refundView.addEditChangedListener(feeWatcher);
            refundView.setFocusChangedListener(this);
            if (!enable) {
                refundView.setEditHint("未启用");
                refundView.setDisable();
            }
        }
    }

    /**
     * Tag 11. The row starts read-only until setOutTransferEnable(true), and it has no feeWatcher,
     * so it never enters the totals.
     */
    private void showOutTransferView() {
        if (outTransferView == null) {
            outTransferView = new MakeOneItemView(getContext(), false);
            addView(outTransferView, getViewIndex(11));
            outTransferView.setUnit("元");
            outTransferView.setTitle("预留外转费");
            // Takes effect because outTransferView is already assigned; setOutTransferEnable does
            // nothing while it is null.
            setOutTransferEnable(false);
            outTransferView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            outTransferView.addEditInputFilter(new DecimalFilter());
        }
    }

    /**
     * Builds the insured-value row (tag 14) and the read-only insurance-fee row (tag 15). The
     * insured value goes out through onInsureChanged, and the fee comes back through
     * setInsureFeeValue and reaches the totals via feeWatcher.
     */
    private void showInsureView(boolean enable) {
        if (insurePriceView == null) {
            insurePriceView = new MakeOneItemView(getContext(), false);
            addView(insurePriceView, getViewIndex(14));
            insurePriceView.setTitle("保价");
            insurePriceView.setUnit("元");
            insurePriceView.addEditInputFilter(new DecimalFilter());
            insurePriceView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            insurePriceView.setFocusChangedListener(this);
            insurePriceView.addEditChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (inputChangedListener != null) {
                        String value = s.toString();
                        double number = 0;
                        if (ValidateUtil.isNumber(value)) {
                            number = Double.parseDouble(value);
                        }
                        inputChangedListener.onInsureChanged(number);
                    }
                }
            });
            if (!enable) {
                insurePriceView.setEditHint("未启用");
                insurePriceView.setDisable();
            }
        }

        if (insureFeeView == null) {
            insureFeeView = new MakeOneItemView(getContext(), false);
            addView(insureFeeView, getViewIndex(15));
            insureFeeView.setTitle("保费");
            insureFeeView.addEditChangedListener(feeWatcher);
            insureFeeView.addEditInputFilter(new DecimalFilter());
            insureFeeView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            insureFeeView.setUnit("元");
            insureFeeView.setDisable();
        }
    }

    /**
     * Tag 3 is the smallest used, so pickup sits directly under the payment row; when not enabled
     * it is made unfocusable rather than disabled.
     */
    private void showPickView(boolean enable) {
        if (pickView == null) {
            pickView = new MakeOneItemView(getContext(), false);
            addView(pickView, getViewIndex(3));
            pickView.setTitle("接货费");
            pickView.addEditInputFilter(new DecimalFilter());
            pickView.setFocusChangedListener(this);
            pickView.setUnit("元");
            pickView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            pickView.addEditChangedListener(feeWatcher);
            if (!enable) {
                pickView.setEditHint("未启用");
                pickView.setUnFocusable();
            }
        }
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    /**
     * Updates the row label from PickType. Pickup clears the delivery fee, whose watcher calls
     * back with the same status and returns at once. Any other status opens and focuses the
     * delivery-fee row when MakeConfig has it active.
     */
    public void updateDeliveryType(int deliveryType) {
        // Because of this return, the label is only written when the status changes.
        if (this.deliveryType == deliveryType) return;
        this.deliveryType = deliveryType;
        boolean isPickUp = this.deliveryType == PickType.PICK_TAKE.getStatus();
        deliveryTypeView.setValue(PickType.getPickNameWithStatu(this.deliveryType).getSelectorTxt());

        if (deliveryView != null) { //送货费
            if (isPickUp) {
                deliveryView.setValue("");
            }
        }

        if (!isPickUp) { //送货
            showDeliveryViewAndFocus();
        }
    }

    /**
     * First row placed through getViewIndex, so tag 5 lands at child 3, right after the payment
     * row.
     */
    private void initDeliveryTypeView() {
        deliveryTypeView = new MakeOneItemView(getContext(), false, false);
        addView(deliveryTypeView, getViewIndex(5));
        deliveryTypeView.setTitle("送货方式");
        // Pickup is the starting method.
        updateDeliveryType(PickType.PICK_TAKE.getStatus());
        deliveryTypeView.setChooseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeliveryTypeDialog();
            }
        });
    }

    private void showDeliveryTypeDialog() {
        final List<PickType> types = PickType.getPickTypes();
        new BottomDialog(getContext())
                .initView(true, types, new MakeDialog.IDialogSelectedListener() {
                    @Override
                    public boolean onItemSelectedListener(int position, View object) {
                        PickType type = types.get(position);
                        updateDeliveryType(type.getStatus());
                        return true;
                    }
                }, true)
                .setTitle("送货方式选择");
    }

    /**
     * Goes through showExtraView, so the row is built if needed and the delivery entry leaves
     * configs before focus is requested.
     */
    private void showDeliveryViewAndFocus() {
        if (MakeConfig.getConfig().isDeliveryFeeActive()) {
            showExtraView(BillConfig.delivery);
            deliveryView.requestFocus();
            showSoftInputFromWindow(deliveryView.getEditView());
        }
    }

    /**
     * Asks the input method service to show the keyboard for the given view, and skips this when
     * the context or the service is missing.
     */
    private void showSoftInputFromWindow(View view) {
        Context context = getContext();
        if (context == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    private void initTitleView(View view) {
        titleTv = (TextView) view.findViewById(R.id.make_item_title);
        // Needs titleTv assigned just above; the title shows zero totals until the first fee edit.
        setTitle(0, 0);
        addView = view.findViewById(R.id.bill_item_action);
        addView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With one pending config the add button builds it directly; with more, a dialog
                // lists them.
                if (configs.size() == 1) {
                    showExtraView(configs.get(0));
                } else {
                    //弹窗
                    showAddDialog();
                }
            }
        });
    }

    /**
     * The selected position indexes configs as it stands when the item is picked.
     */
    private void showAddDialog() {
        new BottomDialog(getContext())
                .initView(true, configs, new MakeDialog.IDialogSelectedListener() {
                    @Override
                    public boolean onItemSelectedListener(int position, View object) {
                        BillConfig config = configs.get(position);
                        showExtraView(config);
                        return true;
                    }
                }, true);
    }

    /**
     * Shared by every row that affects the totals. As a field initializer it is assigned before
     * initView runs in each constructor, so the builders never attach null.
     */
    private TextWatcher feeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshFee();
        }
    };

    /**
     * The make fee comes from MakeConfig, and the insurance fee is added only when it is not paid
     * immediately. Example: make fee 2, freight 50, insurance 3 with insurePaymentType 0 gives 55.
     * Rebate 5 and refund 0 then give an actual freight of 50.
     */
    private void refreshFee(){
        double makeFee = MakeConfig.getConfig().getMakeFee();
        //总运费=制单费+运费+接货费+送货费+保费+回单费+仓位费
        totalFee = makeFee;
        totalFee += getFreightValue();
        totalFee += getPickFeeValue() + getDeliveryFeeValue();
        // For types -1, 0 and 1 this test is the complement of the one in refreshMustPay, so the
        // insurance fee lands in exactly one of the two sums.
        if (insurePaymentType == 0 || (insurePaymentType == -1 && !MakeConfig.getConfig().insureIsImmediate())) {
            totalFee += getInsureFeeValue();
        }
        totalFee += getReceiptFeeValue();
        totalFee += getStorageFeeValue();

        // Equality holds when every other part is 0, for example make fee 2 with all rows empty,
        // so an untouched form shows 0 rather than the make fee alone.
        if (totalFee == makeFee) {
            totalFee = 0;
        }

        //应付款
        refreshMustPay();

        double fee2 = totalFee - getRebateValue() - getRefundValue();
        setTitle(totalFee, fee2);
    }

    /**
     * Uses the stored totalFee without recomputing it. Example: IMMEDIATE_PAY with a total of 51
     * and insurance 3 at type 1 gives 54; ARRIVED_PAY with the same input gives 3.
     */
    private void refreshMustPay(){
        double mustPayFee = 0;
        if (mPayType == PayType.IMMEDIATE_PAY) {
            //应付款=总运费
            mustPayFee += totalFee;
        }
        if (insurePaymentType == 1 || (insurePaymentType == -1 && MakeConfig.getConfig().insureIsImmediate())) {
            mustPayFee += getInsureFeeValue();
        }

        setMustPayFee(mustPayFee);
    }

    /**
     * Formats the amount and unit through TextUtil.editTextColor with the two theme colors;
     * nothing is drawn without a label from setMustPayView.
     */
    private void setMustPayFee(double len){
        if (mustPayTv != null) {
            int color1 = getResources().getColor(R.color.ui_black);
            int color = getResources().getColor(R.color.ui_orange_new);
            CharSequence ch = TextUtil.editTextColor(new int[]{color, color1}, TextUtil.formatRound2(len), "元");
            mustPayTv.setText(ch);
        }
    }

    /**
     * 返回仓位费
     * @return
     */
    public double getStorageFeeValue() {
        // A missing row or text that is not a number reads as 0; every numeric getter below
        // follows this rule.
        double fee = 0;
        if (storageFeeView != null) {
            String sValue = storageFeeView.getValue();
            if (ValidateUtil.isNumber(sValue)) {
                fee = Double.parseDouble(sValue);
            }
        }
        return fee;
    }

    /**
     * 设置仓位费
     * @param value
     */
    public void setStorageFeeValue(String value) {
        // Numbers are reformatted by TextUtil.formatRound2; anything else, such as "" from
        // resetInput, is written as is. Most setters below do the same and ignore calls while
        // their row is missing.
        if (storageFeeView != null) {
            if (ValidateUtil.isNumber(value)) {
                storageFeeView.setValue(TextUtil.formatRound2(Double.parseDouble(value)));
            } else {
                storageFeeView.setValue(value);
            }
        }
    }

    /**
     * 返回保费
     * @return
     */
    public double getInsureFeeValue() {
        double fee = 0;
        if (insureFeeView != null) {
            String sValue = insureFeeView.getValue();
            if (ValidateUtil.isNumber(sValue)) {
                fee = Double.parseDouble(sValue);
            }
        }
        return fee;
    }

    public void setInsureFeeValue(String value) {
        if (insureFeeView != null) {
            if (ValidateUtil.isNumber(value)) {
                insureFeeView.setValue(TextUtil.formatRound2(Double.parseDouble(value)));
            } else {
                insureFeeView.setValue(value);
            }
        }
    }

    /**
     * 返回运费
     *
     * @return
     */
    public double getFreightValue() {
        double fee = 0;
        if (freightView != null) {
            String sValue = freightView.getValue();
            if (ValidateUtil.isNumber(sValue)) {
                fee = Double.parseDouble(sValue);
            }
        }
        return fee;
    }

    public void setFreightValue(String value) {
        // No null check here: initView always creates the freight row.
        if (ValidateUtil.isNumber(value)) {
            freightView.setValue(TextUtil.formatRound2(Double.parseDouble(value)));
        } else {
            freightView.setValue(value);
        }
    }

    /**
     * 返回送货费
     *
     * @return
     */
    public double getDeliveryFeeValue() {
        double fee = 0;
        if (deliveryView != null) {
            String sValue = deliveryView.getValue();
            if (ValidateUtil.isNumber(sValue)) {
                fee = Double.parseDouble(sValue);
            }
        }
        return fee;
    }

    public double getPickFeeValue() {
        double fee = 0;
        if (pickView != null) {
            String sValue = pickView.getValue();
            if (ValidateUtil.isNumber(sValue)) {
                fee = Double.parseDouble(sValue);
            }
        }
        return fee;
    }

    public double getReceiptFeeValue() {
        double value = 0;
        if (receiptFeeView != null) {
            String sValue = receiptFeeView.getValue();
            if (ValidateUtil.isNumber(sValue)) {
                value = Double.parseDouble(sValue);
            }
        }
        return value;
    }

    public void setReceiptFeeValue(String value) {
        if (receiptFeeView != null) {
            if (ValidateUtil.isNumber(value)) {
                receiptFeeView.setValue(TextUtil.formatRound2(Double.parseDouble(value)));
            } else {
                receiptFeeView.setValue(value);
            }
        }
    }

    public double getRefundValue() {
        double value = 0;
        if (refundView != null) {
            String sValue = refundView.getValue();
            if (ValidateUtil.isNumber(sValue)) {
                value = Double.parseDouble(sValue);
            }
        }
        return value;
    }

    public void setRefundValue(String value) {
        if (refundView != null) {
            if (ValidateUtil.isNumber(value)) {
                refundView.setValue(TextUtil.formatRound2(Double.parseDouble(value)));
            } else {
                refundView.setValue(value);
            }
        }
    }

    public double getRebateValue() {
        double value = 0;
        if (rebateView != null) {
            String sValue = rebateView.getValue();
            if (ValidateUtil.isNumber(sValue)) {
                value = Double.parseDouble(sValue);
            }
        }
        return value;
    }

    public void setRebateValue(String value) {
        if (rebateView != null) {
            if (ValidateUtil.isNumber(value)) {
                rebateView.setValue(TextUtil.formatRound2(Double.parseDouble(value)));
            } else {
                rebateView.setValue(value);
            }
        }
    }

    /**
     * Labels and the two amounts are passed to TextUtil.editTextColor in pairs with the black and
     * orange theme colors.
     */
    private void setTitle(double fee1, double fee2) {
        int color1 = getResources().getColor(R.color.ui_black);
        int color = getResources().getColor(R.color.ui_orange_new);
        CharSequence ch = TextUtil.editTextColor(new int[]{
                        color1,
                        color,
                        color1,
                        color},
                "总运费：",
                String.format("%s元",
                        TextUtil.formatRound2(fee1)),
                "    实际运费：",
                String.format("%s元",
                        TextUtil.formatRound2(fee2)));
        titleTv.setText(ch);
    }

    /**
     * True for any text at all, whether it is a number or not.
     */
    public boolean hasFreightInput() {
        return freightView.getValue().length() != 0;
    }

    /**
     * Value from the last refreshFee, which is 0 when only the make fee would count.
     */
    public double getTotalFee() {
        return totalFee;
    }

    /**
     * Text that is not an integer, or a missing row, counts as 0.
     */
    public int getReceiptCountValue() {
        int count = 0;
        if (receiptNoView != null) {
            String sValue = receiptNoView.getValue();
            if (ValidateUtil.isInteger(sValue)) {
                count = Integer.parseInt(sValue);
            }
        }
        return count;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Registered on most rows through setFocusChangedListener; only gaining focus scrolls.
        viewScrollTop(view, b);
    }

    public double getInsurePriceValue() {
        double value = 0;
        if (insurePriceView != null) {
            String sValue = insurePriceView.getValue();
            if (ValidateUtil.isNumber(sValue)) {
                value = Double.parseDouble(sValue);
            }
        }
        return value;
    }

    public void setInsurePriceValue(String value) {
        if (insurePriceView != null) {
            if (ValidateUtil.isNumber(value)) {
                insurePriceView.setValue(TextUtil.formatRound2(Double.parseDouble(value)));
            } else {
                insurePriceView.setValue(value);
            }
        }
    }

    /**
     * Enabling shows a hint that the field is optional; disabling clears the hint. Calls do
     * nothing until the out-transfer row exists.
     */
    public void setOutTransferEnable(boolean enable) {
        if (outTransferView != null) {
            if (enable) {
                outTransferView.setEnable();
                outTransferView.setEditHint("非必填");
            } else {
                outTransferView.setDisable();
                outTransferView.setEditHint("");
            }
        }
    }

    public void focusFreight() {
        freightView.requestFocus();
    }

    public PayType getPayType() {
        return mPayType;
    }

    /**
     * Recomputes only the amount payable now, using the stored total. Null clears mPayType but
     * leaves the row text. BACK_PAY builds the receipt rows, matching checkPayType's rule of at
     * least one receipt.
     */
    public void setPayType(PayType payType) {
        mPayType = payType;
        refreshMustPay();
        if (mPayType != null) {
            payTypeView.setValue(mPayType.getSelectorTxt());
            if (mPayType == PayType.BACK_PAY) {
                showExtraView(BillConfig.receipt);
            }
        }
    }

    public String getDeliveryTypeValue() {
        return deliveryTypeView.getValue();
    }

    public double getCollectValue() {
        double value = 0;
        if (collectFeeView != null) {
            String sValue = collectFeeView.getValue();
            if (ValidateUtil.isNumber(sValue)) {
                value = Double.parseDouble(sValue);
            }
        }
        return value;
    }

    /**
     * False only between a setCollectValue write and the watcher run it causes, which lets the
     * watcher tell program writes from typing.
     */
    private boolean collectIsUserEdit = true;
    public void setCollectValue(String value) {
        if (collectFeeView != null) {
            collectIsUserEdit = false;
            if (ValidateUtil.isNumber(value)) {
                collectFeeView.setValue(TextUtil.formatRound2(Double.parseDouble(value)));
            } else {
                collectFeeView.setValue(value);
            }
        }
    }

    public double getOutTransferFeeValue() {
        double value = 0;
        if (outTransferView != null) {
            String sValue = outTransferView.getValue();
            if (ValidateUtil.isNumber(sValue)) {
                value = Double.parseDouble(sValue);
            }
        }
        return value;
    }

    /**
     * Before the collection row exists the text is stored and applied when the row is built; after
     * that it goes straight to the row.
     */
    public void setCollectTypeValue(String type) {
        if (collectFeeView != null) {
            collectFeeView.setExtraText(type);
        } else {
            collectTypeText = type;
        }
    }

    public void setPickUpValue(String value) {
        if (pickView != null) {
            if (ValidateUtil.isNumber(value)) {
                pickView.setValue(TextUtil.formatRound2(Double.parseDouble(value)));
            } else {
                pickView.setValue(value);
            }
        }
    }

    public void setDeliveryValue(String value) {
        if (deliveryView != null) {
            if (ValidateUtil.isNumber(value)) {
                deliveryView.setValue(TextUtil.formatRound2(Double.parseDouble(value)));
            } else {
                deliveryView.setValue(value);
            }
        }
    }

    /**
     * Written as given without reformatting; the count watcher then runs checkPayType.
     */
    public void setReceiptNumberValue(String count) {
        if (receiptNoView != null) {
            receiptNoView.setValue(count);
        }
    }

    public void setOutTransferValue(String value) {
        if (outTransferView != null) {
            if (ValidateUtil.isNumber(value)) {
                outTransferView.setValue(TextUtil.formatRound2(Double.parseDouble(value)));
            } else {
                outTransferView.setValue(value);
            }
        }
    }

    /**
     * Changes only the display; refreshFee keeps using MakeConfig's make fee.
     */
    public void setMakeFeeValue(String value) {
        if (makeFeeView != null) {
            makeFeeView.setValue(value);
        }
    }

    /**
     * Builds the receipt rows if needed, then moves focus to the count.
     */
    public void receiptCountFocus() {
        showExtraView(BillConfig.receipt);
        if (receiptNoView != null) {
            receiptNoView.requestFocus();
        }
    }

    public void setMustPayView(TextView mustPayTv) {
        this.mustPayTv = mustPayTv;
    }

    public void setInputChangedListener(InputChangedListener listener) {
        inputChangedListener = listener;
    }

    private boolean isReset;
    /**
     * isReset silences mReceiptListener in the payment watcher and in checkPayType while fields
     * clear. Order: freight, default payment, pickup (which clears the delivery fee), each
     * optional row, the wait switch through setWaitStatus so the note is not rewritten, then the
     * collection fee. setCollectValue("") still reports onCollectChanged(0).
     */
    public void resetInput() {
        isReset = true;
        freightView.setValue("");
        resetPayType();
        updateDeliveryType(PickType.PICK_TAKE.getStatus());

        setCollectValue("");
        setOutTransferValue("");

        setStorageFeeValue("");
        setRebateValue("");
        setRefundValue("");
        setReceiptNumberValue("");
        setReceiptFeeValue("");
        setSalesManValue("");
        setNoteValue("");
        setInsureFeeValue("");
        setInsurePriceValue("");
        setPickUpValue("");
        setDeliveryValue("");
        setWaitStatus(0);
        setCollectFee(0);
        isReset = false;
    }

    public void setReceiptCountChangedListener(OnReceiptCountChangedListener listener) {
        mReceiptListener = listener;
    }

    /**
     * No refresh follows; the new rule applies at the next refreshFee or refreshMustPay.
     */
    public void setInsurePaymentType(int type) {
        insurePaymentType = type;
    }

    public void setMainScrollView(ScrollView scrollView) {
        mScroll = scrollView;
    }

    /**
     * Scrolls so the focused view sits about 90dp below the top of the window. With the view at y
     * = 800px and 90dp = 180px, it scrolls down by 620px; a view above that line gives a negative
     * amount and scrolls up.
     */
    private void viewScrollTop(View view, boolean isTop) {
        if (!isTop) return;
        if (mScroll != null) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            int y = location[1] - DensityUtil.dip2px(getContext(), 90);
            mScroll.smoothScrollBy(0, y);
        }
    }

    public double getCollectFee() {
        return mCollectFee;
    }

    /**
     * Turns the add-fee button on only when it is off, has not been used since the last user edit,
     * and a collection change was reported since the previous call. Clearing inputChanged
     * afterwards means each report can re-enable the button at most once.
     */
    public void setCollectFee(double collectFee) {
        // 如果点了加号之后，不允许改了
        if (collectFeeView != null && !collectFeeView.isCollectExtraEnable() && !collectExtraClick && inputChanged) {
            collectFeeView.setCollectExtraEnable(true);
        }
        inputChanged = false;
        mCollectFee = collectFee;
    }

    /**
     * True from an add-fee click until the next user edit of the collection amount; while set,
     * setCollectFee leaves the button off.
     */
    private boolean collectExtraClick = false;

    /**
     * Set whenever a collection change is reported to inputChangedListener, and cleared by
     * setCollectFee.
     */
    private boolean inputChanged = false;

    public int getCurrCollectType() {
        return currCollectType;
    }
    // 1：现金，2：转账
    private int currCollectType = 1;

    /**
     * Any value other than 2 gets the cash label.
     */
    public void setCurrCollectType(int currCollectType) {
        this.currCollectType = currCollectType;
        setCollectTypeValue(currCollectType == 2 ? "转账" : "现金");
    }
}
