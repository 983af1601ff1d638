/*
 * Builds an editable list of home-screen functions for the current user, grouped into 营运, 异常 and
 * 统计 sections. A row appears only when AppConfig enables that function. Its visible flag is read
 * from a per-user preference store keyed by the row's numeric key and defaults to true. The three
 * loaders must run in order after prefStore is created, and the adapter is refreshed once all
 * sections are in. onBackPressed reports RESULT_OK to the caller only when changed is true.
 */
package com.alsalio.nktms.app.main.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.main.entity.ItemEntity;
import com.alsalio.nktms.config.AppConfig;
import com.alsalio.nktms.config.UserConfig;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.DividerItemDecoration2;
import com.alsalio.nktms.utils.SharedPreferenceFactory;
import com.alsalio.normandie.activity.HeaderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序和显示页面
 */
public class SortEditActivity extends HeaderActivity {

    /**
     * String entries are section titles, and the ItemEntity rows of each section follow its title.
     */
    private List<Object> items;
    private RecyclerView recyclerView;
    private SortItemAdapter adapter;
    private TextView emptyView;

    /**
     * Created in loadData before any loader reads from it.
     */
    SharedPreferenceFactory.MySharedPreference prefStore;
    boolean changed = false;// 标识数据是否被更改了

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterTitle("编辑");
        setContentView(R.layout.activity_sort_edit_view);
        recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view_id);
        emptyView = (TextView) findViewById(R.id.tv_error_empty_view);
        setupRecycler();
        loadData();
    }

    /**
     * The adapter is built around the still-empty items list; loadData fills items afterwards and
     * then calls refresh.
     */
    private void setupRecycler() {
        items = new ArrayList<>();
        adapter = new SortItemAdapter(this, this, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration2(this, LinearLayoutManager.VERTICAL, R.drawable.shape_divider_recyclerview_one_px_line));
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        // The preference file name includes the user id, so each user keeps separate choices; for
        // example, user 42 reads sort_edit_42.
        String prefsName = "sort_edit_" + UserConfig.getInstance().getUserId();
        prefStore = SharedPreferenceFactory.newInstance(this, prefsName);

        // Order matters: loadOperationItems inserts its title at index 0 and tests items.size(),
        // and both steps assume items is still empty. The other loaders append a title and then
        // their rows.
        loadOperationItems();
        loadExceptionItems();
        loadStatisticItems();
        if (adapter != null) adapter.refresh();
        // The empty view shows only when no function is enabled, since a title is added only
        // together with at least one row.
        if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rows are added straight to items, and the 营运 title is inserted in front of them afterwards.
     * Example: with only bill and order list enabled, items becomes [营运, 100, 102].
     */
    private void loadOperationItems() {

        if (AppConfig.getInstance().isBillEnabled()) {
            int key = 100;
            // A key with no stored value counts as visible.
            boolean visible = prefStore.getBoolean(String.valueOf(key), true);
            items.add(new ItemEntity(key, R.mipmap.home_func_bill2, "开单", visible));
        }

        if (AppConfig.getInstance().isNetOrderEnabled()) {
            int key = 101;
            boolean visible = prefStore.getBoolean(String.valueOf(key), true);
            items.add(new ItemEntity(key, R.mipmap.home_icon_net_order, "网络订单", visible));
        }

        if (AppConfig.getInstance().isOrderListEnabled()) {
            int key = 102;
            boolean visible = prefStore.getBoolean(String.valueOf(key), true);
            items.add(new ItemEntity(key, R.mipmap.home_func_order_list, "运单管理", visible));
        }

        if (AppConfig.getInstance().isDepartureEnabled()) {
            int key = 103;
            boolean visible = prefStore.getBoolean(String.valueOf(key), true);
            items.add(new ItemEntity(key, R.mipmap.home_func_departure, "配载发车", visible));
        }

        if (AppConfig.getInstance().isArrivalEnabled()) {
            int key = 104;
            boolean visible = prefStore.getBoolean(String.valueOf(key), true);
            items.add(new ItemEntity(key, R.mipmap.home_func_arrival, "到车确认", visible));
        }

        if (AppConfig.getInstance().isDeliverEnabled()) {
            int key = 105;
            boolean visible = prefStore.getBoolean(String.valueOf(key), true);
            items.add(new ItemEntity(key, R.mipmap.home_func_deliver, "送货上门", visible));
        }

        if (AppConfig.getInstance().isCargoManagerEnabled()) {
            int key = 106;
            boolean visible = prefStore.getBoolean(String.valueOf(key), true);
            items.add(new ItemEntity(key, R.mipmap.release_cargo_manager, "放货管理", visible));
        }

        if (AppConfig.getInstance().isSignListEnabled()) {
            int key = 107;
            boolean visible = prefStore.getBoolean(String.valueOf(key), true);
            items.add(new ItemEntity(key, R.mipmap.home_func_sign_list, "签收运单", visible));
        }

        if (AppConfig.getInstance().isSignQueryEnabled()) {
            int key = 108;
            boolean visible = prefStore.getBoolean(String.valueOf(key), true);
            items.add(new ItemEntity(key, R.mipmap.sign_off_query, "签收查询", visible));
        }

        if (AppConfig.getInstance().isScanDepartureEnabled()) {
            int key = 109;
            boolean visible = prefStore.getBoolean(String.valueOf(key), true);
            items.add(new ItemEntity(key, R.mipmap.home_dispatch_cargo_sao, "扫码配载", visible));
        }

        if (AppConfig.getInstance().isScanArrivalEnabled()) {
            int key = 110;
            boolean visible = prefStore.getBoolean(String.valueOf(key), true);
            items.add(new ItemEntity(key, R.mipmap.home_arrived_sao, "扫码卸车", visible));
        }

        if (AppConfig.getInstance().isStockTakingEnabled()) {
            int key = 111;
            boolean visible = prefStore.getBoolean(String.valueOf(key), true);
            items.add(new ItemEntity(key, R.mipmap.home_stock_taking, "库存盘点", visible));
        }

        if (AppConfig.getInstance().isPaymentEnabled()) {
            int key = 112;
            boolean visible = prefStore.getBoolean(String.valueOf(key), true);
            items.add(new ItemEntity(key, R.mipmap.finance_pay, "上缴打款", visible));
        }

        if (items.size() != 0) {
            items.add(0, "营运");
        }
    }

    /**
     * Rows are gathered in a separate list so that the 异常 title can be appended before them, and
     * left out when none of keys 201 to 204 is enabled.
     */
    private void loadExceptionItems() {
        List<ItemEntity> datas = new ArrayList<>();
        if (AppConfig.getInstance().isAbnormalEnabled()) {
            int key = 201;
            boolean visible = prefStore.getBoolean(String.valueOf(key), true);
            datas.add(new ItemEntity(key, R.mipmap.error_func_upload, "异常货", visible));
        }

        if (AppConfig.getInstance().isModifyOrderEnabled()) {
            int key = 202;
            boolean visible = prefStore.getBoolean(String.valueOf(key), true);
            datas.add(new ItemEntity(key, R.mipmap.error_modify_order_icon, "改单申请", visible));
        }

        if (AppConfig.getInstance().isFundMovementEnabled()) {
            int key = 203;
            boolean visible = prefStore.getBoolean(String.valueOf(key), true);
            datas.add(new ItemEntity(key, R.mipmap.error_money_season_icon, "资金异动", visible));
        }

        if (AppConfig.getInstance().isNoMainCargoEnabled()) {
            int key = 204;
            boolean visible = prefStore.getBoolean(String.valueOf(key), true);
            datas.add(new ItemEntity(key, R.mipmap.icon_error_no_main_cargo, "无主货", visible));
        }

        if (datas.size() != 0) {
            items.add("异常");
            items.addAll(datas);
        }
    }

    /**
     * Uses the same pattern with a single possible row, key 301, so 统计 appears only when revenue
     * is enabled.
     */
    private void loadStatisticItems() {
        List<ItemEntity> datas = new ArrayList<>();

        if (AppConfig.getInstance().isRevenueEnabled()) {
            int key = 301;
            boolean visible = prefStore.getBoolean(String.valueOf(key), true);
            datas.add(new ItemEntity(key, R.mipmap.revenue_func_collect, "营收汇总", visible));
        }

        if (datas.size() != 0) {
            items.add("统计");
            items.addAll(datas);
        }
    }

    /**
     * When changed is false no result is set here, so the caller receives the Activity default,
     * RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        if (changed) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
