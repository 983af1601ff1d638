/*
 * Search form for allocation queries, with fields for arrival station, truck plate, batch status
 * and operator. Stations come from the TrafficConfig list and are filtered locally. Truck and
 * employee lookups are asynchronous requests whose replies come back to onHandlerResult or onError
 * under request codes 7 and 3301. The stations and trucks picked most recently are kept as
 * most-recent-first lists of at most five entries, stored as JSON in ACache under keys built from
 * the user's company and station ids. The listener objects are all built with this activity, and
 * initViews must run before initListeners because every setup step uses the bound views.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.main.entity.TrafficResponse;
import com.alsalio.nktms.app.operation.entity.AllotMakestatus;
import com.alsalio.nktms.app.operation.entity.AllotTargetStationData;
import com.alsalio.nktms.app.operation.entity.SearchGetEmployeesEntity;
import com.alsalio.nktms.app.operation.entity.TruckRichResult;
import com.alsalio.nktms.app.operation.api.AllotOperationApi;
import com.alsalio.nktms.app.operation.api.OperationApi;
import com.alsalio.nktms.ui.dialog.ListDialogBuilder;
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
 * 手机 配载查询（配送扫码）
 */
public class AllocateScanSearchActivity extends HeaderActivity {

    int pendingCount;

    boolean stationLoading = true;
    boolean employeeLoading = true;
    boolean truckLoading = true;

    /**
     * Starts as an empty list, and stationAdapter is built over this same object; loadStations
     * refills it in place with clear and add, so the adapter's reference stays valid.
     */
    private List<AllotTargetStationData> stations = new ArrayList<>();
    /**
     * Replaced by each truck response in onHandlerResult, so it can become null when a response
     * carries no list.
     */
    private List<TruckRichResult> truckResults;
    /**
     * Starts empty for the adapter and is replaced by each employee response under request code
     * 3301.
     */
    private List<SearchGetEmployeesEntity> employees;

    /**
     * Set only when the typed text exactly equals the first filtered station's text, and cleared
     * otherwise; queryTruck sends its targetStationId.
     */
    AllotTargetStationData selectedStation;
    SearchGetEmployeesEntity selectedEmployee;
    TruckRichResult selectedTruck;

    EmployeeAdapter employeeAdapter;

    StationAdapter stationAdapter;
    TruckAdapter truckAdapter;

    /**
     * Filled from ACache in loadRecentStations and shown in place of the full list when the
     * station field is empty.
     */
    List<AllotTargetStationData> recentStations; // 到站列表
    List<TruckRichResult> recentTrucks; // 配载车牌列表

    /**
     * Both cache keys are computed on first use and then reused for the life of this activity
     * instance.
     */
    private String stationCacheKey;
    private String truckCacheKey;



    DropEditText arrivedPlaceView;
    DropEditText carView;
    DropEditText batchView;
    DropEditText operationPeopleView;
    TextView stateText;
    private TextView searchButton;
    private TextView searchTipText;

    LinearLayout pcLayout;
    LinearLayout operationPeopleLayout;
    private LinearLayout stateLayout;
    LinearLayout arrivedPlaceLayout;
    LinearLayout carNumberLayout;

    /**
     * The layout must be set before initViews, since findViewById returns views only from the
     * current content view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterTitle("配载查询");
        setContentView(R.layout.activity_allocate_scan_search);

        initViews();
        initListeners();
    }

    private void initViews() {
        arrivedPlaceView = (DropEditText) findViewById(R.id.make_allot_choose_arrived_place_val);
        carView = (DropEditText) findViewById(R.id.make_allot_choose_car_val);
        batchView = (DropEditText) findViewById(R.id.make_allot_choose_pici);
        operationPeopleView = (DropEditText) findViewById(R.id.make_allot_choose_operation_people);

        searchButton = (TextView) findViewById(R.id.tv_btn_search_id);
        searchTipText = (TextView) findViewById(R.id.tv_allot_search_tip_id);
        stateText = (TextView) findViewById(R.id.tv_pc_allocate_scan_search_state_id);
        stateLayout = (LinearLayout) findViewById(R.id.lilayout_allocate_scan_search_state_id);

        arrivedPlaceLayout = (LinearLayout) findViewById(R.id.lilayout_arrived_place_id);
        carNumberLayout = (LinearLayout) findViewById(R.id.lilayout_car_number_id);
        pcLayout = (LinearLayout) findViewById(R.id.lilayout_pc_view_id);
        operationPeopleLayout = (LinearLayout)findViewById(R.id.lilayout_operation_people_view_id);
    }

    /**
     * setupArrivedPlaceView loads the recent and full station lists before building
     * stationAdapter, and setupCarView loads recent trucks before its adapter is built.
     */
    private void initListeners() {
        setupArrivedPlaceView();
        setupCarView();

        batchView.setFocusChangeListener(new PiciFocusListener(this));

        setupEmployeeView();

        // 单号状态
        stateLayout.setOnClickListener(new StateClickListener(this));

        //搜索
        searchButton.setOnClickListener(new SearchClickListener(this));
    }

    /**
     * The adapter wraps an empty list at first, and each reply to queryEmployees replaces it
     * through employeeAdapter.updateData.
     */
    private void setupEmployeeView() {
        operationPeopleView.setOnFocusChangeListener(new EmployeeFocusListener(this));
        employees = new ArrayList<SearchGetEmployeesEntity>();
        employeeAdapter = new EmployeeAdapter(this, this, R.layout.layout_popup_dialog_item, employees);
        operationPeopleView.setAdapter(employeeAdapter);
        operationPeopleView.addTextChangedListener(new EmployeeTextWatcher(this));
        operationPeopleView.setDropEdittextOnItemClick(new EmployeeItemClickListener(this));
    }

    /**
     * Blank input sends no request and clears selectedEmployee. Results come back to
     * onHandlerResult under request code 3301.
     */
    final void queryEmployees() {
        String name = operationPeopleView.getText().toString();
        if (!TextUtils.isEmpty(name)) {
            OperationApi.queryEmployees(3301, this, name);
        } else {
            selectedEmployee = null;
        }
    }

    /**
     * Reads the JSON saved by saveRecentTruck. A missing entry or a parse result of null leaves an
     * empty list, so callers never get null.
     */
    private List<TruckRichResult> loadRecentTrucks() {
        String json = ACache.get(this).getAsString(getTruckCacheKey());
        recentTrucks = GsonUtil.getGsonInstance().fromJson(json, new EmployeeTypeToken(this).getType());
        if (recentTrucks == null) {
            recentTrucks = new ArrayList<>();
        }
        return recentTrucks;
    }

    /**
     * Opens a list dialog built from AllotMakestatus.getListString(), and the choice is delivered
     * to AllotStatusCallback.
     */
    final void showBatchDialog() {
        new ListDialogBuilder(this).setItems(true, AllotMakestatus.getListString(), new AllotStatusCallback(this), true).setTitle("选择批次状态");
    }

    /**
     * The drop-down shows at most five rows, which matches the five-entry cap kept by
     * saveRecentTruck.
     */
    private void setupCarView() {
        loadRecentTrucks();
        truckResults = new ArrayList<>();
        truckAdapter = new TruckAdapter(this, this, R.layout.choose_car_item_view, truckResults);
        carView.setMaxShowingItem(5);
        carView.setAdapter(truckAdapter);
        carView.setAfterTextChangedListener(new TruckTextWatcher(this));
        carView.setFocusChangeListener(new TruckFocusListener(this));
        carView.setRightListener(new TruckRightListener(this));
        carView.setDropEdittextOnItemClick(new TruckItemClickListener(this));
        carView.setOnKeyListener(new TruckKeyListener(this));
    }

    /**
     * Removes any entry with the same plate, puts the new truck first, then drops everything after
     * the fifth entry and writes the list to ACache. For example, saving C into [A,B,C,D,E] gives
     * [C,A,B,D,E], and saving a new F gives [F,A,B,C,D] because E falls off. Iterator.remove is
     * used so the list can be changed during the loops, and truckResult.truck must not be null.
     */
    void saveRecentTruck(TruckRichResult truckResult) {
        if (recentTrucks == null) {
            recentTrucks = new ArrayList<>();
        }
        for (Iterator<TruckRichResult> it = recentTrucks.iterator(); it.hasNext();){
            TruckRichResult item = it.next();
            if (TextUtils.equals(item.truck.plateNumber, truckResult.truck.plateNumber)){
                it.remove();
            }
        }
        recentTrucks.add(0, truckResult);
        int count = 0;
        for (Iterator<TruckRichResult> it = recentTrucks.iterator(); it.hasNext();){
            it.next();
            count++;
            if (count > 5){
                it.remove();
            }
        }
        ACache cm = ACache.get(this);
        String json = GsonUtil.getGsonInstance().toJson(recentTrucks);
        cm.put(getTruckCacheKey(), json);
    }

    /**
     * Focused rows get the focus drawable, and unfocused rows go back to plain white.
     */
    public void setLayoutFocused(boolean hasFocus, LinearLayout layout){
        if (hasFocus){
            layout.setBackgroundResource(R.drawable.make_item_focus_bg);
        }else{
            layout.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Sends request code 7, which onHandlerResult and onError handle; when no station has been
     * chosen the station argument is null.
     */
    void queryTruck(String condition) {
        AllotOperationApi.queryTruck(7, this, condition,
                selectedStation != null ? selectedStation.targetStationId : null);
    }

    private void setupArrivedPlaceView() {
        loadRecentStations();
        loadStations();

        stationAdapter = new StationAdapter(this, this, R.layout.layout_popup_dialog_item, stations);
        arrivedPlaceView.setAdapter(stationAdapter);
        arrivedPlaceView.setAfterTextChangedListener(new StationTextWatcher(this));
        arrivedPlaceView.setRightListener(new StationRightListener(this));
        arrivedPlaceView.setFocusChangeListener(new StationFocusListener(this));
        arrivedPlaceView.setDropEdittextOnItemClick(new StationItemClickListener(this));
        arrivedPlaceView.setOnKeyListener(new StationKeyListener(this));
    }

    /**
     * Same most-recent-first rule as saveRecentTruck, but entries are matched by targetStationId
     * and saved under the station cache key.
     */
    void saveRecentStation(AllotTargetStationData station) {
        if (recentStations == null) {
            recentStations = new ArrayList<>();
        }
        for (Iterator<AllotTargetStationData> it = recentStations.iterator(); it.hasNext();){
            AllotTargetStationData item = it.next();
            if (item.targetStationId == station.targetStationId){
                it.remove();
            }
        }
        recentStations.add(0, station);
        int count = 0;
        for (Iterator<AllotTargetStationData> it = recentStations.iterator(); it.hasNext();){
            it.next();
            count++;
            if (count > 5){
                it.remove();
            }
        }
        ACache cm = ACache.get(this);
        String json = GsonUtil.getGsonInstance().toJson(recentStations);
        cm.put(getStationCacheKey(), json);
    }

    /**
     * An empty condition with a non-empty recent list shows the recent list itself. Otherwise
     * items are kept by substring match on getItemTxt, so an empty condition with no recent list
     * matches every station. For example, with stations 北京, 北京南 and 上海 and the text 北京, two
     * stations match and 北京 becomes selectedStation; with the text 北, both still match but nothing
     * is selected, because 北 does not equal 北京.
     */
    final void filterStations(String condition) {
        int stationCount = stations.size();
        List<AllotTargetStationData> filtered = new ArrayList<>();
        if (TextUtils.isEmpty(condition) && recentStations != null && recentStations.size() > 0) {
            filtered = recentStations;
        } else {
            for (int i = 0; i < stationCount; i++) {
                AllotTargetStationData station = stations.get(i);
                if (station.getItemTxt().contains(condition)) {
                    filtered.add(station);
                }
            }
        }

        // When nothing matches, the popup closes and the selection is cleared, so queryTruck then
        // sends a null station.
        if (filtered.size() == 0) {
            selectedStation = null;
            arrivedPlaceView.hidePopup();
        } else {
            if (stationAdapter != null) {
                stationAdapter.updateData(filtered);
            }
            AllotTargetStationData first = filtered.get(0);
            if (arrivedPlaceView.getText().toString().equals(first.getItemTxt())) {
                selectedStation = first;
            } else {
                selectedStation = null;
            }

            arrivedPlaceView.showPopup();
        }
    }

    /**
     * When the traffic list is null or empty, the earlier stations are kept as they were.
     */
    private void loadStations() {
        List<TrafficResponse> trafficResponses = TrafficConfig.getInstance().getTrafficList();
        if (trafficResponses != null && trafficResponses.size() > 0) {
            int count = trafficResponses.size();
            if (stations == null){
                stations = new ArrayList<>();
            }
            stations.clear();
            for (int i = 0; i < count; i++) {
                TrafficResponse response = trafficResponses.get(i);
                AllotTargetStationData station = new AllotTargetStationData(response.targetStationId, response.targetStationName);
                stations.add(station);
            }
        }
    }

    private List<AllotTargetStationData> loadRecentStations() {
        String json = ACache.get(this).getAsString(getStationCacheKey());
        recentStations = GsonUtil.getGsonInstance().fromJson(json, new StationTypeToken(this).getType());
        if (recentStations == null) {
            recentStations = new ArrayList<>();
        }
        return recentStations;
    }

    /**
     * The key joins a fixed prefix, the company id and the station id as decimal text; for company
     * 12 and station 3 it ends in 123. The user ids are read on every call, but the key is built
     * only once.
     */
    private String getStationCacheKey() {
        int companyId = UserConfig.getInstance().getCompanyId();
        int stationId = UserConfig.getInstance().getStationId();
        if (stationCacheKey == null) {
            stationCacheKey = "CacheStationList_ScanBarcodeSearch" + String.valueOf(companyId) + String.valueOf(stationId);
        }
        return stationCacheKey;
    }

    private String getTruckCacheKey() {
        int companyId = UserConfig.getInstance().getCompanyId();
        int stationId = UserConfig.getInstance().getStationId();
        if (truckCacheKey == null) {
            truckCacheKey = "CacheCarList_ScanBarcodeSearch" + String.valueOf(companyId) + String.valueOf(stationId);
        }
        return truckCacheKey;
    }

    /**
     * For trucks, the popup opens only when the reply has at least one row. For employees, the
     * first row becomes selectedEmployee only when its name equals the typed text exactly; an
     * empty reply clears the selection and closes the popup.
     */
    @Override
    public void onHandlerResult(int requestCode, Object data) {
        super.onHandlerResult(requestCode, data);
        if (7 == requestCode) {
            truckLoading = true;
            truckResults = (List<TruckRichResult>) data;
            if (truckAdapter != null) {
                truckAdapter.updateData(truckResults);
            }
            if (truckResults != null && truckResults.size() > 0) {
                carView.showPopup();
            } else {
                carView.hidePopup();
            }
        } else if (3301 == requestCode) {
            /**
             * 获取操作人
             */
            employeeLoading = true;
            employees = (List<SearchGetEmployeesEntity>) data;
            if (employeeAdapter != null) {
                employeeAdapter.updateData(employees);
            }
            if (employees != null && employees.size() > 0) {
                SearchGetEmployeesEntity first = employees.get(0);
                if (operationPeopleView.getText().toString().equals(first.name)) {
                    selectedEmployee = first;
                } else {
                    selectedEmployee = null;
                }

                operationPeopleView.showPopup();
            } else {
                selectedEmployee = null;
                operationPeopleView.hidePopup();
            }
        }
    }

    /**
     * A failed truck query leaves the earlier truckResults in place and reopens the popup if they
     * hold any rows; a failed employee query changes only the loading flag.
     */
    @Override
    public void onError(int requestCode, String error, AsynEventException exception) {
        super.onError(requestCode, error, exception);
        if (requestCode == 7) {
            truckLoading = true;
            if (truckResults != null && truckResults.size() > 0) {
                carView.showPopup();
            }
        } else if (3301 == requestCode){
            employeeLoading = true;
        }
    }


}
