/*
 * Shows a paged list of inventory checks, filtered by status, type and date range, and lets the
 * user start a new check, continue an open one or open a check's details. Each popup selection
 * stores a filter field, updates its header label and calls startLoadData. That calls loadData(1)
 * on the swipe helper, which sends the request through refreshData using the current filters. The
 * activity's async callbacks pass only events for REQ_CODE_REFRESH on to the helper. A broadcast
 * or an OK activity result also reloads page 1, and the broadcast receiver lives from onCreate to
 * onDestroy.
 */
package com.alsalio.nktms.ui.activity.allot.scan.inventory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.constants.SBDateType;
import com.alsalio.nktms.app.operation.entity.InventoryStatus;
import com.alsalio.nktms.app.operation.entity.InventoryType;
import com.alsalio.nktms.app.operation.entity.InventoryTypeEntity;
import com.alsalio.nktms.http.response.InventotyInfo;
import com.alsalio.nktms.module.BarLoadModule;
import com.alsalio.nktms.ui.activity.base.BaseActivity;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.view.UISwipeHelper;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.UmengEventUtils;
import com.alsalio.nktms.widget.popup.IPopupSelectorListener;
import com.alsalio.nktms.widget.popup.PopupWindowUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 扫码盘库
 */

public class InventoryListActivity extends HeaderActivity {

    /**
     * One request code links the list request to the async callbacks and to onActivityResult, so
     * all of them must use this same constant.
     */
    private static final int REQ_CODE_REFRESH = 0x1001;
    /**
     * Created in initView, so it exists before startLoadData or any callback uses it.
     */
    private InventorySwipeImpl mSwipeView;

    private RelativeLayout mRelayLeft,mRelayMid,mRelayRight;
    private TextView tvTopStatus, tvTopType, tvTopTime;
    /**
     * Starting status filter, value 0. Its status field goes into every list request until a popup
     * replaces it.
     */
    private InventoryStatus mStatus = new InventoryStatus(0, "全部状态");
    /**
     * Starting type filter, value 0. Its status field is sent as the type argument of the list
     * request.
     */
    private InventoryType mType=new InventoryType(0,"全部库存");
    /**
     * getDate() on this value gives the start and end strings for the request, and TODAY is used
     * until the date popup changes it.
     */
    private SBDateType mDateType = SBDateType.TODAY;
    /**
     * Kept so that onDestroy unregisters the same instance that was registered.
     */
    private Refresheceiver refresheceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventoty_list);
        setTitle("扫码盘库");
        initView();
        initListener();
        // The first load runs on the main thread at least 50 ms later, after onCreate has
        // returned, and uses the views built by initView.
        getParentview().postDelayed(new Runnable() {
            public void run() {
                startLoadData();
            }
        },50);
        registReceiver();
    }

    /**
     * After this, any broadcast with action refreshlistInventory reloads the list from page 1.
     */
    private void registReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("refreshlistInventory");
        refresheceiver = new Refresheceiver();
        registerReceiver(refresheceiver, filter);
    }

    private void unregistReceiver() {
        // Unregisters only when a receiver instance was created.
        if (refresheceiver != null) {
            unregisterReceiver(refresheceiver);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregistReceiver();
    }



    private void initListener() {
        mRelayLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStatusSelectClick();
            }
        });
        mRelayMid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTypeSelectClick();
            }
        });
        mRelayRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDateSelectClick();
            }
        });
        // The add button opens the add screen and then records an analytics event.
        findViewById(R.id.allocate_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAddInventory();
                UmengEventUtils.getInstance().eventInventoryCheckAddMake();
            }
        });
    }
    /**
     * 添加盘库;
     * */
    private void toAddInventory(){
        Intent mIntent=new Intent(this,InventoryAddActivity.class);
        startActivity(mIntent);
    }

    /**
     * The date popup is anchored on the right header cell. A choice stores the date type, shows
     * its label, reloads page 1 and logs the label.
     */
    private void onDateSelectClick() {
        PopupWindowUtil.showFullWindow(this, SBDateType.getDateTypes(), mRelayRight,
                new IPopupSelectorListener<SBDateType>() {
                    @Override
                    public void onPopupItemSelect(int position, SBDateType item) {
                        mDateType = item;
                        tvTopTime.setText(mDateType.getItemTxt());
                        startLoadData();
                        UmengEventUtils.getInstance().eventInventoryCheckTopClickTime(mDateType.getItemTxt());
                    }
                }, Gravity.CENTER);
    }

    /**
     * Works like the date popup, but is anchored on the middle cell and changes the type filter.
     */
    private void onTypeSelectClick() {
        PopupWindowUtil.showFullWindow(this, InventoryType.getTypes(), mRelayMid,
                new IPopupSelectorListener<InventoryType>() {
                    @Override
                    public void onPopupItemSelect(int position, InventoryType item) {
                        mType = item;
                        tvTopType.setText(mType.getItemTxt());
                        startLoadData();
                        UmengEventUtils.getInstance().eventInventoryCheckTopClickType(mType.getItemTxt());
                    }
                }, Gravity.CENTER);
    }

    /**
     * Every filter change, broadcast and OK result comes here, so a change always restarts at page
     * 1.
     */
    private void startLoadData() {
        mSwipeView.loadData(1);
    }

    /**
     * The status popup is anchored on the left cell. A choice replaces mStatus, which the next
     * request reads.
     */
    private void onStatusSelectClick() {

        PopupWindowUtil.showFullWindow(this, InventoryStatus.getTypes(), mRelayLeft,
                new IPopupSelectorListener<InventoryStatus>() {
                    @Override
                    public void onPopupItemSelect(int position, InventoryStatus item) {
                        mStatus = item;
                        tvTopStatus.setText(mStatus.getItemTxt());
                        startLoadData();
                        UmengEventUtils.getInstance().eventInventoryCheckTopClickStasus(mStatus.getItemTxt());
                    }
                }, Gravity.CENTER);
    }


    private void initView() {
        tvTopStatus = (TextView) findViewById(R.id.allocate_status);
        // The view with id allocate_start_station shows the selected type label.
        tvTopType = (TextView) findViewById(R.id.allocate_start_station);
        tvTopTime = (TextView) findViewById(R.id.allocate_time);

        mRelayLeft= (RelativeLayout) findViewById(R.id.select_left_from);
        mRelayMid= (RelativeLayout) findViewById(R.id.select_mid);
        mRelayRight= (RelativeLayout) findViewById(R.id.select_right);

        // The swipe helper builds its list views inside the activity's parent view.
        mSwipeView = new InventorySwipeImpl(this);
        mSwipeView.initSwipeViews(getParentview());
    }

    /**
     * The filters are read when the call runs, so each request matches the latest selections. For
     * example, a first load with the defaults sends page 1, TODAY's range as dateRange[0] and
     * dateRange[1], status 0 and type 0.
     */
    private void refreshData(int page) {

        String[] dateRange = mDateType.getDate();
        BarLoadModule.getInventoryList(REQ_CODE_REFRESH, this, page, dateRange[0], dateRange[1], mStatus.status,mType.status);

    }

    /**
     * 库存列表适配器
     */
    private class InventorySwipeImpl extends UISwipeHelper<InventotyInfo> {

        /**
         * Format without a year. A time of March 7, 14:05 shows as 3/7 14:05. The lint suppression
         * covers the missing Locale argument.
         */
        @SuppressLint("SimpleDateFormat")
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("M/d HH:mm");

        InventorySwipeImpl(BaseActivity act) {
            super(act);
        }

        /**
         * The base class handles the page first, then the network request goes out for the same
         * page number.
         */
        @Override
        public void loadData(int page) {
            super.loadData(page);
            refreshData(page);
        }

        @Override
        public void onBindView(RVItemHolder holder) {

            // A holder with no bound data is left unchanged.
            final InventotyInfo info = (InventotyInfo) holder.getData();
            if (info == null) {
                return;
            }

            holder.setText(R.id.tv_inventoty_id, String.format("盘库号 %s", info.checkNum));
            holder.setText(R.id.tv_inventoty_status, info.getStatusString());
            holder.setBackgroundResource(R.id.tv_inventoty_status, info.getStatusBackBg());
            holder.setText(R.id.all_order_numbers, String.format(Locale.getDefault(),"总计%d单",info.allTotal));

            // Both branches set the station label's visibility, so a reused holder never shows
            // another row's station. The label appears only for type 2 rows that have a non-empty
            // station name.
            if ( info.type == 2&& !TextUtils.isEmpty(info.targetStationName)) {
                holder.setVisible(R.id.tv_inventoty_end_station_location, true);
                holder.setText(R.id.tv_inventoty_end_station_location, String.format("(到站：%s) ", info.targetStationName));

            } else {
                holder.setVisible(R.id.tv_inventoty_end_station_location, false);
            }
            holder.setText(R.id.tv_inventoty_type,info.getTypeName());
            holder.setText(R.id.tv_nomal_order_id, String.format(Locale.getDefault(),"正常%d单",info.normalTotal));
            holder.setText(R.id.tv_cuanhuo_order_id, String.format(Locale.getDefault(),"窜货%d单",info.errorTotal));
            holder.setText(R.id.tv_less_order_id, String.format(Locale.getDefault(),"少货%d单",info.lessTotal));
            holder.setText(R.id.tv_more_order_id, String.format(Locale.getDefault(),"多货%d单",info.moreTotal));
            // A start time of zero or less hides the label. A positive value is formatted with
            // dateFormat.
            if (info.startedAt <= 0) {
                holder.setVisible(R.id.tv_inventoty_begin_time,false);
            } else {
                holder.setVisible(R.id.tv_inventoty_begin_time, true);
                holder.setText(R.id.tv_inventoty_begin_time, dateFormat.format(info.startedAt));
            }

            // Looked up here so the continue listener below can be attached to this row's button.
            final TextView btnContinue = (TextView) holder.findViewById(R.id.tv_inventoty_continue);
            //仅进行中的库存状态显示继续盘点
            if(info.status == 1){
                holder.setVisible(R.id.tv_inventoty_continue,true);
            }else {
                holder.setVisible(R.id.tv_inventoty_continue,false);
            }
            // The finish time follows the same rule: it is hidden unless the value is positive.
            if (info.finishedAt <= 0 ) {
                holder.setVisible(R.id.tv_inventoty_end_time, false);
            } else {
                holder.setVisible(R.id.tv_inventoty_end_time, true);
                holder.setText(R.id.tv_inventoty_end_time, dateFormat.format(info.finishedAt));
            }

            // The listener is set again on every bind and captures this row's info. It passes the
            // check id, type and target station to the scan screen so that the same check is
            // continued.
            btnContinue.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    InventoryTypeEntity mEntity = new InventoryTypeEntity();
                    mEntity.type = info.type;
                    mEntity.checkId = info.id;
                    mEntity.targetStationId = info.targetStationId;
                    mEntity.targetStation=info.targetStationName;
                    IntentUtil.redirectActivity(InventoryListActivity.this, InventoryBarLoadActivity.class,
                            "InventoryTypeEntity", mEntity);
                    UmengEventUtils.getInstance().eventInventoryCheckContinue(true);
                }
            });
        }

        /**
         * The clicked view's tag must hold the row holder. A missing tag or missing data ends the
         * click without navigating.
         */
        @Override
        public void onItemClick(ViewGroup parent, View v, int position, long id) {

            RVItemHolder holder = (RVItemHolder) v.getTag();
            if (holder == null) {
                return;
            }
            InventotyInfo data = (InventotyInfo) holder.getData();
            if (data == null) {
                return;
            }
            // Passes the whole row object to the detail screen under the key InventotyInfo.
            IntentUtil.redirectActivity(InventoryListActivity.this, InventoryDetailActivity.class, "InventotyInfo", data);
            UmengEventUtils.getInstance().eventInventoryCheckIntoDetail();
        }

        /**
         * Every row uses one layout, whatever its position.
         */
        @Override
        public int onBindViewId(int position) {

            return R.layout.item_inventoty_list;
        }
    }

    /**
     * Only a List result for the list request reaches the helper. Any other result type or request
     * code is ignored.
     */
    @Override
    public void onHandlerResult(int requestcode, Object object) {
        if (requestcode == REQ_CODE_REFRESH && object instanceof List) {
            mSwipeView.onHandlerResult(requestcode, (List) object);
        }
    }

    /**
     * Errors for other request codes are not passed on, so the list's error state only reflects
     * the list request.
     */
    @Override
    public void onError(int requestcode, String error, AsynEventException e) {
        if (requestcode == REQ_CODE_REFRESH) {
            mSwipeView.onError(requestcode, error, e);
        }
    }

    /**
     * Passes the loading state of the list request to the helper.
     */
    @Override
    public void onLoading(int requestcode) {
        if (requestcode == REQ_CODE_REFRESH) {
            mSwipeView.onLoading(requestcode);
        }
    }

    /**
     * The base handler always runs first. The helper is then notified only for the list request.
     */
    @Override
    public void beforeHandlerMessage(int requestcode) {
        super.beforeHandlerMessage(requestcode);
        if (requestcode == REQ_CODE_REFRESH) {
            mSwipeView.beforeHandlerMessage(requestcode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled or failed results never reload the list.
        if (resultCode != Activity.RESULT_OK)
            return;
        // Only REQ_CODE_REFRESH triggers a reload; other request codes fall through the switch and
        // do nothing.
        switch (requestCode) {
            case REQ_CODE_REFRESH: {
                startLoadData();
            }
            break;

        }
    }
    /**
     * 刷新列表广播监听
     * */
    private class Refresheceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            startLoadData();
        }
    }

}
