/*
 * Drives the paged stocktake list of InventoryListActivity on top of UISwipeHelper. loadData asks
 * the activity to query a page, and the activity hands the result back through onListResult to the
 * helper's onHandlerResult. Each row shows the stocktake number, status, type, a count for each
 * result, the target station and the start and end times. A row with status 1 gets a 继续盘点 button
 * that reopens scanning, and tapping a row opens InventoryDetailActivity.
 */
package com.alsalio.nktms.app.operation.activity.inventory;

import android.view.View;
import android.view.ViewGroup;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.entity.InventotyInfo;
import com.alsalio.nktms.app.operation.entity.InventoryTypeEntity;
import com.alsalio.nktms.ui.activity.base.BaseActivity;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.view.UISwipeHelper;
import com.alsalio.nktms.utils.IntentUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * The paged stocktake list of InventoryListActivity: pull to refresh, load more, a row per
 * stocktake; a tap opens its detail, 继续盘点 reopens the scanning of one still running.
 */
class InventoryListPresenter extends UISwipeHelper<InventotyInfo> {

    private final InventoryListActivity activity;
    /**
     * One formatter is shared by all rows: month/day and 24-hour time, for example 3/7 09:05.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("M/d HH:mm", Locale.getDefault());

    InventoryListPresenter(InventoryListActivity activity, BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = activity;
    }

    /**
     * Binds the helper's swipe and list views from the given root layout.
     */
    void attach(View root) {
        initSwipeViews(root);
    }

    void loadPage(int page) {
        loadData(page);
    }

    @Override
    public void loadData(int page) {
        // The helper's own loadData runs before the query. The activity is given WHAT_SWIPE_LIST
        // as the tag, and that tag comes back through onListResult.
        super.loadData(page);
        activity.queryInventory(WHAT_SWIPE_LIST, page);
    }

    void onListResult(int tag, List<InventotyInfo> list) {
        onHandlerResult(tag, list);
    }

    @Override
    public int onBindViewId(int viewType) {
        return R.layout.item_inventoty_list;
    }

    @Override
    public void onBindView(RVItemHolder holder) {
        final InventotyInfo info = holder.getData();
        // A holder without data is left unchanged.
        if (info == null) {
            return;
        }
        holder.setText(R.id.tv_inventoty_id, String.format("盘库号 %s", info.checkNum));
        holder.setText(R.id.tv_inventoty_status, info.getStatusString());
        holder.setBackgroundResource(R.id.tv_inventoty_status, info.getStatusBackBg());
        holder.setText(R.id.all_order_numbers, String.format(Locale.getDefault(), "总计%d单", info.allTotal));
        // A null or empty station name hides the target station text.
        boolean hasTarget = info.targetStationName != null && info.targetStationName.length() > 0;
        holder.setVisible(R.id.tv_inventoty_end_station_location, hasTarget);
        if (hasTarget) {
            holder.setText(R.id.tv_inventoty_end_station_location, String.format("(到站：%s) ", info.targetStationName));
        }
        holder.setText(R.id.tv_inventoty_type, info.getTypeName());
        holder.setText(R.id.tv_nomal_order_id, String.format(Locale.getDefault(), "正常%d单", info.normalTotal));
        holder.setText(R.id.tv_cuanhuo_order_id, String.format(Locale.getDefault(), "窜货%d单", info.errorTotal));
        holder.setText(R.id.tv_less_order_id, String.format(Locale.getDefault(), "少货%d单", info.lessTotal));
        holder.setText(R.id.tv_more_order_id, String.format(Locale.getDefault(), "多货%d单", info.moreTotal));
        // A time of 0 or less counts as unset and hides its view; the same rule applies to the end
        // time below.
        holder.setVisible(R.id.tv_inventoty_begin_time, info.startedAt > 0);
        if (info.startedAt > 0) {
            holder.setText(R.id.tv_inventoty_begin_time, dateFormat.format(info.startedAt));
        }
        holder.setVisible(R.id.tv_inventoty_end_time, info.finishedAt > 0);
        if (info.finishedAt > 0) {
            holder.setText(R.id.tv_inventoty_end_time, dateFormat.format(info.finishedAt));
        }
        // Status 1 is a stocktake still running: it can be continued.
        holder.setVisible(R.id.tv_inventoty_continue, info.status == 1);
        // A new listener is set on every bind, so the button acts on this row's info and not on a
        // recycled row's.
        View continueButton = holder.findViewById(R.id.tv_inventoty_continue);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the same extra as ContinueClickListener: the type, the id as checkId, and
                // the target station id and name.
                InventoryTypeEntity entity = new InventoryTypeEntity();
                entity.type = info.type;
                entity.checkId = info.id;
                entity.targetStationId = info.targetStationId;
                entity.targetStation = info.targetStationName;
                IntentUtil.redirectActivity(activity, InventoryBarLoadActivity.class, "InventoryTypeEntity", entity);
            }
        });
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position, long id) {
        // The row's holder is taken from the view tag; with no tag or no data, the tap does
        // nothing.
        RVItemHolder holder = (RVItemHolder) view.getTag();
        InventotyInfo info = holder == null ? null : (InventotyInfo) holder.getData();
        if (info != null) {
            // The whole InventotyInfo is passed under the "InventotyInfo" key.
            IntentUtil.redirectActivity(activity, InventoryDetailActivity.class, "InventotyInfo", info);
        }
    }
}
