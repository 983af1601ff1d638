/*
 * RecyclerView adapter for the error list fragment. Each row shows the waybill number, source and
 * target station, type name and status name, with the status background picked from the status
 * code; a tap opens ErrorModifyActivity for that record. setList, appendList and clearList are the
 * fragment's entry points and pass straight to the base adapter's replace, addAll and clear.
 */
package com.alsalio.nktms.app.error.cargo.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.error.cargo.activity.ErrorModifyActivity;
import com.alsalio.nktms.app.error.cargo.bean.ErrorListBean;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * 异常列表行：运单号、起止站、类型、状态；点开看详情
 */
class ErrorListAdapter extends BaseRecyclerViewAdapter<ErrorListBean> {
    /**
     * Used to start the detail screen from the fragment that owns the list.
     */
    private final ErrorListFragment fragment;

    ErrorListAdapter(ErrorListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.fragment_error_list_item;
    }

    void setList(List<ErrorListBean> list) {
        replace(list);
    }

    void appendList(List<ErrorListBean> list) {
        addAll(list);
    }

    void clearList() {
        clear();
    }

    @Override
    public void onBindViewHolder(RVItemHolder holder, int position) {
        // The base binding runs first; the fields below are then set on the same holder.
        super.onBindViewHolder(holder, position);
        final ErrorListBean item = getItem(position);
        holder.setText(R.id.error_list_order_id, "运单号 " + item.number);
        holder.setText(R.id.order_place1, item.sourceStation);
        holder.setText(R.id.order_place2, item.targetStation);
        holder.setText(R.id.error_list_type, item.abnormalTypeName);
        holder.setText(R.id.error_list_state, item.abnormalStatusName);
        // Status 1 gets the green background and every other code the gray one.
        holder.setBackgroundResource(R.id.error_list_state, item.abnormalStatus == 1
                ? R.drawable.shape_green_left_right_bottom_corners_bg : R.drawable.shape_gray_left_right_bottom_corners_bg);
        // A new listener is set on each bind and captures this row's item, so a recycled view
        // opens the record it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record's id goes in the "id" extra of the intent.
                fragment.startActivity(new Intent(fragment.getActivity(), ErrorModifyActivity.class).putExtra("id", item.id));
            }
        });
    }
}
