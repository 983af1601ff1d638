/*
 * Shows one labelled row inflated from alter_item, either as a title with a text value or as a
 * title with a read-only switch. Each constructor inflates the layout through initView, and the
 * chainable set overloads pick which form is shown.
 */
package com.alsalio.nktms.ui.view.alter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.utils.DensityUtil;

public class AlterItemView extends LinearLayout {

    private TextView name;
    private TextView value;
    private SwitchCompat check;

    private boolean addBottomPadding;

    public AlterItemView(Context context) {
        super(context);
        initView();
    }

    /**
     * The flag must be stored before initView, which reads it; the other constructors leave it
     * false.
     */
    public AlterItemView(Context context, boolean addBottomPadding) {
        super(context);
        this.addBottomPadding = addBottomPadding;
        initView();
    }

    private void initView() {
        View rootview = LayoutInflater.from(getContext()).inflate(R.layout.alter_item, this);
        name = (TextView) rootview.findViewById(R.id.item_title);
        value = (TextView) rootview.findViewById(R.id.item_value);

        check = (SwitchCompat) rootview.findViewById(R.id.item_switch);
        // Disabled so the switch only displays the flag given to set.
        check.setEnabled(false);

        if (addBottomPadding) {
            // Adds a 10dp bottom padding to the value text only, keeping its other paddings.
            value.setPadding(value.getPaddingLeft(), value.getPaddingTop(), value.getPaddingRight(),
                    DensityUtil.dip2px(getContext(), 10));
        }
    }


    public AlterItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AlterItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public AlterItemView set(CharSequence type, CharSequence money) {
        name.setText(type);
        value.setText(money);
        return this;
    }

    public AlterItemView set(CharSequence type, boolean flag) {
        // Switches the row to its switch form; the value text is hidden, not cleared.
        value.setVisibility(GONE);
        name.setText(type);
        check.setVisibility(VISIBLE);
        check.setChecked(flag);
        return this;
    }

    public String getValue() {
        return value.getText().toString();
    }


}
