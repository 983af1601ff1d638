/*
 * Shows one scanned order's details on top of DetailScanBarActivity's views. The start method
 * passes an order summary ("allot") and, when available, its scan record ("record"). bindData
 * fills the order fields, then shows unscanned pieces and, for quantity-mode records, the scanned
 * cargo numbers after sorting.
 */
package com.alsalio.nktms.app.operation.activity.unload;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.activity.deliverysao.DetailScanBarActivity;
import com.alsalio.nktms.app.operation.entity.BarcodeScanModel;
import com.alsalio.nktms.app.operation.entity.BarcodeScanRecordModel;
import com.alsalio.nktms.app.operation.entity.InventoryOrderDetailScanUnload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnloadCaptureDetailActivity extends DetailScanBarActivity {

    /**
     * record may be null when no scan matched the order, and bindData then skips the scan section.
     */
    public static void start(Activity from, InventoryOrderDetailScanUnload allot, BarcodeScanModel record) {
        Intent intent = new Intent(from, UnloadCaptureDetailActivity.class);
        intent.putExtra("allot", allot).putExtra("record", record);
        from.startActivity(intent);
    }

    @Override
    public void bindData() {
        InventoryOrderDetailScanUnload allot = (InventoryOrderDetailScanUnload) getIntent().getSerializableExtra("allot");
        if (allot != null) {
            showOrderInfo(allot);
        }

        BarcodeScanModel record = (BarcodeScanModel) getIntent().getSerializableExtra("record");
        if (record != null) {
            showScanProgress(record);
        }
    }

    private void showOrderInfo(InventoryOrderDetailScanUnload allot) {
        numberText.setText(String.format("运单号 %s", allot.number));
        numberText.setOnClickListener(new OrderNumberClickListener(this, allot));
        quantityText.setText(String.format("%s件", allot.quantity));
        locationText.setText("" + allot.sourceStation);
        arrivedLocationText.setText("" + allot.targetStation);
        nameText.setText(allot.cargoName);
    }

    private void showScanProgress(BarcodeScanModel record) {
        // Unscanned pieces are clamped at zero. Example: realTotal 10 and scanTotal 12 shows 未扫0件
        // in gray, while scanTotal 7 shows 3 in red.
        int unscannedQuantity = record.realTotal - record.scanTotal;
        if (unscannedQuantity < 0) {
            unscannedQuantity = 0;
        }
        unscannedText.setText(String.format("未扫%s件", unscannedQuantity));
        if (unscannedQuantity > 0) {
            unscannedText.setTextColor(ContextCompat.getColor(this, R.color.ui_red_ff6615));
        } else {
            unscannedText.setTextColor(ContextCompat.getColor(this, R.color.ui_gray_666666));
        }

        //scanned records
        if (record.mode == BarcodeScanModel.SCAN_MODE_QUANTITY) {
            List<BarcodeScanRecordModel> records = sortRecords(record.records);
            if (records != null && records.size() > 0) {
                scanListLayout.setVisibility(View.VISIBLE);
                List<Integer> codes = new ArrayList<>();
                for (BarcodeScanRecordModel sub : records) {
                    codes.add(sub.cargoNum);
                }

                showScanned(codes);
            }
        }


    }

    private List<BarcodeScanRecordModel> sortRecords(List<BarcodeScanRecordModel> records) {
        List<BarcodeScanRecordModel> sortedModels = new ArrayList<>();
        if (records != null) {
            for (BarcodeScanRecordModel model : records) {

                // Entries with cargoNum 0 are left out, and a null input yields an empty list. The
                // result is always a new list, so sorting never changes the record's own list.
                if (model.cargoNum != 0) {
                    sortedModels.add(model);
                }
            }
        }

        Collections.sort(sortedModels, new ScanRecordComparator(this));

        return sortedModels;
    }
}
