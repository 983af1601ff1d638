package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.app.Activity;
import android.content.Context;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.entity.BarGunSaoEntity;
import com.alsalio.nktms.ui.adapter.base.CommonAdapter;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;

import java.util.List;

/**
 * The orders scanned on the phone (loading or stocktake): number, and the pieces scanned unless
 * the whole order was.
 */
public class BarCodeAdapter extends CommonAdapter<BarGunSaoEntity> {

    public BarCodeAdapter(Context context, Activity activity, int layoutId, List<BarGunSaoEntity> scans) {
        super(activity, layoutId, scans);
    }

    public void updateData(List<BarGunSaoEntity> scans) {
        notifyAllList(scans);
    }

    @Override
    public void convert(ViewHolder holder, BarGunSaoEntity scan, int position) {
        holder.setText(R.id.tv_order_number, "" + scan.number);
        // A whole-order scan (key "0") shows no piece count.
        boolean pieces = !scan.isOrder();
        holder.setVisible(R.id.tv_order_quantity, pieces);
        holder.setText(R.id.tv_order_quantity, "" + scan.mapQuantityAndCreateTime.size());
    }
}
