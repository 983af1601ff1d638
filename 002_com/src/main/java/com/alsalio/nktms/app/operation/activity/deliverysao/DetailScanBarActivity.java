/*
 * Shows one order's scan details: waybill number, piece count, stations, the number of unscanned
 * pieces and a chip for each scanned piece number. open builds a BarGunSaoEntity from a scan-log
 * row and starts this activity with it under the "orderInfo" extra. onCreate then runs bindViews
 * before bindData, which reads that extra and fills the views. The entity's
 * mapQuantityAndCreateTime map links the two steps: open keys it by piece number as a string, and
 * bindData counts it and parses those keys back.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.entity.BarGunSaoEntity;
import com.alsalio.nktms.app.operation.entity.BarcodeScanModelAll;
import com.alsalio.nktms.app.operation.entity.BarcodeScanModelResponse;
import com.alsalio.nktms.app.operation.entity.QueryOrderStatusEntityChild;
import com.alsalio.nktms.app.operation.entity.RecordLog;
import com.alsalio.nktms.app.operation.entity.RecordResponse;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.normandie.activity.HeaderActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DetailScanBarActivity extends HeaderActivity {
    public TextView numberText;

    public TextView quantityText;

    public TextView unscannedText;

    public TextView locationText;

    public TextView arrivedLocationText;

    public TextView nameText;

    public LinearLayout scanListLayout; // 扫描列表
    private FlexboxLayout flexboxLayout;
    /**
     * Piece numbers parsed from the record keys. It is sorted ascending before any chip is drawn.
     */
    private List<Integer> scannedNumbers = new ArrayList<>();
    /**
     * Total pieces of the order; open fills it from the scan's realTotal.
     */
    private int quantity;

    BarGunSaoEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saoma_detail);
        setCenterTitle("扫描详情");

        // bindViews must run first because bindData writes straight into the TextView fields.
        bindViews();
        bindData();
    }

    public void bindData() {
        Intent intent = getIntent();
        if (intent != null) {
            //order number
            entity = (BarGunSaoEntity)getIntent().getSerializableExtra("orderInfo");
            numberText.setText(String.format("运单号 %s", entity.number));
            numberText.setOnClickListener(new OrderNumberClickListener(this));
            // Despite its name, this ends up holding the count of pieces not yet scanned.
            int haveSaoed =  0;
            //quantity
            quantity = entity.quantity;

            quantityText.setText(quantity + "件");

            nameText.setText(entity.cargoName);
            //location
            locationText.setText(entity.sourceStation + "");
            arrivedLocationText.setText(entity.targetStation + "");
            // A record keyed "0" (piece number 0) switches the count to the scan total in
            // alterOrders instead of the number of records. For example, quantity 10 with
            // alterOrders 6 gives 4 unscanned.
            if(entity.mapQuantityAndCreateTime.get("0") != null){
                haveSaoed = quantity - entity.alterOrders;
            }else {
                // Without a "0" key each record stands for one scanned piece: 10 pieces with 7
                // records leaves 3 unscanned.
                haveSaoed = quantity - entity.mapQuantityAndCreateTime.size();
            }

            // The colour is chosen before clamping, so a negative count (more records than pieces)
            // is shown grey.
            if(haveSaoed > 0){
                unscannedText.setTextColor(ContextCompat.getColor(this, R.color.ui_red_ff6615));
            }else {
                unscannedText.setTextColor(ContextCompat.getColor(this, R.color.ui_gray_666666));
            }

            // The count is clamped so the label never shows a negative number: 10 pieces and 12
            // records show "未扫0件".
            haveSaoed = haveSaoed < 0 ? 0 : haveSaoed;
            unscannedText.setText(String.format("未扫%d件", haveSaoed));


            //scan lists
            for (Map.Entry<String, RecordLog> vlog : entity.mapQuantityAndCreateTime.entrySet()) {
                // Keys at or below zero, including the "0" marker used above, are left out of the
                // chip list.
                if(Integer.parseInt(vlog.getKey()) > 0){// 只保留件号大于0的记录

                    int number = 0;

                    try {
                        String valueStr = vlog.getKey();
                        number = Integer.parseInt(valueStr);
                        scannedNumbers.add(number);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }

            // The map gives no guaranteed order, so the numbers are sorted to make the chips run
            // ascending.
            Collections.sort(scannedNumbers);
            showScanned(scannedNumbers);
        }
    }

    private void bindViews() {
        numberText = (TextView)findViewById(R.id.tv_order_number);
        quantityText = (TextView) findViewById(R.id.tv_quantity_all_id);
        unscannedText = (TextView) findViewById(R.id.tv_no_sao_all_id);
        locationText = (TextView) findViewById(R.id.tv_location_id);
        arrivedLocationText = (TextView)findViewById(R.id.tv_location_arrvied_id);
        nameText = (TextView) findViewById(R.id.tv_name_id);
        flexboxLayout = (FlexboxLayout) findViewById(R.id.flexboxlayout_ta_id);
        scanListLayout = (LinearLayout) findViewById(R.id.lilayout_have_scan_view);
    }

    /**
     * Toggles scanListLayout on whether any numbers exist, then adds one chip per number to
     * flexboxLayout in the given order.
     */
    public void showScanned(List<Integer> numbers) {
        if (numbers.size() > 0) {
            scanListLayout.setVisibility(View.VISIBLE);
        } else {
            scanListLayout.setVisibility(View.GONE);
            return;
        }

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        // Chips are added without clearing flexboxLayout first, so calling this twice would show
        // each number twice.
        for (Integer number : numbers) {
            View viewScanned = inflater.inflate(R.layout.layout_one_tab_scan_detail, null);
            TextView textScannedNumber = (TextView) viewScanned.findViewById(R.id.tv_scan_number_id);
            textScannedNumber.setText(this.formatNumber(number));
            flexboxLayout.addView(viewScanned);
        }
    }

    //格式化数字
    private String formatNumber(int number) {
        // Left-pads to at least three digits: 7 → "007", 42 → "042", 123 → "123". Larger numbers
        // keep all their digits.
        String result;

        if (number < 10) {
            result = "00" + String.valueOf(number);
        } else if (number < 100) {
            result = "0" + String.valueOf(number);
        } else {
            result = String.valueOf(number);
        }

        return result;
    }

    /** Opens the scan detail of one scan-log row (order and its scan records). */
    public static void open(Context context, BarcodeScanModelResponse row) {
        // A row without either the order or its scan data opens nothing.
        QueryOrderStatusEntityChild order = row.orderListDetail;
        BarcodeScanModelAll scan = row.barcodeScanModel;
        if (order == null || scan == null) {
            return;
        }
        BarGunSaoEntity entity = new BarGunSaoEntity();
        entity.number = order.number;
        entity.orderId = order.id;
        entity.cargoName = order.cargoName;
        // The piece count comes from the scan's realTotal, not from the order.
        entity.quantity = scan.realTotal;
        entity.sourceStation = order.sourceStation;
        entity.targetStation = order.targetStation;
        entity.status = scan.status;
        // alterOrders holds the scan total, which bindData uses when a piece-0 record exists.
        entity.alterOrders = scan.scanTotal;
        if (scan.records != null) {
            for (RecordResponse record : scan.records) {
                // Records are keyed by cargo number as a string, so two records with the same
                // number keep only the later one.
                entity.mapQuantityAndCreateTime.put("" + record.cargoNum, new RecordLog(record.scanTime, false, record.scanBy));
            }
        }
        // The key "orderInfo" must match the extra that bindData reads.
        IntentUtil.redirectActivity(context, DetailScanBarActivity.class, "orderInfo", entity);
    }
}
