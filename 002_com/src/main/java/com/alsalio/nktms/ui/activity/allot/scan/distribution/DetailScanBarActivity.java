/*
 * Shows the scan details of one waybill, read from the serialized "orderInfo" extra. It fills the
 * header fields, counts the pieces still unscanned, and lists the piece numbers already scanned as
 * zero-padded tags. Tapping the waybill number opens the order details screen.
 */
package com.alsalio.nktms.ui.activity.allot.scan.distribution;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.BarGunSaoEntity;
import com.alsalio.nktms.http.response.RecordLog;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.activity.order.manager.OrderDetailsActivity;
import com.alsalio.nktms.utils.IntentUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DetailScanBarActivity extends HeaderActivity {

    /** 运单号 **/
    public TextView tvOrder;

    /** 件数 **/
    public TextView tvQuantity;

    /** 未扫数量 **/
    public TextView tvNoSao;

    /** 始发地区 **/
    public TextView tvLocation;
    /*** 到达地区 **/
    public TextView tvLocationArrived;

    /** 货物名称 **/
    public TextView tvName;

    //已扫数量显示布局 父布局
    public LinearLayout lilayout_have_scan_view;

    //已扫的扫码结果显示
    private FlexboxLayout flexboxlayout_ta_id;

    /**
     * Set from the launch intent in initdata; the waybill-number click listener reads it later.
     */
    private BarGunSaoEntity barGunSaoEntity;

    /**
     * Positive piece numbers parsed from the scan map keys, kept in ascending order.
     */
    private List<Integer> lists = new ArrayList<>();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saoma_detail);
        setTitle("扫描详情");
        initview();
        initdata();
    }


    public void initdata() {
        if (getIntent() != null) {
             barGunSaoEntity = (BarGunSaoEntity) getIntent().getSerializableExtra("orderInfo");
            tvOrder.setText(String.format("运单号 %s", barGunSaoEntity.number));

            // Passes the waybill number and order id to the order details screen.
            tvOrder.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("ordernumber", barGunSaoEntity.number);
                    map.put("orderId", barGunSaoEntity.orderId);
                    IntentUtil.redirectActivity(DetailScanBarActivity.this, OrderDetailsActivity.class, map);
                }
            });

            int quantity = barGunSaoEntity.quantity;  //货物件数
            tvQuantity.setText(String.format(Locale.getDefault(), "%d件", quantity));

            tvName.setText(barGunSaoEntity.cargoName); //品名
            tvLocation.setText(barGunSaoEntity.sourceStation); //起始站
            tvLocationArrived.setText(barGunSaoEntity.targetStation);//到站
            //计算出未扫码的件数, 优先获取全部件数的结果
            int noSaoNum;
            // A "0" key is taken as a whole-order scan, so the count is quantity minus
            // alterOrders. Otherwise each map key counts as one scanned piece: quantity 5 with
            // keys "1" and "3" gives 3 unscanned.
            if (barGunSaoEntity.mapQuantityAndCreateTime.get("0") != null) {
                noSaoNum = quantity - barGunSaoEntity.alterOrders;
            } else {
                noSaoNum = quantity - barGunSaoEntity.mapQuantityAndCreateTime.size(); //map集合
            }
            // The color is chosen before clamping, so an over-scan such as quantity 2 with 3 keys
            // (−1) shows gray and reads "未扫0件".
            if (noSaoNum > 0) {
                tvNoSao.setTextColor(ContextCompat.getColor(this, R.color.ui_red_ff6615));
            } else {
                tvNoSao.setTextColor(ContextCompat.getColor(this, R.color.ui_gray_666666));
            }
            noSaoNum = noSaoNum < 0 ? 0 : noSaoNum;

            tvNoSao.setText(String.format(Locale.getDefault(), "未扫%d件", noSaoNum));
            for (Map.Entry<String, RecordLog> stringRecordLogEntry : barGunSaoEntity.mapQuantityAndCreateTime.entrySet()) {
                // Only keys above 0 become tags, so the whole-order "0" entry is never listed.
                if (Integer.parseInt(stringRecordLogEntry.getKey()) > 0) {
                    try {
                        String key = stringRecordLogEntry.getKey();
                        lists.add(Integer.parseInt(key));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Sorted so the tags read in piece order: keys "12" and "3" become 3, 12.
            Collections.sort(lists);
            initScanDataList(lists);
        }
    }

    private void initview() {
        tvOrder = (TextView) findViewById(R.id.tv_order_number);
        tvQuantity = (TextView) findViewById(R.id.tv_quantity_all_id);
        tvNoSao = (TextView) findViewById(R.id.tv_no_sao_all_id);
        tvLocation = (TextView) findViewById(R.id.tv_location_id);
        tvLocationArrived = (TextView) findViewById(R.id.tv_location_arrvied_id);
        tvName = (TextView) findViewById(R.id.tv_name_id);
        flexboxlayout_ta_id = (FlexboxLayout) findViewById(R.id.flexboxlayout_ta_id);
        lilayout_have_scan_view = (LinearLayout) findViewById(R.id.lilayout_have_scan_view);
    }


    /**
     * Appends one inflated tag per number to the flexbox without clearing it first; initdata calls
     * it once. An empty list hides the whole section.
     */
    public void initScanDataList(List<Integer> scanResultList) {
        if (scanResultList.size() > 0) {  //保证集合 数目大于0
            lilayout_have_scan_view.setVisibility(View.VISIBLE);
            LayoutInflater systemService = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (systemService != null) {
                for (Integer scanResultEntity : scanResultList) {
                    View inflate = systemService.inflate(R.layout.layout_one_tab_scan_detail, null);
                    TextView tv_scan_number_id = (TextView) inflate.findViewById(R.id.tv_scan_number_id);
                    tv_scan_number_id.setText(friendlyThreeNumberShow(scanResultEntity));
                    flexboxlayout_ta_id.addView(inflate);
                }
            }
        } else { //没有已扫数据时隐藏已扫布局
            lilayout_have_scan_view.setVisibility(View.GONE);
        }
    }

    //打印三位数的格式化字符串(不足3位数给补齐)"001", "025", "100"
    private String friendlyThreeNumberShow(int number) {
        if (number < 10)
            return "00" + String.valueOf(number);
        else if (number < 100) {
            return "0" + String.valueOf(number);
        } else return String.valueOf(number);
    }
}
