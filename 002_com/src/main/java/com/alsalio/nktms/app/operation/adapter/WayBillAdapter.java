/*
 * Shows a delivery batch's orders in two modes set by the owner. In print mode, tapping a row
 * toggles isSelected for printing. Edit mode hides that toggle and the plain actual fee text and
 * shows a removal icon and a fee box. A removal tap goes to the WayBillFragment, which calls
 * removeOrder here when the row should go. bindActualFee is shared with OrderListAdapter and keeps
 * typed fees in tempActualDeliveryFee.
 */
package com.alsalio.nktms.app.operation.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.activity.delivery.fragment.WayBillFragment;
import com.alsalio.nktms.http.response.OrderListDetail;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.adapter.holder.RVUmbraAdapter;

import java.util.List;

/**
 * 送货批次里的运单。打印状态：点行勾选要打印的运单；修改状态：可改实际送货费（先记在
 * tempActualDeliveryFee），点移除图标把运单移出批次。
 */
public class WayBillAdapter extends RVUmbraAdapter<OrderListDetail> {
    private final WayBillFragment fragment;
    /**
     * Both mode flags are read only while binding; the setters do not notify, so visible rows
     * change only when the owner next refreshes the list.
     */
    private boolean printMode;
    private boolean editMode;

    public WayBillAdapter(Activity context, WayBillFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    public void setData(List<OrderListDetail> orders) {
        replace(orders);
    }

    public void setPrintMode(boolean printMode) {
        this.printMode = printMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void removeOrder(OrderListDetail order) {
        remove(order);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_delivery;
    }

    @Override
    public void onBindViewHolder(final RVItemHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final OrderListDetail order = mData.get(position);
        holder.setText(R.id.allot_order_num, String.format("运单号 %s", order.number));
        holder.setText(R.id.allot_order_name, order.cargoName);
        holder.setText(R.id.allot_order_piece, String.format("%s件", order.quantity));
        holder.setText(R.id.delivery_order_fee, String.format("送货费%s", order.deliveryFee));
        holder.setText(R.id.actual_delivery_order_fee, String.format("实际送货费%s元", order.actualDeliveryFee));
        // Edit mode wins over print mode: the print check shows only when printing and not
        // editing, and the row click handler below applies the same test.
        holder.setVisible(R.id.iv_allot_order_selector_print, printMode && !editMode);
        holder.setImageResource(R.id.iv_allot_order_selector_print, order.isSelected ? R.mipmap.check_big_blue : R.mipmap.check_big_gray);
        holder.setVisible(R.id.iv_allot_order_selector_yichu, editMode);
        holder.setVisible(R.id.lilayout_ed_modify_view, editMode);
        holder.setVisible(R.id.actual_delivery_order_fee, !editMode);
        holder.setOnClickListener(R.id.iv_allot_order_selector_yichu, v -> fragment.removeOrder(order));
        holder.itemView.setOnClickListener(v -> {
            if (printMode && !editMode) {
                order.isSelected = !order.isSelected;
                notifyItemChanged(holder.getAdapterPosition());
            }
        });

        bindActualFee((EditText) holder.findViewById(R.id.ed_actual_delivery_order_fee), order);
    }

    /** The actual delivery fee box: shows the typed fee (or the saved one) and keeps what is typed in tempActualDeliveryFee. */
    static void bindActualFee(EditText feeEdit, final OrderListDetail order) {
        // Rows are recycled, so the watcher left by the previous order, kept in the view tag, is
        // removed first; otherwise setText below and later typing would also write into that old
        // order.
        if (feeEdit.getTag() instanceof TextWatcher) {
            feeEdit.removeTextChangedListener((TextWatcher) feeEdit.getTag());
        }
        // A negative temporary fee means nothing usable was typed, so the saved actualDeliveryFee
        // is shown; for example, -1 shows the saved fee, while 12.5 shows 12.5.
        feeEdit.setText(String.valueOf(order.tempActualDeliveryFee < 0 ? order.actualDeliveryFee : order.tempActualDeliveryFee));
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // An empty box counts as 0. Text that Double.parseDouble rejects, such as a
                    // lone ".", stores -1, so the next bind shows the saved fee again.
                    order.tempActualDeliveryFee = s.length() == 0 ? 0 : Double.parseDouble(s.toString());
                } catch (NumberFormatException e) {
                    order.tempActualDeliveryFee = -1;
                }
            }
        };
        feeEdit.addTextChangedListener(watcher);
        feeEdit.setTag(watcher);
    }
}
