/*
 * Fixed text row of a detail screen: a title, a value and a full-width divider, inflated from
 * detail_item into this LinearLayout. Every setter returns the view for chaining, e.g. new
 * DetailItemView(ctx, true).setItem(t, v).showDivider().
 */
package com.alsalio.nktms.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.nktms.utils.DensityUtil;
import com.alsalio.nktms.R;

/**
 * Description : 运单详细的固定文本条目
 */
public class DetailItemView extends LinearLayout {

    private TextView titleView;
    private TextView valueView;
    private View dividerView;

    private boolean withPadding;

    public DetailItemView(Context context) {
        super(context);
        initViews();
    }

    public DetailItemView(Context context, boolean withPadding) {
        super(context);
        // Assigned before initViews so the 10dp bottom padding on title and value is applied; the
        // other constructors never add it.
        this.withPadding = withPadding;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.detail_item, this);
        titleView = (TextView) view.findViewById(R.id.item_title);
        valueView = (TextView) view.findViewById(R.id.item_value);
        dividerView = view.findViewById(R.id.item_full_divider);
        if (withPadding) {
            titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop(),
                    titleView.getPaddingRight(), DensityUtil.dpToPx(getContext(), 10));
            valueView.setPadding(valueView.getPaddingLeft(), valueView.getPaddingTop(),
                    valueView.getPaddingRight(), DensityUtil.dpToPx(getContext(), 10));
        }
    }

    public DetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DetailItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public DetailItemView setItem(CharSequence title, CharSequence value) {
        titleView.setText(title);
        valueView.setText(value);
        return this;
    }

    /**
     * Takes a color resource id that getResources().getColor resolves, not an ARGB value;
     * setValueColor follows the same rule.
     */
    public DetailItemView setTitleColor(int color) {
        titleView.setTextColor(getResources().getColor(color));
        return this;
    }

    public DetailItemView setValueColor(int color) {
        valueView.setTextColor(getResources().getColor(color));
        return this;
    }

    /**
     * The divider is made visible only here, never hidden again by this class.
     */
    public DetailItemView showDivider() {
        dividerView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Writes the dp-converted height into the existing layout params object instead of setting new
     * params.
     */
    public DetailItemView setDividerHeight(int heightDp) {
        dividerView.getLayoutParams().height = DensityUtil.dpToPx(getContext(), heightDp);
        dividerView.postInvalidate();
        return this;
    }

    /**
     * Only the value text gets the listener, not the whole row.
     */
    public DetailItemView setValueClickListener(OnClickListener listener) {
        valueView.setOnClickListener(listener);
        return this;
    }
}
