/*
 * Shows a name and value pair inflated from detail_item, with an optional full-width divider
 * beneath. Constructors inflate the layout through initView. The setters each return this, so a
 * row can be configured in one chain such as set(...).setValueColor(...).showFullDivider().
 */
package com.alsalio.nktms.ui.view.detail;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.utils.DensityUtil;

public class DetailItemView extends LinearLayout {

    private TextView name;
    private TextView value;
    private View fullDivider;


    private boolean addBottomPadding;

    public DetailItemView(Context context) {
        super(context);
        initView();
    }

    /**
     * Stores the flag before initView, which reads it; the other constructors keep it false.
     */
    public DetailItemView(Context context, boolean addBottomPadding) {
        super(context);
        this.addBottomPadding = addBottomPadding;
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.detail_item, this);
        name = (TextView) rootView.findViewById(R.id.item_title);
        value = (TextView) rootView.findViewById(R.id.item_value);
        fullDivider = rootView.findViewById(R.id.item_full_divider);
        if (addBottomPadding) {
            // Both texts get the same 10dp bottom padding so they stay aligned, with their other
            // paddings kept.
            name.setPadding(name.getPaddingLeft(), name.getPaddingTop(), name.getPaddingRight(),
                    DensityUtil.dip2px(getContext(), 10));
            value.setPadding(value.getPaddingLeft(), value.getPaddingTop(), value.getPaddingRight(),
                    DensityUtil.dip2px(getContext(), 10));
        }
    }

    public DetailItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DetailItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public DetailItemView set(CharSequence typeStr, CharSequence moneyStr) {
        name.setText(typeStr);
        value.setText(moneyStr);
        return this;
    }

    /**
     * Takes a color resource id, not a color value; it is resolved through getResources().
     */
    public DetailItemView setNameColor(@ColorRes int color) {
        name.setTextColor(getResources().getColor(color));
        return this;
    }

    public DetailItemView setValueColor(@ColorRes int color) {
        value.setTextColor(getResources().getColor(color));
        return this;
    }

    /**
     * Only shows the divider; nothing here hides it again.
     */
    public DetailItemView showFullDivider() {
        fullDivider.setVisibility(VISIBLE);
        return this;
    }

    /**
     * Height is given in dp and converted to pixels. The view's own params object is changed in
     * place, then postInvalidate asks for a redraw.
     */
    public DetailItemView setFullDividerHeight(int height) {
        ViewGroup.LayoutParams params = fullDivider.getLayoutParams();
        params.height = DensityUtil.dip2px(getContext(), height);
        fullDivider.postInvalidate();
        return this;
    }

    /**
     * Only the value text receives clicks; the name text and the row itself are left unchanged.
     */
    public DetailItemView setValueClickListener(View.OnClickListener onClickListener) {
        value.setOnClickListener(onClickListener);
        return this;
    }
}
