/*
 * Hosts the net order list screen: a list fragment that starts on pickup type 0 and status 1, two
 * drop-down filters, today's counts, a search entry and a barcode scan that leads to accepting an
 * order. Filter choices reach the fragment through applyFilter, which changes either type or
 * status and reloads. Scanning runs as a chain: the scanner result (request 3) is format-checked
 * and then verified by the server under 0x1002. After that the accept screen opens with the number
 * held in scannedNo. A RESULT_OK from accept or refuse (requests 1 and 2) reloads both the counts
 * and the list.
 */
package com.alsalio.nktms.app.netorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.module.NetorderModule;
import com.alsalio.nktms.http.response.NetorderCountModel;
import com.alsalio.nktms.lib.xbase.activity.BarcodeScanActivity;
import com.alsalio.nktms.ui.popup.DropDownPopupHelper;
import com.alsalio.nktms.utils.VerifyUtil;
import com.alsalio.normandie.activity.BaseActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.util.Arrays;
import java.util.List;

public class NetorderListActivity extends BaseActivity implements View.OnClickListener {


    TextView pickupTypeTv;
    TextView orderStatusTv;
    private View countLayout;
    private TextView makeOrderCountTv, acceptedCountTv, acceptingCountTv;
    private NetorderListFragment listFragment;


    /**
     * The number in each option is the pickup type value sent to the list, with 0 labelled as all.
     */
    private List<FilterOption> pickupTypeOptions = Arrays.asList(
            new FilterOption("全部", 0),
            new FilterOption("网点发货", 2),
            new FilterOption("上门接货", 1)
    );

    /**
     * Status values run from 0 (all) to 4. Value 1, pending acceptance, is the default the list
     * opens with and the status for which the detail screen shows its accept and refuse bar.
     */
    private List<FilterOption> orderStatusOptions = Arrays.asList(
            new FilterOption("全部", 0),
            new FilterOption("待受理", 1),
            new FilterOption("已受理", 2),
            new FilterOption("已取消", 3),
            new FilterOption("已拒绝", 4));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netorder_list);
        bindViews();
        setupFragment();
    }

    private void setupFragment() {
        // The counts load alongside the list, and their reply is handled under 0x1001.
        loadCounts();
        listFragment = new NetorderListFragment();
        Bundle args = new Bundle();
        // The fragment reads these arguments when its view is created, so they set the filters for
        // the first page.
        args.putInt("type", 0);
        args.putInt("status", 1);
        listFragment.setArguments(args);
        this.getSupportFragmentManager().beginTransaction().add(R.id.netorder_fragment_container, listFragment).commit();
    }

    private void loadCounts() {
        NetorderModule.getTodayStatistic(this, 0x1001);
    }

    @Override
    public void onHandlerResult(int code, Object result) {
        super.onHandlerResult(code, result);
        switch (code) {
            case 0x1001:
                if (result != null && result instanceof NetorderCountModel) {
                    showCounts((NetorderCountModel) result);
                }
                break;
            case 0x1002:
                dismissProgress();
                // parseBoolean is true only for the text "true" in any letter case, so any other
                // reply shows the failure toast.
                if (result != null && Boolean.parseBoolean(result.toString())) {
                    openAcceptByScan();
                } else {
                    showToast("检验失败");
                }
                break;
        }
    }

    @Override
    public void onError(int code, String message, AsynEventException exception) {
        // Only the verify error is handled here. A failed count load shows nothing beyond what the
        // base class does.
        super.onError(code, message, exception);
        switch (code) {
            case 0x1002:
                dismissProgress();
                if (!TextUtils.isEmpty(message)) {
                    showToast(message);
                } else {
                    showToast("检验失败");
                }
                break;
        }
    }

    private void showCounts(NetorderCountModel counts) {
        int total = counts.getTotalRecords();
        // With a total of zero, the count layout's visibility and texts stay as they were, so
        // earlier counts remain if a reload returns zero.
        if (total > 0) {
            countLayout.setVisibility(View.VISIBLE);
            makeOrderCountTv.setText(String.format("下单量%s单", total));
            acceptedCountTv.setText(String.format("已受理%s单", counts.getAcceptedRecords()));
            acceptingCountTv.setText(String.format("待受理%s单", counts.getUnacceptRecords()));
        }
    }

    private void bindViews() {
        pickupTypeTv = (TextView) findViewById(R.id.netorder_list_pickup_type_tv);
        pickupTypeTv.setOnClickListener(this);
        orderStatusTv = (TextView) findViewById(R.id.netorder_list_order_status_tv);
        orderStatusTv.setOnClickListener(this);

        countLayout = findViewById(R.id.netorder_bottom_count_ll);
        makeOrderCountTv = (TextView) findViewById(R.id.netorder_make_order_count_tv);
        acceptedCountTv = (TextView) findViewById(R.id.netorder_order_accepted_count_tv);
        acceptingCountTv = (TextView) findViewById(R.id.netorder_order_accepting_count_tv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.netorder_head_left_btn:
                onBackPressed();
                break;
            case R.id.netorder_search_iv:
                openSearch();
                break;
            case R.id.netorder_scan_iv:
                openScan();
                break;
            case R.id.netorder_list_pickup_type_tv:
                showPickupTypeMenu(v);
                break;
            case R.id.netorder_list_order_status_tv:
                showOrderStatusMenu(v);
                break;
        }
    }


    private void openScan() {
        // Request code 3 sends the scanned text to verifyBarcode through onActivityResult.
        BarcodeScanActivity.startScan(this, 3);
    }

    private void openSearch() {
        this.startActivity(new Intent(this, NetorderSearchActivity.class));
    }

    private void showPickupTypeMenu(View v) {
        DropDownPopupHelper.show(this, pickupTypeOptions, v, new PickupTypeListener(this), Gravity.CENTER);
    }

    private void showOrderStatusMenu(View v) {
        DropDownPopupHelper.show(this, orderStatusOptions, v, new OrderStatusListener(this), Gravity.CENTER);
    }

    // a pickup type of -1 means the status filter changed; -1 for both just reloads the list
    void applyFilter(int pickupType, int orderStatus) {
        // Example: applyFilter(2, x) calls setType(2), which reloads only if the type was not
        // already 2. The status argument is used only when the pickup type is -1.
        if (pickupType == -1) {
            listFragment.setStatus(orderStatus);
        } else {
            listFragment.setType(pickupType);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // After an accept or refuse finishes, both today's counts and the list are
                    // refreshed, and (-1, -1) reloads the list with its current filters.
                    loadCounts();
                    applyFilter(-1, -1);
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    // Missing data becomes an empty string, which then goes through the same
                    // format check.
                    String result = data != null ? data.getStringExtra("key") : "";
                    verifyBarcode(result);
                }
                break;
        }
    }

    /**
     * Holds the number between the verify request and its reply so openAcceptByScan can pass it
     * on. A later scan overwrites it.
     */
    private String scannedNo;

    private void verifyBarcode(String result) {
        // The local format check runs first, so only well-formed numbers reach the server.
        if (!VerifyUtil.isIntentNumber(result)) {
            showToast("发货码无效");
        } else {
            scannedNo = result;
            showProgress("正在验证...");
            NetorderModule.verifyAccept(this, result, 0x1002);
        }
    }

    private void openAcceptByScan() {
        // Request code 1 brings a successful accept back to case 1 above, which refreshes the
        // counts and the list.
        com.alsalio.nktms.ui.activity.order.pre.NetorderAcceptActivity.startNetorderAcceptForResult(this, scannedNo, 1);
    }

}
