/*
 * Binds AllotBasicInfo rows for AllotSureArrivedFragment. setData swaps the whole list and addData
 * appends a page. Each bind fills route, plate, count, driver, times, freight and status. It shows
 * the arrive button only for status 3 and sends it to the fragment's confirmArrival, while a row
 * tap opens AllotDetailActivity with the allot number, true and 3310.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_arrived;

import android.app.Activity;
import android.view.View;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.activity.allot.alloted_detail.AllotDetailActivity;
import com.alsalio.nktms.app.operation.entity.AllotBasicInfo;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * The allots coming to this station; one on its way (state 3) can be arrived from its row, a tap
 * opens its detail in arrival mode.
 */
class ArrivedListAdapter extends BaseRecyclerViewAdapter<AllotBasicInfo> {

    private final AllotSureArrivedFragment fragment;
    private final Activity activity;
    /**
     * Times are formatted as M/d HH:mm; a depart time on the 12th of June at 14:30 shows as 6/12
     * 14:30.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("M/d HH:mm", Locale.getDefault());

    ArrivedListAdapter(AllotSureArrivedFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
        this.activity = activity;
    }

    /**
     * The backing list is cleared in place and refilled, then every row is redrawn.
     */
    public void setData(List<AllotBasicInfo> items) {
        mData.clear();
        addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Appends the next page to the end of the list.
     */
    public void addData(List<AllotBasicInfo> items) {
        addAll(items);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_item_allot_list_new;
    }

    @Override
    public void onBindViewHolder(RVItemHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Kept final so the button and row listeners act on this row's allot.
        final AllotBasicInfo info = holder.getData();
        holder.setText(R.id.order_id, String.format("发车批次 %s", info.allotNum));
        holder.setText(R.id.order_place1, info.departStationName);
        holder.setText(R.id.order_place2, info.arriveStationName);
        holder.setText(R.id.car_num, info.plateNum);
        holder.setText(R.id.collect_order_piece, info.orderCount + "单");
        holder.setText(R.id.allot_driver_info, info.driver1Name);
        // A time of 0 or less counts as unset; the row shows when at least one time is set.
        holder.setVisible(R.id.time_layout, info.departTime > 0 || info.arriveTime > 0);
        // DateFormat.format takes the long as milliseconds; an unset time gives an empty text.
        holder.setText(R.id.car_dispatch_time, info.departTime > 0 ? dateFormat.format(info.departTime) : "");
        // The arrival time is shown only for status 4. An allot with status 3 and an arriveTime
        // still shows it blank.
        holder.setText(R.id.car_arrived_time,
                info.arriveTime > 0 && info.status == 4 ? dateFormat.format(info.arriveTime) : "");
        holder.setText(R.id.search_rmb, String.format("运输费￥%s", info.getFreight()));
        holder.setText(R.id.order_status, info.getStatuTextNoHtml());
        // Only status 3 gets the arrive button; it is hidden for every other status, including on
        // recycled rows.
        holder.setVisible(R.id.arrived_tv, info.status == 3);
        // Asks the fragment to confirm the arrival of this row's allot.
        holder.setOnClickListener(R.id.arrived_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.confirmArrival(info);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The allot number, true and 3310 go to startDetailWithSaoMa.
                AllotDetailActivity.startDetailWithSaoMa(activity, info.allotNum, true, 3310);
            }
        });
    }
}
