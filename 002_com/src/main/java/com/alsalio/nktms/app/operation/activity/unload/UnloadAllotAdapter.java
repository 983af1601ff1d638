/*
 * Binds one allot per row and hands both row actions to the fragment. The 卸车 button calls
 * unloadAllot with the row and the button's context, and a row tap starts AllotDetailActivity for
 * a result with request code 4097. Dates are formatted with the fragment's dateFormat, so that
 * must be set before the first bind. Rows are replaced or appended page by page.
 */
package com.alsalio.nktms.app.operation.activity.unload;

import android.content.Context;
import android.view.View;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.entity.AllotBasicInfo;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.BaseRecyclerViewAdapter;
import com.alsalio.nktms.ui.activity.allot.AllotDetailActivity;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;

import java.util.List;

/**
 * Rows of the unload list: batch, status, stations, truck, driver, times and freight; 卸车 on a row
 * starts its unloading, a tap opens the batch detail.
 */
class UnloadAllotAdapter extends BaseRecyclerViewAdapter<AllotBasicInfo> {

    private final FragmentUnloadCaptrueList fragment;

    UnloadAllotAdapter(FragmentUnloadCaptrueList fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    void setData(List<AllotBasicInfo> allots) {
        replace(allots);
    }

    void addData(List<AllotBasicInfo> allots) {
        addAll(allots);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.unload_capture_item;
    }

    @Override
    public void onBindViewHolder(RVItemHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Declared final so both click listeners keep this row's allot after the holder is reused.
        final AllotBasicInfo info = getItem(position);
        holder.setText(R.id.order_id, String.format("发车批次 %s", info.allotNum));
        int statusDrawable = info.getStatuDrawableId();
        // A drawable id of 0 or below hides the status badge, and its background and text are only
        // set when it shows.
        holder.setVisible(R.id.order_time, statusDrawable > 0);
        if (statusDrawable > 0) {
            holder.setBackgroundResource(R.id.order_time, statusDrawable);
            holder.setText(R.id.order_time, info.getStatuTextNoHtml());
        }
        holder.setText(R.id.order_place1, info.departStationName);
        holder.setText(R.id.order_place2, info.arriveStationName);
        holder.setText(R.id.car_num, info.plateNum);
        holder.setText(R.id.collect_order_piece, info.orderCount + "单");
        holder.setText(R.id.allot_driver_info, info.driver1Name);
        // A departTime of 0 or below leaves the text empty.
        holder.setText(R.id.car_dispatch_time, info.departTime > 0 ? fragment.dateFormat.format(info.departTime) : "");
        // Arrival shows only for status 4 with a positive arriveTime. For example, status 4 with
        // arriveTime 0 hides it, and status 3 with a time hides it too.
        boolean arrived = info.arriveTime > 0 && info.status == 4;
        holder.setVisible(R.id.car_arrived_time, arrived);
        if (arrived) {
            holder.setText(R.id.car_arrived_time, fragment.dateFormat.format(info.arriveTime));
        }
        holder.setText(R.id.order_freight_tv, String.format("运输费￥%s", info.getFreight()));
        // No unloading for an empty batch, one already unloaded, or a delivery batch.
        boolean done = info.orderCount == 0 || info.unloadStatus == 1 || info.allotType == 2;
        View button = holder.findViewById(R.id.order_bottom_text);
        // The button is only hidden, not disabled. Its listener is still set below, and a GONE
        // view receives no taps.
        button.setVisibility(done ? View.GONE : View.VISIBLE);
        // Both listeners are set again on every bind because holders are reused for other allots.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.unloadAllot(info, v.getContext());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllotDetailActivity.startAllotDetailForResult(fragment.getActivity(), info.allotNum, info.id, true, true, 4097);
            }
        });
    }
}
