/*
 * Screen for starting a new stock count. The user picks an inventory type in a list dialog and,
 * for type status 2, a target station from a filterable drop-down. The start button packs the type
 * and station into an InventoryTypeEntity and opens InventoryBarLoadActivity. Target stations come
 * from the list cached in TrafficConfig, or from a network request whose result arrives in
 * onHandlerResult under tag 10002. Both paths remove the user's own station before building the
 * adapter. The last five chosen stations are stored as JSON in ACache under a key per station id.
 */
package com.alsalio.nktms.app.operation.activity.inventory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.main.entity.TrafficResponse;
import com.alsalio.nktms.app.operation.activity.deliverysao.DropEditText;
import com.alsalio.nktms.app.operation.entity.InventoryType;
import com.alsalio.nktms.app.operation.entity.InventoryTypeEntity;
import com.alsalio.nktms.app.operation.http.TrafficStationHelper;
import com.alsalio.nktms.config.TrafficConfig;
import com.alsalio.nktms.config.UserConfig;
import com.alsalio.nktms.ui.dialog.ListDialogBuilder;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.ACache;
import com.alsalio.normandie.utils.GsonUtil;
import com.alsalio.normandie.activity.HeaderActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InventoryAddActivity extends HeaderActivity implements View.OnClickListener {

    DropEditText linesSelect;
    List<TrafficResponse> recentStations;
    TargetStationAdapter targetAdapter;
    private List<TrafficResponse> targetList;
    TrafficResponse selectedStation;
    /**
     * Defaults to status 1. Only status 2 checks the typed station and sends a target station
     * onward.
     */
    InventoryType inventoryType = new InventoryType(1, "机构库存");
    TextView inventoryTypeText;
    private String cacheKey;
    private LinearLayout arrivedLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_add);
        setCenterTitle("新增盘库");
        initViews();
        loadData();
    }

    private void loadData() {
        requestTargets();
    }

    private void requestTargets() {
        TrafficStationHelper.getTargets(this, 10002);
    }

    /**
     * Tag 10002 matches requestTargets. The list is read again from TrafficConfig rather than from
     * obj.
     */
    @Override
    public void onHandlerResult(int tag, Object obj) {
        super.onHandlerResult(tag, obj);
        if (10002 == tag) {
            this.targetList = TrafficConfig.getInstance().getTargetList();
            // The user's own station is stripped before the adapter sees the list, so it can never
            // be picked as a target.
            removeCurrentStation();
            // When the fetched list is null or empty, no adapter is set and no retry is made from
            // here.
            if (this.targetList != null && this.targetList.size() > 0) {
                this.targetAdapter = new TargetStationAdapter(this, this, R.layout.layout_popup_dialog_item, this.targetList);
                linesSelect.setAdapter(this.targetAdapter);
            }
        }
    }

    private void initViews() {
        linesSelect = (DropEditText) findViewById(R.id.lines_select_et);
        inventoryTypeText = (TextView)findViewById(R.id.inventory_type_tv);
        arrivedLayout = (LinearLayout) findViewById(R.id.lilayout_arrived_view);
        findViewById(R.id.status_select_layout).setOnClickListener(this);
        loadRecentStations();
        // The cached list is tried first, and the network is asked only when it is null or empty.
        // So the adapter is created either here or later in onHandlerResult.
        this.targetList = TrafficConfig.getInstance().getTargetList();
        removeCurrentStation();
        if (this.targetList != null && this.targetList.size() > 0) {
            this.targetAdapter = new TargetStationAdapter(this, this, R.layout.layout_popup_dialog_item, this.targetList);
            linesSelect.setAdapter(this.targetAdapter);
        } else {
            requestTargets();
        }
        linesSelect.setDropEdittextOnItemClick(new StationItemClickListener(this));
        linesSelect.addTextChangedListener(new StationTextWatcher(this));
        linesSelect.setOnFocusChangeListener(new StationFocusListener(this));
    }

    /**
     * Moves the station to the front of the recent list, with no duplicates by targetStationId,
     * and keeps at most five entries. Example: with [A,B,C,D,E], saving C gives [C,A,B,D,E], and
     * saving a new F gives [F,A,B,C,D,E] and then drops E.
     */
    void saveRecentStation(TrafficResponse station) {
        if (recentStations == null)
            recentStations = new ArrayList<TrafficResponse>();
        Iterator<TrafficResponse> it = recentStations.iterator();
        while (it.hasNext()) {
            TrafficResponse stPre = it.next();
            if (stPre.targetStationId == station.targetStationId) {
                it.remove();
            }
        }
        recentStations.add(0, station);
        // Counts while iterating and removes every element past the fifth.
        int count = 0;
        it = recentStations.iterator();
        while (it.hasNext()) {
            ++count;
            it.next();
            if (count > 5) {
                it.remove();
            }
        }
        // The whole list is written again as JSON on each save, replacing the earlier entry.
        ACache cm = ACache.get(this);
        String json = GsonUtil.getGsonInstance().toJson(recentStations);
        cm.put(getCacheKey(), json);
    }

    private void loadRecentStations() {
        String json = ACache.get(this).getAsString(getCacheKey());
        // Gson returns null when there is no cached string, so the null check below turns that
        // into an empty list.
        recentStations = GsonUtil.getGsonInstance().fromJson(json, new RecentStationTypeToken(this).getType());
        if (recentStations == null) {
            recentStations = new ArrayList<TrafficResponse>();
        }
    }

    /**
     * The key is built on the first call and then reused. For example, station id 37 gives
     * "CacheStationInventoryList_37".
     */
    private String getCacheKey() {
        int userId = UserConfig.getInstance().getStationId();
        if (cacheKey == null)
            cacheKey = "CacheStationInventoryList_" + String.valueOf(userId);
        return cacheKey;
    }

    /**
     * Removes every entry whose targetStationId equals the logged-in station id, not only the
     * first match.
     */
    private void removeCurrentStation() {
        if (targetList != null) {
            int userId = UserConfig.getInstance().getStationId();
            Iterator<TrafficResponse> it = targetList.iterator();
            while (it.hasNext()) {
                TrafficResponse station = it.next();
                if (station.targetStationId == userId) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Substring match, case-sensitive, run against the full targetList each time. An empty text
     * matches every station. The adapter gets only the filtered copy, so targetList itself stays
     * complete for the next call. Expects targetList to be non-null.
     */
    void filterTargets(String text) {
        int size = targetList.size();
        List<TrafficResponse> filterTargetList = new ArrayList<TrafficResponse>();
        for (int index = 0; index < size; index++) {
            TrafficResponse response = targetList.get(index);
            if (response.targetStationName.contains(text)) {
                filterTargetList.add(response);
            }
        }
        // No match hides the popup and leaves the adapter's previous data in place.
        if (filterTargetList.size() == 0)
            linesSelect.hidePopup();
        else {
            if (targetAdapter != null)
                targetAdapter.setData(filterTargetList);
            linesSelect.showPopup();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.status_select_layout:
                showTypeDialog();
                break;
            case R.id.start_inventory_load_btn:
                // With status 2 and non-blank text, a station must have been selected and its name
                // must equal the typed text exactly. Otherwise a toast is shown and nothing opens.
                // Blank text passes with no station.
                if (inventoryType.status == 2 &&
                        !TextUtils.isEmpty(linesSelect.getText().toString().trim())) {
                    if (selectedStation == null) {
                        showToast("请输入正确路线");
                        return;
                    }
                    if (!selectedStation.targetStationName.equals(linesSelect.getText().toString())) {
                        showToast("请输入正确路线");
                        return;
                    }
                }
                InventoryTypeEntity entity = new InventoryTypeEntity();
                entity.type = inventoryType.status;
                // The station fields are filled only for type 2 with both a selection and
                // non-blank text. Otherwise the entity carries just the type.
                if (entity.type == 2 && selectedStation != null &&
                        !TextUtils.isEmpty(linesSelect.getText().toString().trim())) {
                    entity.targetStationId = selectedStation.targetStationId;
                    entity.targetStation = selectedStation.targetStationName;
                }
                IntentUtil.redirectActivity(this, InventoryBarLoadActivity.class, "InventoryTypeEntity", entity);
                break;
        }
    }

    private void showTypeDialog() {
        new ListDialogBuilder(this)
                .setItems(true, InventoryType.getStringAddTypes(), new InventoryTypeSelectListener(this), true)
                .show("选择库存类型");
    }

    /**
     * The arrived section is shown only for status 2 and hidden (GONE) for every other status.
     */
    final void updateArrivedVisibility() {
        if (inventoryType.status == 2)
            arrivedLayout.setVisibility(View.VISIBLE);
        else
            arrivedLayout.setVisibility(View.GONE);

    }

    @Override
    protected void onDestroy() {
        // The drop-down popup is dismissed before the screen is destroyed.
        if (linesSelect != null)
            linesSelect.hidePopup();
        super.onDestroy();
    }
}
