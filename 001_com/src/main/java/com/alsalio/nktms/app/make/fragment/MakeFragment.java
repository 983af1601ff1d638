/*
 * Android form fragment that collects one shipping order and submits it. Five holder objects
 * (arrival site, consigner, consignee, cargo, expenses) each build their rows inside a layout
 * group and register with UmbraManager, so their async lookups and fee calculations come back to
 * their own callbacks. When save is tapped, verify() runs the holders in a fixed order, filling an
 * OrderModel, CargoModel and OrderFeeModel, and stops at the first message. make() then checks the
 * print options and printer addresses before OrderModule.makeOrder. A successful result prints,
 * stores the two customers for later suggestions and resets every holder. Picking a consignee from
 * its suggestion popup is broadcast through the observers list, so the arrival site and cargo name
 * can be filled from that customer.
 */
package com.alsalio.nktms.app.make.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsalio.nktms.app.make.MakeConfig;
import com.alsalio.nktms.app.make.R;
import com.alsalio.nktms.app.make.activity.MainActivity;
import com.alsalio.nktms.app.make.activity.bill.PickType;
import com.alsalio.nktms.app.make.biz.MakeModule;
import com.alsalio.nktms.app.make.biz.OrderModule;
import com.alsalio.nktms.http.response.CustomerModel;
import com.alsalio.nktms.app.make.entity.CargoModel;
import com.alsalio.nktms.app.make.entity.OrderFeeModel;
import com.alsalio.nktms.app.make.utils.BillConfig;
import com.alsalio.nktms.app.make.utils.MakeUnit;
import com.alsalio.nktms.app.make.utils.PayType;
import com.alsalio.nktms.app.make.widget.EditDialog;
import com.alsalio.nktms.lib.xbase.entity.OrderModel;
import com.alsalio.nktms.lib.xbase.entity.TrafficResponse;
import com.alsalio.nktms.lib.xbase.widget.CustomDialog;
import com.alsalio.nktms.lib.xbase.widget.FloatPopupWindow;
import com.alsalio.nktms.lib.xbase.widget.IPopupDataObserver;
import com.alsalio.nktms.lib.xbase.widget.IPopupSelectorListener;
import com.alsalio.nktms.lib.xbase.widget.SelectorDialog;
import com.alsalio.normandie.fragment.BaseFragment;
import com.ralretia.common.bridge.helper.UmbraManager;
import com.ralretia.common.bridge.listener.IUmbraListener;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.utils.DensityUtil;
import com.alsalio.nktms.utils.Duo;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import wifi.print.manager.OrderPrintHelper;

/**
 * Handles the three bottom buttons as their click listener, and receives the order request's
 * loading, error and result callbacks keyed by the request code.
 */
public class MakeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code for OrderModule.makeOrder; onLoading, onError and onHandlerResult only act when
     * this code comes back, while the holders use their own codes through their own registrations.
     */
    static final int WHAT_MAKE_ORDER = 0x2001;

    /**
     * Read from MakeConfig rather than the arguments; used as the order's source station id and as
     * the origin in the insurance and collection fee requests.
     */
    int mOID;
    /**
     * Taken from the "name" argument and copied into order.sourceStation during verify.
     */
    String mOName;
    /**
     * The five group holders are rebuilt on every onViewCreated and torn down in onDestroy.
     */
    ArrivedHolder mHArrived;
    ConsignerHolder mHConsigner;
    ConsigneeHolder mHConsignee;
    ExpensesHolder mHExpenses;
    CargoHolder mHCargo;
    private TextView mMakeSave;
    private TextView mPrintNote;
    private TextView mPrintOrder;

    /**
     * Both print options start on, and are switched back on after each successful order.
     */
    private boolean isPrintLabel = true;
    private boolean isPrintOrder = true;
    // 收货人联想 观察者
    List<IConsigneeUnionObserver> observers = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment framework adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.activity_main, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments Bundle must be present, because getString is called on it directly; a
        // missing Bundle would throw here.
        Bundle bundle = getArguments();
        mOID = MakeConfig.getConfig().oid;
        mOName = bundle.getString("name");

        // On a recreated view the old holders must unregister and dismiss their popups first;
        // checking only mHArrived works because all five are always created together.
        if (mHArrived != null) {
            mHArrived.onDestory();
            mHConsigner.onDestory();
            mHConsignee.onDestory();
            mHExpenses.onDestory();
            mHCargo.onDestory();
        }
        // Cleared so holders from a previous view no longer receive consignee dispatches.
        observers.clear();

        mHArrived = new ArrivedHolder(view);
        mHConsigner = new ConsignerHolder(view);
        mHConsignee = new ConsigneeHolder(view);
        mHCargo = new CargoHolder(view);
        mHExpenses = new ExpensesHolder(view);

        // The consignee holder is the source of dispatches and is not added; the listed order is
        // the order in which onCustomerObserver is called.
        observers.add(mHArrived);
        observers.add(mHCargo);
        observers.add(mHConsigner);

        // findElementById comes from BaseFragment; the ids name the save button and the two print
        // toggles.
        mMakeSave = (TextView) findElementById(view, R.id.make_save);
        mMakeSave.setOnClickListener(this);

        mPrintNote = (TextView) findElementById(view, R.id.make_print_1);
        mPrintNote.setOnClickListener(this);
        mPrintOrder = (TextView) findElementById(view, R.id.make_print_2);
        mPrintOrder.setOnClickListener(this);
    }

    /**
     * Each holder is null-checked because onViewCreated may never have run before the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        if (mHArrived != null)
            mHArrived.onDestory();
        if (mHConsigner != null)
            mHConsigner.onDestory();
        if (mHConsignee != null)
            mHConsignee.onDestory();
        if (mHExpenses != null)
            mHExpenses.onDestory();
        if (mHCargo != null)
            mHCargo.onDestory();
        super.onDestroy();
    }

    /**
     * 将焦点定位到第一个未填写的元素组
     */
    private boolean checkGroupFocus() {
        // Short-circuit chain: the first group that moves focus wins, in the order consignee,
        // consigner, cargo, expenses. ExpensesHolder.checkFocus returns true unconditionally, so
        // when earlier groups are filled the freight field gets focus.
        return mHConsignee.checkFocus() || mHConsigner.checkFocus() || mHCargo.checkFocus() || mHExpenses.checkFocus();
    }

    /**
     * 通用验证对话框
     */
    protected CustomDialog buildValidateDialog(String content) {
        // Builds a one-button dialog whose "确定" button only dismisses it; title, prompt and left
        // button are cleared so only the message remains.
        final CustomDialog dialog = new CustomDialog(getContext(), false);
        dialog.setContent(content);
        dialog.setPrompt(null);
        dialog.setTitle(null);
        dialog.setLeftListener(null, null);
        dialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * 验证订单
     */
    Object[] verify() {
        // The three models are shared between holders: consignee and consigner write ids into both
        // order and cargo, and the expenses check reads order fields. Each failing group focuses
        // its field and returns a message; the method then returns null so make() stops.
        OrderModel order = new OrderModel();
        CargoModel cargo = new CargoModel();
        OrderFeeModel fee = new OrderFeeModel();

        // 1. 到达项
        String arrivedResult = mHArrived.verify(order);
        if (arrivedResult != null) {
            buildValidateDialog(arrivedResult);
            return null;
        }

        // 2. 收货人项
        String consigneeResult = mHConsignee.verify(order, cargo);
        if (consigneeResult != null) {
            buildValidateDialog(consigneeResult);
            return null;
        }

        // 3. 发货人项
        String consignerResult = mHConsigner.verify(order, cargo);
        if (consignerResult != null) {
            buildValidateDialog(consignerResult);
            return null;
        }

        // 4. 货物项目
        String cargoResult = mHCargo.verify(cargo);
        if (cargoResult != null) {
            buildValidateDialog(cargoResult);
            return null;
        }

        // 5. 费用
        String feeResult = mHExpenses.verify(fee, order);
        if (feeResult != null) {
            buildValidateDialog(feeResult);
            return null;
        }

        // These fields come from the fragment and config rather than from any holder, so they are
        // set only after all groups pass.
        order.sourceStationId = mOID;
        order.sourceStation = mOName;
        order.ename = MakeConfig.getConfig().mNickName;

        // Two customer snapshots, flagged consigner=1/consignee=0 and the reverse, are built from
        // the verified order fields. They are only sent to updateCustomerModel once the order
        // succeeds.
        CustomerModel consigner = new CustomerModel();
        CustomerModel consignee = new CustomerModel();

        consigner.setConsigner(1);
        consigner.setConsignee(0);
        consigner.setId(order.consignerId);
        consigner.setPhone(order.consignerPhone);
        consigner.setName(order.consignerName);
        consigner.setAddress(order.consignerAddress);

        consignee.setConsigner(0);
        consignee.setConsignee(1);
        consignee.setId(order.consigneeId);
        consignee.setPhone(order.consigneePhone);
        consignee.setName(order.consigneeName);
        consignee.setAddress(order.consigneeAddress);
        consignee.setTargetStationId(order.targetStationId);
        // The consignee keeps the target station and cargo name; these are what ArrivedHolder and
        // CargoHolder use when this customer is later picked from the consignee suggestions.
        consignee.setCargoName(cargo.name);

        // 收发货人信息，开单成功后更新
        customer = new Duo<>(consigner, consignee);

        // Positional result: make() casts index 0, 1 and 2 back to order, cargo and fee, so the
        // order of this array must stay in step with those casts.
        return new Object[]{order, cargo, fee};
    }

    /**
     * Replaced on every successful verify, before the request is sent; onHandlerResult reads
     * whichever pair was stored last.
     */
    Duo<CustomerModel, CustomerModel> customer;

    /**
     * 开单
     */
    private void make() {
        // Returns without doing anything when verification failed; otherwise the print settings
        // decide whether a copy-count dialog, a printer check or a direct submit follows.
        Object[] vals = verify();

        if (vals == null || vals.length != 3)
            return;

        OrderModel order = (OrderModel) vals[0];
        CargoModel cargo = (CargoModel) vals[1];
        OrderFeeModel fee = (OrderFeeModel) vals[2];

        if (isPrintLabel || isPrintOrder) {

            // The configured label limit is clamped to at least 1. Example: limit 10 and 30 pieces
            // with label printing on opens the count dialog; 5 pieces sets maxCount to 5 and goes
            // straight to the printer check. With only order printing on, the piece count is used
            // whatever its size.
            maxCount = Math.max(1, MakeConfig.getConfig().getNotePrintMax());
            if (isPrintLabel && cargo.quantity > maxCount) {
                showEditDialog(cargo.quantity, order, cargo, fee);
            } else {
                maxCount = cargo.quantity;
                verifyPrintMachine(order, cargo, fee);
            }
        } else {
            // Neither print option is on, so no printer address is needed and the order is
            // submitted directly.
            OrderModule.getInstance().makeOrder(order, cargo, fee, this, WHAT_MAKE_ORDER);
        }
    }

    /**
     * The dialog starts from the piece count. Confirm reads the edited count into maxCount and
     * proceeds only when it is positive; a zero or negative count leaves the dialog open. Cancel
     * dismisses it without submitting.
     */
    private void showEditDialog(int count, OrderModel order, CargoModel cargo, OrderFeeModel fee) {
        final EditDialog dialog = new EditDialog(getActivity(), count);
        dialog.setLeftListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                maxCount = dialog.getCount();
                if (maxCount > 0) {
                    dialog.dismiss();
                    verifyPrintMachine(order, cargo, fee);
                }
            }
        });
    }

    /**
     * The hosting activity must be MainActivity for this cast; a null activity means nothing is
     * submitted. Printer addresses are re-read from MakeConfig each time, so changes made in
     * settings apply on the next save.
     */
    private void verifyPrintMachine(OrderModel order, CargoModel cargo, OrderFeeModel fee) {
        MainActivity activity = (MainActivity) getBaseActivity();
        if (activity != null) {
            if (isPrintOrder || isPrintLabel) {
                mLabelAddress = MakeConfig.getConfig().getLabel();
                mOrderAddress = MakeConfig.getConfig().getOrder();
            } else {
                OrderModule.getInstance().makeOrder(order, cargo, fee, this, WHAT_MAKE_ORDER);
                return;
            }

            // Each selected print option needs its printer address. A missing one shows the
            // settings prompt and returns without submitting, so the user has to press save again.
            boolean orderEmpty = ValidateUtil.validateEmpty(mOrderAddress);
            boolean labelEmpty = ValidateUtil.validateEmpty(mLabelAddress);

            // Checked from most to least specific: with both options on and both addresses
            // missing, one prompt covers both; otherwise the order printer is checked before the
            // label printer. Example: both on, order address set, label address empty leads to the
            // third branch.
            if (isPrintLabel && isPrintOrder && orderEmpty && labelEmpty) {
                activity.showPrintSettingDialog("打印机没有设置，去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The prompt's listener turns the affected option off and greys its icon,
                        // so the next save can go through without that printer.
                        isPrintOrder = false;
                        mPrintOrder.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.selected_gray, 0, 0, 0);
                        isPrintLabel = false;
                        mPrintNote.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.selected_gray, 0, 0, 0);
                    }
                });
                return;
            } else if (isPrintOrder && orderEmpty) {
                activity.showPrintSettingDialog("运单打印机没有设置，去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isPrintOrder = false;
                        mPrintOrder.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.selected_gray, 0, 0, 0);
                    }
                });
                return;
            } else if (isPrintLabel && labelEmpty) {
                activity.showPrintSettingDialog("标签打印机没有设置，去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isPrintLabel = false;
                        mPrintNote.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.selected_gray, 0, 0, 0);
                    }
                });
                return;
            }
            OrderModule.getInstance().makeOrder(order, cargo, fee, this, WHAT_MAKE_ORDER);
        }
    }

    /**
     * The print toggles only flip a flag and swap the icon; save hides the keyboard before
     * validation, so focus moves made by the holders are not covered by it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.make_print_1:
                isPrintLabel = !isPrintLabel;
                mPrintNote.setCompoundDrawablesWithIntrinsicBounds(isPrintLabel ? R.mipmap.selected_blue : R.mipmap.selected_gray, 0, 0, 0);
                break;
            case R.id.make_print_2:
                isPrintOrder = !isPrintOrder;
                mPrintOrder.setCompoundDrawablesWithIntrinsicBounds(isPrintOrder ? R.mipmap.selected_blue : R.mipmap.selected_gray, 0, 0, 0);
                break;
            case R.id.make_save:
                hideSoftKeyboard();
                make();
                break;
        }
    }

    /**
     * Only the order submission shows the progress dialog.
     */
    @Override
    public void onLoading(int what) {
        super.onLoading(what);
        switch (what) {
            case WHAT_MAKE_ORDER:
                showProgressDialog("数据处理中...");
                break;
        }
    }

    /**
     * Runs before any result or error is handled and dismisses the progress dialog whatever the
     * request code.
     */
    @Override
    public void beforeHandlerMessage(int what) {
        super.beforeHandlerMessage(what);
        dimissProgressDialog();
    }

    /**
     * Implemented by the holders that react when a consignee is picked; a null model means no
     * customer.
     */
    interface IConsigneeUnionObserver {
        void onCustomerObserver(CustomerModel model);
    }

    /**
     * Shows the server message, or a generic failure text when that message is empty.
     */
    @Override
    public void onError(int what, String message, AsynEventException e) {
        super.onError(what, message, e);
        switch (what) {
            case WHAT_MAKE_ORDER:
                showTipsNormal(ValidateUtil.validateEmpty(message) ? "开单失败" : message);
                break;
        }
    }

    /**
     * Number of label copies passed to the print helper, set either from the piece count or from
     * the count dialog.
     */
    private int maxCount;
    /**
     * Printer addresses captured in verifyPrintMachine just before submitting and read back in
     * onHandlerResult.
     */
    private String mLabelAddress;
    private String mOrderAddress;

    @Override
    public void onHandlerResult(int what, Object val) {
        super.onHandlerResult(what, val);
        switch (what) {
            case WHAT_MAKE_ORDER:
                showTipsNormal("开单成功");
                // The result value is treated as the new order id, so it must not be null.
                String orderId = val.toString();
                if (isPrintLabel || isPrintOrder) {
                    // An empty string is passed for the printer whose option is off, so only the
                    // selected outputs are printed.
                    OrderPrintHelper.print(orderId, maxCount, isPrintLabel ? mLabelAddress : "", isPrintOrder ? mOrderAddress : "");
                }

                // 更新客户信息，便于联想查询
                OrderModule.getInstance().updateCustomerModel(customer);

                // 重置界面
                mHArrived.onReset();
                // Every group is cleared after success, and focus then goes to the arrival site so
                // the next order starts from the first field.
                mHConsigner.onReset();
                mHConsignee.onReset();
                mHExpenses.onReset();
                mHCargo.onReset();
                mHArrived.mSite.setEditFocus();

                // The print options are switched back on whatever they were before this order.
                isPrintOrder = true;
                mPrintOrder.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.selected_blue, 0, 0, 0);
                isPrintLabel = true;
                mPrintNote.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.selected_blue, 0, 0, 0);
                break;
        }
    }

    /**
     * Base for the form groups. The constructor locates the group layout, calls initView, then
     * registers for async callbacks. Because initView runs inside this constructor, subclass
     * fields with initializers are assigned only after it returns, and values set in initView for
     * such fields would be overwritten.
     */
    private static abstract class Holder implements IUmbraListener, IPopupSelectorListener {

        /**
         * Popup width in dp, converted to pixels in getPW.
         */
        final static int CONSIG_WIDTH = 180;

        private String key;
        View mView;
        LayoutInflater mInflater;
        // 对应的 title 和 content 的父布局
        LinearLayout mGroup;

        Holder(View view) {
            mView = view;
            mInflater = LayoutInflater.from(view.getContext());
            mGroup = (LinearLayout) view.findViewById(getGroupId());
            initView();
            // Registration happens after initView, and the returned key is what getUmbraKey
            // reports and what onDestory unregisters.
            key = UmbraManager.register(this);
        }

        // 每一个holder 都会重写这个实现，这就要求 每一个布局使用的layout 设置id 的时候要保证唯一
        abstract int getGroupId();

        /**
         * Key returned by UmbraManager.register, identifying this holder when async results are
         * routed back.
         */
        @Override
        public String getUmbraKey() {
            return key;
        }

        /**
         * Builds this group's rows; called from the Holder constructor before subclass field
         * initializers run.
         */
        abstract void initView();

        /**
         * Callbacks default to no-ops so each group overrides only the ones its requests need.
         */
        @Override
        public void onLoading(int what) {

        }

        @Override
        public void onError(int what, String message, AsynEventException e) {

        }

        @Override
        public void onHandlerResult(int what, Object val) {

        }

        @Override
        public void beforeHandlerMessage(int what) {

        }

        /**
         * At most one popup per holder: showPoupu dismisses the previous one before opening
         * another.
         */
        PopupWindow mPopupWindow;

        /**
         * An empty or null list returns early, leaving any popup already shown in place. Otherwise
         * the old popup is closed and a new one is anchored to the given view, sized by getPH and
         * getPW.
         */
        void showPoupu(Activity activity, View view, List<IPopupDataObserver> list, int mode, int direction) {
            if (list == null || list.size() == 0)
                return;
            dismissPoupu();
            Context ctx = mView.getContext();
            int h = getPH(ctx, list);
            int w = getPW(ctx, list);
            mPopupWindow = FloatPopupWindow.showPopupWindow(activity, list, view, this, w, h, 0x11, mode, direction);
        }

        /**
         * Shorthand with mode 0 and direction 2, used by all suggestion popups in this fragment.
         */
        void showPoupu(Activity activity, View view, List<IPopupDataObserver> list) {
            showPoupu(activity, view, list, 0, 2);
        }

        /**
         * Height grows by 40dp per row, capped at five rows, plus 8dp. Example: 3 items give
         * 128dp; 9 items give 5 × 40 + 8 = 208dp.
         */
        protected int getPH(Context ctx, List<IPopupDataObserver> list) {
            return Math.min(5, list.size()) * DensityUtil.dip2px(ctx, 40) + DensityUtil.dip2px(ctx, 8);
        }

        /**
         * Width is fixed whatever the list contents.
         */
        protected int getPW(Context ctx, List<IPopupDataObserver> list) {
            return DensityUtil.dip2px(ctx, CONSIG_WIDTH);
        }

        @Override
        public void onPopupItemSelecor(int idx, IPopupDataObserver data) {

        }

        /**
         * Clearing the field lets showPoupu and onDestory call this repeatedly.
         */
        void dismissPoupu() {
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
                mPopupWindow = null;
            }
        }

        /**
         * Unregisters first so no late async result reaches a holder whose view is gone, then
         * closes the popup and lets the title holder restore the configs it changed.
         */
        void onDestory() {
            UmbraManager.unRegister(key);
            dismissPoupu();
            if (mTitleHolder != null) {
                mTitleHolder.onDestory();
                mTitleHolder = null;
            }
        }

        /**
         * 重置
         */
        void onReset() {
        }

        /**
         * Title row of the group, when a subclass assigns one in initView.
         */
        TitleVHolder mTitleHolder;

        /**
         * Returns the default for null or empty text.
         */
        String getEditValue(EditText edit, String defaultValue) {
            Editable txt = edit.getText();
            return txt != null && txt.length() > 0 ? txt.toString() : defaultValue;
        }

        /**
         * Null for empty or unparseable text; a parse exception is printed and swallowed. Example:
         * "12.5" gives 12.5, "abc" gives null.
         */
        Double asDouble(String val) {
            if (!ValidateUtil.validateEmpty(val)) {
                try {
                    return Double.parseDouble(val);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Same contract as asDouble for whole numbers; values beyond the int range also give null.
         */
        Integer asInt(String val) {
            if (!ValidateUtil.validateEmpty(val)) {
                try {
                    return Integer.parseInt(val);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }


    /**
     * One form row made of a required-flag marker, a label, an edit box and a unit label. Setters
     * return the holder so rows can be configured in one chain.
     */
    static class MakeItemVHolder {

        View parent;
        TextView opt_flag;
        TextView opt_name;
        EditText opt_value;
        TextView opt_value_unit;

        /**
         * Instances only come from the build methods, which bind every view field before use.
         */
        private MakeItemVHolder() {
        }

        /**
         * INVISIBLE keeps the marker's space so labels stay aligned across rows.
         */
        MakeItemVHolder setFlagVisible(boolean visible) {
            opt_flag.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            return this;
        }

        MakeItemVHolder setName(@StringRes int id) {
            opt_name.setText(id);
            return this;
        }

        MakeItemVHolder setName(String txt) {
            opt_name.setText(txt);
            return this;
        }

        /**
         * Also makes the unit label visible, since some rows hide it after building.
         */
        MakeItemVHolder setUnitText(@StringRes int id) {
            opt_value_unit.setText(id);
            opt_value_unit.setVisibility(View.VISIBLE);
            return this;
        }

        /**
         * Inflates a new row, gives it the supplied id and appends it to the container. Defaults
         * are no flag, the price unit, digits only, at most 5 characters and right alignment;
         * callers override these afterwards.
         */
        static MakeItemVHolder build(LayoutInflater inflater, ViewGroup container, @IdRes int id) {
            MakeItemVHolder holder = build(inflater.inflate(R.layout.make_edit_item, container, false));
            holder.parent.setId(id);
            container.addView(holder.parent);
            return holder.setFlagVisible(false).setUnitText(R.string.make_item_unit_price).setInput(InputType.TYPE_CLASS_NUMBER, 5, Gravity.RIGHT);
        }

        /**
         * Inflates a two-field row; the id goes on the outer view and both halves get the same
         * numeric defaults as the single-row builder.
         */
        static Duo<MakeItemVHolder, MakeItemVHolder> build2(LayoutInflater inflater, ViewGroup container, @IdRes int id) {
            View view = inflater.inflate(R.layout.make_edit_item_2, container, false);
            view.setId(id);
            View firstView = view.findViewById(R.id.opt_first);
            View secondView = view.findViewById(R.id.opt_second);
            container.addView(view);
            return new Duo<>(build(firstView).setUnitText(R.string.make_item_unit_price).setInput(InputType.TYPE_CLASS_NUMBER, 5, Gravity.RIGHT),
                    build(secondView).setUnitText(R.string.make_item_unit_price).setInput(InputType.TYPE_CLASS_NUMBER, 5, Gravity.RIGHT));
        }

        /**
         * Binds an existing row view; the focus listener tints the whole row while its edit box
         * has focus.
         */
        static MakeItemVHolder build(View makeItemView) {
            final MakeItemVHolder holder = new MakeItemVHolder();
            holder.parent = makeItemView;
            holder.opt_flag = (TextView) makeItemView.findViewById(R.id.opt_flag);
            holder.opt_name = (TextView) makeItemView.findViewById(R.id.opt_name);
            holder.opt_value = (EditText) makeItemView.findViewById(R.id.opt_value);
            holder.opt_value.setOnFocusChangeListener(new SimpleWatcherImpl() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    super.onFocusChange(view, hasFocus);
                    holder.setFocus(hasFocus);
                }
            });
            holder.opt_value_unit = (TextView) makeItemView.findViewById(R.id.opt_value_unit);
            return holder;
        }

        /**
         * Left-aligned variant used for text such as names, notes and addresses.
         */
        MakeItemVHolder setInput(int type, int maxLen) {
            return setInput(type, maxLen, Gravity.LEFT);
        }

        MakeItemVHolder setInput(int type, int maxLen, int grivity) {
            opt_value.setInputType(type);
            // Replaces any existing filters with a single length limit, which also applies to text
            // set from code.
            opt_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
            // Vertical centering is always added to the requested horizontal gravity.
            opt_value.setGravity(grivity | Gravity.CENTER_VERTICAL);
            return this;
        }

        /**
         * Background highlight for the focused row; white when focus leaves.
         */
        MakeItemVHolder setFocus(boolean focus) {
            parent.setBackgroundColor(focus ? 0xfffff6e2 : Color.WHITE);
            return this;
        }

        /**
         * Used for fields filled by a selector dialog from a click listener rather than by typing.
         */
        MakeItemVHolder setEditFocusDisable() {
            opt_value.setFocusable(false);
            return this;
        }

        /**
         * Changes only the background; callers disable the field separately.
         */
        MakeItemVHolder setDisenable() {
            opt_value.setBackgroundResource(R.drawable.shape_rect_gray);
            return this;
        }

        /**
         * Focusability is restored first because some fields were made non-focusable, and
         * requestFocus alone would not take effect on them.
         */
        public MakeItemVHolder setEditFocus() {
            opt_value.setFocusable(true);
            opt_value.setFocusableInTouchMode(true);
            opt_value.requestFocus();
            return this;
        }

        /**
         * Empty string rather than null, so callers can compare or store it directly.
         */
        String getValue() {
            Editable e = opt_value.getText();
            return e != null && e.length() > 0 ? e.toString() : "";
        }

        /**
         * Null when empty; non-digit text would make parseInt throw, so this relies on the row's
         * numeric input type.
         */
        Integer getInteger() {
            Editable e = opt_value.getText();
            return e != null && e.length() > 0 ? Integer.parseInt(e.toString()) : null;
        }

        /**
         * Zero when empty, which lets the fee sum skip blank rows.
         */
        int getInt() {
            Editable e = opt_value.getText();
            return e != null && e.length() > 0 ? Integer.parseInt(e.toString()) : 0;
        }

        /**
         * Null when empty, so optional amounts stay unset in the fee model.
         */
        Double getDouble() {
            Editable e = opt_value.getText();
            return e != null && e.length() > 0 ? Double.parseDouble(e.toString()) : null;
        }
    }


    /**
     * No-op adapter for both text and focus listeners, so each anonymous subclass overrides only
     * the callback it needs.
     */
    private static class SimpleWatcherImpl implements TextWatcher, View.OnFocusChangeListener {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {

        }
    }

    /**
     * 到达编辑组Holder
     */
    class ArrivedHolder extends Holder implements IConsigneeUnionObserver {

        /**
         * First row of the arrival group: the editable destination site with suggestions.
         */
        MakeItemVHolder mSite;
        /**
         * Second row: the route station, read-only and filled only from the chosen site.
         */
        MakeItemVHolder mPath;
        // 当前到达站点
        TrafficResponse mCurrentSite;
        // 到达站点缓存查询词
        String lastKeyWord;

        /**
         * All row setup happens in initView, called from the Holder constructor.
         */
        ArrivedHolder(View view) {
            super(view);
        }

        @Override
        void initView() {
            // Both rows are bound from the layout's existing views rather than inflated.
            final View parent = mGroup.findViewById(R.id.arrived_info_content);
            mSite = MakeItemVHolder.build(parent.findViewById(R.id.opt_first));
            mPath = MakeItemVHolder.build(parent.findViewById(R.id.opt_second));

            mSite.opt_name.setText(R.string.make_item_arrived_title);
            mSite.opt_value.setFocusableInTouchMode(true);
            // Restores touch focusability on each touch and returns false so the normal touch
            // handling still runs.
            mSite.opt_value.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    mSite.opt_value.setFocusableInTouchMode(true);
                    return false;
                }
            });
            mPath.opt_name.setText(R.string.make_item_path_title);
            // The route field cannot be focused, edited or hinted; it only shows the chosen site's
            // source station.
            mPath.opt_value.setFocusableInTouchMode(false);
            mPath.opt_value.setEnabled(false);
            mPath.opt_value.setHint("");
            mPath.opt_flag.setVisibility(View.INVISIBLE);
            mPath.setDisenable();
            // 到达站点 联想
            mSite.opt_value.addTextChangedListener(new SimpleWatcherImpl() {
                // Suggestion lookup runs on every text change that is not caused by setting the
                // current site.
                @Override
                public void afterTextChanged(Editable editable) {
                    super.afterTextChanged(editable);
                    if (editable != null && editable.length() > 0) {
                        String val = editable.toString();
                        // 如果是通过 收货人控制到达地，那么没有必要进行查询
                        if (mCurrentSite == null || !val.equals(mCurrentSite.targetStationName)) {
                            // Repeated identical text, such as the same term set again, does not
                            // reopen the popup.
                            if (val.equals(lastKeyWord))
                                return;
                            lastKeyWord = val;
                            MakeConfig config = MakeConfig.getConfig();
                            // Without loaded site info no suggestions are shown.
                            if (config.mSiteInfo != null)
                                showPoupu(getActivity(), mSite.opt_value, config.mSiteInfo.findArrivedSiteLikeArg(lastKeyWord));
                        }
                    } else {
                        // Emptying the field forgets the last term, so typing the same term again
                        // queries again.
                        lastKeyWord = "";
                    }
                }
            });
        }

        /**
         * A user pick locks the site against later consignee updates (reset=true), then focus
         * moves to the first unfilled group.
         */
        @Override
        public void onPopupItemSelecor(int idx, IPopupDataObserver data) {
            if (data != null) {
                TrafficResponse response = (TrafficResponse) data;
                setArrivedText(response, true);
                MakeFragment.this.checkGroupFocus();
            }
        }

        /**
         * True after the user picked a site from the popup. While true, consignee-driven updates
         * (reset=false) are ignored; onReset clears it.
         */
        boolean unCached;

        /**
         * Example: after a popup pick unCached is true, so a later consignee pick calling with
         * reset=false returns at once and the user's site stays.
         */
        private void setArrivedText(TrafficResponse data, boolean reset) {
            if (unCached && !reset)
                return;
            unCached = reset;
            // Assigned before setText so the text watcher sees a matching name and skips the
            // lookup.
            mCurrentSite = data;
            if (mCurrentSite != null) {
                boolean isEmpty = ValidateUtil.validateEmpty(mCurrentSite.targetStationName);
                mSite.opt_value.setText(isEmpty ? "" : mCurrentSite.targetStationName);
                if (!isEmpty)
                    mSite.opt_value.setSelection(mCurrentSite.targetStationName.length());
                isEmpty = ValidateUtil.validateEmpty(mCurrentSite.sourceStationName);
                mPath.opt_value.setText(isEmpty ? "" : mCurrentSite.sourceStationName);
                // Outbound transfer input is enabled only when the site has a non-empty route
                // station; clearing the site disables it.
                if (mHExpenses != null)
                    mHExpenses.setOutTransferEnable(!isEmpty);
            } else {
                mSite.opt_value.setText("");
                mPath.opt_value.setText("");
                if (mHExpenses != null)
                    mHExpenses.setOutTransferEnable(false);
            }
        }

        @Override
        int getGroupId() {
            return R.id.arrived_info;
        }

        /**
         * The typed text must equal the name of the site last chosen through setArrivedText. Typed
         * text that was never matched to a site fails with "该站点无法到达" even when it is non-empty.
         */
        String verify(OrderModel order) {
            // 到达验证
            if (ValidateUtil.validateEmpty(mSite.getValue())) {
                mSite.setEditFocus();
                return "请选择到达站点";
            }

            // 输入与当前站点一致时，使用当前站点的信息
            if (mHArrived.mCurrentSite != null && mSite.getValue().equals(mHArrived.mCurrentSite.targetStationName)) {
                // Ids and names come from the stored site, not from the edit text, so the order
                // carries the matching ids.
                order.targetStationId = mHArrived.mCurrentSite.targetStationId;
                order.targetStation = mHArrived.mCurrentSite.targetStationName;
                order.routeStationId = mHArrived.mCurrentSite.sourceStationId;
                order.routeStation = mHArrived.mCurrentSite.sourceStationName;
            } else {
                mSite.setEditFocus();
                return "该站点无法到达";
            }

            return null;
        }

        @Override
        public void onCustomerObserver(CustomerModel model) {
            // A null customer clears the site unless the user picked one manually.
            if (model == null) {
                setArrivedText(null, false);
            } else {
                // Without loaded site info, the site is treated as not found, as in the site watcher.
                MakeConfig config = MakeConfig.getConfig();
                // The site is looked up by the customer's target station id; no match gives null,
                // which clears the fields.
                TrafficResponse response = config.mSiteInfo == null ? null : config.mSiteInfo.findArrivedSiteByTargetId(model.getTargetStationId());
                setArrivedText(response, false);
            }
        }

        @Override
        void onReset() {
            // Clearing unCached lets the next consignee pick fill the site again.
            super.onReset();
            mCurrentSite = null;
            lastKeyWord = "";
            unCached = false;
            mSite.opt_value.setText("");
            mPath.opt_value.setText("");
        }
    }

    /**
     * Title Holder
     */
    abstract class TitleVHolder {

        /**
         * Title row views: the caption and the action button that opens the settings selector.
         */
        View mView;
        TextView mTitle;
        TextView mAction;
        // 已选择的配置项，销毁时重置
        ArrayMap<String, BillConfig> arrays = new ArrayMap<>();

        /**
         * Inflates the title row, gives it a fixed id and appends it to the group; the list is
         * captured for the action button.
         */
        public TitleVHolder(LayoutInflater inflater, LinearLayout mGroup, List<SelectorDialog.ISelectorDialogObserver> list) {
            mView = inflater.inflate(R.layout.make_edit_title, mGroup, false);
            mView.setId(R.id.make_fee_title);
            mTitle = (TextView) mView.findViewById(R.id.make_item_title);
            mAction = (TextView) mView.findViewById(R.id.bill_item_action);
            mGroup.addView(mView);

            mAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list is passed through so subclasses can override onAction and ignore
                    // it, as the customer groups do with a null list.
                    onAction(view, list);
                }
            });
        }

        /**
         * Opens a multi-select dialog over the configs. Each chosen config gets mValIdx "1", is
         * recorded in arrays and is passed to onActionListener so the group can build its row.
         */
        void onAction(View v, List<SelectorDialog.ISelectorDialogObserver> list) {
            new SelectorDialog(getContext()).initView(true, list, new SelectorDialog.IDialogSelectedListener() {
                @Override
                public boolean onItemSelectedListener(int position, TextView view) {
                    view.setSelected(!view.isSelected());
                    // With a single option, tapping it applies at once and returns true; with
                    // more, selection is only toggled and applied by the right button.
                    if (list.size() == 1) {
                        BillConfig billConfig = (BillConfig) list.get(0);
                        billConfig.mValIdx = "1";
                        arrays.put(billConfig.mKey, billConfig);
                        onActionListener(billConfig);
                        return true;
                    }
                    return false;
                }
            }).setTitle(getDialogTxt()).setRClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's tag holds the item views in list order, so view i maps to list
                    // entry i.
                    View[] childs = (View[]) v.getTag();
                    if (childs != null && childs.length > 0) {
                        int len = childs.length;
                        TextView itemView;
                        for (int i = 0; i < len; i++) {
                            itemView = (TextView) childs[i];
                            if (itemView.isSelected()) {
                                BillConfig billConfig = (BillConfig) list.get(i);
                                billConfig.mValIdx = "1";
                                arrays.put(billConfig.mKey, billConfig);
                                onActionListener(billConfig);
                            }
                        }
                    }
                }
            });
        }

        /**
         * Subclasses override this to supply the dialog title.
         */
        String getDialogTxt() {
            return "";
        }

        /**
         * Hook called once for each config the user enables; the default does nothing.
         */
        void onActionListener(BillConfig config) {
        }

        TitleVHolder setTitle(@StringRes int id) {
            mTitle.setText(id);
            return this;
        }

        /**
         * Parsed as HTML so colored spans inside the text are rendered.
         */
        TitleVHolder setTitle(String text) {
            mTitle.setText(Html.fromHtml(text));
            return this;
        }

        /**
         * Sets every config this title enabled back to mValIdx "0" when the holder is destroyed.
         */
        void onDestory() {
            Collection<BillConfig> values = arrays.values();
            if (values != null) {
                Iterator<BillConfig> iterator = values.iterator();
                while (iterator.hasNext()) {
                    iterator.next().mValIdx = "0";
                }
            }
        }
    }



    /**
     * 发货人订单项Holder
     */
    class ConsignerHolder extends UserHolder implements IConsigneeUnionObserver {

        boolean hasFromConsigneeUnion;

        ConsignerHolder(View view) {
            super(view);
        }

        /**
         * The base builds the title, phone and name rows first; only the caption text is set here.
         */
        @Override
        void initView() {
            super.initView();
            mTitleHolder.setTitle("发货人");
        }

        /**
         * The address config for consigners; its enable() result decides in UserHolder.initView
         * whether the address row is built at once.
         */
        @Override
        BillConfig getUserType() {
            return BillConfig.consinger_address;
        }

        /**
         * Id given to the two-field phone/name row of this group.
         */
        @Override
        int getUserResId() {
            return R.id.consigner_info_pname;
        }

        @Override
        int getGroupId() {
            return R.id.consigner_info;
        }

        /**
         * The base fills phone, name and address from the picked customer before focus moves on.
         */
        @Override
        public void onPopupItemSelecor(int idx, IPopupDataObserver data) {
            super.onPopupItemSelecor(idx, data);
            hasFromConsigneeUnion = false;
            // 定位到下一个未填写的项
            MakeFragment.this.checkGroupFocus();
        }

        /**
         * Queries consigners by the phone digits; lastKeyWord equals the keyword at the only call
         * site. Results arrive in onHandlerResult with the given code.
         */
        @Override
        void findUserByKeyWord(String keyword, int what) {
            MakeModule.findConsignerByPhone(lastKeyWord, this, what);
        }

        /**
         * Registered as an observer, but a consignee pick leaves the consigner unchanged.
         */
        @Override
        public void onCustomerObserver(CustomerModel customerModel) {
            // 收货人对于 发货人的联想没有反应
        }

        /**
         * Phone must be 7 to 12 characters and the name non-empty; each failure focuses its field.
         * Example: a 6-digit phone fails the length check.
         */
        String verify(OrderModel order, CargoModel cargo) {
            String phone = getNumber();
            String name = getUserName();

            if (ValidateUtil.validateEmpty(phone) || phone.length() < 7 || phone.length() > 12) {
                mNumber.setEditFocus();
                return "发货人电话格式不正确，请输入7-12位数字";
            } else if (ValidateUtil.validateEmpty(name)) {
                mName.setEditFocus();
                return "请填写发货人姓名";
            } else {
                // The id comes from the last customer picked from the list; the number watcher drops
                // that customer once the phone no longer matches.
                if (mUser != null) { // 可能是新装进来的
                    // The id is written into both order and cargo; without a picked customer both
                    // stay unset and only the typed fields are sent.
                    order.consignerId = cargo.consignerId = mUser.getId();
                }
                order.consignerPhone = getNumber();
                order.consignerName = getUserName();
                // Empty string when the address row was never built.
                order.consignerAddress = getAddress();
                return null;
            }
        }

        /**
         * The base clears the inputs and the picked customer.
         */
        @Override
        void onReset() {
            super.onReset();
            hasFromConsigneeUnion = false;
        }
    }

    /**
     * 收货人Holder
     */
    class ConsigneeHolder extends UserHolder {

        /**
         * Rows are built in UserHolder.initView through the Holder constructor.
         */
        ConsigneeHolder(View view) {
            super(view);
        }

        @Override
        void initView() {
            // The base builds title, phone and name rows; this sets the caption.
            super.initView();
            mTitleHolder.setTitle("收货人");
        }

        @Override
        BillConfig getUserType() {
            // The consignee address config, checked in UserHolder.initView.
            return BillConfig.consingen_address;
        }

        @Override
        int getUserResId() {
            // Id given to the two-field phone/name row of this group.
            return R.id.consignee_info_pname;
        }

        @Override
        int getGroupId() {
            // Group layout containing the consignee rows.
            return R.id.consignee_info;
        }

        @Override
        void findUserByKeyWord(String keyword, int what) {
            // Same lookup pattern as the consigner, against consignees.
            MakeModule.findConsigneeByPhone(lastKeyWord, this, what);
        }

        @Override
        public void onPopupItemSelecor(int idx, IPopupDataObserver data) {
            // Dispatch runs before the focus check so the cargo name can already be filled when
            // checkGroupFocus looks for empty groups.
            super.onPopupItemSelecor(idx, data);
            dispatchObserver((CustomerModel) data);
            MakeFragment.this.checkGroupFocus();
        }

        /**
         * Same rules as the consigner check, with consignee messages and fields.
         */
        String verify(OrderModel order, CargoModel cargo) {
            String phone = getNumber();
            String name = getUserName();

            if (ValidateUtil.validateEmpty(phone) || phone.length() < 7 || phone.length() > 12) {
                mNumber.setEditFocus();
                return "收货人电话格式不正确，请输入7-12位数字";
            } else if (ValidateUtil.validateEmpty(name)) {
                mName.setEditFocus();
                return "请填写收货人姓名";
            } else {
                if (mUser != null) { // 可能是新装进来的
                    order.consigneeId = cargo.consigneeId = mUser.getId();
                }
                order.consigneePhone = getNumber();
                order.consigneeName = getUserName();
                order.consigneeAddress = getAddress();
            }
            return null;
        }

        /**
         * When true, consignee picks are not broadcast to observers.
         */
        boolean interceptDispatch;

        /**
         * Notifies every registered holder in list order: arrival site, cargo, consigner.
         */
        void dispatchObserver(CustomerModel customerModel) {
            if (!interceptDispatch) {
                for (IConsigneeUnionObserver obs : observers) {
                    obs.onCustomerObserver(customerModel);
                }
            }
        }
    }

    /**
     * Sendway 发送方式holder
     */
    abstract class SendWayHolder implements View.OnClickListener {

        /**
         * Starts on pick-up; onReset returns it here through updateSendWay.
         */
        PickType pickType = PickType.PICK_TAKE;
        TextView opt_pick;
        TextView opt_send;

        /**
         * Inflates the pick-up/delivery toggle with the given id, appends it to the container and
         * handles both options' clicks itself.
         */
        private SendWayHolder(LayoutInflater inflater, ViewGroup container, @IdRes int id) {
            View view = inflater.inflate(R.layout.make_selected_item, container, false);
            view.setId(id);
            container.addView(view);
            opt_pick = (TextView) view.findViewById(R.id.opt_pick_up);
            opt_send = (TextView) view.findViewById(R.id.opt_send_to);
            opt_pick.setOnClickListener(this);
            opt_send.setOnClickListener(this);
        }

        /**
         * Used from code: switching type updates icons and shows or hides the delivery fee row
         * without asking for focus. Passing the current type does nothing.
         */
        protected void updateSendWay(PickType type) {
            if (type != pickType) {
                pickType = type;
                switch (pickType) {
                    case PICK_TAKE:
                        opt_pick.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.selected_blue, 0, 0, 0);
                        opt_send.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.selected_gray, 0, 0, 0);
                        onSendDeliveryItemShow(false, false);
                        break;
                    case PICK_SEND:
                    default:
                        opt_pick.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.selected_gray, 0, 0, 0);
                        opt_send.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.selected_blue, 0, 0, 0);
                        onSendDeliveryItemShow(true, false);
                        break;
                }
            }
        }

        /**
         * User clicks ask for focus on the delivery fee row when it appears. Any id other than
         * pick-up is treated as the delivery option.
         */
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.opt_pick_up) {
                if (pickType != PickType.PICK_TAKE) {
                    pickType = PickType.PICK_TAKE;
                    opt_pick.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.selected_blue, 0, 0, 0);
                    opt_send.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.selected_gray, 0, 0, 0);
                    onSendDeliveryItemShow(false, true);
                }
            } else {
                if (pickType != PickType.PICK_SEND) {
                    pickType = PickType.PICK_SEND;
                    opt_pick.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.selected_gray, 0, 0, 0);
                    opt_send.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.selected_blue, 0, 0, 0);
                    onSendDeliveryItemShow(true, true);
                }
            }
        }

        /**
         * Implemented by the expenses group to insert or remove the delivery fee row.
         */
        abstract void onSendDeliveryItemShow(boolean shown, boolean hasFocus);
    }

    /**
     * UserHolder
     */
    abstract class UserHolder extends Holder {

        /**
         * Phone row; typing here triggers the customer lookup.
         */
        MakeItemVHolder mNumber;
        MakeItemVHolder mName;
        MakeItemVHolder mAddress;
        TitleVHolder mTitleHolder;
        /**
         * Customer last picked from the suggestions. The phone watcher clears it once the typed
         * phone stops matching, so its id is only used while the phone still matches.
         */
        CustomerModel mUser;
        // 熟客，联想查询 词缓存
        String lastKeyWord;

        UserHolder(View view) {
            super(view);
        }

        @Override
        void initView() {
            // The title action adds the address row instead of opening a selector, so a null list
            // is passed.
            mTitleHolder = new TitleVHolder(mInflater, mGroup, null) {
                @Override
                void onAction(View v, List<SelectorDialog.ISelectorDialogObserver> list) {
                    initAddressHolder();
                }
            };
            // Phone and name share one two-field row; phone is digits up to 12, name text up to
            // 10.
            Duo<MakeItemVHolder, MakeItemVHolder> duo = MakeItemVHolder.build2(mInflater, mGroup, getUserResId());
            mNumber = duo.m1.setName(R.string.make_item_user_number).setInput(InputType.TYPE_CLASS_NUMBER, 12);
            mNumber.opt_value_unit.setVisibility(View.GONE);

            mName = duo.m2.setName(R.string.make_item_user_name).setInput(InputType.TYPE_CLASS_TEXT, 10);
            mName.opt_value_unit.setVisibility(View.GONE);

            // Keeps the picked customer only while the text still equals the customer's phone; any
            // other text drops the customer and may start a new lookup.
            mNumber.opt_value.addTextChangedListener(new SimpleWatcherImpl() {
                @Override
                public void afterTextChanged(Editable editable) {
                    super.afterTextChanged(editable);
                    if (editable != null && editable.length() >= 1) {
                        String val = editable.toString();
                        if (mUser != null) {
                            String phone = mUser.getPhone();
                            if (!ValidateUtil.validateEmpty(phone)) {
                                // The stored phone is cut to 12 characters because the field's
                                // length filter trims set text the same way. Example: a 13-digit
                                // stored phone is shown as its first 12 digits, and that still
                                // counts as a match.
                                if (phone.length() > 12)
                                    phone = phone.substring(0, 12);
                                if (val.equals(phone))
                                    return;
                            }
                            mUser = null;
                        }
                        // Only a changed term queries again, so repeated identical text events do
                        // not repeat the request.
                        if (!val.equals(lastKeyWord)) {
                            lastKeyWord = val;
                            findUserByKeyWord(lastKeyWord, what);
                        }
                    } else {
                        // Empty text forgets the term so the same digits can be looked up again.
                        lastKeyWord = "";
                    }
                }
            });

            // An enabled config leaves the address row to the title action; otherwise the row is
            // created now.
            BillConfig type = getUserType();
            if (type.enable()) {
                mTitleHolder.mAction.setVisibility(View.VISIBLE);
            } else {
                initAddressHolder();
            }
        }

        /**
         * Request code for the customer lookup; it returns through this holder's own registration,
         * separate from the fragment's order code.
         */
        static final int what = 0x100;

        /**
         * Only the phone decides whether this group still needs input.
         */
        boolean checkFocus() {
            if (TextUtils.isEmpty(mNumber.getValue())) {
                mNumber.setEditFocus();
                return true;
            }
            return false;
        }

        /**
         * Every result reaching this holder is treated as a suggestion list and shown under the
         * phone field.
         */
        @Override
        public void onHandlerResult(int what, Object val) {
            super.onHandlerResult(what, val);
            showPoupu(getActivity(), this.mNumber.opt_value, (List<IPopupDataObserver>) val);
        }

        @Override
        public void onPopupItemSelecor(int idx, IPopupDataObserver data) {
            // mUser is set before the phone text so the phone watcher sees a match, keeps the
            // customer and does not query again.
            this.mUser = (CustomerModel) data;
            mNumber.opt_value.setText(mUser.getPhone());
            mName.opt_value.setText(mUser.getName());
            // A customer with an address creates the address row if needed, so the address is
            // never lost just because the row was hidden.
            if (!ValidateUtil.validateEmpty(mUser.getAddress()) && mAddress == null)
                initAddressHolder();
            if (mAddress != null)
                mAddress.opt_value.setText(mUser.getAddress());
        }

        abstract void findUserByKeyWord(String keyword, int what);

        abstract BillConfig getUserType();

        @Override
        void onReset() {
            // Clearing the phone runs the watcher's empty branch; mUser is dropped afterwards so
            // the next order starts without a customer.
            super.onReset();
            lastKeyWord = "";
            if (mAddress != null)
                mAddress.opt_value.setText("");
            mNumber.opt_value.setText("");
            mName.opt_value.setText("");
            mUser = null;
        }

        /**
         * Id for this group's phone/name row, supplied by each subclass.
         */
        @IdRes
        abstract int getUserResId();

        // 初始化地址 holder
        protected void initAddressHolder() {
            // Built once; the title action is then hidden because it has nothing more to add. Both
            // customer groups give this row the same id.
            if (mAddress == null) {
                mAddress = MakeItemVHolder.build(mInflater, mGroup, R.id.consignee_info_address).setInput(InputType.TYPE_CLASS_TEXT, 30).setName(R.string.make_item_user_address);
                mAddress.opt_flag.setVisibility(View.INVISIBLE);
                mAddress.opt_value_unit.setVisibility(View.GONE);
                mTitleHolder.mAction.setVisibility(View.GONE);
            }
        }

        /**
         * Convenience readers used by verify; each returns an empty string when its field is
         * blank.
         */
        String getNumber() {
            return mNumber.getValue();
        }

        String getUserName() {
            return mName.getValue();
        }

        String getAddress() {
            return mAddress == null ? "" : mAddress.getValue();
        }
    }


    /**
     * 货物项目Holder
     */
    class CargoHolder extends Holder implements IConsigneeUnionObserver {

        /**
         * Name and piece rows always exist; overpack, weight, volume and price rows stay null
         * until their config is enabled.
         */
        MakeItemVHolder mCargoName;
        MakeItemVHolder mCargoPiece;
        MakeItemVHolder mCargoOverpack;
        MakeItemVHolder mCargoWeight;
        MakeItemVHolder mCargoVolume;
        MakeItemVHolder mCargoPrice;

        /**
         * Units offered by the price unit selector; mUnitIdx indexes this list.
         */
        List<SelectorDialog.ISelectorDialogObserver> mUnits;
        List<SelectorDialog.ISelectorDialogObserver> mObserverys;
        /**
         * Position picked in the unit selector, starting at 0.
         */
        int mUnitIdx;
        /**
         * -1 means no packaging chosen; this initializer runs after initView, which does not use
         * it.
         */
        int mOverPackIdx = -1;

        CargoHolder(View view) {
            super(view);
        }

        /**
         * The title action offers the cargo configs; each chosen one builds its rows through
         * initConfigField.
         */
        @Override
        void initView() {
            mUnits = MakeUnit.getPayTypes();
            mObserverys = BillConfig.getCargoObservers();
            mTitleHolder = new TitleVHolder(mInflater, mGroup, mObserverys) {
                @Override
                String getDialogTxt() {
                    return "货物信息设置";
                }

                @Override
                void onActionListener(BillConfig config) {
                    initConfigField(config);
                }
            }.setTitle(R.string.make_title_cargo_name);
            mCargoName = MakeItemVHolder.build(mInflater, mGroup, R.id.cargo_info_pname).setName(R.string.make_item_cargo_name).setFlagVisible(true).setInput(InputType.TYPE_CLASS_TEXT, 20, Gravity.RIGHT);
            mCargoName.opt_value_unit.setVisibility(View.GONE);
            mCargoName.opt_value_unit.setText("");
            mCargoName.opt_value_unit.setVisibility(View.VISIBLE);
            mCargoName.opt_value_unit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            // Piece count keeps the numeric, 5-character defaults from build.
            mCargoPiece = MakeItemVHolder.build(mInflater, mGroup, R.id.cargo_info_piece)
                    .setName(R.string.make_item_cargo_piece).setFlagVisible(true).setUnitText(R.string.make_item_unit_piece);
            BillConfig config;

            // Configs whose enable() is false get their rows at once instead of waiting for the
            // settings dialog.
            for (SelectorDialog.ISelectorDialogObserver obs : mObserverys) {
                config = (BillConfig) obs;
                if (!config.enable()) {
                    initConfigField(config);
                }
            }
        }

        /**
         * 根据配置 初始化 指定项目
         */
        private void initConfigField(BillConfig config) {
            // Only packaging and weight/volume build rows here; other configs are ignored by this
            // group.
            switch (config) {
                case over_pack:
                    initOverPack();
                    break;
                case weight_and_volume:
                    initWeightAndVolume();
                    break;
            }
        }

        void initOverPack() {
            if (mCargoOverpack == null) {
                // Built once; the field is not focusable, so a click opens the packaging selector
                // instead of the keyboard.
                mCargoOverpack = MakeItemVHolder.build(mInflater, mGroup, R.id.cargo_info_piece)
                        .setName(R.string.make_item_cargo_overpack).setEditFocusDisable().setInput(InputType.TYPE_CLASS_TEXT, 12, Gravity.RIGHT);
                mCargoOverpack.opt_value_unit.setVisibility(View.GONE);
                mCargoOverpack.opt_value.setHint("请选择");
                mCargoOverpack.opt_value.setCompoundDrawablePadding(DensityUtil.dip2px(getContext(), 8));
                mCargoOverpack.opt_value.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.spiner_btn, 0);
                // The option list is read once, when the row is built.
                final List<String> list = MakeConfig.getConfig().getOverPack();
                mCargoOverpack.opt_value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SelectorDialog dialog = new SelectorDialog(getContext(), false);
                        // The dialog opens with the previous choice marked; a pick writes the text
                        // and remembers its position.
                        dialog.setSelectedIdx(mOverPackIdx).initView2(true, list, new SelectorDialog.IDialogSelectedListener() {
                            @Override
                            public boolean onItemSelectedListener(int position, TextView view) {
                                mOverPackIdx = position;
                                mCargoOverpack.opt_value.setText(list.get(position));
                                return true;
                            }
                        }).setTitle("包装").setRithtButtonVisible(View.GONE);
                    }
                });
            }
        }

        void initWeightAndVolume() {
            if (mCargoWeight == null) {
                // Weight, volume and price come from one inflated layout that is added to the
                // group only after all three rows are set up.
                View wvp = mInflater.inflate(R.layout.make_weight_volume_item, mGroup, false);
                mCargoWeight = MakeItemVHolder.build(wvp.findViewById(R.id.cargo_info_weight));
                mCargoWeight.opt_flag.setVisibility(View.INVISIBLE);
                mCargoWeight.opt_name.setText(R.string.make_item_cargo_weight);
                mCargoWeight.opt_value.setHint(R.string.make_item_unit_weight);
                mCargoWeight.setInput(InputType.TYPE_CLASS_NUMBER, 5);

                mCargoVolume = MakeItemVHolder.build(wvp.findViewById(R.id.cargo_info_volume));
                mCargoVolume.opt_flag.setVisibility(View.GONE);
                mCargoVolume.opt_name.setText(R.string.make_item_cargo_volume);
                mCargoVolume.opt_value.setHint(R.string.make_item_unit_volume);
                mCargoVolume.setInput(InputType.TYPE_CLASS_NUMBER, 5);

                mCargoPrice = MakeItemVHolder.build(wvp.findViewById(R.id.cargo_info_price));
                mCargoPrice.opt_flag.setVisibility(View.GONE);
                mCargoPrice.opt_name.setText(R.string.make_item_cargo_price);
                mCargoPrice.opt_value.setHint(R.string.make_item_unit_price);
                mCargoPrice.setInput(InputType.TYPE_CLASS_NUMBER, 5);
                mCargoPrice.opt_value_unit.setText(R.string.make_item_unit_piece);
                mCargoPrice.opt_value_unit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.spiner_btn, 0);
                mCargoPrice.opt_value_unit.setVisibility(View.VISIBLE);
                // The unit label opens the unit selector; the chosen position drives unitValue in
                // verify.
                mCargoPrice.opt_value_unit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SelectorDialog dialog = new SelectorDialog(getContext(), false);
                        dialog.setSelectedIdx(mUnitIdx).initView(true, mUnits, new SelectorDialog.IDialogSelectedListener() {
                            @Override
                            public boolean onItemSelectedListener(int position, TextView view) {
                                mUnitIdx = position;
                                mCargoPrice.opt_value_unit.setText(mUnits.get(position).getSelectorTxt());
                                return true;
                            }
                        }).setTitle("单位").setRithtButtonVisible(View.GONE);
                    }
                });
                mGroup.addView(wvp);
            }
        }

        /**
         * Group layout containing the cargo rows.
         */
        @Override
        int getGroupId() {
            return R.id.cargo_info;
        }

        @Override
        public void onCustomerObserver(CustomerModel customerModel) {
            // A consignee's cargo name only fills an empty field, so typed text is never
            // overwritten.
            if (TextUtils.isEmpty(mCargoName.getValue()) && customerModel != null) { // 货物名称为空时才联想
                mCargoName.opt_value.setText(customerModel.getCargoName());
            }
        }

        /**
         * Name and piece count are required, and each failure focuses its field; the other values
         * are optional.
         */
        String verify(CargoModel cargo) {
            String cargoName = getEditValue(mCargoName.opt_value, "");

            if (ValidateUtil.validateEmpty(cargoName)) {
                mCargoName.setEditFocus();
                return "货物名称必须填写";
            }

            // Null only for an empty field; non-digit text would throw inside getInteger.
            Integer qualitity = mCargoPiece.getInteger();
            if (qualitity == null) {
                mCargoPiece.setEditFocus();
                return "货物件数必须填写";
            }

            cargo.name = cargoName;
            cargo.quantity = qualitity;
            // Packaging falls back to "其它" when the row is absent or empty.
            cargo.overpack = mCargoOverpack == null || ValidateUtil.validateEmpty(mCargoOverpack.getValue()) ? "其它" : mCargoOverpack.getValue();
            cargo.weight = mCargoWeight == null ? null : mCargoWeight.getDouble();
            cargo.volume = mCargoVolume == null ? null : mCargoVolume.getDouble();
            // Optional rows that were never built leave these null. Example for unitValue below:
            // picking the third unit gives index 2 and unitValue 3; when the price row never
            // existed the index stays 0, giving 1.
            cargo.unitPrice = mCargoPrice == null ? null : mCargoPrice.getDouble();
            // 单位序号从 1 开始
            cargo.unitValue = mUnitIdx + 1;

            return null;
        }

        @Override
        void onReset() {
            super.onReset();
            // Clears inputs only; rows built for configs stay in place for the next order.
            mCargoName.opt_value.setText("");
            mCargoPiece.opt_value.setText("");
            if (mCargoOverpack != null)
                mCargoOverpack.opt_value.setText("");
            if (mCargoWeight != null) {
                mCargoWeight.opt_value.setText("");
                mCargoVolume.opt_value.setText("");
                mCargoPrice.opt_value.setText("");
            }
            // Returns the packaging selector to having nothing marked.
            mOverPackIdx = -1;
        }

        /**
         * Name is checked before piece count, so focus goes to whichever comes first and is empty.
         */
        boolean checkFocus() {
            if (TextUtils.isEmpty(mCargoName.getValue())) {
                mCargoName.setEditFocus();
                return true;
            } else if (TextUtils.isEmpty(mCargoPiece.getValue())) {
                mCargoPiece.setEditFocus();
                return true;
            }
            return false;
        }
    }

    /**
     * 费用组Holder
     */
    class ExpensesHolder extends Holder {

        /**
         * Request code for the insurance fee calculation.
         */
        static final int WHAT_INSURE = 0x1001;

        /**
         * Request code for the collection service fee calculation.
         */
        static final int WHAT_COLLECT = 0x1002;

        MakeItemVHolder mNoteHolder;
        MakeItemVHolder mSalesmanHolder;

        MakeItemVHolder mOutTransferHolder;
        MakeItemVHolder mReceiptHolder;
        MakeItemVHolder mRTMoneyHolder;
        MakeItemVHolder mWaitHolder;
        /**
         * Wait-for-delivery flag, 0 or 1, toggled by the wait row and copied into
         * order.waitDelivery.
         */
        int mWaitVal;

        MakeItemVHolder mPickDeliveryHolder;
        MakeItemVHolder mSendDeliveryHolder;
        Duo<MakeItemVHolder, MakeItemVHolder> mYunfei;
        Duo<MakeItemVHolder, MakeItemVHolder> mInsureHolder;
        Duo<MakeItemVHolder, MakeItemVHolder> mCollectHolder;
        SendWayHolder mSendWayHolder;
        MakeItemVHolder mRebateHolder;

        /**
         * Payment types for the freight picker; mSelectedIdx indexes this list.
         */
        List<SelectorDialog.ISelectorDialogObserver> mPays;
        List<SelectorDialog.ISelectorDialogObserver> mAddDatas;

        /**
         * Record fee parsed from config; a parse failure leaves it at 0.
         */
        int recordFee;
        /**
         * Latest insurance fee from the async calculation; null after an error.
         */
        Double mInsureFee;
        /**
         * Latest collection service fee; null when the collection amount is cleared or the request
         * fails.
         */
        Double mCollectFee;

        /**
         * Shared watcher attached to every amount that affects the totals.
         */
        SimpleWatcherImpl feeWatcher;


        /**
         * recordFee is parsed after super returns, that is after initView; the fee watcher reads
         * it on every change, so later totals include it.
         */
        ExpensesHolder(View view) {
            super(view);
            try {
                recordFee = Integer.parseInt(MakeConfig.getConfig().getMakeFee());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Last totals computed by the watcher; verify reads totalFee for its limits.
         */
        int totalFee;
        int actFee;
        String title;

        @Override
        void initView() {
            // Recomputes both totals from every present row whenever a watched amount changes.
            feeWatcher = new SimpleWatcherImpl() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // Total = record fee + freight + pick-up + delivery + insurance fee (fraction
                    // dropped); actual = total − refund − rebate. Example: 5 + 100 + 10 + 2.7
                    // gives 117; refund 20 and rebate 5 give 92.
                    totalFee = recordFee;
                    totalFee += mYunfei == null ? 0 : mYunfei.m1.getInt();
                    totalFee += mPickDeliveryHolder == null ? 0 : mPickDeliveryHolder.getInt();
                    totalFee += mSendDeliveryHolder == null ? 0 : mSendDeliveryHolder.getInt();
                    totalFee += mInsureFee == null ? 0 : mInsureFee.intValue();
                    actFee = totalFee;
                    actFee -= mRTMoneyHolder == null ? 0 : mRTMoneyHolder.getInt();
                    actFee -= mRebateHolder == null ? 0 : mRebateHolder.getInt();
                    mTitleHolder.setTitle(String.format(title, String.valueOf(totalFee), String.valueOf(actFee)));
                }
            };
            // initView 在父类构造中调用，字段需在此处赋值
            title = "总运费:<font color=\"#FFA229\"> %s </font>元，实际运费:<font color=\"#FFA229\"> %s </font>元";
            // Pay type defaults to the second entry of the list; onReset restores the same index.
            mSelectedIdx = 1;
            mPays = PayType.getPayTypes();
            mAddDatas = BillConfig.getFeeObservers();
            mTitleHolder = new TitleVHolder(mInflater, mGroup, mAddDatas) {
                @Override
                String getDialogTxt() {
                    return "费用信息设置";
                }

                @Override
                void onActionListener(BillConfig config) {
                    initConfigField(config);
                }
            }.setTitle(String.format(title, String.valueOf(recordFee), String.valueOf(0)));

            // Freight and pay type share one row: freight is watched for totals, and pay type is a
            // non-focusable picker.
            mYunfei = MakeItemVHolder.build2(mInflater, mGroup, R.id.make_fee_freight);
            mYunfei.m1.setName(R.string.make_item_expens_yunfei);
            mYunfei.m1.opt_value.addTextChangedListener(feeWatcher);
            mYunfei.m1.setFlagVisible(true);
            mYunfei.m2.setName(R.string.make_item_expens_pay_type).setEditFocusDisable();
            mYunfei.m2.opt_value.setText(mPays.get(mSelectedIdx).getSelectorTxt());
            mYunfei.m2.opt_value.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.spiner_btn, 0);
            // Picking a pay type updates the text and index; choosing BACK_PAY also makes sure the
            // receipt row exists.
            mYunfei.m2.opt_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new SelectorDialog(getContext(), false).setSelectedIdx(mSelectedIdx)
                            .initView(true, mPays, new SelectorDialog.IDialogSelectedListener() {
                        @Override
                        public boolean onItemSelectedListener(int position, TextView view) {
                            PayType type = (PayType) mPays.get(position);
                            mSelectedIdx = position;
                            mYunfei.m2.opt_value.setText(type.mName);
                            if (type == PayType.BACK_PAY)
                                initReceiptHolder();
                            return true;
                        }
                    }).setRithtButtonVisible(View.GONE).setTitle("付款方式");
                }
            });
            mYunfei.m2.opt_value_unit.setVisibility(View.GONE);
            mYunfei.m2.opt_flag.setVisibility(View.VISIBLE);

            // Delivery fee row is inserted or removed at child index 3 of the group when the send
            // way changes.
            mSendWayHolder = new SendWayHolder(mInflater, mGroup, R.id.make_fee_send_way) {
                @Override
                void onSendDeliveryItemShow(boolean shown, boolean hasFocus) {
                    final int idx = 3;
                    // An existing row is re-added or removed; removal uses the same index, so the
                    // row must still be at that position.
                    if (mSendDeliveryHolder != null) {
                        if (shown) {
                            mGroup.addView(mSendDeliveryHolder.parent, idx);
                            mSendDeliveryHolder.setEditFocus();
                            showSoftInputFromWindow(mSendDeliveryHolder.opt_value);
                        } else {
                            // Text is cleared before removal so the watcher drops the delivery fee
                            // from the totals.
                            mSendDeliveryHolder.opt_value.setText("");
                            mGroup.removeViewAt(idx);
                        }
                    } else if (shown) {
                        // First time delivery is chosen the row is created and watched for totals;
                        // focus is only requested for a user click.
                        View view = mInflater.inflate(R.layout.make_edit_item, mGroup, false);
                        mGroup.addView(view, idx);
                        mSendDeliveryHolder = MakeItemVHolder.build(view).setName(R.string.make_item_expens_songhuofei).setFlagVisible(false)
                                .setInput(InputType.TYPE_CLASS_NUMBER, 5, Gravity.RIGHT)
                                .setUnitText(R.string.make_item_unit_price);
                        mSendDeliveryHolder.opt_value.addTextChangedListener(feeWatcher);
                        if (hasFocus) {
                            mSendDeliveryHolder.setEditFocus();
                            showSoftInputFromWindow(mSendDeliveryHolder.opt_value);
                        }
                    }
                }
            };
            // Rebate is subtracted from the actual fee through the watcher.
            mRebateHolder = MakeItemVHolder.build(mInflater, mGroup, R.id.make_fee_rebate).setName(R.string.make_item_expens_rebate);
            mRebateHolder.opt_value.addTextChangedListener(feeWatcher);

            // Collection row: the left field is the amount to collect (up to 7 digits) and the
            // right field shows the record fee read-only.
            mCollectHolder = MakeItemVHolder.build2(mInflater, mGroup, R.id.make_fee_collect);
            mCollectHolder.m1.setName(R.string.make_item_expens_daishou).setInput(InputType.TYPE_CLASS_NUMBER, 7, Gravity.RIGHT)
                    .setFlagVisible(false);
            mCollectHolder.m1.opt_value.addTextChangedListener(new SimpleWatcherImpl() {
                @Override
                public void afterTextChanged(Editable editable) {
                    super.afterTextChanged(editable);
                    if (editable != null && editable.length() > 0) {
                        // Each change requests the service fee for the amount; station ids are 0
                        // when no site is chosen. The result comes back with WHAT_COLLECT.
                        int price = Integer.parseInt(editable.toString());
                        int targetId = 0;
                        int routerId = 0;
                        if (mHArrived.mCurrentSite != null) {
                            targetId = mHArrived.mCurrentSite.targetStationId;
                            routerId = mHArrived.mCurrentSite.sourceStationId;
                        }
                        OrderModule.getInstance().calculateCollectFee(price, mOID, targetId, routerId, ExpensesHolder.this, WHAT_COLLECT);
                    } else {
                        // Clearing the amount drops the service fee so verify does not count it.
                        mCollectFee = null;
                    }
                }
            });
            mCollectHolder.m2.setName(R.string.make_item_expens_zhidanfei).setEditFocusDisable().setFlagVisible(false);
            mCollectHolder.m2.opt_value.setText(MakeConfig.getConfig().getMakeFee());
            // The outbound transfer row is always built here, so its config case later finds it
            // existing.
            initOutTransferHolder();

            // 根据是否是已经设置默认 显示情况
            BillConfig config;
            // Configs whose enable() is false get their rows at once, as in the cargo group.
            for (SelectorDialog.ISelectorDialogObserver obs : mAddDatas) {
                config = (BillConfig) obs;
                if (!config.enable()) {
                    initConfigField(config);
                }
            }
        }

        /**
         * 根据 配置 初始化相关field
         */
        private void initConfigField(BillConfig config) {
            // Maps each fee config to its row builder; every builder returns early if its row
            // already exists.
            switch (config) {
                case insure_charge_fee:
                    initInsureHolder();
                    break;
                case pick_delivery:
                    initPickDeliveryHolder();
                    break;
                case receipt:
                    initReceiptHolder();
                    break;
                case out_transfer:
                    initOutTransferHolder();
                    break;
                case rt_money:
                    initRTMoneyHolder();
                    break;
                case wait:
                    initWaitHolder(0);
                    break;
                case salesman:
                    initSalesmanHolder();
                    break;
                case note:
                    initNoteHolder();
                    break;
            }
        }


        /**
         * With an existing row, only the value and icon are updated. Otherwise a row is built
         * where only the unit label shows, working as a toggle.
         */
        void initWaitHolder(int waitIdx) {
            if (mWaitHolder != null) {
                if (waitIdx != mWaitVal) {
                    mWaitVal = waitIdx;
                    mWaitHolder.opt_value_unit.setCompoundDrawablesWithIntrinsicBounds(mWaitVal == 1 ? R.mipmap.selected_blue : R.mipmap.selected_gray, 0, 0, 0);
                }
                return;
            }
            // The edit field and label are hidden, so the unit label's icon carries the on/off
            // state.
            mWaitHolder = MakeItemVHolder.build(mInflater, mGroup, R.id.make_fee_wait).setEditFocusDisable();
            mWaitVal = waitIdx;
            mWaitHolder.opt_value.setVisibility(View.GONE);
            mWaitHolder.opt_name.setVisibility(View.GONE);
            mWaitHolder.opt_value_unit.setText(R.string.make_item_expens_wait);
            mWaitHolder.opt_value_unit.setCompoundDrawablePadding(DensityUtil.dip2px(getContext(), 8));
            mWaitHolder.opt_value_unit.setCompoundDrawablesWithIntrinsicBounds(mWaitVal == 1 ? R.mipmap.selected_blue : R.mipmap.selected_gray, 0, 0, 0);

            // Each tap flips between 0 and 1 and updates the icon to match.
            mWaitHolder.opt_value_unit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mWaitVal == 1) {
                        mWaitVal = 0;
                    } else {
                        mWaitVal = 1;
                    }
                    mWaitHolder.opt_value_unit.setCompoundDrawablesWithIntrinsicBounds(mWaitVal == 1 ? R.mipmap.selected_blue : R.mipmap.selected_gray, 0, 0, 0);
                }
            });
        }

        /**
         * Free-text note row, up to 32 characters.
         */
        void initNoteHolder() {
            if (mNoteHolder == null) {
                mNoteHolder = MakeItemVHolder.build(mInflater, mGroup, R.id.make_fee_note).setName(R.string.make_item_expens_beizhu).setInput(InputType.TYPE_CLASS_TEXT, 32);
                mNoteHolder.opt_value_unit.setVisibility(View.GONE);
            }
        }

        /**
         * Salesman name row, up to 10 characters.
         */
        void initSalesmanHolder() {
            if (mSalesmanHolder == null) {
                mSalesmanHolder = MakeItemVHolder.build(mInflater, mGroup, R.id.make_fee_salesman).setName(R.string.make_item_expens_yewuyuan).setInput(InputType.TYPE_CLASS_TEXT, 10);
                mSalesmanHolder.opt_value_unit.setVisibility(View.GONE);
            }
        }

        /**
         * Created once from initView; the arrival site later enables or disables it.
         */
        void initOutTransferHolder() {
            if (mOutTransferHolder == null) {
                mOutTransferHolder = MakeItemVHolder.build(mInflater, mGroup, R.id.make_fee_out_transfer).setName(R.string.make_item_expens_out_transfer);
            }
        }

        /**
         * Disabling clears the text first, so an amount is never kept for a site without a route.
         */
        public void setOutTransferEnable(boolean isEnable) {
            if (mOutTransferHolder != null) {
                if (isEnable) {
                    mOutTransferHolder.opt_value.setEnabled(true);
                    mOutTransferHolder.opt_value.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    mOutTransferHolder.opt_value.setText("");
                    mOutTransferHolder.opt_value.setEnabled(false);
                    mOutTransferHolder.setDisenable();
                }
            }
        }

        /**
         * Created by the config or when BACK_PAY is picked; holds the receipt copy count.
         */
        void initReceiptHolder() {
            if (mReceiptHolder == null) {
                mReceiptHolder = MakeItemVHolder.build(mInflater, mGroup, R.id.make_fee_receipt)
                        .setName(R.string.make_item_expens_huidan).setUnitText(R.string.make_item_unit_copy);
            }
        }

        /**
         * Refund amount, subtracted from the actual fee through the watcher.
         */
        void initRTMoneyHolder() {
            if (mRTMoneyHolder == null) {
                mRTMoneyHolder = MakeItemVHolder.build(mInflater, mGroup, R.id.make_fee_rtmoney).setName(R.string.make_item_expens_fankuan);
                mRTMoneyHolder.opt_value.addTextChangedListener(feeWatcher);
            }
        }

        /**
         * The left field is the declared value; the right field is the calculated insurance fee
         * and cannot be focused.
         */
        void initInsureHolder() {
            if (mInsureHolder == null) {
                mInsureHolder = MakeItemVHolder.build2(mInflater, mGroup, R.id.make_fee_insure);
                mInsureHolder.m1.setName(R.string.make_item_expens_baojia).setFlagVisible(false);
                mInsureHolder.m2.setName(R.string.make_item_expens_baofei).setEditFocusDisable().setFlagVisible(false).opt_value.setHint("");
                mInsureHolder.m1.opt_value.addTextChangedListener(new SimpleWatcherImpl() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        super.afterTextChanged(editable);
                        if (editable != null && editable.length() > 0) {
                            // Each change requests the fee for the value with the current station
                            // ids; the result comes back with WHAT_INSURE.
                            int price = Integer.parseInt(editable.toString());
                            int targetId = 0;
                            int routerId = 0;
                            if (mHArrived.mCurrentSite != null) {
                                targetId = mHArrived.mCurrentSite.targetStationId;
                                routerId = mHArrived.mCurrentSite.sourceStationId;
                            }
                            OrderModule.getInstance().calculateInsureFee(price, mOID, targetId, routerId, ExpensesHolder.this, WHAT_INSURE);
                        } else {
                            // An empty value clears the fee text, which makes the watcher
                            // recompute.
                            mInsureHolder.m2.opt_value.setText("");
                        }
                    }
                });
                // The watcher on the fee text is what brings the insurance fee into the totals.
                mInsureHolder.m2.opt_value.addTextChangedListener(feeWatcher);
            }
        }

        /**
         * Pick-up fee row, added to the total through the watcher.
         */
        private void initPickDeliveryHolder() {
            if (mPickDeliveryHolder == null) {
                mPickDeliveryHolder = MakeItemVHolder.build(mInflater, mGroup, R.id.make_fee_pick_delivery).setName(R.string.make_item_expens_pick_dilivery);
                mPickDeliveryHolder.opt_value.addTextChangedListener(feeWatcher);
            }
        }

        /**
         * A failed calculation forgets the stored fee so it is not sent with the order.
         */
        @Override
        public void onError(int what, String message, AsynEventException e) {
            super.onError(what, message, e);
            switch (what) {
                case WHAT_INSURE:
                    mInsureFee = null;
                    break;
                case WHAT_COLLECT:
                    mCollectFee = null;
                    break;
            }
        }

        @Override
        public void onHandlerResult(int what, Object val) {
            super.onHandlerResult(what, val);
            switch (what) {
                case WHAT_INSURE:
                    // mInsureFee is assigned before the text is set, so the watcher triggered by
                    // setText already adds the new fee.
                    mInsureFee = asDouble(val.toString());
                    mInsureHolder.m2.opt_value.setText(val.toString());
                    break;
                case WHAT_COLLECT:
                    // The collection fee is only stored; it is not shown and does not enter the
                    // totals.
                    mCollectFee = asDouble(val.toString());
                    break;
            }
        }

        @Override
        void onReset() {
            super.onReset();
            // Fees reset to 0.0 rather than null, so the watcher adds 0 until a new calculation
            // arrives.
            mInsureFee = 0.d;
            mCollectFee = 0.d;
            mYunfei.m1.opt_value.setText("");
            mSelectedIdx = 1;
            mYunfei.m2.opt_value.setText(mPays.get(mSelectedIdx).getSelectorTxt());
            if (mSendDeliveryHolder != null)
                mSendDeliveryHolder.opt_value.setText("");
            // Returning to pick-up through updateSendWay removes a shown delivery row without
            // asking for focus.
            mSendWayHolder.updateSendWay(PickType.PICK_TAKE);
            mRebateHolder.opt_value.setText("");

            mCollectHolder.m1.opt_value.setText("");
            if (mOutTransferHolder != null)
                mOutTransferHolder.opt_value.setText("");
            if (mRTMoneyHolder != null)
                mRTMoneyHolder.opt_value.setText("");
            if (mReceiptHolder != null)
                mReceiptHolder.opt_value.setText("");
            if (mSalesmanHolder != null)
                mSalesmanHolder.opt_value.setText("");
            if (mNoteHolder != null)
                mNoteHolder.opt_value.setText("");
            if (mInsureHolder != null) {
                mInsureHolder.m1.opt_value.setText("");
                mInsureHolder.m2.opt_value.setText("");
            }
            if (mPickDeliveryHolder != null)
                mPickDeliveryHolder.opt_value.setText("");

            // The wait toggle returns to off along with its icon.
            if (mWaitHolder != null && mWaitHolder.opt_value_unit != null) {
                mWaitVal = 0;
                mWaitHolder.opt_value_unit.setCompoundDrawablesWithIntrinsicBounds(mWaitVal == 1 ? R.mipmap.selected_blue : R.mipmap.selected_gray, 0, 0, 0);
            }
        }

        /**
         * Freight is required and focused when missing. The later checks return messages without
         * moving focus and use totalFee from the last watcher run.
         */
        String verify(OrderFeeModel fee, OrderModel order) {
            Double freight = mYunfei.m1.getDouble();
            if (freight == null) {
                mYunfei.m1.setEditFocus();
                return "运费必须填写";
            }
            // Optional rows that were never built leave these fields null.
            order.receiptNumber = mReceiptHolder == null ? null : mReceiptHolder.getInteger();
            order.salesmanName = mSalesmanHolder == null ? null : mSalesmanHolder.getValue();
            order.comments = mNoteHolder == null ? null : mNoteHolder.getValue();
            order.waitDelivery = mWaitVal;

            fee.freight = freight;
            PayType payType = (PayType) mPays.get(mSelectedIdx);
            fee.paymentType = payType.mStatu;
            fee.paymentTypeName = payType.mName;

            if (mSendWayHolder != null) {
                fee.deliveryType = mSendWayHolder.pickType.getStatus();
                fee.deliveryTypeName = mSendWayHolder.pickType.getItemTxt();
            }
            fee.deliveryFee = mSendDeliveryHolder == null ? null : mSendDeliveryHolder.getDouble();
            fee.recordFee = asDouble(MakeConfig.getConfig().getMakeFee());
            fee.refund = mRTMoneyHolder == null ? null : mRTMoneyHolder.getDouble();
            fee.rebate = mRebateHolder == null ? null : mRebateHolder.getDouble();
            fee.insurePrice = mInsureHolder == null ? null : mInsureHolder.m1.getDouble();
            fee.insureFee = mInsureFee;
            fee.paymentCollect = mCollectHolder.m1.getDouble(); // 代收货款
            fee.collectFee = mCollectFee; // 代收服务费
            fee.pickupFee = mPickDeliveryHolder == null ? null : mPickDeliveryHolder.getDouble();// 提货费
            fee.reserveTransitFee = mOutTransferHolder == null ? null : mOutTransferHolder.getDouble();// 预留外转费
            // For cash-on-delivery payment the collected amount must cover the total plus service
            // fee. Example: total 117 and service fee 3 need at least 120, so 119 fails.
            if (fee.paymentType == PayType.CARGOPRICE_PAY.mStatu.intValue()) {
                // Without a collection amount cash-on-delivery cannot cover anything, so the same
                // message is returned.
                if (fee.paymentCollect == null)
                    return "代收货款金额不足";
                else if (fee.paymentCollect < totalFee + (fee.collectFee == null ? 0 : fee.collectFee)) {
                    return "代收货款金额不足";
                }
            }

            // Missing refund or rebate count as 0. Example: total 117 with refund 100 and rebate
            // 20 gives 120, which is above the total and fails.
            double refund = fee.refund == null ? 0.0 : fee.refund.doubleValue(); // 计算返款
            double rebate = fee.rebate == null ? 0.0 : fee.rebate.doubleValue(); //计算回扣
            if (totalFee < refund + rebate) {
                return "总运费不能小于返款加回扣，请核实";
            }
            // The reserved transfer fee may equal the freight but not exceed it.
            if (fee.reserveTransitFee != null && fee.reserveTransitFee > fee.freight) {
                return "预留外转费不能大于运费！";
            }
            // BACK_PAY needs at least one receipt copy; a missing or zero count is raised to 1
            // instead of failing.
            if (fee.paymentType == PayType.BACK_PAY.mStatu.intValue() && (order.receiptNumber == null || order.receiptNumber < 1)) {
                order.receiptNumber = 1;
            }
            return null;
        }

        /**
         * Position in mPays chosen in the pay type picker; initView and onReset set it to 1.
         */
        int mSelectedIdx;

        @Override
        int getGroupId() {
            // Group layout containing the fee rows.
            return R.id.bill_info;
        }

        /**
         * Last link of checkGroupFocus, so it focuses freight and returns true unconditionally.
         */
        boolean checkFocus() {
            mYunfei.m1.setEditFocus();
            return true;
        }
    }
}
