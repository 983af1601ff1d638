/*
 * Runs a shipment entry form in which five holder objects each inflate, fill and check one
 * section: arrival station, consignee, consigner, cargo and fees. Typing in the station and phone
 * fields starts searches, and results come back through listeners registered with UmbraManager to
 * show popups. Picking a consignee from a popup is passed through the observers list so the
 * arrival and cargo sections can fill themselves in. Save runs verify() over the holders in a
 * fixed order and builds an OrderModel, CargoModel and OrderFeeModel. It then checks the print
 * count and printer settings before OrderModule.makeOrder, and a successful result prints, stores
 * the customers and resets every holder.
 */
package com.alsalio.nktms.app.make.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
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
import com.alsalio.nktms.lib.xbase.widget.SelectorDialog.ISelectorDialogObserver;
import com.alsalio.normandie.fragment.BaseFragment;
import com.ralretia.common.bridge.helper.UmbraManager;
import com.ralretia.common.bridge.listener.IUmbraListener;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.utils.DensityUtil;
import com.alsalio.nktms.utils.Duo;
import com.alsalio.normandie.utils.ValidateUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import wifi.print.manager.OrderPrintHelper;

/**
 * Acts as the save and print controller and as the callback target for the order request. Most
 * holders are inner classes, so they read fragment state such as mOID, mHArrived, observers and
 * checkGroupFocus directly instead of receiving it as arguments.
 */
public class MakeFragment1 extends BaseFragment implements View.OnClickListener {

    /**
     * Request code handed to makeOrder. onLoading, onError and onHandlerResult switch on it, so
     * the order response is kept apart from any other callback that reaches this fragment.
     */
    static final int WHAT_MAKE_ORDER = 0x2001;
    ArrivedHolder mHArrived;
    ConsignerHolder mHConsigner;
    ConsigneeHolder mHConsignee;
    ExpensesHolder mHExpenses;
    CargoHolder mHCargo;
    private TextView mMakeSave;
    private TextView mPrintNote;
    private TextView mPrintOrder;
    /**
     * Source station id copied from MakeConfig in onViewCreated. It is sent with every insure and
     * collect fee calculation and written into the order as sourceStationId.
     */
    int mOID;
    String mOName;
    /**
     * Both print toggles start on. The two print buttons flip them, and the printer-setting
     * dialogs switch them off. make, verifyPrintMachine and the success handler all read them to
     * decide whether to print and what.
     */
    private boolean isPrintLabel = true;
    private boolean isPrintOrder = true;
    /**
     * Printer addresses are read in verifyPrintMachine just before the order is sent. They are
     * kept here because printing happens later, in onHandlerResult, once the server returns the
     * order.
     */
    private String mLabelAddress;
    private String mOrderAddress;
    /**
     * Number of copies passed to the print helper. It is fixed before the order request, either in
     * make() or from the count dialog, and is read only after the order succeeds.
     */
    private int maxCount;

    /**
     * Implemented by sections that react when a consignee is picked from the phone popup. A null
     * argument means no customer.
     */
    interface IConsigneeUnionObserver {
        void onCustomerObserver(CustomerModel data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_main1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment arguments must be present. The "name" entry becomes the order's
        // sourceStation in verify().
        Bundle b = getArguments();

        MakeConfig mc = MakeConfig.getConfig();

        mOID = mc.oid;
        mOName = b.getString("name");
        // Each holder inflates its rows into its own group while it is constructed. The fee
        // watchers read mHArrived only later, when a fee field changes, so mHArrived must be built
        // before ExpensesHolder's fields can be edited.
        mHArrived = new ArrivedHolder(view);
        mHConsigner = new ConsignerHolder(view);
        mHConsignee = new ConsigneeHolder(view);
        mHCargo = new CargoHolder(view);
        mHExpenses = new ExpensesHolder(view);

        // Only these three sections listen for consignee picks. ConsigneeHolder is the sender and
        // ExpensesHolder does not implement the interface, so neither is added.
        observers.add(mHArrived);
        observers.add(mHCargo);
        observers.add(mHConsigner);

        mMakeSave = findElementById(view, R.id.make_save);
        mMakeSave.setOnClickListener(this);

        mPrintNote = findElementById(view, R.id.make_print_1);
        mPrintNote.setOnClickListener(this);

        mPrintOrder = findElementById(view, R.id.make_print_2);
        mPrintOrder.setOnClickListener(this);

    }

    @Override
    public void onDestroyView() {
        // The holders belong to the current view and are built again in onViewCreated.
        observers.clear();
        if (null != mHArrived) {
            mHArrived.onDestory();
        }
        if (null != mHConsigner) {
            mHConsigner.onDestory();
        }
        if (null != mHConsignee) {
            mHConsignee.onDestory();
        }
        if (null != mHExpenses) {
            mHExpenses.onDestory();
        }
        if (null != mHCargo) {
            mHCargo.onDestory();
        }
        super.onDestroyView();
    }

    /**
     * Calls each holder's teardown when the fragment itself is destroyed. Teardown unregisters the
     * holder's UmbraManager key, closes any open popup and clears its title's config flags.
     */
    @Override
    public void onDestroy() {
        if (null != mHArrived) {
            mHArrived.onDestory();
        }
        if (null != mHConsigner) {
            mHConsigner.onDestory();
        }

        if (null != mHConsignee) {
            mHConsignee.onDestory();
        }

        if (null != mHExpenses) {
            mHExpenses.onDestory();
        }

        if (null != mHCargo) {
            mHCargo.onDestory();
        }
        super.onDestroy();

    }


    /**
     * Checks the sections in a fixed order: consignee, consigner, cargo, fees. || stops at the
     * first check that returns true, and that check has already focused its empty field. For
     * example, with the consignee phone filled and the consigner phone empty, the consigner phone
     * gets focus and the cargo and fee checks never run. ExpensesHolder.checkFocus always returns
     * true, so when every earlier field is filled, focus ends on the freight field.
     */
    private boolean checkGroupFocus() {
        return mHConsignee.checkFocus() || mHConsigner.checkFocus() || mHCargo.checkFocus() || mHExpenses.checkFocus();
    }

    /**
     * Base class for one form section. The constructor finds the section's LinearLayout by
     * getGroupId(), lets the subclass add its rows in initView(), and then registers with
     * UmbraManager so lookup results arrive through the listener methods below. It also owns a
     * single popup at a time for search results.
     */
    private static abstract class Holder implements IUmbraListener, IPopupSelectorListener {

        /**
         * Popup width in dp. getPW turns it into pixels, so on a density-2 screen a popup is 360
         * px wide.
         */
        static final int CONSIG_WIDTH = 180;
        View mView;
        LayoutInflater mInflater;
        LinearLayout mGroup;
        private String key;
        TitleVHolder mTitleHolder;
        PopupWindow mPopupWindow;

        /**
         * initView() runs inside this constructor, before the subclass constructor body and before
         * subclass field initializers. A value a subclass assigns only after super(view) is
         * therefore not yet set while its initView runs.
         */
        Holder(View view) {
            this.mView = view;
            this.mInflater = LayoutInflater.from(view.getContext());
            mGroup = (LinearLayout) view.findViewById(getGroupId());
            initView();
            // Registration happens only after the rows exist. The returned key is what getUmbraKey
            // reports, and onDestory uses the same key to unregister.
            key = UmbraManager.register(this);
        }

        @Override
        public String getUmbraKey() {
            return key;
        }

        /**
         * Callback methods are empty by default, so each section overrides only the codes it
         * sends. UserHolder and ExpensesHolder override onHandlerResult, and ExpensesHolder
         * overrides onError.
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
         * Does nothing for null or empty results, so an empty search leaves any popup that is
         * already open in place. Otherwise it closes the current popup first, so at most one popup
         * per section exists, then sizes the new one from the data and anchors it to owner with
         * the given offsets.
         */
        void showPoupu(Activity activity, View owner, List<IPopupDataObserver> datas, int offx, int offy) {
            if (datas == null || datas.size() == 0) {
                return;
            }
            dismissPoupu();
            Context ctx = mView.getContext();
            int h = getPH(ctx, datas);
            int w = getPW(ctx, datas);
            mPopupWindow = FloatPopupWindow.showPopupWindow(activity,
                    datas, owner, this, w, h, Gravity.CENTER, offx, offy);
        }

        void showPoupu(Activity activity, View owner, List<IPopupDataObserver> datas) {
            // By default the popup sits 2 px below the anchor with no horizontal shift.
            showPoupu(activity, owner, datas, 0, 2);
        }

        /**
         * The height fits at most five 40 dp rows plus 8 dp of padding, so longer lists scroll.
         * For example, 3 results give 3 × 40 + 8 = 128 dp, and 9 results are capped at 5 × 40 + 8
         * = 208 dp.
         */
        protected int getPH(Context ctx, List<IPopupDataObserver> datas) {
            return Math.min(5, datas.size()) * DensityUtil.dip2px(ctx, 40) + DensityUtil.dip2px(ctx, 8);
        }

        protected int getPW(Context ctx, List<IPopupDataObserver> datas) {
            return DensityUtil.dip2px(ctx, (float) CONSIG_WIDTH);
        }


        @Override
        public void onPopupItemSelecor(int index, IPopupDataObserver data) {

        }

        /**
         * Clearing the field lets a later call tell that no popup is open. It also means a
         * repeated dismiss, as in onDestory, does nothing.
         */
        void dismissPoupu() {
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
                mPopupWindow = null;
            }
        }

        /**
         * Unregisters first so no late lookup result can open a popup after teardown. It then
         * closes any open popup and resets the title's config flags.
         */
        void onDestory() {
            UmbraManager.unRegister(key);
            dismissPoupu();
            if (mTitleHolder != null) {
                mTitleHolder.onDestory();
                mTitleHolder = null;
            }
        }

        abstract int getGroupId();

        abstract void initView();

        /**
         * Hook called for every section after an order succeeds, so the form is cleared for the
         * next order. Subclasses empty their own fields.
         */
        void onReset() {

        }

        /**
         * Returns def when the field holds no text. For example, a blank cargo name comes back as
         * "", and verify then rejects it.
         */
        String getEditValue(EditText edit, String def) {
            Editable be = edit.getText();
            return be != null ? (be.length() > 0 ? be.toString() : def) : def;
        }

        /**
         * Returns null for empty text and for text that does not parse; the parse failure is
         * caught and only its stack trace is printed. For example, "12.5" gives 12.5, while "" and
         * "abc" give null.
         */
        Double asDouble(String val) {
            if (!ValidateUtil.validateEmpty(val)) {
                try {
                    return Double.parseDouble(val);
                } catch (Exception o) {
                    o.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Parses an integer in the same way as asDouble: null for empty or unparsable input.
         */
        Integer asInt(String val) {
            if (!ValidateUtil.validateEmpty(val)) {
                try {
                    return Integer.parseInt(val);
                } catch (Exception o) {
                    o.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Empty adapter for TextWatcher and focus changes, so the anonymous watchers in this class
     * override only afterTextChanged.
     */
    private static class SimpleWatcherImpl implements TextWatcher, View.OnFocusChangeListener {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

        @Override
        public void onFocusChange(View view, boolean b) {

        }
    }

    /**
     * 运单信息单个栏目title
     */
    abstract class TitleVHolder {

        View mView;
        TextView mTitle;
        TextView mAction;

        /**
         * Inflates the section's title row and appends it to the group. Because each section
         * builds its title first, the title becomes the group's first added child. The action
         * button passes the config list to onAction. UserHolder passes null here, which works only
         * because it overrides onAction.
         */
        public TitleVHolder(LayoutInflater inflater, LinearLayout mGroup, List<ISelectorDialogObserver> list) {
            mView = inflater.inflate(R.layout.make_edit_title_new, mGroup, false);
            mView.setId(R.id.make_fee_title);
            mTitle = (TextView) mView.findViewById(R.id.make_item_title);
            mAction = (TextView) mView.findViewById(R.id.bill_item_action);

            mGroup.addView(mView);

            mAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAction(view, list);
                }
            });
        }

        /**
         * Opens a multi-select dialog listing the section's optional configs. Each chosen config
         * has its mValIdx set to "1", is recorded in arrays and is handed to onActionListener,
         * which builds the matching row.
         */
        void onAction(View view, List<ISelectorDialogObserver> list) {

            SelectorDialog d = new SelectorDialog(getContext());
            d.initView(true, list, new SelectorDialog.IDialogSelectedListener() {
                        @Override
                        public boolean onItemSelectedListener(int i, TextView textView) {
                            // Each tap toggles the option's selected state. When the list has
                            // exactly one option, the tap applies that option at once and returns
                            // true; otherwise it returns false, and choices wait for the right
                            // button.
                            textView.setSelected(!textView.isSelected());
                            boolean callable = false;
                            if (list.size() == 1) {
                                callable = true;
                                BillConfig c = (BillConfig) list.get(0);
                                c.mValIdx = "1";
                                arrays.put(c.mKey, c);
                                onActionListener(c);
                            }
                            return callable;
                        }
                    }
            )

                    .setTitle(getDialogTxt())
                    .setRClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The right button's tag holds the option TextViews in the same order
                            // as list. Index i of the views is therefore matched to list.get(i),
                            // and every option still selected is applied.
                            View[] vs = (View[]) view.getTag();
                            if (vs != null && vs.length > 0) {
                                int len = vs.length;
                                for (int i = 0; i < len; i++) {
                                    TextView v = (TextView) vs[i];
                                    if (v.isSelected()) {
                                        BillConfig c = (BillConfig) list.get(i);
                                        c.mValIdx = "1";
                                        arrays.put(c.mKey, c);
                                        onActionListener(c);
                                    }
                                }
                            }
                        }
                    });
        }

        /**
         * Dialog title. It is empty unless a section overrides it.
         */
        String getDialogTxt() {
            return "";
        }

        /**
         * Configs applied through this title, keyed by mKey, so picking the same config twice
         * keeps one entry. onDestory walks this map to undo the flags.
         */
        ArrayMap<String, BillConfig> arrays = new ArrayMap<>();

        void onActionListener(BillConfig config) {
        }

        TitleVHolder setTitle(@StringRes int res) {
            mTitle.setText(res);
            return this;
        }

        /**
         * The text is parsed as HTML, so the red font tags in the fee summary title show as
         * coloured numbers.
         */
        TitleVHolder setTitle(String info) {
            mTitle.setText(Html.fromHtml(info));
            return this;
        }

        /**
         * BillConfig values are enum constants shared by the whole process. Any mValIdx set to "1"
         * here would stay set after this screen, so every recorded config is set back to "0".
         */
        void onDestory() {
            Collection<BillConfig> vs = arrays.values();
            if (vs != null) {
                Iterator<BillConfig> its = vs.iterator();
                while (its.hasNext()) {
                    BillConfig config = its.next();
                    config.mValIdx = "0";
                }
            }
        }

    }


    /**
     * 运单信息单个栏目，左title，右view
     */
    static class MakeItemVHolder {

        /**
         * One labelled input: the TextInputLayout hint works as the label and the
         * TextInputEditText holds the value. parent is the row view, used for ids, placement and
         * background.
         */
        Context mContext;
        View parent;
        TextInputLayout opt_name;
        TextInputEditText opt_value;

        private MakeItemVHolder(WeakReference<Context> context) {
            mContext = context.get();
        }

        /**
         * These hold a "*" mark and a unit text that were requested before any label existed.
         * setName wraps the new label with them.
         */
        private String suffix = "";
        private String flag = "";

        /**
         * Adds the required-field "*". If a label is already set, the mark is put in front of it
         * straight away; otherwise it is stored for the next setName. For example,
         * setName("Cargo").setFlagVisible() gives "*Cargo", and setFlagVisible().setName("Cargo")
         * gives the same.
         */
        MakeItemVHolder setFlagVisible() {
            if (opt_name.getHint() != null && opt_name.getHint().length() > 0) {
                opt_name.setHint("*" + opt_name.getHint());
            } else {
                flag = "*";
            }

            return this;
        }

        MakeItemVHolder setName(@StringRes int res) {
            opt_name.setHint(flag + mContext.getString(res) + suffix);
            return this;
        }

        MakeItemVHolder setName(String name) {
            opt_name.setHint(flag + name + suffix);
            return this;
        }

        /**
         * Adds "(unit)" after the current label, or stores it for the next setName when no label
         * exists yet. For example, the piece row's chain setName, setFlagVisible, setUnitText
         * gives "*<piece>(<unit>)".
         */
        MakeItemVHolder setUnitText(@StringRes int res) {
            if (opt_name.getHint() != null && opt_name.getHint().length() > 0) {
                opt_name.setHint(opt_name.getHint() + "(" + mContext.getString(res) + ")");
            } else {
                suffix = "(" + mContext.getString(res) + ")";
            }

            return this;
        }

        /**
         * Builds a row, gives it resId, appends it to the group and applies the default input:
         * numbers only, at most 5 characters, left-aligned. Callers that need text or longer
         * values call setInput again afterwards, as the note row does with text up to 32
         * characters.
         */
        static MakeItemVHolder build(LayoutInflater inflater, ViewGroup group, @IdRes int resId, Context con) {
            View view = inflater.inflate(R.layout.make_edit_item_new, group, false);
            MakeItemVHolder mv = MakeItemVHolder.build(view, con);
            mv.parent.setId(resId);
            group.addView(mv.parent);
            return mv.setInput(InputType.TYPE_CLASS_NUMBER, 5, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }

        /**
         * Builds a row that holds two inputs side by side. The composite view gets resId and is
         * appended to the group, and both halves get the same 5-digit numeric default. m1 is the
         * left input and m2 the right.
         */
        static Duo<MakeItemVHolder, MakeItemVHolder> build2(LayoutInflater inflater, ViewGroup group, @IdRes int resId, Context con) {
            View view = inflater.inflate(R.layout.make_edit_item_2_new, group, false);
            view.setId(resId);
            View root1 = view.findViewById(R.id.opt_first);
            View root2 = view.findViewById(R.id.opt_second);
            group.addView(view);
            MakeItemVHolder mv1 = MakeItemVHolder.build(root1, con);
            MakeItemVHolder mv2 = MakeItemVHolder.build(root2, con);
            return new Duo<>(mv1.setInput(InputType.TYPE_CLASS_NUMBER, 5, Gravity.CENTER_VERTICAL | Gravity.LEFT),
                    mv2.setInput(InputType.TYPE_CLASS_NUMBER, 5, Gravity.CENTER_VERTICAL | Gravity.LEFT));
        }


        /**
         * Only binds to an existing view. It neither adds the view to a group nor sets its input
         * type, so the caller must place the row and configure it.
         */
        static MakeItemVHolder build(View root, Context con) {
            MakeItemVHolder mv = new MakeItemVHolder(new WeakReference<>(con));
            mv.parent = root;
            mv.opt_name = (TextInputLayout) root.findViewById(R.id.opt_name);
            mv.opt_value = (TextInputEditText) root.findViewById(R.id.opt_value);
            return mv;
        }

        MakeItemVHolder setInput(int input, int max) {
            return setInput(input, max, Gravity.LEFT);
        }

        /**
         * Vertical centering is always added to the given gravity. The length filter replaces any
         * earlier filters, so the last setInput call decides the maximum length.
         */
        MakeItemVHolder setInput(int input, int max, int gravity) {
            opt_value.setInputType(input);
            opt_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
            opt_value.setGravity(gravity | Gravity.CENTER_VERTICAL);
            return this;
        }

        /**
         * Highlights the row with a pale tint when val is true, and paints it white otherwise.
         */
        MakeItemVHolder setFocus(boolean val) {
            parent.setBackgroundColor(val ? 0xFFFFF6E2 : Color.WHITE);
            return this;
        }

        /**
         * Used for selector fields: the value is set by a dialog from a click listener, never
         * typed.
         */
        MakeItemVHolder setEditFocusDisable() {
            opt_value.setFocusable(false);
            return this;
        }

        /**
         * Makes the field focusable again before asking for focus, so the request works even where
         * touch focus had been switched off. verify and checkFocus use it to point at the failing
         * field.
         */
        public MakeItemVHolder setEditFocus() {
            opt_value.setFocusable(true);
            opt_value.setFocusableInTouchMode(true);
            opt_value.requestFocus();
            return this;
        }

        String getValue() {
            Editable et = opt_value.getText();
            return et != null ? (et.length() > 0 ? et.toString() : "") : "";
        }

        /**
         * Returns null for an empty field, which verify treats as missing. For example, "12" gives
         * 12. A value that cannot be parsed throws here rather than returning null.
         */
        Integer getInteger() {
            Editable et = opt_value.getText();
            return et != null ? (et.length() > 0 ? Integer.parseInt(et.toString()) : null) : null;
        }

        /**
         * Treats an empty field as 0. The fee watcher depends on this, so it can add and subtract
         * fields the user has not filled.
         */
        int getInt() {
            Editable et = opt_value.getText();
            return et != null ? (et.length() > 0 ? Integer.parseInt(et.toString()) : 0) : 0;
        }

        /**
         * Returns null for an empty field, which lets the fee model tell "not entered" apart from
         * 0.
         */
        Double getDouble() {
            Editable et = opt_value.getText();

            Double val = et != null ? (et.length() > 0 ? Double.parseDouble(et.toString()) : null) : null;
            return val;
        }

    }

    /**
     * 提货/送货方式选择
     */
    abstract class SendWayHolder implements View.OnClickListener {
        /**
         * Two exclusive choices shown as blue (selected) and grey icons. The initial PICK_TAKE
         * matches a state in which no delivery-fee row exists yet.
         */
        TextView opt_pick;
        TextView opt_send;
        PickType pickType = PickType.PICK_TAKE;

        private SendWayHolder(LayoutInflater inflater, ViewGroup group, @IdRes int resId) {
            View view = inflater.inflate(R.layout.make_selected_item_new, group, false);
            view.setId(resId);
            group.addView(view);
            opt_pick = (TextView) view.findViewById(R.id.opt_pick_up);
            opt_send = (TextView) view.findViewById(R.id.opt_send_to);
            opt_pick.setOnClickListener(this);
            opt_send.setOnClickListener(this);
        }

        /**
         * Changes the choice from code. It does nothing when the type is unchanged, and it asks
         * the hook not to move focus.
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
                    default:
                        opt_pick.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.selected_gray, 0, 0, 0);
                        opt_send.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.selected_blue, 0, 0, 0);
                        onSendDeliveryItemShow(true, false);
                        break;
                }
            }
        }

        /**
         * Changes the choice from a user tap. Any view other than the pick button counts as send.
         * A tap on the option that is already selected is ignored, so the hook runs only on a real
         * change and with focus=true.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.opt_pick_up) {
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
         * show reports whether the send option is active. focus tells the hook whether the change
         * came from a tap, so it can move the cursor to the new row.
         */
        abstract void onSendDeliveryItemShow(boolean show, boolean focus);
    }


    /**
     * Arrival station section: one searchable station field and a read-only field showing the
     * station's source. mCurrentSite is the only source for the station ids written by verify, so
     * the typed text counts only when it matches that site.
     */
    class ArrivedHolder extends Holder implements IConsigneeUnionObserver {
        MakeItemVHolder mSite;
        MakeItemVHolder mPath;
        TrafficResponse mCurrentSite;
        /**
         * lastKeyWord stops the same search from running again. unCached is true after a manual
         * pick from the popup, and it stops consignee-driven updates from overwriting that pick
         * until onReset.
         */
        String lastKeyWord;
        boolean unCached;

        ArrivedHolder(View view) {
            super(view);
        }

        @Override
        void initView() {
            View root = mGroup.findViewById(R.id.arrived_info_content);
            mSite = MakeItemVHolder.build(root.findViewById(R.id.opt_first), getContext());
            mPath = MakeItemVHolder.build(root.findViewById(R.id.opt_second), getContext());
            mSite.setName(R.string.make_item_arrived_title);
            mSite.opt_value.setFocusableInTouchMode(true);
            // Each touch switches touch focus back on for the station field. Returning false lets
            // normal touch handling, such as placing the cursor, go on.
            mSite.opt_value.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    mSite.opt_value.setFocusableInTouchMode(true);
                    return false;
                }
            });

            mPath.setName(R.string.make_item_path_title);
            // The path field is for display only: it is disabled and has its hint removed, and
            // setArrivedText fills it.
            mPath.opt_value.setFocusableInTouchMode(false);
            mPath.opt_value.setEnabled(false);
            mPath.opt_value.setHint("");

            mSite.opt_value.addTextChangedListener(new SimpleWatcherImpl() {

                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);

                    // When the field is cleared, the remembered keyword is also cleared, so typing
                    // the same text again searches again.
                    if ((s == null || s.length() <= 0)) {
                        lastKeyWord = "";
                        return;
                    }

                    String arg = s.toString();
                    // Skips the search when the text equals the chosen site's name. This happens
                    // when setArrivedText itself writes the name, and it stops the popup from
                    // reopening right after a pick.
                    if (mCurrentSite != null && arg.equals(mCurrentSite.targetStationName)) {
                        return;
                    }
                    if (arg.equals(lastKeyWord)) {
                        return;
                    }

                    lastKeyWord = arg;

                    MakeConfig config = MakeConfig.getConfig();

                    if (config.mSiteInfo != null) {
                        // Searches the locally held site info, not the server, and shows matching
                        // stations under the field. If no site info is loaded, no popup appears.
                        List<IPopupDataObserver> sites = config.mSiteInfo.findArrivedSiteLikeArg(arg);
                        showPoupu(getActivity(), mSite.opt_value, sites);
                    }
                }
            });
        }

        /**
         * A manual pick locks the choice (reset=true). checkGroupFocus then moves the cursor to
         * the first empty required field in the other sections.
         */
        @Override
        public void onPopupItemSelecor(int index, IPopupDataObserver data) {
            if (data != null) {
                TrafficResponse r = (TrafficResponse) data;
                setArrivedText(r, true);
                checkGroupFocus();

            }
        }

        /**
         * Applies data when nothing is locked or when reset is true, and stores reset as the new
         * lock state. For example, after a popup pick (lock on), a later consignee pick calls this
         * with reset=false and is ignored. A null site clears both fields.
         */
        private void setArrivedText(TrafficResponse data, boolean reset) {
            if (!unCached || reset) {
                unCached = reset;
                mCurrentSite = data;
                if (mCurrentSite != null) {
                    boolean useless = ValidateUtil.validateEmpty(mCurrentSite.targetStationName);
                    mSite.opt_value.setText(useless ? "" : mCurrentSite.targetStationName);
                    if (!useless) {
                        mSite.opt_value.setSelection(mCurrentSite.targetStationName.length());
                    }
                    useless = ValidateUtil.validateEmpty(mCurrentSite.sourceStationName);
                    mPath.opt_value.setText(useless ? "" : mCurrentSite.sourceStationName);

                } else {
                    mSite.opt_value.setText("");
                    mPath.opt_value.setText("");
                }
            }
        }

        @Override
        int getGroupId() {
            return R.id.arrived_info;
        }

        /**
         * Fills the order's target and route station fields only when the text is non-empty and
         * matches the chosen site. On failure it focuses the station field and returns the
         * message; verify() shows that message and stops.
         */
        String verify(OrderModel model) {
            String err = null;

            if (ValidateUtil.validateEmpty(mSite.getValue())) {
                mSite.setEditFocus();
                err = "请选择到达站点";
            } else if (mHArrived.mCurrentSite == null || !mSite.getValue().equals(mHArrived.mCurrentSite.targetStationName)) {
                mSite.setEditFocus();
                err = "该站点无法到达";
            } else {
                model.targetStationId = mHArrived.mCurrentSite.targetStationId;
                model.targetStation = mHArrived.mCurrentSite.targetStationName;
                model.routeStationId = mHArrived.mCurrentSite.sourceStationId;
                model.routeStation = mHArrived.mCurrentSite.sourceStationName;

            }

            return err;
        }

        /**
         * Looks up the consignee's stored target station in local site info and shows it. This
         * works only while no manual pick is locked in. A customer without a matching site clears
         * the fields under the same rule.
         */
        @Override
        public void onCustomerObserver(CustomerModel data) {
            if (data == null) {
                setArrivedText(null, false);
            } else {
                MakeConfig config = MakeConfig.getConfig();
                TrafficResponse r = config.mSiteInfo == null ? null : config.mSiteInfo.findArrivedSiteByTargetId(data.getTargetStationId());
                setArrivedText(r, false);
            }
        }

        /**
         * Clears the site, keyword and lock. After this, consignee picks can fill the station
         * again.
         */
        @Override
        void onReset() {
            super.onReset();
            mCurrentSite = null;
            lastKeyWord = "";
            unCached = false;
            mSite.opt_value.setText("");
            mPath.opt_value.setText("");

        }
    }


    /**
     * Shared logic for a person section: phone and name on one row, and an address row created on
     * demand. Typing a phone starts a server search, whose list comes back in onHandlerResult and
     * is shown as a popup. Picking an entry fills the fields and keeps the customer in mUser for
     * its id.
     */
    abstract class UserHolder extends Holder {

        MakeItemVHolder mNumber;
        MakeItemVHolder mName;
        MakeItemVHolder mAddress;
        TitleVHolder mTitleHolder;
        String lastKeyWord;
        CustomerModel mUser;
        /**
         * Request code for the phone search. onHandlerResult here does not check it, so every
         * result delivered to this holder is treated as a customer list.
         */
        static final int what = 0x100;

        UserHolder(View view) {
            super(view);
        }

        @Override
        void initView() {
            // The title's action builds the address row instead of opening a config dialog. That
            // is why a null list is passed.
            mTitleHolder = new TitleVHolder(mInflater, mGroup, null) {
                @Override
                void onAction(View v, List<ISelectorDialogObserver> l) {
                    initAddressHolder();
                }
            };
            Duo<MakeItemVHolder, MakeItemVHolder> users = MakeItemVHolder.build2(mInflater, mGroup, getUserResId(), getContext());
            // The phone allows up to 12 digits, which matches the 7–12 digit check in verify. The
            // name allows up to 10 characters of text.
            mNumber = users.m1.setName(R.string.make_item_user_number).setInput(InputType.TYPE_CLASS_NUMBER, 12);
            mName = users.m2.setName(R.string.make_item_user_name).setInput(InputType.TYPE_CLASS_TEXT, 10);
            mNumber.opt_value.addTextChangedListener(new SimpleWatcherImpl() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    if (s == null || s.length() < 1) {
                        lastKeyWord = "";
                        return;
                    }

                    String arg = s.toString();
                    // A phone that no longer matches the picked customer drops mUser, so the old
                    // customer id is not submitted with new details. The stored phone is cut to 12
                    // characters before comparing, because the field cannot hold more. For
                    // example, a 14-digit stored phone is compared by its first 12 digits.
                    if (mUser != null) {
                        String phone = mUser.getPhone();
                        if (!ValidateUtil.validateEmpty(phone)) {
                            if (phone.length() > 12) {
                                phone = phone.substring(0, 12);
                            }
                            if (arg.equals(phone)) {
                                return;
                            }
                        }
                        mUser = null;
                    }
                    if (arg.equals(lastKeyWord)) {
                        return;
                    }

                    lastKeyWord = arg;

                    findUserByKeyWord(lastKeyWord, what);
                }
            });

            // If the address config is enabled, the address row waits for the title's action
            // button. Otherwise it is built at once and the button stays hidden.
            BillConfig type = getUserType();
            if (type.enable()) {
                mTitleHolder.mAction.setVisibility(View.VISIBLE);
            } else {
                initAddressHolder();
            }
        }

        abstract @IdRes
        int getUserResId();

        abstract BillConfig getUserType();

        abstract void findUserByKeyWord(String lastKeyWord, int what);

        /**
         * Reports true and focuses the phone when the phone is empty. checkGroupFocus uses this to
         * find where the user should type next.
         */
        boolean checkFocus() {
            boolean b;
            if (b = TextUtils.isEmpty(mNumber.getValue())) {
                mNumber.setEditFocus();
            }
            return b;
        }

        /**
         * val is taken to be a list of popup entries, shown under the phone field. A null or empty
         * list shows nothing.
         */
        @Override
        public void onHandlerResult(int what, Object val) {
            super.onHandlerResult(what, val);
            List<IPopupDataObserver> data = (List<IPopupDataObserver>) val;
            showPoupu(getActivity(), mNumber.opt_value, data);
        }

        /**
         * Copies phone and name from the picked customer. If the customer has an address and no
         * address row exists yet, the row is built first so the address is not lost.
         */
        @Override
        public void onPopupItemSelecor(int index, IPopupDataObserver data) {
            mUser = (CustomerModel) data;
            mNumber.opt_value.setText(mUser.getPhone());
            mName.opt_value.setText(mUser.getName());
            if (!ValidateUtil.validateEmpty(mUser.getAddress()) && mAddress == null) {
                initAddressHolder();
            }

            if (mAddress != null) {
                mAddress.opt_value.setText(mUser.getAddress());
            }

        }

        @Override
        void onReset() {
            super.onReset();
            lastKeyWord = "";
            if (mAddress != null) {
                mAddress.opt_value.setText("");
            }
            mNumber.opt_value.setText("");
            mName.opt_value.setText("");
            mUser = null;

        }

        /**
         * Builds the address row only once and hides the title's action button, because the button
         * has nothing left to do.
         */
        protected void initAddressHolder() {
            if (mAddress == null) {
                mAddress = MakeItemVHolder.build(mInflater, mGroup, R.id.consignee_info_address, getContext())
                        .setInput(InputType.TYPE_CLASS_TEXT, 30)
                        .setName(R.string.make_item_user_address);
                mTitleHolder.mAction.setVisibility(View.GONE);
            }
        }

        String getNumber() {
            return mNumber.getValue();
        }

        String getUserName() {
            return mName.getValue();
        }

        /**
         * Returns "" when the address row was never built, so the order always gets a non-null
         * address.
         */
        String getAddress() {
            return mAddress == null ? "" : mAddress.getValue();
        }
    }

    /**
     * Receiver section. Its phone search uses the consignee lookup, and a pick is passed to the
     * other sections through observers.
     */
    class ConsigneeHolder extends UserHolder {
        boolean interceptDispatch;

        ConsigneeHolder(View view) {
            super(view);
        }

        @Override
        void initView() {
            super.initView();
            mTitleHolder.setTitle("收货人");
        }

        @Override
        BillConfig getUserType() {
            return BillConfig.consingen_address;
        }

        @Override
        int getUserResId() {
            return R.id.consignee_info_pname;
        }

        @Override
        int getGroupId() {
            return R.id.consignee_info;
        }


        @Override
        void findUserByKeyWord(String lastKeyWord, int what) {
            // The search result comes back to this holder's onHandlerResult under the code what,
            // because this holder is passed as the listener.
            MakeModule.findConsigneeByPhone(this.lastKeyWord, this, what);
        }

        /**
         * Fills this section first and then broadcasts, so listeners see the final state. The
         * focus check runs last, after the other sections may have been filled.
         */
        @Override
        public void onPopupItemSelecor(int index, IPopupDataObserver data) {
            super.onPopupItemSelecor(index, data);
            dispatchObserver((CustomerModel) data);
            checkGroupFocus();
        }

        /**
         * Checks the phone length (7–12) before the name. For example, a 6-digit phone fails with
         * the phone message even when the name is blank. On success it writes phone, name and
         * address to the order.
         */
        String verify(OrderModel model, CargoModel cargo) {
            String err = null;

            String phone = getNumber();
            String name = getUserName();

            if (ValidateUtil.validateEmpty(phone) || phone.length() < 7 || phone.length() > 12) {
                mNumber.setEditFocus();
                err = "收货人电话格式不正确，请输入7-12位数字";
            } else if (ValidateUtil.validateEmpty(name)) {
                mName.setEditFocus();
                err = "请填写收货人姓名";
            } else {
                // The customer id is set only for a customer picked from the popup, so a number
                // typed by hand is sent without an id.
                if (mUser != null) {
                    model.consigneeId = mUser.getId();
                    cargo.consigneeId = model.consigneeId;
                }
                model.consigneePhone = getNumber();
                model.consigneeName = getUserName();
                model.consigneeAddress = getAddress();
            }

            return err;
        }

        /**
         * Calls each registered section in the order they were added: arrival, cargo, consigner. A
         * null customer makes the listeners clear instead of fill.
         */
        void dispatchObserver(CustomerModel data) {
            if (!interceptDispatch) {
                for (IConsigneeUnionObserver obser : observers) {
                    obser.onCustomerObserver(data);
                }
            }
        }
    }

    /**
     * Sender section. It mirrors the consignee but uses the consigner lookup and implements the
     * observer interface with no action, so consignee picks leave it unchanged.
     */
    class ConsignerHolder extends UserHolder implements IConsigneeUnionObserver {
        boolean hasFromConsigneeUnion;

        ConsignerHolder(View view) {
            super(view);
        }

        @Override
        void initView() {
            super.initView();
            mTitleHolder.setTitle("发货人");
        }

        @Override
        BillConfig getUserType() {
            return BillConfig.consinger_address;
        }

        @Override
        int getUserResId() {
            return R.id.consigner_info_pname;
        }

        @Override
        int getGroupId() {
            return R.id.consigner_info;
        }

        /**
         * Fills this section and moves focus to the next empty required field. Sender picks are
         * not broadcast.
         */
        @Override
        public void onPopupItemSelecor(int index, IPopupDataObserver data) {
            super.onPopupItemSelecor(index, data);
            hasFromConsigneeUnion = false;
            checkGroupFocus();
        }


        @Override
        void findUserByKeyWord(String lastKeyWord, int what) {
            MakeModule.findConsignerByPhone(this.lastKeyWord, this, what);
        }

        /**
         * Same checks and field mapping as the consignee, written to the consigner fields of the
         * order and cargo.
         */
        String verify(OrderModel model, CargoModel cargo) {
            String err = null;

            String phone = getNumber();
            String name = getUserName();

            if (ValidateUtil.validateEmpty(phone) || phone.length() < 7 || phone.length() > 12) {
                mNumber.setEditFocus();
                err = "发货人电话格式不正确，请输入7-12位数字";
            } else if (ValidateUtil.validateEmpty(name)) {
                mName.setEditFocus();
                err = "请填写发货人姓名";
            } else {

                if (mUser != null) {
                    model.consignerId = mUser.getId();
                    cargo.consignerId = model.consignerId;
                }

                model.consignerPhone = getNumber();
                model.consignerName = getUserName();
                model.consignerAddress = getAddress();
            }

            return err;
        }

        @Override
        public void onCustomerObserver(CustomerModel data) {
        }

        @Override
        void onReset() {
            super.onReset();
            hasFromConsigneeUnion = false;
        }
    }

    /**
     * Cargo section: name and piece count are always present and required. Packaging, and the
     * weight, volume and price rows, are optional; they are either built at start or added from
     * the title's config dialog.
     */
    class CargoHolder extends Holder implements IConsigneeUnionObserver {

        List<ISelectorDialogObserver> mObserverys;
        MakeItemVHolder mCargoName;
        MakeItemVHolder mCargoPiece;
        MakeItemVHolder mCargoOverpack;
        MakeItemVHolder mCargoWeight;
        MakeItemVHolder mCargoVolume;
        MakeItemVHolder mCargoPrice;
        MakeItemVHolder mCargoPriceUnit;

        List<ISelectorDialogObserver> mUnits;
        /**
         * -1 means no packaging chosen. It is passed as the pre-selected index when the dialog
         * opens, and onReset sets it back.
         */
        int mOverPackIdx = -1;
        int mUnitIdx;

        CargoHolder(View view) {
            super(view);
        }

        @Override
        void initView() {
            // The unit list feeds the price-unit selector. Its index plus one is sent as
            // unitValue.
            mUnits = MakeUnit.getPayTypes();
            mObserverys = BillConfig.getCargoObservers();

            // The title's dialog lists the cargo configs, and each chosen one builds its row
            // through initConfigField.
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

            // The name accepts up to 20 characters of text and is marked required with "*".
            mCargoName = MakeItemVHolder.build(mInflater, mGroup, R.id.cargo_info_pname, getContext())
                    .setName(R.string.make_item_cargo_name)
                    .setFlagVisible()
                    .setInput(InputType.TYPE_CLASS_TEXT, 20, Gravity.CENTER_VERTICAL | Gravity.LEFT);

            mCargoPiece = MakeItemVHolder.build(mInflater, mGroup, R.id.cargo_info_piece, getContext())
                    .setName(R.string.make_item_cargo_piece)
                    .setFlagVisible()
                    .setUnitText(R.string.make_item_unit_piece);

            // Configs that are not enabled get their rows at once. Enabled ones appear only after
            // the user picks them in the title dialog.
            for (ISelectorDialogObserver obs : mObserverys) {
                BillConfig config = (BillConfig) obs;
                if (!config.enable()) {
                    initConfigField(config);
                }
            }

        }

        /**
         * Only packaging and weight/volume build rows here. Other configs in this switch do
         * nothing for the cargo section.
         */
        private void initConfigField(BillConfig config) {
            switch (config) {
                case over_pack:
                    initOverPack();
                    break;
                case weight_and_volume:
                    initWeightAndVolume();
                    break;
            }
        }

        /**
         * Built at most once. The field cannot be typed into: a tap opens a single-choice dialog
         * over MakeConfig's packaging list, and the chosen index is kept to pre-select it next
         * time.
         */
        void initOverPack() {
            if (mCargoOverpack == null) {
                mCargoOverpack = MakeItemVHolder.build(mInflater, mGroup, R.id.cargo_info_piece, getContext())
                        .setName(R.string.make_item_cargo_overpack)
                        .setEditFocusDisable()
                        .setInput(InputType.TYPE_CLASS_TEXT, 12, Gravity.CENTER_VERTICAL | Gravity.LEFT);

                mCargoOverpack.opt_value.setHint("                "+"请选择");
                mCargoOverpack.opt_value.setCompoundDrawablePadding(DensityUtil.dip2px(getContext(),8));
                // 下拉箭头放到右边
                mCargoOverpack.opt_value.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_down_fill, 0);
                final List<String> list = MakeConfig.getConfig().getOverPack();
                mCargoOverpack.opt_value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Choosing an item writes its text into the field and returns true. The
                        // right button is hidden, so a tap on an item is the only way to pick.
                        new SelectorDialog(getContext(),false).setSelectedIdx(mOverPackIdx).initView2(true, list,
                                new SelectorDialog.IDialogSelectedListener() {
                                    @Override
                                    public boolean onItemSelectedListener(int i, TextView textView) {
                                        mOverPackIdx = i;
                                        mCargoOverpack.opt_value.setText(list.get(i));
                                        return true;
                                    }
                                })
                                .setTitle("包装")
                                .setRithtButtonVisible(View.GONE)
                        ;
                    }
                });
            }
        }

        /**
         * Inflates one composite row with weight, volume, price and price-unit inputs, and adds it
         * to the group only once, guarded by mCargoWeight. The three numeric inputs are capped at
         * 5 digits.
         */
        void initWeightAndVolume() {
            if (mCargoWeight == null) {

                View root = mInflater.inflate(R.layout.make_weight_volume_item_new, mGroup, false);
                mCargoWeight = MakeItemVHolder.build(root.findViewById(R.id.cargo_info_weight), getContext());
                mCargoWeight.opt_name.
                        setHint(getString(R.string.make_item_cargo_weight) + "(" + getString(R.string.make_item_unit_weight) + ")");
                mCargoWeight.setInput(InputType.TYPE_CLASS_NUMBER, 5);

                mCargoVolume = MakeItemVHolder.build(root.findViewById(R.id.cargo_info_volume), getContext());
                mCargoVolume.opt_name.
                        setHint(getString(R.string.make_item_cargo_volume) + "(" + getString(R.string.make_item_unit_volume) + ")");
                mCargoVolume.setInput(InputType.TYPE_CLASS_NUMBER, 5);

                mCargoPrice = MakeItemVHolder.build(root.findViewById(R.id.cargo_info_price), getContext());
                mCargoPrice.opt_name.
                        setHint(getString(R.string.make_item_cargo_price) + "(" + getString(R.string.make_item_unit_price) + ")");
                mCargoPrice.setInput(InputType.TYPE_CLASS_NUMBER, 5);

                // The unit field starts with the piece unit and is picked from mUnits through a
                // dialog. The chosen index is stored in mUnitIdx.
                mCargoPriceUnit = MakeItemVHolder.build(root.findViewById(R.id.cargo_unit_price), getContext())
                        .setEditFocusDisable();
                mCargoPriceUnit.opt_value.setText(R.string.make_item_unit_piece);
                mCargoPriceUnit.opt_value.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_down_fill, 0);
                mCargoPriceUnit.opt_value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new SelectorDialog(getContext(),false).setSelectedIdx(mUnitIdx).initView(true, mUnits,
                                new SelectorDialog.IDialogSelectedListener() {
                                    @Override
                                    public boolean onItemSelectedListener(int i, TextView textView) {
                                        mUnitIdx = i;
                                        mCargoPriceUnit.opt_value.setText(mUnits.get(i).getSelectorTxt());
                                        return true;
                                    }
                                })
                                .setTitle("单位")
                                .setRithtButtonVisible(View.GONE)
                        ;
                    }
                });
                mGroup.addView(root);
            }


        }

        @Override
        int getGroupId() {
            return R.id.cargo_info;
        }

        /**
         * Fills the cargo name from the picked consignee only if the user has not typed one. It
         * never overwrites the user's text.
         */
        @Override
        public void onCustomerObserver(CustomerModel data) {
            if (TextUtils.isEmpty(mCargoName.getValue()) && data != null) {
                mCargoName.opt_value.setText(data.getCargoName());
            }
        }


        /**
         * Name comes first, then piece count. The optional rows give null when they were never
         * built or are empty.
         */
        String verify(CargoModel model) {
            String err = null;

            String name = getEditValue(mCargoName.opt_value, "");
            if (ValidateUtil.validateEmpty(name)) {
                mCargoName.setEditFocus();
                err = "货物名称必须填写";
            } else {
                Integer qulity = mCargoPiece.getInteger();

                if (qulity == null) {
                    mCargoPiece.setEditFocus();
                    err = "货物件数必须填写";
                } else {
                    model.name = name;
                    model.quantity = qulity;
                    // Uses a fixed default packaging text when no packaging row exists or nothing
                    // was chosen.
                    model.overpack = mCargoOverpack != null && !ValidateUtil.validateEmpty(mCargoOverpack.getValue())
                            ? mCargoOverpack.getValue() : "其它";
                    model.weight = mCargoWeight == null ? null : mCargoWeight.getDouble();
                    model.volume = mCargoVolume == null ? null : mCargoVolume.getDouble();
                    model.unitPrice = mCargoPrice == null ? null : mCargoPrice.getDouble();
                    // Converts the 0-based selector index to the value sent. For example, the
                    // first unit, index 0, is sent as 1. It is 1 even when the price row was never
                    // built.
                    model.unitValue = mUnitIdx + 1;
                }
            }


            return err;
        }

        /**
         * Clears every field that exists. The weight row's existence stands for all four inputs in
         * the composite row, because they are built together.
         */
        @Override
        void onReset() {
            super.onReset();
            mCargoName.opt_value.setText("");
            mCargoPiece.opt_value.setText("");
            if (mCargoOverpack != null) {
                mCargoOverpack.opt_value.setText("");
            }

            if (mCargoWeight != null) {
                mCargoWeight.opt_value.setText("");
                mCargoVolume.opt_value.setText("");
                mCargoPrice.opt_value.setText("");
            }
            mOverPackIdx = -1;
        }

        /**
         * Focuses the first empty required field in this section (name, then piece count) and
         * reports whether one was found.
         */
        boolean checkFocus() {
            boolean focus = false;

            if (TextUtils.isEmpty(mCargoName.getValue())) {
                mCargoName.setEditFocus();
                focus = true;
            } else if (TextUtils.isEmpty(mCargoPiece.getValue())) {
                mCargoPiece.setEditFocus();
                focus = true;
            }
            return focus;
        }
    }

    /**
     * Fee section. Its title shows a running total and actual fee recalculated by feeWatcher.
     * Insure and collect fees are computed on the server from the entered amounts and come back
     * through onHandlerResult. verify copies every fee into OrderFeeModel and checks the amounts
     * against the cached total.
     */
    class ExpensesHolder extends Holder {

        /**
         * WHAT_INSURE is 0x1001 and WHAT_COLLECT is 0x1002. The callbacks switch on these codes to
         * store each server result in the right field.
         */
        static final int WHAT_INSURE = 0x1001;
        static final int WHAT_COLLECT = WHAT_INSURE + 1;
        MakeItemVHolder mNoteHolder;
        MakeItemVHolder mOutTransferHolder;
        MakeItemVHolder mRTMoneyHolder;
        MakeItemVHolder mRebateHolder;
        MakeItemVHolder mReceiptHolder;

        Duo<MakeItemVHolder, MakeItemVHolder> mInsureTypeHolder;
        int mWaitVal;
        SimpleWatcherImpl feeWatcher;
        /**
         * Server-computed fees. They are null when not yet computed, after an error, or, for the
         * collect fee, after the collect amount is cleared.
         */
        Double mInsureFee, mCollectFee;
        //单号送货费
        MakeItemVHolder mSendDeliveryHolder;
        //整单取货费
        MakeItemVHolder mPickDeliveryHolder;
        MakeItemVHolder mSalesmanHolder;
        /**
         * recordFee is the per-order fee from MakeConfig. totalFee and actFee are recalculated by
         * feeWatcher, and verify reads the last totalFee.
         */
        int recordFee;//单号收费
        int totalFee;//总收费
        int actFee;//实际收费
        String title;

        Duo<MakeItemVHolder, MakeItemVHolder> mYunfei;
        Duo<MakeItemVHolder, MakeItemVHolder> mCollectFeeHolder;
        int mSelectedIdx;
        List<ISelectorDialogObserver> mPays;
        List<ISelectorDialogObserver> mAddDatas ;
        SendWayHolder mSendWayHolder;
        MakeItemVHolder mWaitHolder;

        /**
         * Stays 0 if the configured fee is not an integer. It is parsed after super(view), so
         * while initView runs it is still 0.
         */
        ExpensesHolder(View view) {
            super(view);
            try {
                recordFee = Integer.parseInt(MakeConfig.getConfig().getMakeFee());

            } catch (Exception o) {
                o.printStackTrace();
            }
        }

        @Override
        void initView() {

            // Recalculates from scratch on each change to a fee field it is attached to. Missing
            // rows count as 0. Example: record fee 2, freight 50, delivery 10 and insure fee 3
            // give a total of 65; a refund of 5 and a rebate of 2 then give an actual fee of 58.
            // The collect fee is not part of either sum.
            feeWatcher = new SimpleWatcherImpl() {

                @Override
                public void afterTextChanged(Editable s) {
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
            // Format with two %s slots, total then actual, wrapped in red font tags that
            // setTitle(String) renders as HTML.
            title = "总运费:<font color=\"#ff0000\"> %s </font>元，实际运费:<font color=\"#ff0000\"> %s </font>元";
            // Index 1 is the default payment type shown in the hint. It is also what verify sends
            // if the user never opens the selector.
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


            // Freight sits on the left and payment type on the right. Only the freight input
            // drives the fee total.
            mYunfei = MakeItemVHolder.build2(mInflater, mGroup, R.id.make_fee_freight, getContext());
            mYunfei.m1.setName(R.string.make_item_expens_yunfei)
            ;
            mYunfei.m1.opt_value.addTextChangedListener(feeWatcher);

            mYunfei.m2.setName(R.string.make_item_expens_pay_type).setEditFocusDisable();

            // The leading spaces push the hint text to the right of the field. The hint shows the
            // default type until a real choice is written as text.
            mYunfei.m2.opt_value.setHint("                        " + mPays.get(mSelectedIdx).getSelectorTxt());
            // 下拉箭头放到右边
            mYunfei.m2.opt_value.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_down_fill, 0);
            mYunfei.m2.opt_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SelectorDialog(getContext(), false).setSelectedIdx(mSelectedIdx).initView(true, mPays,
                            new SelectorDialog.IDialogSelectedListener() {
                                @Override
                                public boolean onItemSelectedListener(int i, TextView textView) {
                                    // Stores the index that verify uses. Choosing BACK_PAY also
                                    // builds the receipt-count row, so it can be filled.
                                    PayType t = (PayType) mPays.get(i);
                                    mSelectedIdx = i;
                                    mYunfei.m2.opt_value.setText(t.mName);
                                    if (t == PayType.BACK_PAY) {
                                        initReceiptHolder();
                                    }
                                    return true;
                                }
                            })
                            .setRithtButtonVisible(View.GONE)
                            .setTitle("付款方式");
                }
            });

            // Shows or hides the delivery fee row at a fixed child position in the group. The row
            // is built on the first show and added to the fee watcher.
            mSendWayHolder = new SendWayHolder(mInflater, mGroup, R.id.make_fee_send_way) {
                @Override
                void onSendDeliveryItemShow(boolean show, boolean focus) {
                    // The row is inserted at, and removed from, child index 3. Hiding removes
                    // whatever view is at index 3, so it relies on the row still being there when
                    // it is hidden.
                    final int IDX = 3;
                    if (mSendDeliveryHolder != null) {
                        if (show) {
                            mGroup.addView(mSendDeliveryHolder.parent, IDX);
                            mSendDeliveryHolder.setEditFocus();
                            showSoftInputFromWindow(mSendDeliveryHolder.opt_value);
                        } else {
                            // Clearing the text first makes feeWatcher take the delivery fee out
                            // of the total. Once removed, the row is empty, so verify reads no
                            // delivery fee.
                            mSendDeliveryHolder.opt_value.setText("");
                            mGroup.removeViewAt(IDX);
                        }
                    } else if (show) {
                        View root = mInflater.inflate(R.layout.make_edit_item_new, mGroup, false);
                        mGroup.addView(root, IDX);
                        mSendDeliveryHolder = MakeItemVHolder.build(root, getContext())
                                .setName(R.string.make_item_expens_songhuofei)
                                .setInput(InputType.TYPE_CLASS_NUMBER, 5, Gravity.CENTER_VERTICAL | Gravity.LEFT)
                                .setUnitText(R.string.make_item_unit_price);
                        mSendDeliveryHolder.opt_value.addTextChangedListener(feeWatcher);
                        if (focus) {
                            mSendDeliveryHolder.setEditFocus();
                            showSoftInputFromWindow(mSendDeliveryHolder.opt_value);
                        }
                    }
                }
            };


            mRebateHolder = MakeItemVHolder.build(mInflater, mGroup, R.id.make_fee_rebate, getContext())
                    .setName(R.string.make_item_expens_rebate);
            mRebateHolder.opt_value.addTextChangedListener(feeWatcher);

            mCollectFeeHolder = MakeItemVHolder.build2(mInflater, mGroup, R.id.make_fee_collect, getContext());
            mCollectFeeHolder.m1.setName(R.string.make_item_expens_daishou).setInput(InputType.TYPE_CLASS_NUMBER, 7, Gravity.CENTER_VERTICAL | Gravity.LEFT);
            // Each non-empty change asks the server for the collect fee. The request carries the
            // amount, the source station and the chosen site's target and route ids; both ids are
            // 0 when no site is chosen. Clearing the field drops the cached fee straight away.
            mCollectFeeHolder.m1.opt_value.addTextChangedListener(new SimpleWatcherImpl() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    if (s != null && s.length() > 0) {
                        int val = Integer.parseInt(s.toString());
                        int target = 0;
                        int route = 0;
                        if (mHArrived.mCurrentSite != null) {
                            target = mHArrived.mCurrentSite.targetStationId;
                            route = mHArrived.mCurrentSite.sourceStationId;
                        }
                        OrderModule.getInstance().calculateCollectFee(val, mOID, target,
                                route, ExpensesHolder.this, WHAT_COLLECT);
                    } else {
                        mCollectFee = null;
                    }
                }
            });

            // Shows the configured per-order fee as read-only text next to the collect amount.
            mCollectFeeHolder.m2.setName(R.string.make_item_expens_zhidanfei).setEditFocusDisable();
            mCollectFeeHolder.m2.opt_value.setText(MakeConfig.getConfig().getMakeFee());

            // Builds the rows for fee configs that are not enabled at once. Enabled ones wait for
            // the title dialog.
            for (ISelectorDialogObserver bill : mAddDatas) {
                BillConfig config = (BillConfig) bill;
                if (!config.enable()) {
                    initConfigField(config);
                }
            }

        }

        /**
         * Each case builds one optional fee row. Every builder is guarded by a null check, so
         * picking a config again in the dialog does not add a second row.
         */
        private void initConfigField(BillConfig config) {
            switch (config) {
                case pick_delivery:
                    initPickDeliveryHolder();
                    break;
                case insure_charge_fee:
                    initInsureHolder();
                    break;
                case out_transfer:
                    initOutTransferHolder();
                    break;
                case rt_money:
                    initRTMoneyHolder();
                    break;
                case receipt:
                    initReceiptHolder();
                    break;
                case salesman:
                    initSalesmanHolder();
                    break;
                case note:
                    initNoteHolder();
                    break;
                case wait:
                    initWaitHolder(0);
                    break;
            }
        }

        void initWaitHolder(int wait) {
        }

        /**
         * Free text up to 32 characters, sent as the order comments.
         */
        void initNoteHolder() {
            if (mNoteHolder == null) {
                mNoteHolder = MakeItemVHolder.build(mInflater, mGroup, R.id.make_fee_note, getContext())
                        .setName(R.string.make_item_expens_beizhu)
                        .setInput(InputType.TYPE_CLASS_TEXT, 32);
            }
        }

        void initSalesmanHolder() {
            if (mSalesmanHolder == null) {
                mSalesmanHolder = MakeItemVHolder.build(mInflater, mGroup, R.id.make_fee_salesman, getContext())
                        .setName(R.string.make_item_expens_yewuyuan)
                        .setInput(InputType.TYPE_CLASS_TEXT, 10);
            }
        }

        /**
         * Reserve transit fee. It keeps the numeric default, and verify rejects values above the
         * freight.
         */
        void initOutTransferHolder() {
            if (mOutTransferHolder == null) {
                mOutTransferHolder = MakeItemVHolder.build(mInflater, mGroup, R.id.make_fee_out_transfer, getContext())
                        .setName(R.string.make_item_expens_out_transfer);
            }
        }

        void initReceiptHolder() {
            if (mReceiptHolder == null) {
                mReceiptHolder = MakeItemVHolder.build(mInflater, mGroup, R.id.make_fee_receipt, getContext())
                        .setName(R.string.make_item_expens_huidan)
                        .setUnitText(R.string.make_item_unit_copy);
            }
        }

        /**
         * Refund amount. It is attached to feeWatcher because it is subtracted from the actual
         * fee.
         */
        void initRTMoneyHolder() {
            if (mRTMoneyHolder == null) {
                mRTMoneyHolder = MakeItemVHolder.build(mInflater, mGroup, R.id.make_fee_rtmoney, getContext())
                        .setName(R.string.make_item_expens_fankuan);

                mRTMoneyHolder.opt_value.addTextChangedListener(feeWatcher);
            }
        }

        /**
         * Left: declared value, which starts a server calculation. Right: the resulting fee,
         * read-only. The right field carries feeWatcher, so writing the server's result into it
         * updates the total.
         */
        void initInsureHolder() {
            if (mInsureTypeHolder == null) {
                mInsureTypeHolder = MakeItemVHolder.build2(mInflater, mGroup, R.id.make_fee_insure, getContext());
                mInsureTypeHolder.m1.setName(R.string.make_item_expens_baojia);
                mInsureTypeHolder.m2.setName(R.string.make_item_expens_baofei).setEditFocusDisable().opt_value.setHint("");
                mInsureTypeHolder.m1.opt_value.addTextChangedListener(new SimpleWatcherImpl() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        super.afterTextChanged(s);
                        if (s != null && s.length() > 0) {
                            int val = Integer.parseInt(s.toString());
                            int target = 0;
                            int route = 0;
                            if (mHArrived.mCurrentSite != null) {
                                target = mHArrived.mCurrentSite.targetStationId;
                                route = mHArrived.mCurrentSite.sourceStationId;
                            }
                            OrderModule.getInstance().calculateInsureFee(val, mOID, target,
                                    route, ExpensesHolder.this, WHAT_INSURE);
                        }
                    }
                });
                mInsureTypeHolder.m2.opt_value.addTextChangedListener(feeWatcher);
            }
        }

        /**
         * Pickup fee row. It is attached to feeWatcher because it adds to the total.
         */
        private void initPickDeliveryHolder() {
            if (mPickDeliveryHolder == null) {
                mPickDeliveryHolder = MakeItemVHolder.build(mInflater, mGroup, R.id.make_fee_pick_delivery, getContext())
                        .setName(R.string.make_item_expens_pick_dilivery);
                mPickDeliveryHolder.opt_value.addTextChangedListener(feeWatcher);
            }
        }

        /**
         * A failed calculation clears the cached fee, so verify sends null rather than an old
         * value.
         */
        @Override
        public void onError(int what, String message, AsynEventException e) {
            super.onError(what, message, e);
            switch (what) {
                case WHAT_COLLECT:
                    mCollectFee = null;
                    break;
                case WHAT_INSURE:
                    mInsureFee = null;
                    break;
            }
        }

        /**
         * For the insure code, mInsureFee is stored before the text is written. Writing the text
         * fires feeWatcher, which must already see the new fee. A result that does not parse is
         * stored as null, while its raw text is still shown.
         */
        @Override
        public void onHandlerResult(int what, Object val) {
            super.onHandlerResult(what, val);
            switch (what) {
                case WHAT_COLLECT:
                    mCollectFee = asDouble(val.toString());
                    break;
                case WHAT_INSURE:
                    mInsureFee = asDouble(val.toString());
                    mInsureTypeHolder.m2.opt_value.setText(val.toString());
                    break;
            }
        }

        @Override
        int getGroupId() {
            return R.id.bill_info;
        }

        /**
         * Resets the server fees to 0.0, not null, and puts the payment type back to index 1.
         * Optional rows are cleared only if they were built.
         */
        @Override
        void onReset() {
            super.onReset();
            mInsureFee = 0.0;
            mCollectFee = 0.0;

            mYunfei.m1.opt_value.setText("");
            mSelectedIdx = 1;
            mYunfei.m2.opt_value.setHint("                        " + mPays.get(mSelectedIdx).getSelectorTxt());
            mYunfei.m2.opt_value.setText("");

            if (mSendDeliveryHolder != null) {
                mSendDeliveryHolder.opt_value.setText("");
            }

            mRebateHolder.opt_value.setText("");
            mCollectFeeHolder.m1.opt_value.setText("");

            //按需加载
            if (mOutTransferHolder != null) {
                mOutTransferHolder.opt_value.setText("");
            }

            if (mRTMoneyHolder != null) {
                mRTMoneyHolder.opt_value.setText("");
            }

            if (mReceiptHolder != null) {
                mReceiptHolder.opt_value.setText("");
            }

            if (mSalesmanHolder != null) {
                mSalesmanHolder.opt_value.setText("");
            }

            if (mNoteHolder != null) {
                mNoteHolder.opt_value.setText("");
            }

            if (mInsureTypeHolder != null) {
                mInsureTypeHolder.m1.opt_value.setText("");
                mInsureTypeHolder.m2.opt_value.setText("");
            }

            if (mPickDeliveryHolder != null) {
                mPickDeliveryHolder.opt_value.setText("");
            }

            this.mWaitVal = 0;

        }

        /**
         * Always focuses freight and returns true, so it ends checkGroupFocus when every earlier
         * section is complete.
         */
        boolean checkFocus() {

            boolean focus = true;
            mYunfei.m1.setEditFocus();
            return focus;
        }

        /**
         * Fails first when freight is missing. After that it writes everything into both models
         * before the cross-checks, so on a failure the models are partly filled; verify() then
         * discards them. It returns the first problem found, or null.
         */
        String verify(OrderFeeModel model, OrderModel om) {
            String err = null;
            Double yunfei = mYunfei.m1.getDouble();
            if (yunfei == null) {
                mYunfei.m1.setEditFocus();
                err = "运费必须填写";
            } else {
                om.receiptNumber = mReceiptHolder == null ? null : mReceiptHolder.getInteger();
                om.salesmanName = mSalesmanHolder == null ? null : mSalesmanHolder.getValue();
                om.comments = mNoteHolder == null ? null : mNoteHolder.getValue();
                om.waitDelivery = mWaitVal;
                model.freight = yunfei;
                PayType pt = (PayType) mPays.get(mSelectedIdx);
                model.paymentType = pt.mStatu;
                model.paymentTypeName = pt.mName;
                model.deliveryFee = mSendDeliveryHolder == null ? null : mSendDeliveryHolder.getDouble();
                // The delivery type is 1 when no delivery fee is entered, including when the row
                // was never shown, and 2 when one is.
                model.deliveryType = model.deliveryFee == null ? 1 : 2;
                model.recordFee = asDouble(MakeConfig.getConfig().getMakeFee());
                model.refund = mRTMoneyHolder == null ? null : mRTMoneyHolder.getDouble();
                model.rebate = mRebateHolder == null ? null : mRebateHolder.getDouble();
                model.insurePrice = mInsureTypeHolder == null ? null : mInsureTypeHolder.m1.getDouble();
                model.insureFee = mInsureFee;
                model.paymentCollect = mCollectFeeHolder.m1.getDouble();
                model.collectFee = mCollectFee;
                model.pickupFee = mPickDeliveryHolder == null ? null : mPickDeliveryHolder.getDouble();
                model.reserveTransitFee = mOutTransferHolder == null ? null : mOutTransferHolder.getDouble();


                // For payment type 5 the collect amount must cover the cached total plus the
                // collect fee. For example, a total of 65 and a collect fee of 2 need at least 67,
                // so 66 is refused. This check returns at once and skips the checks below.
                if (model.paymentType == 5) {
                    if (model.paymentCollect == null) {
                        return "代收货款金额不足";
                    } else {
                        double fee =  totalFee;
                        double ex = model.paymentCollect;
                        double dF = model.collectFee == null ? 0 : model.collectFee;
                        if (ex < (fee+dF)) {
                            return "代收货款金额不足";
                        }
                    }
                }

                // Refund plus rebate may not exceed the cached total. For example, a total of 65
                // with a refund of 40 and a rebate of 30 gives 70 and fails.
                if (totalFee < (model.refund == null ? 0 : model.refund) + (model.rebate == null ? 0 : model.rebate)) {
                    err = "总运费不能小于返款加回扣，请核实";
                } else if (model.reserveTransitFee != null && model.reserveTransitFee > model.freight) {
                    err = "预留外转费不能大于运费！";
                } else {
                    // Payment type 3 needs a receipt count of at least 1, so a missing or 0 count
                    // is raised to 1.
                    if (model.paymentType == 3) {
                        if (om.receiptNumber == null || om.receiptNumber < 1) {
                            om.receiptNumber = 1;
                        }
                    }
                }
            }

            return err;
        }
    }

    /**
     * verify() returns null after it has shown a failure dialog, so nothing happens then. With
     * printing off, the order is sent at once; otherwise the print count is settled first.
     */
    private void make() {
        Object[] objs = this.verify();
        if (objs != null && objs.length == 3) {
            OrderModel model = (OrderModel) objs[0];
            CargoModel cargo = (CargoModel) objs[1];
            OrderFeeModel fee = (OrderFeeModel) objs[2];

            if (isPrintLabel || isPrintOrder) {

                // 打印标签且件数超过可打印上限时，先让用户确认打印张数
                 maxCount = Math.max(1,MakeConfig.getConfig().getNotePrintMax());
                // The label limit is at least 1, even when the configured maximum is 0 or less.
                // With labels on and, say, 30 pieces against a limit of 10, the user is asked for
                // the count. Otherwise the count equals the piece quantity, for example 3 pieces
                // with a limit of 10 give 3 copies.
                if(isPrintLabel && cargo.quantity > maxCount){
                    showEditDialog(cargo.quantity,model,cargo,fee);
                }else {
                    this.maxCount = cargo.quantity;
                    verifyPrintMachine(model, cargo, fee);
                }
            }else {
                OrderModule.getInstance().makeOrder(model, cargo, fee, this, WHAT_MAKE_ORDER);
            }
        }
    }

    /**
     * Starts at the piece count. Cancel closes the dialog without sending the order. Confirm goes
     * on only for a count above 0, so an entry of 0 leaves the dialog open.
     */
    private void showEditDialog(int count,final OrderModel model,final CargoModel cargo,final OrderFeeModel fee) {

        final EditDialog dd = new EditDialog(getActivity(),count);
        dd.setLeftListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dd.dismiss();
            }
        });

        dd.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                maxCount = dd.getCount();
                if(maxCount>0){
                    dd.dismiss();
                    verifyPrintMachine(model,cargo,fee);
                }
            }
        })
        ;
    }

    /**
     * Stops when the host activity is gone. It reloads both printer addresses and refuses to send
     * the order if a wanted printer has no address. The dialog's callback turns off the matching
     * print option, so the next save can go ahead without that printer.
     */
    private void verifyPrintMachine(final OrderModel model, final CargoModel cargo, final OrderFeeModel fee) {
        MainActivity activity = (MainActivity) getBaseActivity();
        if (activity == null) {
            return;
        }

        if (isPrintOrder || isPrintLabel) {
            mLabelAddress = MakeConfig.getConfig().getLabel();
            mOrderAddress = MakeConfig.getConfig().getOrder();
            boolean emptyO = ValidateUtil.validateEmpty(mOrderAddress);
            boolean emptyL = ValidateUtil.validateEmpty(mLabelAddress);
            // Checks run from the broadest to the narrowest. With both printers wanted and both
            // missing, one dialog covers both. If only one is missing, the order or the label
            // branch reports that one.
            if (isPrintOrder && isPrintLabel && (emptyO && emptyL)) {
                activity.showPrintSettingDialog("打印机没有设置，去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isPrintOrder = false;
                        mPrintOrder.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.selected_gray, 0, 0, 0);
                        isPrintLabel = false;
                        mPrintNote.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.selected_gray, 0, 0, 0);
                    }
                });

                return;
            } else if (isPrintOrder && emptyO) {
                activity.showPrintSettingDialog("运单打印机没有设置，去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isPrintOrder = false;
                        mPrintOrder.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.selected_gray, 0, 0, 0);
                    }
                });

                return;
            } else if (isPrintLabel && emptyL) {
                activity.showPrintSettingDialog("标签打印机没有设置，去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isPrintLabel = false;
                        mPrintNote.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.selected_gray, 0, 0, 0);
                    }
                });

                return;
            }

        }

        // Reached only when every wanted printer has an address, or when printing is off. The
        // addresses stay in the fields for printing on success.
        OrderModule.getInstance().makeOrder(model, cargo, fee, this, WHAT_MAKE_ORDER);

    }


    /**
     * Save hides the keyboard before validation, so the dialogs and focus changes are not covered.
     * The print buttons flip their flags and swap the blue and grey icons.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.make_save:
                hideSoftKeyboard();
                make();
                break;
            case R.id.make_print_1:
                isPrintLabel = !isPrintLabel;
                mPrintNote.setCompoundDrawablesWithIntrinsicBounds(isPrintLabel ? R.mipmap.selected_blue : R.mipmap.selected_gray, 0, 0, 0);
                break;
            case R.id.make_print_2:
                isPrintOrder = !isPrintOrder;
                mPrintOrder.setCompoundDrawablesWithIntrinsicBounds(isPrintOrder ? R.mipmap.selected_blue : R.mipmap.selected_gray, 0, 0, 0);
                break;
        }
    }

    /**
     * Validates in form order: arrival, consignee, consigner, cargo, fees. Only the first error is
     * shown. It returns {order, cargo, fee} on success and null on any failure.
     */
    Object[] verify() {
        Object[] objs = null;


        OrderModel model = new OrderModel();
        CargoModel cargo = new CargoModel();
        OrderFeeModel fee = new OrderFeeModel();

        String error = mHArrived.verify(model);
        if (error != null) {
            buildValidateDialog(error);

        } else if ((error = mHConsignee.verify(model, cargo)) != null) {
            buildValidateDialog(error);

        } else if ((error = mHConsigner.verify(model, cargo)) != null) {
            buildValidateDialog(error);
        } else if ((error = mHCargo.verify(cargo)) != null) {
            buildValidateDialog(error);
        } else if ((error = mHExpenses.verify(fee, model)) != null) {
            buildValidateDialog(error);
        } else {
            // Source station, its name and the operator's nickname are added only after every
            // section passes.
            model.sourceStationId = mOID;
            model.sourceStation = mOName;
            model.ename = MakeConfig.getConfig().mNickName;

            objs = new Object[]{model, cargo, fee};

            // Builds sender and receiver records from the validated order to update stored
            // customers after success. The receiver also keeps the target station and cargo name,
            // which a later consignee pick uses to fill those sections.
            CustomerModel sender = new CustomerModel();
            CustomerModel receiver = new CustomerModel();
            sender.setConsigner(1);
            sender.setConsignee(0);
            sender.setId(model.consignerId);
            sender.setPhone(model.consignerPhone);
            sender.setName(model.consignerName);
            sender.setAddress(model.consignerAddress);

            receiver.setConsigner(0);
            receiver.setConsignee(1);
            receiver.setId(model.consigneeId);
            receiver.setPhone(model.consigneePhone);
            receiver.setName(model.consigneeName);
            receiver.setAddress(model.consigneeAddress);
            receiver.setTargetStationId(model.targetStationId);
            receiver.setCargoName(cargo.name);
            customer = new Duo<>(sender, receiver);
        }


        return objs;
    }

    /**
     * Set only by a successful verify(), and read in the success handler that follows the order
     * request.
     */
    Duo<CustomerModel, CustomerModel> customer;
    /**
     * Single-button message dialog with no title and no left button. The right button only closes
     * it.
     */
    protected CustomDialog buildValidateDialog(String msg) {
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
        return dialog;
    }

    /**
     * Shows a progress dialog only for the order request.
     */
    @Override
    public void onLoading(int what) {
        super.onLoading(what);
        switch (what) {
            case WHAT_MAKE_ORDER:
                this.showProgressDialog("数据处理中...");
                break;
        }
    }

    /**
     * Runs before any result is handled and always closes the progress dialog, whatever the code.
     */
    @Override
    public void beforeHandlerMessage(int what) {
        super.beforeHandlerMessage(what);
        dimissProgressDialog();
    }

    /**
     * Shows the server's message, or a default failure text when the message is empty. The form is
     * left as it was so the user can retry.
     */
    @Override
    public void onError(int what, String message, AsynEventException e) {
        super.onError(what, message, e);
        switch (what) {
            case WHAT_MAKE_ORDER:
                this.showTipsNormal(ValidateUtil.validateEmpty(message) ? "开单失败" : message);
                break;
        }
    }

    /**
     * The result's text is the order passed to printing. Printing runs only if an option is still
     * on; an option that is off gets "" as its address.
     */
    @Override
    public void onHandlerResult(int what, Object val) {
        super.onHandlerResult(what, val);

        switch (what) {
            case WHAT_MAKE_ORDER:
                this.showTipsNormal("开单成功");
                String order = val.toString();

                if(isPrintLabel||isPrintOrder){
                    OrderPrintHelper.print(order, maxCount, isPrintLabel ? mLabelAddress : "", isPrintOrder ? mOrderAddress : "");
                }
                // Stores the sender and receiver and then clears every section, so the next order
                // starts empty. Focus goes back to the station field, the first field in the form.
                OrderModule.getInstance().updateCustomerModel(customer);
                mHArrived.onReset();
                mHConsigner.onReset();
                mHConsignee.onReset();
                mHExpenses.onReset();
                mHCargo.onReset();
                mHArrived.mSite.setEditFocus();

                break;
        }
    }

    /**
     * Listeners for consignee picks. onViewCreated fills it and onDestroyView clears it, so it
     * holds only the current view's holders.
     */
    List<IConsigneeUnionObserver> observers = new ArrayList<>();



}
