/*
 * Shows an allot's waybills with check boxes and keeps each model's isUserSelfAndroidCheck flag as
 * the selected state. Any toggle, on the box or on the row, writes the flag and then runs
 * onCheckChanged. The fragment constructor makes that callback call updateSelection, so the
 * fragment recounts after each change.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.entity.InventoryOrderDetailOnlyId;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The waybills of an allot, each with a check box; a tap on the row or the box toggles it and the
 * list recounts the checked ones.
 */
class AllotWayBillListAdapter extends BaseRecyclerViewAdapter<InventoryOrderDetailOnlyId> {

    /**
     * Runs after every toggle, once the model's flag is already updated.
     */
    private final Runnable onCheckChanged;

    /**
     * Wraps the fragment's updateSelection as the toggle callback.
     */
    AllotWayBillListAdapter(final AllotAlreadyWayBillListFragment fragment, Context context) {
        this(context, new Runnable() {
            @Override
            public void run() {
                fragment.updateSelection();
            }
        });
    }

    /**
     * Any Runnable can serve as the toggle callback; it is called on every check change.
     */
    AllotWayBillListAdapter(Context context, Runnable onCheckChanged) {
        super(context);
        this.onCheckChanged = onCheckChanged;
    }

    public void setData(List<InventoryOrderDetailOnlyId> orders) {
        // A null list becomes a new empty list; a non-null list is kept as the adapter's own data,
        // not copied.
        mData = orders != null ? orders : new ArrayList<InventoryOrderDetailOnlyId>();
        notifyDataSetChanged();
    }

    public void clearData() {
        setData(null);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_item_allot_delivery_inventory_list;
    }

    @Override
    public void onBindViewHolder(RVItemHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final InventoryOrderDetailOnlyId order = holder.getData();
        final CheckBox checkBox = holder.findViewById(R.id.check_item_selector_icon);
        // The box shows the model's flag at each bind, so a recycled row never keeps the state of
        // another waybill. setChecked does not call the click listener.
        checkBox.setChecked(order.isUserSelfAndroidCheck);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the CheckBox has already toggled itself, so its state
                // is copied into the model.
                order.isUserSelfAndroidCheck = checkBox.isChecked();
                onCheckChanged.run();
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap does not toggle the box, so the model flag is flipped first and then
                // pushed to the box.
                order.isUserSelfAndroidCheck = !order.isUserSelfAndroidCheck;
                checkBox.setChecked(order.isUserSelfAndroidCheck);
                onCheckChanged.run();
            }
        });
        holder.setText(R.id.allot_order_num, String.format("运单号 %s", order.number));
        holder.setText(R.id.allot_name_shouhuoren, order.consigneeName);
        holder.setText(R.id.allot_order_name, order.targetStation);
        holder.setText(R.id.allot_order_piece, order.quantity + "件");
    }
}
