/*
 * Shows the detail screen for one waybill during unload scanning, filling inherited views from two
 * intent extras. startUnloadCaptureDetail stores the waybill and its scan model under the keys
 * "allot" and "record", and initdata reads them back by the same keys, drawing each part only when
 * its extra is present. The waybill part fills the header texts and makes the number open order
 * details. The scan part shows the unscanned count and, for mode 1, hands the per-record
 * quantities to initScanDataList.
 */
package com.alsalio.nktms.ui.activity.allot.scan.unload;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.BarcodeScanModel;
import com.alsalio.nktms.http.response.BarcodeScanRecordModel;
import com.alsalio.nktms.app.operation.entity.InventoryOrderDetailScanUnload;
import com.alsalio.nktms.ui.activity.allot.scan.distribution.DetailScanBarActivity;
import com.alsalio.nktms.ui.activity.order.manager.OrderDetailsActivity;
import com.alsalio.nktms.utils.IntentUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class UnloadCaptureDetailActivity extends DetailScanBarActivity {
    /**
     * Callers should start the screen through this method so the extra keys match the ones
     * initdata reads.
     */
    public static void startUnloadCaptureDetail(Activity activity, InventoryOrderDetailScanUnload allot, BarcodeScanModel allModel) {
        activity.startActivity(new Intent(activity, UnloadCaptureDetailActivity.class).putExtra("allot", allot).putExtra("record", allModel));
    }

    @Override
    public void initdata() {
        final InventoryOrderDetailScanUnload order = (InventoryOrderDetailScanUnload) getIntent().getSerializableExtra("allot");
        if (order != null) {
            initOrderView(order);
        }
        BarcodeScanModel scan = (BarcodeScanModel) getIntent().getSerializableExtra("record");
        if (scan != null) {
            initQuantityList(scan);
        }
    }

    private void initOrderView(final InventoryOrderDetailScanUnload order) {
        this.tvOrder.setText(String.format("运单号 %s", order.number));
        this.tvOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order details gets both the waybill number and its id, under the keys
                // "ordernumber" and "orderId".
                HashMap<String, Object> maps = new HashMap<>();
                maps.put("ordernumber", order.number);
                maps.put("orderId", order.id);
                IntentUtil.redirectActivity(UnloadCaptureDetailActivity.this, OrderDetailsActivity.class, maps);
            }
        });
        this.tvQuantity.setText(String.format("%s件", order.quantity));
        this.tvLocation.setText(order.sourceStation);
        this.tvLocationArrived.setText(order.targetStation);
        this.tvName.setText(order.cargoName);
    }

    private void initQuantityList(BarcodeScanModel scan) {
        // Unscanned count is realTotal minus scanTotal, clamped at zero. For example, 5 and 3 give
        // 2, shown in red, while 5 and 7 give -2, shown as 0 in gray.
        int no_qan = scan.realTotal - scan.scanTotal;
        if (no_qan < 0) {
            no_qan = 0;
        }
        this.tvNoSao.setText(String.format("未扫%s件", Integer.valueOf(no_qan)));
        if (no_qan > 0) {
            this.tvNoSao.setTextColor(ContextCompat.getColor(this, R.color.ui_red_ff6615));
        } else {
            this.tvNoSao.setTextColor(ContextCompat.getColor(this, R.color.ui_gray_666666));
        }
        // Only mode 1 fills the scanned-quantity section; for other modes that section keeps its
        // inherited visibility.
        if (scan.mode == 1) {
            List<BarcodeScanRecordModel> list = deleteZeroDataAndSort(scan.records);
            if (list != null && list.size() > 0) {
                // 0 is View.VISIBLE.
                this.lilayout_have_scan_view.setVisibility(0);
                List<Integer> quantityList = new ArrayList<>();
                for (BarcodeScanRecordModel barcodeScanRecord : list) {
                    quantityList.add(Integer.valueOf(barcodeScanRecord.cargoNum));
                }
                initScanDataList(quantityList);
            }
        }
    }

    /**
     * Builds a new list without records whose cargoNum is 0 and sorts it ascending by cargoNum, so
     * quantities 3, 0, 1 become 1, 3. A null input yields an empty list.
     */
    private List<BarcodeScanRecordModel> deleteZeroDataAndSort(List<BarcodeScanRecordModel> list) {
        List<BarcodeScanRecordModel> resultList = new ArrayList<>();
        if (list != null) {
            for (BarcodeScanRecordModel barcodeScanRecordModel : list) {
                if (barcodeScanRecordModel.cargoNum != 0) {
                    resultList.add(barcodeScanRecordModel);
                }
            }
        }
        Collections.sort(resultList, new Comparator<BarcodeScanRecordModel>() {
            @Override
            public int compare(BarcodeScanRecordModel o1, BarcodeScanRecordModel o2) {
                return o1.cargoNum - o2.cargoNum;
            }
        });
        return resultList;
    }
}
