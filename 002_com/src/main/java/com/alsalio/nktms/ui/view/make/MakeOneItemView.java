/*
 * Implements one labelled form row. It inflates its layout into itself and either accepts typed
 * text in an EditText or, when built non-editable, shows in a TextView a chosen value that the
 * host fills through setValue. Value reads and writes go to whichever of the two is active, and
 * getValue trims the text. A focus listener on the EditText swaps the row background and forwards
 * the event to a single listener the host may register. The extra text, unit label, divider and
 * collect button are each configured through their own setters.
 */
package com.alsalio.nktms.ui.view.make;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.utils.DensityUtil;

import java.util.Arrays;

public class MakeOneItemView extends LinearLayout {
    private TextView titleTv, unitTv, extraTv, chooseTv;
    private EditText edit;
    /**
     * Both flags are read by initView, so the constructors assign them before calling it; the
     * AttributeSet constructors leave them false and true.
     */
    private boolean mustFill, editable = true;
    private OnFocusChangeListener editFocusListener;
    private View divider;
    private ImageButton collectExtraTv;

    public MakeOneItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MakeOneItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public MakeOneItemView(Context context, boolean must) {
        // The two-argument form builds an editable row.
        this(context, must, true);
    }

    public MakeOneItemView(Context context, boolean must, boolean editable) {
        super(context);
        this.editable = editable;
        this.mustFill = must;
        initView();
    }

    private void initView() {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.make_edit_item, this);
        TextView mustTv = (TextView) itemView.findViewById(R.id.opt_flag);
        // INVISIBLE rather than GONE keeps the marker's space in the layout whether or not the row
        // is required.
        mustTv.setVisibility(mustFill ? VISIBLE : INVISIBLE);
        titleTv = (TextView) itemView.findViewById(R.id.opt_name);
        edit = (EditText) itemView.findViewById(R.id.opt_value);
        unitTv = (TextView) itemView.findViewById(R.id.opt_unit);
        extraTv = (TextView) itemView.findViewById(R.id.opt_extra);
        chooseTv = (TextView) itemView.findViewById(R.id.opt_choose);
        divider = itemView.findViewById(R.id.opt_divider);
        collectExtraTv = (ImageButton) itemView.findViewById(R.id.opt_collect_extra_tv);
        edit.setHint(mustFill ? "必填" : "非必填");
        // Exactly one of the edit field and the choose text is visible, as chosen by editable.
        edit.setVisibility(editable ? VISIBLE : GONE);
        chooseTv.setVisibility(!editable ? VISIBLE : GONE);
        edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A focused row gets the focus background and an unfocused one plain white; the
                // host listener runs afterwards.
                if (hasFocus) {
                    setBackgroundResource(R.drawable.make_item_focus_bg);
                } else {
                    setBackgroundColor(Color.WHITE);
                }
                if (editFocusListener != null) {
                    editFocusListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    /**
     * 显示单位选择箭头
     */
    public void setSpecialUnit() {
        // Styles the unit label as a selectable control with a trailing arrow, converting its
        // padding from dp to pixels.
        unitTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        unitTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.make_arrow, 0);
        unitTv.setBackgroundResource(R.drawable.edittext_bg);
        unitTv.setPadding(DensityUtil.dip2px(getContext(), 18), DensityUtil.dip2px(getContext(), 5),
                DensityUtil.dip2px(getContext(), 14), DensityUtil.dip2px(getContext(), 5));
        unitTv.setTextColor(getResources().getColor(R.color.ui_gray_dim));
    }

    /**
     * 设置extra的监听
     *
     * @param listener
     */
    public void setExtraListener(OnClickListener listener) {
        extraTv.setOnClickListener(listener);
    }

    public void setChooseClickListener(OnClickListener listener) {
        chooseTv.setOnClickListener(listener);
    }

    /**
     * 设置extra的可见性
     *
     * @param visibility
     */
    public void setExtraVisibility(int visibility) {
        extraTv.setVisibility(visibility);
    }

    /**
     * 设置单位
     *
     * @param unit
     */
    public void setUnit(String unit) {
        unitTv.setText(unit);
    }

    /**
     * 设置单位选中事件
     *
     * @param l
     */
    public void setOnUnitSelectListener(OnClickListener l) {
        unitTv.setOnClickListener(l);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(CharSequence title) {
        titleTv.setText(title);
    }

    /**
     * 设置值
     *
     * @param value
     */
    public void setValue(CharSequence value) {
        // Editable rows write to the EditText and, if the row or the field has focus, put the
        // cursor at the end so typing continues after the new text; non-editable rows write to the
        // choose text.
        if (editable) {
            edit.setText(value);
            if (hasFocus() || edit.hasFocus()) {
                edit.setSelection(edit.length());
            }
        } else {
            chooseTv.setText(value);
        }
    }

    /**
     * 设置hint
     *
     * @param hint
     */
    public void setEditHint(CharSequence hint) {
        if (editable) {
            edit.setHint(hint);
        } else {
            chooseTv.setHint(hint);
        }
    }

    /**
     * Grays the row and stops the field from taking focus but leaves it enabled, whereas
     * setUnFocusable disables it.
     */
    public void setDisable() {
        titleTv.setTextColor(Color.GRAY);
        edit.setFocusable(false);
        edit.setTextColor(Color.GRAY);
        edit.setBackgroundColor(Color.TRANSPARENT);
    }

    public void selectEnd() {
        edit.setSelection(edit.length());
    }

    /**
     * Returns trimmed text, so an input of only spaces reads as empty.
     */
    public String getValue() {
        if (editable) {
            return edit.getText().toString().trim();
        }
        return chooseTv.getText().toString().trim();
    }

    /**
     * Watchers accumulate: each one added stays registered alongside the others.
     */
    public void addEditChangedListener(TextWatcher watcher) {
        edit.addTextChangedListener(watcher);
    }

    public View getEditView() {
        return edit;
    }

    public void setInputType(int inputType) {
        edit.setInputType(inputType);
    }

    /**
     * Replaces any earlier listener; it is called from the edit field's own focus listener after
     * the background change.
     */
    public void setFocusChangedListener(OnFocusChangeListener listener) {
        editFocusListener = listener;
    }

    public void setUnFocusable() {
        edit.setEnabled(false);
        titleTv.setTextColor(Color.GRAY);
    }

    /**
     * Restores black text, the enabled state and both focusable flags that setDisable and
     * setUnFocusable change.
     */
    public void setEnable() {
        titleTv.setTextColor(Color.BLACK);
        edit.setEnabled(true);
        edit.setFocusable(true);
        edit.setFocusableInTouchMode(true);
        edit.setTextColor(Color.BLACK);
    }

    /**
     * Appends a length filter rather than replacing the existing filters, so repeated calls all
     * apply and the smallest limit wins; for example, 20 then 10 caps input at 10.
     */
    public void setMaxLength(int max) {
        addEditInputFilter(new InputFilter.LengthFilter(max));
    }

    /**
     * Requests focus at once and shows the soft keyboard 300 ms later through
     * showInputSoftFromWindow.
     */
    public void editFocusAndShowKeyboard() {
        edit.requestFocus();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputSoftFromWindow(edit);
            }
        }, 300);
    }

    /**
     * 显示软键盘
     */
    private void showInputSoftFromWindow(View view) {
        // Returns quietly when there is no context or no input method manager.
        Context context = getContext();
        if (context == null) {
            return ;
        }
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    public View getUnitView() {
        return unitTv;
    }

    public void setExtraTextColor(@ColorRes int color) {
        extraTv.setTextColor(getResources().getColor(color));
    }

    public void setExtraText(String text) {
        extraTv.setText(text);
    }

    public void hideDivider() {
        divider.setVisibility(GONE);
    }

    public void setValueColor(@ColorRes int color) {
        edit.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    /**
     * Copies the current filter array into one a slot longer and puts the new filter last, keeping
     * existing filters such as earlier length limits in their order.
     */
    public void addEditInputFilter(InputFilter filter) {
        InputFilter[] oldFilters = edit.getFilters();
        int oldLength = oldFilters.length;
        InputFilter[] newFilters = Arrays.copyOf(oldFilters, oldLength + 1);
        newFilters[oldLength] = filter;
        edit.setFilters(newFilters);
    }

    /**
     * The collect button is driven only through these setters, and isCollectExtraEnable reads back
     * its enabled state.
     */
    public void setCollectExtraViewVisible(int visible) {
        collectExtraTv.setVisibility(visible);
    }

    public void setCollectExtraBackground(@DrawableRes int background) {
        collectExtraTv.setImageResource(background);
    }

    public void setCollectExtraListener(OnClickListener listener) {
        collectExtraTv.setOnClickListener(listener);
    }
    public void setCollectExtraEnable(boolean enable) {
        collectExtraTv.setEnabled(enable);
    }
    public boolean isCollectExtraEnable() {
        return collectExtraTv.isEnabled();
    }
}
