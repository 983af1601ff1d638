/*
 * Binds AllotBasicInfo batches to rows of the scan allot list: setData replaces the rows and
 * addData adds a further page. Times of 0 or less count as unset and hide their views, while set
 * ones use the fragment's dateFormat. The buttons lead to fragment.dispatchAllot or to
 * BarLoadingMakeActivity with the batch as "AllotModel", and a tap on the row opens
 * AllotDetailActivity for a result.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.entity.AllotBasicInfo;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.BaseRecyclerViewAdapter;
import com.alsalio.nktms.ui.activity.allot.AllotDetailActivity;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.utils.IntentUtil;

import java.util.List;
import java.util.Locale;

/**
 * Rows of the scan allot list; a batch still loading (status 2) offers 立即发车 (with the depart
 * permission) and 去配载; a tap opens the batch detail.
 */
class ScanListAdapter extends BaseRecyclerViewAdapter<AllotBasicInfo> {

    private final FragmentAllotDeliveryScanList fragment;

    ScanListAdapter(FragmentAllotDeliveryScanList fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    void setData(List<AllotBasicInfo> items) {
        replace(items);
    }

    void addData(List<AllotBasicInfo> items) {
        addAll(items);
    }

    void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_allot_delivery_list_layout;
    }

    @Override
    public void onBindViewHolder(RVItemHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final AllotBasicInfo info = getItem(position);
        holder.setText(R.id.order_id, String.format("发车批次 %s", info.allotNum));
        int statusDrawable = info.getStatuDrawableId();
        // A drawable id of 0 or less means no status badge: the view is hidden and its text is
        // left untouched.
        holder.setVisible(R.id.order_time, statusDrawable > 0);
        if (statusDrawable > 0) {
            holder.setBackgroundResource(R.id.order_time, statusDrawable);
            holder.setText(R.id.order_time, info.getStatuTextNoHtml());
        }
        // Driver and plate are hidden when empty; their text is set either way.
        holder.setVisible(R.id.allot_driver_info, !TextUtils.isEmpty(info.driver1Name));
        holder.setText(R.id.allot_driver_info, info.driver1Name);
        holder.setVisible(R.id.car_num, !TextUtils.isEmpty(info.plateNum));
        holder.setText(R.id.car_num, info.plateNum);
        holder.setText(R.id.order_place1, info.departStationName);
        holder.setText(R.id.order_place2, info.arriveStationName);
        // Example: orderCount 3 and totalQuantity 20 give "3单-20件".
        holder.setText(R.id.collect_order_piece, info.orderCount + "单-" + info.totalQuantity + "件");
        holder.setVisible(R.id.time_layout, info.departTime > 0);
        holder.setText(R.id.car_dispatch_time, info.departTime > 0 ? fragment.dateFormat.format(info.departTime) : "");
        // The arrival time shows only when it is set and the status is 4; a set time with any
        // other status stays hidden.
        boolean arrived = info.arriveTime > 0 && info.status == 4;
        holder.setVisible(R.id.car_arrived_time, arrived);
        holder.setText(R.id.car_arrived_time, arrived ? fragment.dateFormat.format(info.arriveTime) : "");
        // %d requires getFreight to return an integer type, otherwise String.format throws; for
        // example 150 gives "运输费150".
        holder.setText(R.id.search_rmb, String.format(Locale.getDefault(), "运输费%d", info.getFreight()));
        boolean loading = info.status == 2;
        // The depart button needs both status 2 and the depart-edit permission, while the loading
        // button needs only status 2.
        holder.setVisible(R.id.order_bottom_text, loading && PermissionConfig.getInstance().isDepartEditEnable());
        holder.setVisible(R.id.order_bottom_text_alter, loading);
        // Listeners are set even on hidden buttons and are replaced on each bind, so a recycled
        // row acts on the batch it now shows.
        holder.itemView.findViewById(R.id.order_bottom_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.dispatchAllot(info);
            }
        });
        holder.itemView.findViewById(R.id.order_bottom_text_alter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.redirectActivity(v.getContext(), BarLoadingMakeActivity.class, "AllotModel", info);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 4097 is the request code the fragment's activity receives back in
                // onActivityResult.
                AllotDetailActivity.startAllotDetailForResult(fragment.getActivity(), info.allotNum, info.id, false, true, 4097);
            }
        });
    }
}
