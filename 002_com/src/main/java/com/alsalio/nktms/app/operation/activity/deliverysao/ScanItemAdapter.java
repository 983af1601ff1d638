/*
 * Shows two kinds of row in one list: scan records (BarGunSaoEntity) and stock orders
 * (InventoryOrderDetail). refresh rebuilds activity.scanItems from activity.scanEntities and
 * activity.inventoryDetails, so those lists must be current before it is called. It edits
 * scanItems in place and then notifies, so the change shows only if that list is the one given to
 * the constructor. Row kind is chosen by type, 修改 taps go to the OnQuantityClickListener, and the
 * static bindScanRow can bind any holder with the same view ids.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.content.Context;
import android.view.View;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.entity.BarGunSaoEntity;
import com.alsalio.nktms.app.operation.entity.InventoryOrderDetail;
import com.alsalio.nktms.ui.adapter.base.MultiItemCommonAdapter;
import com.alsalio.nktms.ui.adapter.base.MultiItemTypeSupport;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;
import com.alsalio.nktms.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The loading screen's list: the scanned orders not removed (pieces, state, 修改 for whole-order
 * scans) first, then the stock orders not scanned yet.
 */
public class ScanItemAdapter extends MultiItemCommonAdapter<Object> {

    /** Told that the piece count of a whole-order scan is to be changed. */
    interface OnQuantityClickListener {
        /**
         * Called with the tapped row's entity; while no listener is set, taps on 修改 do nothing.
         */
        void onQuantityClick(BarGunSaoEntity entity);
    }

    private final BarLoadingMakeActivity activity;
    /**
     * Rebuilt by each refresh; getDataList hands out this same list, so callers see later
     * rebuilds.
     */
    private final List<BarGunSaoEntity> shownScans = new ArrayList<>();
    private OnQuantityClickListener quantityClickListener;

    ScanItemAdapter(Context context, BarLoadingMakeActivity activity, List<Object> rows) {
        super(activity, rows, new MultiItemTypeSupport<Object>() {
            @Override
            public int getItemViewType(int position, Object item) {
                // Type 1 is a scan record; any other row is laid out as a stock order.
                return item instanceof BarGunSaoEntity ? 1 : 0;
            }

            @Override
            public int getLayoutId(int viewType) {
                return viewType == 1 ? R.layout.item_bar_gun_sao_layout : R.layout.item_bar_gun_sao_normal_show_layout;
            }
        });
        this.activity = activity;
    }

    void setOnQuantityClickListener(OnQuantityClickListener listener) {
        quantityClickListener = listener;
    }

    /** The scanned orders shown (removed ones left out). */
    List<BarGunSaoEntity> getDataList() {
        return shownScans;
    }

    /** Rebuilds the rows from the screen's scans and stock. */
    void refresh() {
        // Cleared first, so repeated refreshes do not duplicate rows.
        shownScans.clear();
        for (BarGunSaoEntity scan : activity.scanEntities) {
            if (!scan.isRemoved) {
                shownScans.add(scan);
            }
        }
        activity.scanItems.clear();
        activity.scanItems.addAll(shownScans);
        // Example: stock orders with ids 1, 2 and 3 and one unremoved scan with orderId 2 give the
        // rows scan 2, stock 1, stock 3. A removed scan is not in shownScans, so its stock order
        // shows again as unscanned.
        if (activity.inventoryDetails != null) {
            for (InventoryOrderDetail order : activity.inventoryDetails) {
                boolean scanned = false;
                for (BarGunSaoEntity scan : shownScans) {
                    if (scan.orderId == order.id) {
                        scanned = true;
                        break;
                    }
                }
                if (!scanned) {
                    activity.scanItems.add(order);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, Object row, int position) {
        // Stock rows get only text and no click listeners, because they use their own layout and
        // view type.
        if (row instanceof InventoryOrderDetail) {
            InventoryOrderDetail order = (InventoryOrderDetail) row;
            holder.setText(R.id.tv_item_order_number, order.number + "");
            holder.setText(R.id.tv_item_order_cargoname, order.cargoName + "");
            holder.setText(R.id.tv_item_quantity_number, order.quantity + "");
            return;
        }
        final BarGunSaoEntity scan = (BarGunSaoEntity) row;
        bindScanRow(holder, scan);
        // Listeners are set on every bind so that a recycled holder acts on the row now bound to
        // it.
        holder.getWhichView(R.id.tv_item_order_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.redirectActivity(activity, DetailScanBarActivity.class, "orderInfo", scan);
            }
        });
        holder.getWhichView(R.id.tv_item_alter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quantityClickListener != null) {
                    quantityClickListener.onQuantityClick(scan);
                }
            }
        });
    }

    /** Number, cargo, scanned/total pieces and state of one scanned order. */
    public static void bindScanRow(ViewHolder holder, BarGunSaoEntity scan) {
        holder.setText(R.id.tv_item_order_number, scan.number);
        holder.setText(R.id.tv_item_order_cargoname, String.valueOf(scan.cargoName));
        // A whole-order scan counts its pieces in alterOrders, a piece scan one per record.
        int scanned = scan.isOrder() ? scan.alterOrders : scan.mapQuantityAndCreateTime.size();
        holder.setText(R.id.tv_item_quantity_number, scanned + "/" + scan.quantity);
        // ui_black_333333 is used only when scanned equals quantity; fewer or more pieces than
        // that both show ui_red_ff6615.
        holder.setTextColorRes(R.id.tv_item_quantity_number,
                scanned == scan.quantity ? R.color.ui_black_333333 : R.color.ui_red_ff6615);
        String state;
        int icon = R.mipmap.biaoqian_scan_error_icon;
        // The three special statuses win over the count. Otherwise the count decides, and
        // STATUS_FLY_ORDERE changes only the text: for example, 4 of 4 pieces with that status
        // shows 飞单 with the biaoqian_lv_icon_item icon.
        if (scan.status == BarGunSaoEntity.STATUS_CUAN) {
            state = "窜货";
        } else if (scan.status == BarGunSaoEntity.STATUS_MORE) {
            state = "多货";
        } else if (scan.status == BarGunSaoEntity.STATUS_ERROR) {
            state = "异常";
        } else if (scanned < scan.quantity) {
            state = scan.status == BarGunSaoEntity.STATUS_FLY_ORDERE ? "飞单" : "未扫完";
        } else {
            state = scan.status == BarGunSaoEntity.STATUS_FLY_ORDERE ? "飞单" : "已扫完";
            icon = R.mipmap.biaoqian_lv_icon_item;
        }
        holder.setText(R.id.tv_item_status_id, state);
        holder.setBackgroundRes(R.id.tv_item_status_id, icon);
        // The change button appears only for whole-order scans, whose count is kept in
        // alterOrders.
        holder.setVisible(R.id.tv_item_alter, scan.isOrder());
    }
}
