/*
 * One display row with a title, a value text and a switch, inflated from alter_item into this
 * LinearLayout. Callers fill text rows with setItem and on/off rows with setSwitchItem. Both
 * return the view, so calls can be chained.
 */
package com.alsalio.nktms.view.alter;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.nktms.utils.DensityUtil;
import com.alsalio.nktms.R;

/**
 * Description : 异常记录item
 */
public class AlterItemView extends LinearLayout {

    private TextView titleView;
    private TextView valueView;
    private SwitchCompat switchView;

    private boolean withPadding;

    public AlterItemView(Context context) {
        super(context);
        initViews();
    }

    public AlterItemView(Context context, boolean withPadding) {
        super(context);
        // This must be assigned before initViews, which reads it. The other constructors leave it
        // false, so only this one adds the 10dp bottom padding to the value.
        this.withPadding = withPadding;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.alter_item, this);
        titleView = (TextView) view.findViewById(R.id.item_title);
        valueView = (TextView) view.findViewById(R.id.item_value);
        switchView = (SwitchCompat) view.findViewById(R.id.item_switch);
        // The switch is disabled, so it only shows the state passed to setSwitchItem and the user
        // cannot toggle it.
        switchView.setEnabled(false);
        if (withPadding) {
            valueView.setPadding(valueView.getPaddingLeft(), valueView.getPaddingTop(),
                    valueView.getPaddingRight(), DensityUtil.dpToPx(getContext(), 10));
        }
    }

    public AlterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AlterItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public AlterItemView setItem(CharSequence title, CharSequence value) {
        titleView.setText(title);
        valueView.setText(value);
        return this;
    }

    public AlterItemView setSwitchItem(CharSequence title, boolean check) {
        // setItem does not undo this, so a row once used for a switch keeps its value hidden.
        valueView.setVisibility(View.GONE);
        titleView.setText(title);
        switchView.setVisibility(View.VISIBLE);
        switchView.setChecked(check);
        return this;
    }

    /**
     * After setSwitchItem this returns the hidden value's text, not the switch state.
     */
    public String getValue() {
        return valueView.getText().toString();
    }
}
