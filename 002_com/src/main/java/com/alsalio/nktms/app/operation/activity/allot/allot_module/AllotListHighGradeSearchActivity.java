/*
 * Builds an advanced-search form for dispatch batches in one of three modes read from intent
 * extras: unload, dispatch (isAllot) or arrival. In dispatch mode the station field draws on
 * TrafficConfig target stations, and in the other modes on source stations. The vehicle field
 * sends truck query 7, whose result fills a dropdown through onHandlerResult. filterStations and
 * the two adapters share the station lists, the recent lists and the selectedStation/selectedTruck
 * fields with the listener classes. Recently chosen stations and trucks are kept as JSON in
 * ACache, at most five of each, under keys built from the mode, company id and account id.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.alsalio.nktms.R;
import com.alsalio.nktms.app.main.entity.TrafficResponse;
import com.alsalio.nktms.app.operation.activity.deliverysao.DropEditText;
import com.alsalio.nktms.app.operation.api.AllotOperationApi;
import com.alsalio.nktms.app.operation.entity.AllotTargetStationData;
import com.alsalio.nktms.app.operation.entity.TruckRichResult;
import com.alsalio.nktms.config.TrafficConfig;
import com.alsalio.nktms.config.UserConfig;
import com.alsalio.nktms.utils.ACache;
import com.alsalio.normandie.utils.GsonUtil;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 发车列表高级搜索
 */
public class AllotListHighGradeSearchActivity extends HeaderActivity {

    DropEditText arrivedPlaceInput;
    DropEditText carInput;
    DropEditText batchInput;
    LinearLayout arrivedPlaceLayout;
    LinearLayout carLayout;
    LinearLayout batchLayout;
    private TextView searchButton;
    private TextView tipView;

    /**
     * Latest truck query result. Each successful request 7 replaces it, and a failed one leaves it
     * as is, so the old dropdown can be shown again.
     */
    private List<TruckRichResult> truckSearchResults;
    /**
     * Full station list for the current mode. It stays null when TrafficConfig returns none, and
     * filterStations treats null as an empty list.
     */
    List<AllotTargetStationData> stations;

    StationSearchAdapter stationAdapter;
    ChooseCarAdapter truckAdapter;
    /**
     * Up to five recent picks, newest first, restored from ACache during setup.
     */
    List<AllotTargetStationData> recentStations;
    List<TruckRichResult> recentTrucks;
    AllotTargetStationData selectedStation;
    TruckRichResult selectedTruck;

    /**
     * isUnload is checked first for the title and the cache keys. The station source and the hint
     * depend on isAllot alone, so unload mode uses source stations unless isAllot is also set.
     */
    boolean isAllot, isUnload;
    /**
     * Cache keys, each built on first use and then reused for the life of the activity.
     */
    private String cachedSourceStationKey, cachedSourceCarKey;
    private String cachedUnloadStationKey, cachedUnloadCarKey;
    private String cachedTargetStationKey, cachedTargetCarKey;

    /**
     * searchFinished is set back to true when truck query 7 succeeds or fails.
     */
    boolean searchEnabled = true;
    boolean searchFinished = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allot_list_search);
        // The mode flags must be read before bindViews and initListeners, which both branch on
        // them.
        readIntentExtras();
        bindViews();
        initListeners();
    }

    public void readIntentExtras() {
        if (getIntent() != null) {
            isAllot = getIntent().getBooleanExtra("isAllot", false);
            isUnload = getIntent().getBooleanExtra("isunload", false);
        }
        if (isUnload)
            setCenterTitle("扫码卸车查询");
        else if (isAllot)
            setCenterTitle("发车查询");
        else
            setCenterTitle("到车查询");
    }

    private void bindViews() {
        arrivedPlaceInput = (DropEditText) findViewById(R.id.make_allot_choose_arrived_place_val);
        carInput = (DropEditText) findViewById(R.id.make_allot_choose_car_val);
        batchInput = (DropEditText) findViewById(R.id.make_allot_choose_pici);
        searchButton = (TextView) findViewById(R.id.tv_btn_search_id);
        tipView = (TextView) findViewById(R.id.tv_allot_search_tip_id);
        arrivedPlaceLayout = (LinearLayout) findViewById(R.id.lilayout_arrived_place_id);
        carLayout = (LinearLayout) findViewById(R.id.lilayout_car_number_id);
        batchLayout = (LinearLayout) findViewById(R.id.lilayout_pc_view_id);

        // Outside dispatch mode the station field asks for the source station instead.
        if (!isAllot) {
            arrivedPlaceInput.setHint("请输入发站");
            tipView.setText("发站");
        }
    }

    private void initListeners() {
        if (isAllot)
            setupTargetStations();
        else
            setupArrivedStations();
        // The car dropdown is set up the same way in every mode.
        setupCarDropdown();

        batchInput.setFocusChangeListener(new BatchFocusChangeListener(this));

        searchButton.setOnClickListener(new SearchClickListener(this));
    }

    private void setupCarDropdown() {
        loadRecentTrucks();
        // Starts empty, so the dropdown has nothing to show until query 7 returns.
        truckSearchResults = new ArrayList<>();
        truckAdapter = new ChooseCarAdapter(this, this,
                R.layout.choose_car_item_view, truckSearchResults);
        carInput.setMaxShowingItem(5);
        carInput.setAdapter(truckAdapter);
        carInput.setAfterTextChangedListener(new CarTextChangedListener(this));

        carInput.setFocusChangeListener(new CarFocusChangeListener(this));
        carInput.setRightListener(new CarRightClickListener(this));
        carInput.setDropEdittextOnItemClick(new TruckItemClickListener(this));
        carInput.setOnKeyListener(new CarKeyListener(this));
    }

    public void setItemFocusBackground(boolean isFocus, LinearLayout layout) {
        if (isFocus) {
            layout.setBackgroundResource(R.drawable.make_item_focus_bg);
        } else {
            layout.setBackgroundColor(Color.WHITE);
        }
    }

    void searchCarList(String editContent) {
        // Limits the truck query to the selected station's target id when a station is chosen;
        // otherwise it sends null.
        AllotOperationApi.queryTruck(7, this,
                editContent, selectedStation != null ? Integer.valueOf(selectedStation.targetStationId) : null);
    }

    private void setupArrivedStations() {
        // Recent stations load before the adapter is built. The full list may stay null when the
        // config has none.
        loadRecentStations();
        loadSourceStations();
        stationAdapter = new StationSearchAdapter(this, this,
                R.layout.layout_popup_dialog_item, stations);
        arrivedPlaceInput.setAdapter(stationAdapter);
        arrivedPlaceInput.setAfterTextChangedListener(new SourceStationTextChangedListener(this));

        arrivedPlaceInput.setRightListener(new SourceStationRightClickListener(this));
        arrivedPlaceInput.setFocusChangeListener(new SourceStationFocusChangeListener(this));
        arrivedPlaceInput.setDropEdittextOnItemClick(new SourceStationItemClickListener(this));
        arrivedPlaceInput.setOnKeyListener(new SourceStationKeyListener(this));
    }

    private void setupTargetStations() {
        loadRecentStations();
        loadTargetStations();
        stationAdapter = new StationSearchAdapter(this, this,
                R.layout.layout_popup_dialog_item, stations);
        arrivedPlaceInput.setAdapter(stationAdapter);
        arrivedPlaceInput.setAfterTextChangedListener(new TargetStationTextChangedListener(this));

        arrivedPlaceInput.setRightListener(new TargetStationRightClickListener(this));
        arrivedPlaceInput.setFocusChangeListener(new TargetStationFocusChangeListener(this));
        arrivedPlaceInput.setDropEdittextOnItemClick(new TargetStationItemClickListener(this));
        arrivedPlaceInput.setOnKeyListener(new TargetStationKeyListener(this));
    }

    /**
     * Example: with recents [A, B] and empty text, the dropdown shows A and B. With text "Sh",
     * every station whose item text contains "Sh" is listed. When recents are empty, empty text
     * matches every station, because every string contains the empty string.
     */
    final void filterStations(String text) {
        int n = stations == null ? 0 : stations.size();
        List<AllotTargetStationData> matches = new ArrayList<>();
        if (TextUtils.isEmpty(text) && recentStations != null && recentStations.size() > 0) {
            matches = recentStations;
        } else {
            for (int i = 0; i < n; i++) {
                AllotTargetStationData station = stations.get(i);
                String itemText = station.getItemTxt();

                if (itemText.contains(text)) {
                    matches.add(station);
                }
            }
        }
        // No match clears the selection, so a station stays selected only while the input still
        // names one.
        if (matches.size() == 0) {
            selectedStation = null;
            arrivedPlaceInput.hidePopup();
        } else {
            if (stationAdapter != null)
                stationAdapter.setData(matches);
            AllotTargetStationData item = matches.get(0);
            // Only an exact match with the first candidate's text counts as a selection. A partial
            // entry leaves selectedStation null while the popup stays open.
            if (arrivedPlaceInput.getText().toString().equals(item.getItemTxt())) {
                selectedStation = item;
            } else {
                selectedStation = null;
            }
            arrivedPlaceInput.showPopup();
        }
    }

    private void loadSourceStations() {
        List<TrafficResponse> destinations = TrafficConfig.getInstance().getSourceStations();
        // A null or empty config list leaves the previous station list untouched.
        if (destinations != null && destinations.size() > 0) {
            int n = destinations.size();
            if (stations == null)
                stations = new ArrayList<>();
            stations.clear();
            for (int i = 0; i < n; i++) {
                TrafficResponse response = destinations.get(i);
                AllotTargetStationData member = new AllotTargetStationData(response.sourceStationId, response.sourceStationName);
                stations.add(member);
            }
        }
    }

    private void loadTargetStations() {
        List<TrafficResponse> destinations = TrafficConfig.getInstance().getTargetList();
        if (destinations != null && destinations.size() > 0) {
            int n = destinations.size();
            if (stations == null)
                stations = new ArrayList<>();
            stations.clear();
            for (int i = 0; i < n; i++) {
                TrafficResponse response = destinations.get(i);
                AllotTargetStationData member = new AllotTargetStationData(response.targetStationId, response.targetStationName);
                stations.add(member);
            }
        }
    }

    /**
     * Example: recents [A, B, C, D, E] and picking C gives [C, A, B, D, E]. Picking a new F gives
     * [F, A, B, C, D, E], and the trimming loop then removes E as the sixth element, leaving five.
     */
    void saveRecentStation(AllotTargetStationData selected) {
        if (recentStations == null) {
            recentStations = new ArrayList<>();
        }
        Iterator<AllotTargetStationData> it = recentStations.iterator();
        while (it.hasNext()) {
            AllotTargetStationData destination = it.next();
            // Matches by station id, so picking the same station again moves it to the front
            // instead of adding a duplicate.
            if (destination.targetStationId == selected.targetStationId) {
                it.remove();
            }
        }
        recentStations.add(0, selected);
        it = recentStations.iterator();
        int i = 0;
        // The counter reaches 6 at the sixth element, so every element past the fifth is removed.
        while (it.hasNext()) {
            ++i;
            it.next();
            if (i > 5) {
                it.remove();
            }
        }
        // The trimmed list is written as JSON under the current mode's station key.
        ACache cacheManager = ACache.get(this);
        String contentString = GsonUtil.getGsonInstance().toJson(recentStations);
        cacheManager.put(getStationCacheKey(), contentString);
    }

    private List<TruckRichResult> loadRecentTrucks() {
        ACache cacheManager = ACache.get(this);
        String contentString = cacheManager.getAsString(getTruckCacheKey());
        // A missing cache entry deserializes to null, which is replaced with an empty list.
        recentTrucks = (List<TruckRichResult>) GsonUtil.getGsonInstance().fromJson(contentString, new TypeToken<List<TruckRichResult>>() {
        }.getType());
        if (recentTrucks == null)
            recentTrucks = new ArrayList<>();
        return recentTrucks;
    }

    private void loadRecentStations() {
        ACache cacheManager = ACache.get(this);
        String contentString = cacheManager.getAsString(getStationCacheKey());
        recentStations = (List<AllotTargetStationData>) GsonUtil.getGsonInstance().fromJson(contentString, new TypeToken<List<AllotTargetStationData>>() {
        }.getType());
        if (recentStations == null)
            recentStations = new ArrayList<>();
    }

    void saveRecentTruck(TruckRichResult selected) {
        if (recentTrucks == null) {
            recentTrucks = new ArrayList<>();
        }
        Iterator<TruckRichResult> it = recentTrucks.iterator();
        while (it.hasNext()) {
            TruckRichResult truck = it.next();
            // Trucks are matched by plate number, so picking the same plate again moves it to the
            // front instead of adding a duplicate.
            if (TextUtils.equals(truck.truck.plateNumber, selected.truck.plateNumber)) {
                it.remove();
            }
        }
        recentTrucks.add(0, selected);
        it = recentTrucks.iterator();
        int i = 0;
        while (it.hasNext()) {
            ++i;
            it.next();
            if (i > 5) {
                it.remove();
            }
        }
        ACache cacheManager = ACache.get(this);
        String contentString = GsonUtil.getGsonInstance().toJson(recentTrucks);
        cacheManager.put(getTruckCacheKey(), contentString);
    }

    /**
     * Unload mode takes precedence over dispatch mode; with neither flag set, the source keys
     * apply.
     */
    private String getTruckCacheKey() {
        return isUnload ? getUnloadTruckCacheKey() : isAllot ? getTargetTruckCacheKey() : getSourceTruckCacheKey();
    }

    private String getStationCacheKey() {
        return isUnload ? getUnloadStationCacheKey() : isAllot ? getTargetStationCacheKey() : getSourceStationCacheKey();
    }

    /**
     * Example: company 12 and account 3 give "CacheStationList_SourceSearch123". The ids are read
     * on every call, but only the values from the first call end up in the key.
     */
    private String getSourceStationCacheKey() {
        int companyId = UserConfig.getInstance().getCompanyId();
        int accountId = UserConfig.getInstance().getAccountId();
        if (cachedSourceStationKey == null) {
            cachedSourceStationKey = "CacheStationList_SourceSearch"
                    + String.valueOf(companyId) + String.valueOf(accountId);
        }
        return cachedSourceStationKey;
    }

    private String getSourceTruckCacheKey() {
        int companyId = UserConfig.getInstance().getCompanyId();
        int accountId = UserConfig.getInstance().getAccountId();
        if (cachedSourceCarKey == null) {
            cachedSourceCarKey = "CacheCarList_SourceSearch"
                    + String.valueOf(companyId) + String.valueOf(accountId);
        }
        return cachedSourceCarKey;
    }

    private String getUnloadStationCacheKey() {
        int companyId = UserConfig.getInstance().getCompanyId();
        int accountId = UserConfig.getInstance().getAccountId();
        if (cachedUnloadStationKey == null) {
            cachedUnloadStationKey = "CacheStationList_SourceUnloadSearch"
                    + String.valueOf(companyId) + String.valueOf(accountId);
        }
        return cachedUnloadStationKey;
    }

    private String getUnloadTruckCacheKey() {
        int companyId = UserConfig.getInstance().getCompanyId();
        int accountId = UserConfig.getInstance().getAccountId();
        if (cachedUnloadCarKey == null) {
            cachedUnloadCarKey = "CacheCarList_SourceUnloadSearch"
                    + String.valueOf(companyId) + String.valueOf(accountId);
        }
        return cachedUnloadCarKey;
    }

    private String getTargetStationCacheKey() {
        int companyId = UserConfig.getInstance().getCompanyId();
        int accountId = UserConfig.getInstance().getAccountId();
        if (cachedTargetStationKey == null) {
            cachedTargetStationKey = "CacheStationList_TargetSearch"
                    + String.valueOf(companyId) + String.valueOf(accountId);
        }
        return cachedTargetStationKey;
    }

    private String getTargetTruckCacheKey() {
        int companyId = UserConfig.getInstance().getCompanyId();
        int accountId = UserConfig.getInstance().getAccountId();
        if (cachedTargetCarKey == null) {
            cachedTargetCarKey = "CacheCarList_TargetSearch"
                    + String.valueOf(companyId) + String.valueOf(accountId);
        }
        return cachedTargetCarKey;
    }

    @Override
    public void onHandlerResult(int what, Object result) {
        super.onHandlerResult(what, result);
        if (7 == what) {
            // Marks the truck query as done before its result is handled, including a null result.
            searchFinished = true;
            truckSearchResults = (List<TruckRichResult>) result;
            if (truckAdapter != null)
                truckAdapter.setData(truckSearchResults);
            // A null or empty result hides the dropdown, after the adapter has already been given
            // that same list.
            if (truckSearchResults != null && truckSearchResults.size() > 0) {
                carInput.showPopup();
            } else {
                carInput.hidePopup();
            }
        }
    }

    @Override
    public void onError(int what, String errMsg, AsynEventException e) {
        super.onError(what, errMsg, e);
        if (what == 7) {
            searchFinished = true;
            // On failure the previous results are kept, and the dropdown reopens if there were
            // any.
            if (truckSearchResults != null && truckSearchResults.size() > 0) {
                carInput.showPopup();
            }
        }
    }

    @Override
    protected void onDestroy() {

        // Both dropdowns are dismissed before teardown continues in super.onDestroy.
        if (arrivedPlaceInput != null)
            arrivedPlaceInput.hidePopup();
        if (carInput != null)
            carInput.hidePopup();

        super.onDestroy();
    }
}
