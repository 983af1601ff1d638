/*
 * Binds each allot to one card in the allot list and gives every card two actions. The "立即发车"
 * button is shown only for a loading allot (status 2) and sends the allot to the fragment for a
 * departure confirmation. Tapping the card opens the allot's detail screen. The fragment supplies
 * the date format for departure times and handles the confirmation.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.app.Activity;
import android.view.View;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.activity.allot.alloted_detail.AllotDetailActivity;
import com.alsalio.nktms.app.operation.entity.AllotBasicInfo;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * The allots of the 配载发车 list: batch, state, stations, truck, driver, count and freight; a
 * loading allot (state 2) can be departed from its row, a tap opens its detail.
 */
class OrderListAdapter extends BaseRecyclerViewAdapter<AllotBasicInfo> {

    /**
     * Provides dateFormat for departure times and confirmDispatch for the depart button.
     */
    private final AllotDeliveryListFragment fragment;
    private final Activity activity;

    OrderListAdapter(AllotDeliveryListFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
        this.activity = activity;
    }

    /**
     * Empties mData before adding, so the new list replaces the old one and is then redrawn.
     */
    public void setItems(List<AllotBasicInfo> items) {
        mData.clear();
        addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Appends a page after the rows already shown.
     */
    public void addItems(List<AllotBasicInfo> items) {
        addAll(items);
    }

    public void clearItems() {
        clear();
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_allot_delivery_list_layout;
    }

    @Override
    public void onBindViewHolder(RVItemHolder holder, int position) {
        // The base bind comes first because getData reads the item it attaches to the holder.
        super.onBindViewHolder(holder, position);
        final AllotBasicInfo info = holder.getData();
        holder.setText(R.id.order_id, String.format("发车批次 %s", info.allotNum));
        holder.setText(R.id.order_time, info.getStatuTextNoHtml());
        holder.setText(R.id.order_place1, info.departStationName);
        holder.setText(R.id.order_place2, info.arriveStationName);
        holder.setText(R.id.car_num, info.plateNum);
        holder.setText(R.id.allot_driver_info, info.driver1Name);
        holder.setText(R.id.collect_order_piece, info.orderCount + "单");
        // A departure time of 0 or less counts as not departed. It hides the time row and leaves
        // the time text empty.
        holder.setVisible(R.id.time_layout, info.departTime > 0);
        holder.setText(R.id.car_dispatch_time, info.departTime > 0 ? fragment.dateFormat.format(info.departTime) : "");
        // The freight is shown as 运输费¥ followed by getFreight's text.
        holder.setText(R.id.search_rmb, String.format("运输费¥%s", info.getFreight()));
        // Only status 2 shows the depart button. The click handler below is attached on every bind
        // anyway, even when the button is hidden.
        holder.setVisible(R.id.order_bottom_text, info.status == 2);
        holder.setText(R.id.order_bottom_text, "立即发车");
        holder.setOnClickListener(R.id.order_bottom_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.confirmDispatch(info);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen with the allot number, false and request code 3310.
                AllotDetailActivity.startDetailWithSaoMa(activity, info.allotNum, false, 3310);
            }
        });
    }
}
