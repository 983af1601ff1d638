/*
 * Binds NetorderModel rows for NetorderListFragment. setData, appendData and clearData wrap the
 * base adapter's replace, addAll and clear, so the fragment can start a list, add a page or empty
 * it. Each bind fills the text fields and the visibility of the address row and the accept button,
 * then sets new listeners that capture the row's model. Accept is passed back to the fragment's
 * acceptOrder, and a row tap starts NetorderDetailActivity with the model and 2.
 */
package com.alsalio.nktms.app.netorder;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.NetorderModel;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.utils.TextUtil;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of NetorderListFragment: code, time, route, consignor/consignee, cargo; a waiting order
 * (status 1) has an accept button; a tap on the row opens the detail.
 */
class NetorderListAdapter extends BaseRecyclerViewAdapter<NetorderModel> {
    private final NetorderListFragment fragment;
    /**
     * One formatter serves all rows; a created time on the 5th of March at 09:07 shows as 3/5
     * 09:07.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("M/d HH:mm", Locale.getDefault());

    NetorderListAdapter(NetorderListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_netorder_list;
    }

    /**
     * Replaces every row, as for the first page.
     */
    void setData(List<NetorderModel> list) {
        replace(list);
    }

    /**
     * Adds rows after the current ones, as for a later page.
     */
    void appendData(List<NetorderModel> list) {
        addAll(list);
    }

    void clearData() {
        clear();
    }

    @Override
    public void onBindViewHolder(RVItemHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Kept final so both click listeners below act on the model bound now.
        final NetorderModel item = getItem(position);
        holder.setText(R.id.netorder_intent_no_tv, "发货码 " + item.getIntentNumber());
        // getCreated is treated as milliseconds since the epoch.
        holder.setText(R.id.netorder_create_time_tv, format.format(new Date(item.getCreated())));
        holder.setText(R.id.netorder_source_tv, item.getConsignerCity());
        holder.setText(R.id.netorder_target_tv, item.getConsigneeCity());
        holder.setText(R.id.netorder_consignor_tv, item.getConsignerName());
        holder.setText(R.id.netorder_consignee_tv, item.getConsigneeName());
        holder.setText(R.id.netorder_cargo_name_tv, item.getCargoName());
        // Quantity goes in as is; weight and volume pass through TextUtil.removeRedundantZero
        // before the units 件, 公斤 and 方 are attached.
        holder.setText(R.id.netorder_quantity_weight_volume_tv, String.format("%s件/%s公斤/%s方", item.getQuantity(),
                TextUtil.removeRedundantZero(item.getWeight()), TextUtil.removeRedundantZero(item.getVolume())));
        holder.setText(R.id.netorder_pickup_type_tv, item.getPickupTypeName());
        // TextUtils.isEmpty is true for null as well as "", so a missing address hides the row.
        holder.setVisible(R.id.tv_netorder_fahuoren_add, !TextUtils.isEmpty(item.getConsignerAddress()));
        holder.setText(R.id.tv_netorder_fahuoren_add, item.getConsignerAddress());
        View acceptView = holder.findViewById(R.id.netorder_accept_tv);
        // Set on every bind, so a recycled row never shows the button left over from an order with
        // status 1.
        acceptView.setVisibility(item.getStatus() == 1 ? View.VISIBLE : View.GONE);
        // Listeners are replaced at each bind, so a recycled view always acts on the order now in
        // it.
        acceptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.acceptOrder(item);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = fragment.getActivity();
                // The tap can arrive while the fragment has no activity or its activity is
                // closing; then nothing opens.
                if (activity != null && !activity.isFinishing()) {
                    // Passes the tapped model itself and 2 to the detail screen.
                    NetorderDetailActivity.start(activity, item, 2);
                }
            }
        });
    }
}
