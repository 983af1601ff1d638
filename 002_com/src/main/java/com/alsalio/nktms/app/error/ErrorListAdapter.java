/*
 * Binds each alteration request to a list row. The base adapter holds the items: setList replaces
 * them and appendList adds to them. onBindViewHolder writes the waybill number, applicant,
 * formatted time and a colored review status, then routes a tap to the fragment.
 */
package com.alsalio.nktms.app.error;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.error.cargo.bean.ErrorModifyOrderListBean;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;

import java.util.Calendar;
import java.util.List;

/**
 * Rows of AlterListFragment: waybill, applicant, time and review state; a tap goes to onBeanBound.
 */
class ErrorListAdapter extends BaseRecyclerViewAdapter<ErrorModifyOrderListBean> {
    private final AlterListFragment fragment;

    ErrorListAdapter(AlterListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.fragment_alter_list_item;
    }

    void setList(List<ErrorModifyOrderListBean> list) {
        replace(list);
    }

    void appendList(List<ErrorModifyOrderListBean> list) {
        addAll(list);
    }

    @Override
    public void onBindViewHolder(RVItemHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Declared final so the click listener below can capture this row's item.
        final ErrorModifyOrderListBean item = getItem(position);
        holder.setText(R.id.error_list_order_id, "运单号:" + item.orderNumber);
        holder.setText(R.id.error_list_shenqin_person, "申请人:" + item.proposerName);
        Calendar c = Calendar.getInstance();
        // Stays empty if created is not a number, so the row still shows its label.
        CharSequence created = "";
        try {
            // created holds milliseconds as text and is shown as month-day hour:minute in local
            // time.
            c.setTimeInMillis(Long.parseLong(item.created));
            created = DateFormat.format("MM-dd HH:mm", c);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        holder.setText(R.id.error_list_shenqin_time, "申请时间:" + created);
        // Index 0 is a placeholder so that statuses 1 to 3 index the array directly. Any other
        // status shows no text instead of indexing out of bounds.
        String[] states = {"", "未审核", "已通过", "已拒绝"};
        holder.setText(R.id.error_list_state, item.status >= 1 && item.status <= 3 ? states[item.status] : "");
        // Status 1 is yellow, 2 is green, and every other value, including 3 and unknown ones, is
        // gray.
        holder.setBackgroundResource(R.id.error_list_state, item.status == 1 ? R.drawable.shape_yellow_left_right_bottom_corners_bg
                : item.status == 2 ? R.drawable.shape_green_left_right_bottom_corners_bg : R.drawable.shape_gray_left_right_bottom_corners_bg);
        // A new listener is set on each bind, so a recycled row never opens the item it showed
        // before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onBeanBound(item);
            }
        });
    }
}
