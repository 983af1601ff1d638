/*
 * Binds log rows into a RecyclerView time line. onBindViewHolder asks the overridable content and
 * time hooks for each position and styles the row by its place in the list. The base class reads
 * DetailsOrderLogsFragment.logs, while subclasses use the no-argument constructor and override
 * content, time and getItemCount. Rows are drawn in list order, so entry 0 gets the highlighted
 * style.
 */
package com.alsalio.nktms.app.make.activity.order_details;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.make.entity.OrderLogModel;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.utils.DateUtil;

/**
 * Time line of a waybill's logs, newest first: the first row is orange with the big dot, the last
 * has no line below it.
 */
class OrderLogAdapter extends RecyclerView.Adapter<RVItemHolder> {
    private DetailsOrderLogsFragment fragment;

    OrderLogAdapter(DetailsOrderLogsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * This constructor leaves fragment null, so a subclass using it must override content, time
     * and getItemCount, or they throw NullPointerException.
     */
    OrderLogAdapter() {
    }

    String content(int position) {
        return fragment.logs.get(position).content;
    }

    long time(int position) {
        return fragment.logs.get(position).created;
    }

    @Override
    public int getItemCount() {
        return fragment.logs.size();
    }

    @Override
    public RVItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RVItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_state_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RVItemHolder holder, int position) {
        // With a single log, position 0 is also the last row, so it gets the first-row styling and
        // no vertical line below.
        TextView contentView = holder.findViewById(R.id.item_order_state_list_tv_content);
        contentView.setText(content(position));
        // Position 0 gets orange text, the big dot and the top segment; every other row gets dark
        // grey text and the small dot.
        contentView.setTextColor(ContextCompat.getColor(contentView.getContext(),
                position == 0 ? R.color.ui_orange_fe8a00 : R.color.ui_black_4a4a4a));
        ((View) holder.findViewById(R.id.item_order_state_list_iv)).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        ((View) holder.findViewById(R.id.item_order_state_list_big_iv)).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        ((View) holder.findViewById(R.id.view_top_id)).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        ((View) holder.findViewById(R.id.line_view_ver_id)).setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        ((TextView) holder.findViewById(R.id.item_order_state_list_tv_time)).setText(DateUtil.getBJTimeZone(time(position), "HH:mm"));
        ((TextView) holder.findViewById(R.id.item_order_state_list_tv_date)).setText(DateUtil.getBJTimeZone(time(position), "MM-dd"));
    }
}
