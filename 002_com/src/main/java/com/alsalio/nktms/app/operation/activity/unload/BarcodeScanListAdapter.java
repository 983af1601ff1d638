package com.alsalio.nktms.app.operation.activity.unload;

import android.content.Context;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.entity.BarcodeScanModel;
import com.alsalio.nktms.ui.adapter.base.CommonAdapter;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;

import java.util.List;

/**
 * The orders scanned on the phone: number, and the pieces scanned unless the whole order was.
 */
class BarcodeScanListAdapter extends CommonAdapter<BarcodeScanModel> {

    BarcodeScanListAdapter(Context context, UnloadScanPhoneActivity activity, int layoutId, List<BarcodeScanModel> scans) {
        super(activity, layoutId, scans);
    }

    void setData(List<BarcodeScanModel> scans) {
        notifyAllList(scans);
    }

    @Override
    public void convert(ViewHolder holder, BarcodeScanModel scan, int position) {
        holder.setText(R.id.tv_order_number, "" + scan.number);
        // Mode 2 counts the whole order: no piece count.
        holder.setVisible(R.id.tv_order_quantity, scan.mode != BarcodeScanModel.SCAN_MODE_ORDER);
        holder.setText(R.id.tv_order_quantity, "" + scan.scanTotal);
    }
}
