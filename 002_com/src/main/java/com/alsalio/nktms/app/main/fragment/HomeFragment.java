/*
 * Builds the main home screen: an image banner on top and a three-column grid of function entries
 * below. Each entry is added only when AppConfig or PermissionConfig allows it, then removed if
 * the per-company menu preference read by switchedOn turns it off. The item click listener reaches
 * openFunction through dispatchFunction, which maps an entry ID to a screen launch. The entry list
 * is shared state: loadItems refills it, setupRecyclerView hands it to the adapter, and refresh
 * rebuilds it. The banner pages automatically only between onResume and onPause.
 */
package com.alsalio.nktms.app.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.alsalio.nktms.R;
import com.alsalio.nktms.ui.activity.finance.FinancePayListActivity;
import com.alsalio.nktms.ui.activity.carlabel.CarLabelManagerActivity;
import com.alsalio.nktms.ui.activity.order.pre.NetorderListActivity;
import com.alsalio.nktms.ui.activity.reply.ReturnOrderListActivity;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.nktms.utils.SharedPreferenceFactory;
import com.alsalio.normandie.NormandieHelper;
import com.alsalio.nktms.ui.activity.MainViewActivity;
import com.alsalio.nktms.app.main.entity.ItemEntity;
import com.alsalio.nktms.ui.activity.order.make.MakeOrderActivity;
import com.alsalio.nktms.ui.activity.order.manager.SearchActivity;
import com.alsalio.nktms.ui.activity.order.manager.BillManagerActivity;
import com.alsalio.nktms.ui.activity.allot.arrive.AllotSureArrivedActivity;
import com.alsalio.nktms.ui.activity.allot.distribution.AllotDeliveryListActivity;
import com.alsalio.nktms.ui.activity.allot.delivery.DeliveryBatchActivity;
import com.alsalio.nktms.ui.activity.allot.scan.distribution.AllotDeliveryScanListActivity;
import com.alsalio.nktms.ui.activity.allot.scan.inventory.InventoryListActivity;
import com.alsalio.nktms.ui.activity.release.DeliveryManagementActivity;
import com.alsalio.nktms.ui.activity.allot.sign.SignListActivity;
import com.alsalio.nktms.ui.activity.allot.sign.search.SignSearchListActivity;
import com.alsalio.nktms.ui.activity.allot.scan.unload.UnloadCaptureListActivity;
import com.alsalio.nktms.config.AppConfig;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.DividerItemDecoration2;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.UmengEventUtils;
import com.alsalio.normandie.fragment.BaseFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HomeFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private HomeItemAdapter adapter;
    private List<ItemEntity> items;
    private TextView emptyView;
    private ConvenientBanner banner;
    /**
     * Built in setupBanner with memory and disk caching enabled; null until the view has been set
     * up.
     */
    DisplayImageOptions imageOptions;
    /**
     * Set from the host in onCreateView. The cast throws ClassCastException unless the host is a
     * MainViewActivity.
     */
    MainViewActivity activity;

    // Entry point used by the item click listener
    static void dispatchFunction(HomeFragment fragment, int typeEnum) {
        // Static so the listener, which holds only the fragment, can reach the private
        // openFunction; typeEnum is passed on unchanged.
        fragment.openFunction(typeEnum);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured before the view exists. openFunction, setupRecyclerView and onActivityResult
        // all use this field, and setupRecyclerView builds nothing while it is null.
        activity = (MainViewActivity) getActivity();
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        banner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        emptyView = (TextView) view.findViewById(R.id.tv_error_empty_view);
        recyclerView.setNestedScrollingEnabled(false);
        setupViews();
    }

    private void setupViews() {
        // Order matters: setupRecyclerView hands the adapter the list that loadItems has just
        // filled.
        setupBanner();
        loadItems();
        setupRecyclerView();
    }

    /**
     * Every case ID must match one added in loadItems. IDs without a case do
     * nothing. Each screen launch is followed by its own analytics event.
     */
    private void openFunction(int typeEnum) {
        // Most launches are followed by an analytics event, but cases 113, 401 and 402 open their
        // screens without one.
        switch (typeEnum) {
            case 100:
                // The make-order screen receives the host's name and limitCollectMoney as extras,
                // while the analytics event carries only the name.
                HashMap<String, Object> params = new HashMap<>();
                params.put("name", activity.name);
                params.put("limitCollectMoney", activity.limitCollectMoney);
                IntentUtil.redirectActivity(activity, MakeOrderActivity.class, params);
                HashMap<String, String> properties = new HashMap<>();
                properties.put("name", activity.name);
                UmengEventUtils.getInstance().eventOperationMakeOrder(properties);
                break;
            case 102:
                IntentUtil.redirectActivity(activity, BillManagerActivity.class);
                UmengEventUtils.getInstance().eventOperationOrderManage();
                break;
            case 103:
                IntentUtil.redirectActivity(activity, AllotDeliveryListActivity.class);
                UmengEventUtils.getInstance().eventOperationAllocateDepart();
                break;
            case 104:
                IntentUtil.redirectActivity(activity, AllotSureArrivedActivity.class);
                UmengEventUtils.getInstance().eventOperationCarConfirmation();
                break;
            case 105:
                IntentUtil.redirectActivity(activity, DeliveryBatchActivity.class);
                UmengEventUtils.getInstance().eventOperationDeliveryVisit();
                break;
            case 107:
                IntentUtil.redirectActivity(activity, SignListActivity.class);
                UmengEventUtils.getInstance().eventOperationSignOrder();
                break;
            case 108:
                IntentUtil.redirectActivity(activity, SignSearchListActivity.class);
                UmengEventUtils.getInstance().eventOperationSignSearch();
                break;
            case 109:
                IntentUtil.redirectActivity(activity, AllotDeliveryScanListActivity.class);
                UmengEventUtils.getInstance().eventOperationAllocateScan();
                break;
            case 110:
                IntentUtil.redirectActivity(activity, UnloadCaptureListActivity.class);
                UmengEventUtils.getInstance().eventOperationUnloadScan();
                break;
            case 111:
                IntentUtil.redirectActivity(activity, InventoryListActivity.class);
                UmengEventUtils.getInstance().eventOperationInventoryCheck();
                break;
            case 106:
                IntentUtil.redirectActivity(activity, DeliveryManagementActivity.class);
                UmengEventUtils.getInstance().eventOperationReleaseCargoManage();
                break;
            case 112:
                IntentUtil.redirectActivity(activity, FinancePayListActivity.class);
                UmengEventUtils.getInstance().eventOperationFinancePay();
                break;
            case 101:
                IntentUtil.redirectActivity(activity, NetorderListActivity.class);
                UmengEventUtils.getInstance().eventOperationNetworkOrder();
                break;
            case 113:
                IntentUtil.redirectActivity(activity, CarLabelManagerActivity.class);
                break;
            case 401:
            case 402:
                // Both return-order entries open the same list, and the boolean extra tells them
                // apart: 401 sends isRecycle true and 402 sends false.
                IntentUtil.redirectActivity(activity, ReturnOrderListActivity.class, "isRecycle", typeEnum == 401);
                break;
        }
    }


    private void setupRecyclerView() {
        // If the host was missing at onCreateView, nothing is built and adapter stays null, so
        // refresh later runs this full setup instead of notifying.
        if (activity == null) return;
        adapter = new HomeItemAdapter(this, activity, R.layout.layout_imageview_and_textview, items);
        // Three columns: with all 16 entries allowed, the grid holds five full rows and a single
        // entry in a sixth.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Two decorations that differ only in their second argument, both drawn in the same gray.
        recyclerView.addItemDecoration(new DividerItemDecoration2(getActivity(), 0, 1, getResources().getColor(R.color.line_gray_e0e0e0)));
        recyclerView.addItemDecoration(new DividerItemDecoration2(getActivity(), 1, 1, getResources().getColor(R.color.line_gray_e0e0e0)));

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HomeItemClickListener(this));
        updateEmptyState();
    }

    private void updateEmptyState() {
        // Null and empty are treated alike: no permissions, or every allowed entry switched off,
        // leaves only the empty text visible.
        if (items == null || items.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears and refills the same list object rather than assigning a new one, so the instance
     * given to the adapter is the one that changes. List order follows the order of these checks,
     * not the ID values, which is why 106 comes after 111.
     */
    private void loadItems() {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        if (AppConfig.getInstance().hasMakeOrderPermission()) {
            items.add(new ItemEntity(100, R.mipmap.home_func_bill2, "开单"));
        }
        if (AppConfig.getInstance().isNetOrderEnabled()) {
            items.add(new ItemEntity(101, R.mipmap.home_icon_net_order, "网络订单"));
        }
        if (AppConfig.getInstance().hasBillManagerPermission()) {
            items.add(new ItemEntity(102, R.mipmap.home_func_order_list, "运单管理"));
        }
        if (AppConfig.getInstance().hasDeparturePermission()) {
            items.add(new ItemEntity(103, R.mipmap.home_func_departure, "配载发车"));
        }
        if (AppConfig.getInstance().hasArrivalPermission()) {
            items.add(new ItemEntity(104, R.mipmap.home_func_arrival, "到车确认"));
        }
        if (AppConfig.getInstance().hasDeliverPermission()) {
            items.add(new ItemEntity(105, R.mipmap.home_func_deliver, "送货上门"));
        }
        if (AppConfig.getInstance().hasSignPermission()) {
            items.add(new ItemEntity(107, R.mipmap.home_func_sign_list, "签收运单"));
        }
        if (AppConfig.getInstance().hasSignQueryPermission()) {
            items.add(new ItemEntity(108, R.mipmap.sign_off_query, "签收查询"));
        }

        if (AppConfig.getInstance().hasScanLoadPermission()) {
            items.add(new ItemEntity(109, R.mipmap.home_dispatch_cargo_sao, "扫码配载"));
        }
        if (AppConfig.getInstance().hasScanUnloadPermission()) {
            items.add(new ItemEntity(110, R.mipmap.home_arrived_sao, "扫码卸车"));
        }
        if (AppConfig.getInstance().hasInventoryPermission()) {
            items.add(new ItemEntity(111, R.mipmap.home_stock_taking, "库存盘点"));
        }
        if (AppConfig.getInstance().hasReleaseCargoPermission()) {
            items.add(new ItemEntity(106, R.mipmap.release_cargo_manager, "放货管理"));
        }
        if (AppConfig.getInstance().hasFinancePayPermission()) {
            items.add(new ItemEntity(112, R.mipmap.finance_pay, "上缴打款"));
        }
        // The last three entries are gated by PermissionConfig rather than AppConfig.
        if (PermissionConfig.getInstance().carLabelQueryable()) {
            items.add(new ItemEntity(113, R.mipmap.home_func_car_label, "车标管理"));
        }
        if (PermissionConfig.getInstance().returnOrderRecycleEnable()) {
            items.add(new ItemEntity(401, R.mipmap.return_order_recycle_icon, "回单回收"));
        }
        if (PermissionConfig.getInstance().returnOrderGrantEnable()) {
            items.add(new ItemEntity(402, R.mipmap.return_order_grant_icon, "回单发放"));
        }
        // Entries switched off in the menu editor stay off.
        for (Iterator<ItemEntity> i = items.iterator(); i.hasNext(); ) {
            if (!switchedOn(i.next().getType())) i.remove();
        }
    }

    /** Whether the menu editor (SortEditActivity, one file per company) leaves the entry on. */
    static boolean switchedOn(int type) {
        // Reads a preferences file named sort_edit_ plus the user's company ID, using the entry ID
        // as the key. A missing key defaults to true, so an entry stays on until false is
        // explicitly stored. Example: company ID 7 and type 202 read key "202" from sort_edit_7.
        return SharedPreferenceFactory.newInstance(NormandieHelper.getInstance().getApplication(),
                "sort_edit_" + MainConfig.getInstance().getUserCid()).getBoolean(String.valueOf(type), true);
    }

    private void setupBanner() {
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The page list starts empty when passed to setPages; the two indicator drawables are
        // passed together as one array.
        ArrayList bannerList = new ArrayList<>();
        banner.setPages(new BannerPageListener(this), bannerList)
                .setPageIndicator(new int[]{R.drawable.main_home_ic_page_indicator, R.drawable.mian_home_ic_page_indicator_fouce})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        if (banner != null) {
            // Pages every 5000 ms while resumed; the null check covers a fragment whose view was
            // never created.
            banner.startTurning(5000L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        if (banner != null) {
            // Pairs with startTurning in onResume, so paging stops whenever the fragment leaves
            // the foreground.
            banner.stopTurning();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 4097 is handled. The returned key string is
        // forwarded unchanged to SearchActivity under the same extra name, and an empty or missing
        // value opens nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4097: {
                    String errorType = data.getStringExtra("key");
                    if (!TextUtils.isEmpty(errorType)) {
                        IntentUtil.redirectActivity(activity, SearchActivity.class, "key", errorType);
                    }
                    break;
                }
            }
        }

    }

    /**
     * Rebuilds the entries after permissions or the menu preferences change. If setup never ran
     * because the host was missing, it runs the full setup instead of notifying, so the views from
     * onViewCreated must already be bound.
     */
    public void refresh() {
        // 重新加载菜单项
        loadItems();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            updateEmptyState();
        } else {
            setupRecyclerView();
        }
    }

}
