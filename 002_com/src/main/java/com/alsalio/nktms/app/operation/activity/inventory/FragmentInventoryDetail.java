/*
 * Shows one inventory's scan results as per-category summary counts and a list of barcode results.
 * On first display it reads the inventory id, status and type name from its arguments, binds the
 * views, installs an empty adapter, requests the detail and registers a receiver for the
 * "refreshInventoryDetail" action. The response arrives in onHandlerResult, which fills the totals
 * and swaps in the list data, or in onError, which shows the empty view. When pendingRefresh is
 * set, the next time the fragment becomes visible it clears the flag and requests the detail
 * again.
 */
package com.alsalio.nktms.app.operation.activity.inventory;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.entity.BarcodeLogTotalResponse;
import com.alsalio.nktms.app.operation.entity.BarcodeScanModelResponse;
import com.alsalio.nktms.app.operation.entity.InventotyDetailInfo;
import com.alsalio.nktms.app.operation.request.BarCodeRequest;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.DividerItemDecoration2;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FragmentInventoryDetail extends FragmentBaseInventotyDetail {

    final SimpleDateFormat dateFormat = new SimpleDateFormat("M/d HH:mm", Locale.getDefault());
    private int inventoryId;
    private int status;
    private String typeName;
    private TextView normalText;

    private TextView errorText;
    private TextView moreText;
    private TextView lessText;
    private RecyclerView recyclerView;
    private InventoryDetailAdapter adapter;
    private List<BarcodeScanModelResponse> orders;
    private RelativeLayout noDataView;
    private FlexboxLayout bottomView;
    private TextView totalText;
    // 刷新列表
    private RefreshReceiver refreshReceiver;
    // true 表示数据在后台改变了，等待当前Fragment可见时刷新
    boolean pendingRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_inventoty_detail;
    }

    /**
     * Missing arguments leave id and status at 0 and typeName unset. bindViews must run before
     * setOrderList and the request, since both use the bound views and the adapter has to exist
     * before results arrive.
     */
    @Override
    protected void onFirstUserVisible() {
        Bundle b = getArguments();
        if (b != null) {
            inventoryId = b.getInt("id", 0);
            status = b.getInt("status", 0);
            typeName = b.getString("typeName", "");
        }
        bindViews();
        setOrderList(new ArrayList<BarcodeScanModelResponse>());
        requestDetail();
        registerRefreshReceiver();
    }

    private void registerRefreshReceiver() {
        // This guard keeps a repeated first-visible call from registering a second receiver.
        if (refreshReceiver != null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refreshInventoryDetail");
        refreshReceiver = new RefreshReceiver(this);
        mContext.registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        if (pendingRefresh) {
            pendingRefresh = false;
            requestDetail();
        }
    }

    private void unregisterRefreshReceiver() {
        // Skipped when no receiver was registered, which is the case if the fragment was never
        // shown.
        if (refreshReceiver != null && this.mContext != null) {
            mContext.unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterRefreshReceiver();
    }


    private void bindViews() {
        normalText = rootView.findViewById(R.id.tv_nomal_id);

        errorText = rootView.findViewById(R.id.tv_cuanhuo_id);

        moreText = rootView.findViewById(R.id.tv_more_id);

        lessText = rootView.findViewById(R.id.tv_less_id);

        totalText = rootView.findViewById(R.id.tv_all_orders_id);

        recyclerView = rootView.findViewById(R.id.swipe_recyclerview);

        TextView typeText = rootView.findViewById(R.id.tv_inventory_type_id);

        noDataView = rootView.findViewById(R.id.relay_list_no_data_view);
        bottomView = rootView.findViewById(R.id.relayout_bottom_view);
        typeText.setText(typeName);
    }


    /**
     * A null list becomes an empty one. Each call gives the recycler view a new layout manager and
     * adapter, wired to this fragment and a DetailItemListener, and adds another divider
     * decoration.
     */
    public void setOrderList(List<BarcodeScanModelResponse> beans) {
        this.orders = beans;
        if (this.orders == null) {
            this.orders = new ArrayList<>();
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        adapter = new InventoryDetailAdapter(this, mContext, R.layout.item_inventoty_detail_list, orders);
        recyclerView.setAdapter(adapter);
        adapter.setItemListener(new DetailItemListener(this));

        // 加载分割线
        recyclerView.addItemDecoration(new DividerItemDecoration2(mContext,
                0,
                R.drawable.shape_line_divider_recyclerview));
    }

    void requestDetail() {
        // The result comes back on this fragment through onHandlerResult or onError, both of which
        // close this dialog.
        showProgressDialog("请求数据中...");
        BarCodeRequest.getInventoryDetail(20001, this, inventoryId, status);
    }

    @Override
    public void onHandlerResult(int requestId, Object response) {
        dimissProgressDialog();
        // requestId is not checked, so the response is taken as this inventory's detail. A null
        // response hides the bottom summary and shows the empty view.
        InventotyDetailInfo info = (InventotyDetailInfo) response;
        if (info != null) {
            showTotals(info);
            showOrders(info.orderResponses);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.GONE);
        }
    }

    private void showOrders(List<BarcodeScanModelResponse> orders) {
        // A null list shows the empty view but leaves the adapter's previous rows in place. A
        // non-null list replaces the rows, and only a non-empty one brings back the bottom
        // summary.
        if (orders == null) {

            noDataView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.GONE);

        } else {
            this.orders = orders;
            if (adapter != null) {
                adapter.setData(this.orders);
            }
            if (this.orders.size() > 0) {
                noDataView.setVisibility(View.GONE);
                bottomView.setVisibility(View.VISIBLE);
            } else {
                noDataView.setVisibility(View.VISIBLE);
                bottomView.setVisibility( View.GONE );
            }
        }
    }

    @Override
    public void onError(int requestId, String errorMessage, AsynEventException e) {
        super.onError(requestId, errorMessage, e);
        dimissProgressDialog();
        noDataView.setVisibility( View.VISIBLE );
        bottomView.setVisibility( View.GONE );
    }

    /**
     * Maps status codes 1 to 6 to their labels; any other code gives an empty string.
     */
    public String getStatusText(int barcodeStatus) {
        String status = "";
        switch (barcodeStatus) {
            case 1:
                status = "正常";
                break;
            case 2:
                status = "少货";
                break;
            case 3:
                status = "多货";
                break;
            case 4:
                status = "窜货";
                break;
            case 5:
                status = "异常";
                break;
            case 6:
                status = "飞单";
                break;

        }
        return status;
    }

    private void showTotals(InventotyDetailInfo info) {
        BarcodeLogTotalResponse response = info.totalResponse;
        // A missing total block is replaced by a default-constructed one so that all five texts
        // are still set.
        if (response == null) {
            response = new BarcodeLogTotalResponse();
        }
        // Each text is a label followed by an order count and a piece count, e.g. 12 orders and 30
        // pieces give "总计12单(30件)"; Locale.CHINA keeps the number formatting fixed.
        this.totalText.setText(String.format(Locale.CHINA, "%s%d单(%d件)", "总计", response.sumOrderTotal, response.sumPieceTotal));

        this.normalText.setText(String.format(Locale.CHINA, "%s%d单(%d件)", "正常", response.normalOrderTotal, response.normalPieceTotal));

        this.errorText.setText(String.format(Locale.CHINA, "%s%d单(%d件)", "窜货", response.errorOrderTotal, response.errorPieceTotal));

        this.moreText.setText(String.format(Locale.CHINA, "%s%d单(%d件)", "多货", response.moreOrderTotal, response.morePieceTotal));

        this.lessText.setText(String.format(Locale.CHINA, "%s%d单(%d件)", "少货", response.lessOrderTotal, response.lessPieceTotal));
    }
}
