/*
 * Paged list of stock counts, filtered by status, inventory type and date range. Each filter is
 * chosen from a drop-down popup anchored to its selector. InventoryListPresenter is attached to
 * the parent layout and drives paging by calling queryInventory with a tag. The result, error,
 * loading and before-handler callbacks for tag 4097 are passed to the presenter. A broadcast
 * receiver for "refreshlistInventory" is registered for the screen's lifetime, and the add button
 * opens InventoryAddActivity.
 */
package com.alsalio.nktms.app.operation.activity.inventory;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.request.BarCodeRequest;
import com.alsalio.nktms.app.operation.entity.InventotyInfo;
import com.alsalio.nktms.app.operation.entity.InventoryStatus;
import com.alsalio.nktms.app.operation.entity.InventoryType;
import com.alsalio.nktms.ui.popup.DropDownPopupHelper;
import com.alsalio.nktms.utils.SBDateType;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.util.List;

public class InventoryListActivity extends HeaderActivity {

    TextView statusView, startStationView, timeView;
    private RelativeLayout leftSelector, rightSelector, midSelector;

    private InventoryListPresenter listPresenter;

    /**
     * The starting filters are status 0 and type 0, shown as "all", over today's date range. These
     * are the values the first query sends.
     */
    InventoryStatus statusFilter = new InventoryStatus(0, "全部状态");
    InventoryType typeFilter = new InventoryType(0, "全部库存");
    SBDateType dateFilter = SBDateType.TODAY;
    private InventoryRefreshReceiver refreshReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventoty_list);
        setCenterTitle("扫码盘库");
        initViews();
        bindClicks();
        // Initial work is posted 50 ms later on the parent layout instead of running inside
        // onCreate.
        getParentLayout().postDelayed(new DelayedInitRunnable(this), 50);
        registerRefreshReceiver();
    }

    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("refreshlistInventory");
        refreshReceiver = new InventoryRefreshReceiver(this);
        // Registered in onCreate and unregistered in onDestroy. The null check there covers a
        // receiver that was never created.
        registerReceiver(refreshReceiver, filter);
    }

    private void unregisterRefreshReceiver() {
        if (refreshReceiver != null)
            unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterRefreshReceiver();
    }

    private void bindClicks() {
        leftSelector.setOnClickListener(new SelectLeftClickListener(this));
        midSelector.setOnClickListener(new SelectMidClickListener(this));
        rightSelector.setOnClickListener(new SelectRightClickListener(this));
        findViewById(R.id.allocate_add).setOnClickListener(new AddClickListener(this));
    }

    final void openAddActivity() {
        startActivity(new Intent(this, InventoryAddActivity.class));
    }

    final void showDateDialog() {
        DropDownPopupHelper.showPopup(this, SBDateType.getDateTypes(), rightSelector, new DateSelectCallback(this), Gravity.CENTER);
    }

    final void showInventoryTypeDialog() {
        DropDownPopupHelper.showPopup(this, InventoryType.getTypes(), midSelector, new TypeSelectCallback(this), Gravity.CENTER);
    }

    final void reloadList() {
        // Restarts paging at page 1. This is used after a filter change or a refresh.
        listPresenter.loadPage(1);
    }

    final void showStatusDialog() {
        DropDownPopupHelper.showPopup(this, InventoryStatus.getTypes(), leftSelector, new StatusSelectCallback(this), Gravity.CENTER);
    }

    private void initViews() {
        statusView = (TextView) findViewById(R.id.allocate_status);
        startStationView = (TextView) findViewById(R.id.allocate_start_station);
        timeView = (TextView) findViewById(R.id.allocate_time);
        leftSelector = (RelativeLayout) findViewById(R.id.select_left_from);
        midSelector = (RelativeLayout) findViewById(R.id.select_mid);
        rightSelector = (RelativeLayout) findViewById(R.id.select_right);
        listPresenter = new InventoryListPresenter(this, this);
        listPresenter.attach(getParentLayout());
    }

    /**
     * date[0] and date[1] are the start and end of the selected date range. The filters' status
     * codes are sent as they are, so the "all" defaults send 0.
     */
    void queryInventory(int waht, int page) {
        String[] date = dateFilter.getDate();
        BarCodeRequest.queryInventoryList(waht, this, page,
                date[0], date[1], statusFilter.status, typeFilter.status);
    }

    @Override
    public void onHandlerResult(int tag, Object obj) {
        switch (tag) {
            case 4097:
                // Only List results are passed on. Any other non-null object is ignored for tag
                // 4097.
                if (obj != null && obj instanceof List) {
                    List<InventotyInfo> list = (List) obj;
                    listPresenter.onListResult(tag, list);
                }
                break;
        }
    }

    @Override
    public void onError(int tag, String s, AsynEventException e) {
        switch (tag) {
            case 4097:
                listPresenter.onError(tag, s, e);
                break;
        }
    }

    @Override
    public void onLoading(int tag) {
        switch (tag) {
            case 4097:
                listPresenter.onLoading(tag);
                break;
        }
    }

    @Override
    public void beforeHandlerMessage(int tag) {
        super.beforeHandlerMessage(tag);
        switch (tag) {
            case 4097:
                listPresenter.beforeHandlerMessage(tag);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when a screen started with request code 4097 returns RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4097:
                    reloadList();
                    break;
            }
        }
    }
}
