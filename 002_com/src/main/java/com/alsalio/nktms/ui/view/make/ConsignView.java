/*
 * Builds a vertical form section for one party of a bill, either the consignee or the consignor,
 * as chosen by the boolean constructor argument. A title row with an add action comes first, then
 * the phone and name rows. Optional address and ID number rows, plus a read-only card row for the
 * consignor, are inserted later at fixed relative slots through getViewIndex. The configs list
 * holds the optional items not yet shown: showing one removes it, and once the list is empty the
 * add action is hidden. User edits and focus changes are forwarded to listeners the host sets,
 * while programmatic fills are kept from echoing back to them.
 */
package com.alsalio.nktms.ui.view.make;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.config.BillConfig;
import com.alsalio.nktms.config.MakeConfig;
import com.alsalio.nktms.http.response.CustomerModel;
import com.alsalio.nktms.utils.DensityUtil;
import com.alsalio.nktms.widget.dialog.BottomDialog;
import com.alsalio.nktms.widget.dialog.MakeDialog;

import java.util.ArrayList;
import java.util.List;

public class ConsignView extends LinearLayout {
    /**
     * Set only by the (Context, boolean) constructor; it selects which address config is offered
     * and whether ID number and card rows can exist.
     */
    private boolean isConsignee = false;
    private MakeOneItemView phoneView, addressView, idnumberView;
    private MakeOneItemView nameView, cardMsgView;
    /**
     * Optional items still offered by the add action; initConfigs fills it and
     * removeAndCheckConfig drains it as their rows appear.
     */
    private List<BillConfig> configs = new ArrayList<>();
    /**
     * Sorted slot numbers (3 address, 4 ID number, 5 card) of the optional rows already added,
     * used by getViewIndex to keep those rows in slot order.
     */
    private List<Integer> childViewIndexes = new ArrayList<>();
    private TextView titleTv;
    private View addTv;
    private ScrollView mScroll;
    private OnTextChangedListener mListener;
    private FocusChangedListener focusListener;
    private OnClickListener saveListener;
    /**
     * Each flag is set just before a programmatic setValue, so the matching TextWatcher skips
     * exactly one callback and clears the flag, keeping fills from reaching mListener.
     */
    private boolean isPhoneAutoFill, isNameAutoFill;
    /**
     * Customer record the host associates with this section; it is only stored and returned here,
     * and resetInput clears it.
     */
    private CustomerModel mConsign;

    /**
     * Builds no child views: only the (Context, boolean) constructor runs initConfigs and
     * initView, and the other methods rely on the views those create.
     */
    public ConsignView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ConsignView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ConsignView(Context context, boolean isConsignee) {
        super(context);
        this.isConsignee = isConsignee;
        // Configs must exist before initView, because initExtraViews iterates them and removes
        // each one it shows.
        initConfigs();
        initView();
    }

    private void initConfigs() {
        // The consignee is only offered an address; the consignor gets an address and, when the ID
        // number config is enabled, an ID number.
        if (isConsignee) {
            configs.add(BillConfig.consingen_address);
        } else {
            configs.add(BillConfig.consinger_address);
            if (BillConfig.consingor_idnumber.enable) {
                configs.add(BillConfig.consingor_idnumber);
            }
        }
    }

    private void initView() {
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Inflated with attachToRoot false and then added explicitly, so the title row is child 0,
        // ahead of phone (1) and name (2); getViewIndex assumes these three fixed children.
        View top = LayoutInflater.from(getContext()).inflate(R.layout.make_edit_title, this, false);
        addView(top);
        initTitleView(top);
        phoneView = new MakeOneItemView(getContext(), true);
        addView(phoneView);
        nameView = new MakeOneItemView(getContext(), true);
        addView(nameView);
        initPhoneView();
        initNameView();
        // initTitleView has already run at this point, which matters because showing an extra row
        // calls removeAndCheckConfig, and that touches addTv.
        initExtraViews();
    }

    private void initCardMsgView() {
        cardMsgView = new MakeOneItemView(getContext(), false);
        // Slot 5 places the card row after any address (3) and ID number (4) rows.
        addView(cardMsgView, getViewIndex(5));
        // The row is read-only and stays hidden until setCardValues supplies data and the config
        // allows bank information.
        cardMsgView.setDisable();
        cardMsgView.setVisibility(View.GONE);
        cardMsgView.setTitle("卡类信息");
        cardMsgView.setValueColor(R.color.ui_black);
    }

    /**
     * 初始化其他选项的view
     */
    private void initExtraViews() {
        // Iterates a copy because showExtraView removes each shown config from configs, and
        // removing from the live list during iteration would break the loop.
        List<BillConfig> temp = new ArrayList<>(configs);
        for (BillConfig config : temp) {
            if (config.show()) {
                showExtraView(config);
            }
        }
        // A required consignor ID number is shown even when its config is not flagged to show; if
        // the row already exists, showIDNumberView does nothing and the second removal finds
        // nothing to remove.
        if (!isConsignee && MakeConfig.getConfig().needConsignorIDNumber()) {
            // 寄件人添加身份证
            showExtraView(BillConfig.consingor_idnumber);
        }
        if (!isConsignee) {
            initCardMsgView();
        }
    }

    /**
     * Creates the row for the config if it is missing, then drops the config from the offered
     * list; calling this twice for the same config adds no second row.
     */
    public void showExtraView(BillConfig config) {
        switch (config) {
            case consinger_address:
            case consingen_address:
                showAddressView();
                break;
            case consingor_idnumber:
                showIDNumberView();
                break;
        }
        removeAndCheckConfig(config);
    }

    private void showIDNumberView() {
        if (idnumberView == null) {
            // When the config requires an ID number, the row is built as mandatory, which sets its
            // required marker and hint.
            boolean necessary = MakeConfig.getConfig().needConsignorIDNumber();
            idnumberView = new MakeOneItemView(getContext(), necessary);
            addView(idnumberView, getViewIndex(4));
            idnumberView.setTitle("身份证");
            // Plain text input rather than numeric, capped at 18 characters by the next setting.
            idnumberView.setInputType(InputType.TYPE_CLASS_TEXT);
            idnumberView.setMaxLength(18);
            idnumberView.setFocusChangedListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    viewScrollTop(v, hasFocus);
                }
            });
        }
    }

    public void setMainScrollView(ScrollView scrollView) {
        mScroll = scrollView;
    }

    /**
     * Scrolls mScroll by the focused view's window y minus 90dp, so the view ends about 90dp below
     * the window top when the scroll range allows. Example: at 3x density 90dp is 270px, so a
     * field at y=600 scrolls by 330px, while a field at y=100 gives -170 and scrolls the content
     * down. It does nothing on focus loss or without a scroll view.
     */
    private void viewScrollTop(View view, boolean focus) {
        if (focus && mScroll != null) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            int y = location[1];
            y -= DensityUtil.dip2px(getContext(), 90);
            mScroll.smoothScrollBy(0, y);
        }
    }

    /**
     * Hides the card row when both values are empty or the config disables bank information;
     * otherwise it shows the two values joined by two spaces, so type A and bank B display as "A
     * B". It has no effect for the consignee, which has no card row.
     */
    public void setCardValues(@NonNull String cardtype, @NonNull String bank) {
        if (cardMsgView != null) {
            if ((TextUtils.isEmpty(cardtype) && TextUtils.isEmpty(bank)) || !MakeConfig.getConfig().displayBankMsg()) {
                cardMsgView.setVisibility(GONE);
            } else {
                cardMsgView.setVisibility(VISIBLE);
                cardMsgView.setValue(String.format("%s  %s", cardtype, bank));
            }
        }
    }

    /**
     * Returns the child index for a new optional row and records its slot. The first row, and any
     * row whose slot is not below an existing one, is appended at the current child count;
     * otherwise it goes at i + 3, where i is the first recorded slot greater than it and 3 skips
     * title, phone and name. Example: ID number (4) added first returns 3 and records [4]; address
     * (3) then returns 3, placing it before the ID row, and records [3, 4]; card (5) is appended.
     */
    private int getViewIndex(int realIndex) {
        final int total = getChildCount();
        // 判断添加view的index位置
        if (childViewIndexes.isEmpty()) {
            childViewIndexes.add(realIndex);
            return total;
        }
        int size = childViewIndexes.size();
        for (int i = 0; i < size; i++) {
            int j = childViewIndexes.get(i);
            if (j > realIndex) {
                childViewIndexes.add(i, realIndex);
                return i + 3;
            }
        }
        childViewIndexes.add(realIndex);
        return total;
    }

    /**
     * 获取身份证号码
     *
     * @return
     */
    public String getIDNumberValue() {
        if (idnumberView != null) {
            // Upper-cased, so a letter typed in lower case comes back in capitals; the result is
            // empty when the row was never created.
            return idnumberView.getValue().toUpperCase();
        }
        return "";
    }

    /**
     * Once every optional item is shown, the add action in the title row is hidden.
     */
    private void removeAndCheckConfig(BillConfig config) {
        configs.remove(config);
        if (configs.isEmpty()) {
            addTv.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化姓名
     */

    private void initNameView() {
        nameView.setTitle("姓名");
        nameView.setInputType(InputType.TYPE_CLASS_TEXT);
        nameView.setMaxLength(20);
        //监听EditText内容
        nameView.addEditChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Consumes the flag set by setNameValue, so a programmatic fill is not reported.
                if (isNameAutoFill) {
                    isNameAutoFill = false;
                    return;
                }
                if (mListener != null) {
                    mListener.onNameChanged(s.toString(), nameView);
                }
            }
        });
        // Focus on the name only goes to focusListener; unlike the phone field, it does not
        // scroll.
        nameView.setFocusChangedListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusListener != null) {
                    focusListener.onNameFocusChanged(v, hasFocus);
                }
            }
        });
    }

    private void initPhoneView() {
        phoneView.hideDivider();
        phoneView.setTitle("电话");
        // Numeric input of up to 12 characters; the extra text acts as the save button that
        // setSaveButtonListener and setSaveButtonVisibility control.
        phoneView.setMaxLength(12);
        phoneView.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneView.setExtraText("保存客户");
        phoneView.addEditChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isPhoneAutoFill) {
                    isPhoneAutoFill = false;
                    return;
                }
                if (mListener != null) {
                    mListener.onPhoneChanged(s.toString(), phoneView.getEditView());
                }
            }
        });
        phoneView.setFocusChangedListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Scrolls first, then informs the host listener.
                viewScrollTop(v, hasFocus);
                if (focusListener != null) {
                    focusListener.onNumberFocusChanged(v, hasFocus);
                }
            }
        });
        phoneView.setExtraListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save button hides itself before notifying saveListener, so it cannot be
                // pressed again until the host makes it visible.
                setSaveButtonVisibility(View.GONE);
                if (saveListener != null) {
                    saveListener.onClick(v);
                }
            }
        });
    }

    /**
     * 初始化标题view
     *
     * @param top
     */
    private void initTitleView(View top) {
        titleTv = (TextView) top.findViewById(R.id.make_item_title);
        addTv = top.findViewById(R.id.bill_item_action);
        addTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With one offered item left, that item is shown directly; with more than one, a
                // dialog lets the user pick.
                if (configs.size() == 1) {
                    showExtraView(configs.get(0));
                } else {
                    showExtraItemDialog();
                }
            }
        });
        setTitle(isConsignee ? "收货人" : "发货人");
    }

    /**
     * 展示额外项目dialog
     */
    private void showExtraItemDialog() {
        // Labels are built in configs order, so the position picked in the dialog indexes straight
        // back into configs; every config this list can hold has a label.
        List<String> strings = new ArrayList<>();
        for (BillConfig config : configs) {
            switch (config) {
                case consinger_address:
                case consingen_address:
                    strings.add("地址");
                    break;
                case consingor_idnumber:
                    strings.add("身份证");
                    break;
            }
        }
        BottomDialog dialog = new BottomDialog(getContext());
        dialog.initView2(true, strings, new MakeDialog.IDialogSelectedListener() {
            @Override
            public boolean onItemSelectedListener(int position, View view) {
                showExtraView(configs.get(position));
                return true;
            }
        }, true);
    }


    /**
     * 显示地址选项
     */
    private void showAddressView() {
        if (addressView == null) {
            // The address row is optional, so it has no required marker, and it takes slot 3,
            // ahead of the ID number row.
            addressView = new MakeOneItemView(getContext(), false);
            addView(addressView, getViewIndex(3));
            addressView.setMaxLength(100);
            addressView.setTitle("地址");
            addressView.setFocusChangedListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    viewScrollTop(v, hasFocus);
                }
            });
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        titleTv.setText(title);
    }

    /**
     * EditText获取焦点
     */
    public void phoneFocus() {
        phoneView.requestFocus();
    }

    public void nameFocus() {
        nameView.requestFocus();
    }

    /**
     * Creates the address row on demand before focusing it, which also removes it from the offered
     * items.
     */
    public void addressFocus() {
        if (addressView == null) {
            showExtraView(isConsignee ? BillConfig.consingen_address : BillConfig.consinger_address);
        }
        addressView.requestFocus();
    }

    /**
     * Creates the ID number row on demand in the same way before focusing it.
     */
    public void idNumberFocus() {
        if (idnumberView == null) {
            showExtraView(BillConfig.consingor_idnumber);
        }
        idnumberView.requestFocus();
    }

    /**
     * 设置身份证号码
     *
     * @param value
     */
    public void setIDNumberValue(String value) {
        // Silently ignored when the ID row does not exist.
        if (idnumberView != null) {
            idnumberView.setValue(value);
        }
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        mListener = listener;
    }

    public void setFocusChangedListener(FocusChangedListener listener) {
        focusListener = listener;
    }

    public void setSaveButtonListener(OnClickListener listener) {
        saveListener = listener;
    }

    public void setSaveButtonVisibility(int visibility) {
        phoneView.setExtraVisibility(visibility);
    }

    /**
     * 获取电话号码
     *
     * @return
     */
    public String getPhoneValue() {
        return phoneView.getValue();
    }

    public String getNameValue() {
        return nameView.getValue();
    }

    public String getAddressValue() {
        if (addressView != null) {
            return addressView.getValue();
        }
        return "";
    }

    /**
     * 设置电话号码
     *
     * @param phone
     */
    public void setPhoneValue(String phone) {
        // The flag is set first, so the watcher fired by setValue skips reporting this fill.
        isPhoneAutoFill = true;
        phoneView.setValue(phone);
        // Moves the cursor to the end only while the field is being edited.
        if (phoneView.hasFocus()) {
            phoneView.selectEnd();
        }
    }

    /**
     * 设置姓名
     *
     * @param name
     */
    public void setNameValue(String name) {
        isNameAutoFill = true;
        nameView.setValue(name);
        if (nameView.hasFocus()) {
            nameView.selectEnd();
        }
        /*设置完后隐藏保存客户*/
        phoneView.setExtraVisibility(View.GONE);
    }

    /**
     * 设置地址
     *
     * @param value
     */
    public void setAddressValue(String value) {
        if (addressView != null) {
            addressView.setValue(value);
        }
    }

    /**
     * Clears each field through the setters, so the auto-fill flags keep these clears from
     * reaching mListener; the card row and save button are hidden and the stored customer is
     * cleared.
     */
    public void resetInput() {
        setPhoneValue("");
        setNameValue("");
        setIDNumberValue("");
        setAddressValue("");
        setCardValues("", "");
        if (cardMsgView != null) {
            cardMsgView.setVisibility(View.GONE);
        }
        phoneView.setExtraVisibility(View.GONE);
        setConsign(null);
    }

    /**
     * 把焦点传递到下一个view中
     */

    public void focusNext() {
        // Runs 200 ms later on the UI thread and moves focus past this section: to the ID row if
        // it is required and empty, otherwise to whatever focusSearch finds below the lowest
        // existing row of ID number, address or name.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                View focusView;
                if (idnumberView != null) {
                    if (MakeConfig.getConfig().needConsignorIDNumber() && TextUtils.isEmpty(getIDNumberValue())) {
                        focusView = idnumberView;
                    } else {
                        focusView = idnumberView.focusSearch(View.FOCUS_DOWN);
                    }
                } else if (addressView != null) {
                    focusView = addressView.focusSearch(View.FOCUS_DOWN);
                } else {
                    focusView = nameView.focusSearch(View.FOCUS_DOWN);
                }
                focusView.requestFocus();
            }
        }, 200L);
    }

    /**
     * Receives user edits of the phone and name; it is not called for values written through
     * setPhoneValue or setNameValue.
     */
    public interface OnTextChangedListener {
        void onPhoneChanged(String phone, View editView);
        void onNameChanged(String name, View editView);
    }

    /**
     * Receives focus changes of the phone and name fields, after the phone field has scrolled.
     */
    public interface FocusChangedListener {
        void onNumberFocusChanged(View v, boolean focus);
        void onNameFocusChanged(View v, boolean focus);
    }

    public CustomerModel getConsign() {
        return mConsign;
    }

    public void setConsign(CustomerModel consign) {
        mConsign = consign;
    }
}
