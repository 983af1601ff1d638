/*
 * Collects the filters for an allocation scan search and opens a result screen with them: arrival
 * station, truck plate, batch number, operator and batch state. Station suggestions are filtered
 * in memory from the configured targets, and the last five picks are cached per user. Truck and
 * operator suggestions come from async requests: results return through onHandlerResult and
 * failures through onError, matched by request type (7 for trucks, WHAT_HTTP_OPERATOR for
 * operators). The needRequest* flags stop a programmatic setText after a list pick from firing a
 * new filter or request.
 */
package com.alsalio.nktms.ui.activity.allot.scan.distribution;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.DeliveryConfig;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.http.response.AllotMakestatus;
import com.alsalio.nktms.http.response.AllotTargetStationData;
import com.alsalio.nktms.app.operation.entity.DriverModel;
import com.alsalio.nktms.http.response.SearchGetEmployeesEntity;
import com.alsalio.nktms.http.response.TrafficResponse;
import com.alsalio.nktms.http.response.TruckRichResult;
import com.alsalio.nktms.module.AllocateModule;
import com.alsalio.nktms.module.DeliveryModule;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.adapter.base.CommonAdapter;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;
import com.alsalio.nktms.ui.view.DropEditText;
import com.alsalio.nktms.utils.ACache;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.widget.dialog.BottomDialog;
import com.alsalio.nktms.widget.dialog.MakeDialog;
import com.alsalio.normandie.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 扫描配载查询
 */
public class AllocateScanSearchActivity extends HeaderActivity {

    private DropEditText edStation;
    private DropEditText edCar;
    private DropEditText edPici;
    private DropEditText edOperator;
    private TextView tvSearch;
    /**
     * Adapter for the truck drop-down; its rows are replaced wholesale with notifyAllList, either
     * from history or from each request result.
     */
    private CarAdapterRec carAdapter;

    /**
     * Selected station; set by a list pick or by an exact text match with the first filtered item,
     * and cleared by the clear button or when nothing matches.
     */
    private AllotTargetStationData currentStation;
    private TruckRichResult mTruckRichResult;
    private ArrayAdapterOperator adapterOperator;
    private TextView tvPcState;
    /**
     * Batch state code from the state dialog; 0 means no state filter, since the search only sends
     * values above 0.
     */
    private int currentPcState;
    private LinearLayout lilayout_arrived_place_id;
    private LinearLayout lilayout_car_number_id;
    private LinearLayout lilayout_pc_view_id;
    private LinearLayout lilayout_operation_people_view_id;
    private LinearLayout lilayout_allocate_scan_search_state_id;

    /**
     * When false, text changes in the station field skip filtering; it is false only while a
     * picked item's label is being written into the field.
     */
    private boolean needRequestSource = true;
    //需要http添加操作人
    private boolean needRequest = true;
    /**
     * Turned off while a picked plate is written into the field, and turned back on when a truck
     * request returns or fails.
     */
    private boolean needRequestCar = true;

    /**
     * Stations built from DeliveryConfig targets; the in-memory filter searches this list.
     */
    private List<AllotTargetStationData> listSourceStation;
    private ArrayAdapterSourceStation adapterSourceStation;
    /**
     * Up to five recently picked stations, most recent first, stored as JSON under
     * getCacheDataName().
     */
    private List<AllotTargetStationData> historyTraffics;
    /**
     * Up to five recently picked trucks, most recent first, stored as JSON under
     * getCacheDataCarName().
     */
    private List<TruckRichResult> listHistoryCars;

    private SearchGetEmployeesEntity currentOperator;
    private List<SearchGetEmployeesEntity> listOperators;
    private List<TruckRichResult> listCars;

    //常量
    private static final int WHAT_HTTP_OPERATOR = 3301;

    //缓存
    private String caCheDataname;
    /**
     * Lazily built cache key; after the first call it keeps the user ids read at that time.
     */
    private String caCheDataCarsname;


    /**
     * initView must run before initListener, because the listeners and adapters bind to the views
     * it looks up.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("配载查询");
        setContentView(R.layout.activity_allocate_scan_search);
        initView();
        initListener();

    }

    private void initView() {
        edStation = (DropEditText) findViewById(R.id.make_allot_choose_arrived_place_val);
        edCar = (DropEditText) findViewById(R.id.make_allot_choose_car_val);
        edPici = (DropEditText) findViewById(R.id.make_allot_choose_pici);
        edOperator = (DropEditText) findViewById(R.id.make_allot_choose_operation_people);
        tvSearch = (TextView) findViewById(R.id.tv_btn_search_id);
        tvPcState = (TextView) findViewById(R.id.tv_pc_allocate_scan_search_state_id);
        lilayout_allocate_scan_search_state_id = (LinearLayout) findViewById(R.id.lilayout_allocate_scan_search_state_id);
        lilayout_arrived_place_id = (LinearLayout) findViewById(R.id.lilayout_arrived_place_id);
        lilayout_car_number_id = (LinearLayout) findViewById(R.id.lilayout_car_number_id);
        lilayout_pc_view_id = (LinearLayout) findViewById(R.id.lilayout_pc_view_id);
        lilayout_operation_people_view_id = (LinearLayout) findViewById(R.id.lilayout_operation_people_view_id);
    }

    private void initListener(){
        adapterTargetStation();
        adapterCar();
        //批次
        edPici.setFocusChangeListener(new DropEditText.FocusChangeListener() {
            @Override
            public void onFocusChange(View view,  boolean hasFocus) {
                setFocusViewBgChange(hasFocus, lilayout_pc_view_id);
            }
        });
        adapterOperator();
        lilayout_allocate_scan_search_state_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogState();
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only filled-in filters go into the map, so a search with state 0 and every field
                // empty opens the result screen with an empty map.
                String carNum =  edCar.getText().toString().trim();
                String allotNum = edPici.getText().toString().trim();
                HashMap<String,Object> maps = new HashMap<>();
                if (currentPcState > 0) {
                    maps.put("state", currentPcState);
                }
                if (currentStation != null) {
                    maps.put("arriveStation",currentStation.targetStationId);
                }
                if (!TextUtils.isEmpty(carNum)) {
                    maps.put("palteNum", carNum);
                }
                if (!TextUtils.isEmpty(allotNum)) {
                    maps.put("allotNum", allotNum);
                }
                // The operator id is sent only when currentOperator is set, which needs a list
                // pick or an exact name match; typed text alone is not sent.
                if (currentOperator != null) {
                    maps.put("operationPeople", currentOperator.id);
                }
                IntentUtil.redirectActivity(AllocateScanSearchActivity.this,AllocateScanSearchResultActivity.class,maps);
            }
        });

    }

    /**
     * 操作人
     */
    private void adapterOperator() {
        // Unlike the other fields, this one uses the standard View focus listener to switch its
        // row background.
        edOperator.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                setFocusViewBgChange(hasFocus, lilayout_operation_people_view_id);
            }
        });
        // onHandlerResult replaces this reference later; the adapter gets each new list through
        // notifyAllList.
        listOperators = new ArrayList<>();
        adapterOperator = new ArrayAdapterOperator(this,R.layout.layout_popup_dialog_item,listOperators);
        edOperator.setAdapter(adapterOperator);
        edOperator.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit starts a new name query unless a picked name is being written in.
                if (needRequest) {
                    apiRequestOperator();
                }
            }
        });
        edOperator.setDropEdittextOnItemClick(new DropEditText.DropEdittextOnItemClick() {
            @Override
            public void onItemViewClick(Object obj) {
                currentOperator = (SearchGetEmployeesEntity)obj;
                // Suppresses the query that setText would trigger, then re-enables it, so picking
                // a name does not search for it again.
                needRequest = false;
                edOperator.setText(String.valueOf(currentOperator.name));
                edOperator.setSelection(edOperator.getText().toString().length());
                needRequest = true;
            }

        });
    }

    private void apiRequestOperator() {
        String nameFilterWord = edOperator.getText().toString();
        // An empty field sends no query and clears currentOperator; the last list stays as it was.
        if (TextUtils.isEmpty(nameFilterWord)) {
            currentOperator = null;
            return;
        }
        // The result is delivered asynchronously to onHandlerResult under WHAT_HTTP_OPERATOR.
        DeliveryModule.queryOperatorsListByName(WHAT_HTTP_OPERATOR,this,nameFilterWord);
    }

    /**
     * 从本地缓存加载近期使用过的车辆
     */
    private void getListCarsHistotyCache() {
        ACache cache = ACache.get(this);
        String response = cache.getAsString(getCacheDataCarName());
        // With no cached entry, Gson returns null for a null string, and the check below turns
        // that into an empty list.
        listHistoryCars = GsonUtil.getGsonInstance().fromJson(response, new TypeToken<List<TruckRichResult>>() {}.getType());
        if(listHistoryCars == null) {
            listHistoryCars = new ArrayList<>();
        }
    }

    private void showDialogState() {
        // The picked position indexes AllotMakestatus.getTypes(), so it must list the states in
        // the same order as getListString().
        new BottomDialog(this).initView2(true, AllotMakestatus.getListString(), new MakeDialog.IDialogSelectedListener() {
            @Override
            public boolean onItemSelectedListener(int postion, View view) {
                AllotMakestatus makestatus = (AllotMakestatus) AllotMakestatus.getTypes().get(postion);
                tvPcState.setText(makestatus.getItemTxt());
                currentPcState = makestatus.getStatus();
                return true;
            }
        }, true).setTitle("选择批次状态");
    }

    /**
     * Row binder for the truck drop-down: shows plate, type, load state and first driver.
     */
    private class CarAdapterRec extends CommonAdapter<TruckRichResult> {

        CarAdapterRec(Context context,int resId,List<TruckRichResult> mDatas) {
            super(context,resId,mDatas);
        }

        @Override
        public void convert(ViewHolder holder,TruckRichResult t,int pos) {
            holder.setText(R.id.tv_car_number,t.truck.plateNumber);
            holder.setText(R.id.tv_car_type,t.truckTypeStr);
            TextView tvState = (TextView) holder.getView(R.id.tv_car_state);
            TextView tvDriverName = (TextView) holder.getView(R.id.tv_car_driver_name);
            TextView tvDriverPhone = (TextView) holder.getView(R.id.tv_car_driver_phone);
            // Status 1 and a missing allot both show the empty-load label; 2 and 3 have their own
            // labels, and any other value shows the arrived label.
            if (null != t.allot) {
                int state = t.allot.status;
                if (state == 1) {
                    tvState.setText("空载");
                } else if(state == 2) {
                    tvState.setText("配载中");
                } else if(state == 3) {
                    tvState.setText("在途中");
                } else {
                    tvState.setText("已到达");
                }
            } else {
                tvState.setText("空载");
            }
            DriverModel driver1 = t.driver1;
            // Clears both driver fields when there is no driver, so a reused row does not keep
            // another truck's driver.
            if (null == driver1) {
                tvDriverName.setText("");
                tvDriverPhone.setText("");
            } else {
                tvDriverName.setText(String.valueOf(driver1.name));
                tvDriverPhone.setText(String.valueOf(driver1.phone));
            }
        }

    }

    private class ArrayAdapterSourceStation extends CommonAdapter<AllotTargetStationData> {

        ArrayAdapterSourceStation(Context context,int resId,List<AllotTargetStationData> mDatas) {
            super(context,resId,mDatas);
        }
        @Override
        public void convert(ViewHolder holder,AllotTargetStationData t,int pos) {
            // A null entry renders as an empty row.
            holder.setText(R.id.popup_item_tv,t == null ? "":t.getItemTxt());
        }
    }

    private class ArrayAdapterOperator extends CommonAdapter<SearchGetEmployeesEntity> {

        ArrayAdapterOperator(Context mContext,int resId,List<SearchGetEmployeesEntity> mDatas) {
            super(mContext,resId,mDatas);
        }
        @Override
        public void convert(ViewHolder holder,SearchGetEmployeesEntity t,int pos) {
            holder.setText(R.id.popup_item_tv,t == null ? "":t.name);
        }
    }

    /**
     * 根据 获取焦点 修改 背景
     * @param hasFocus
     * @param layout
     */
    public void setFocusViewBgChange(boolean hasFocus, LinearLayout layout) {
        // Focused rows get the focus drawable; unfocused rows go back to plain white.
        if(hasFocus) {
            layout.setBackgroundResource(R.drawable.make_item_focus_bg);
        } else {
            layout.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * 请求车辆
     * @param genre
     */
    private void requestApiChooseCar(String genre) {
        // Filters trucks by the typed text and, when a station is selected, by its id; otherwise
        // null is passed. Results return as type 7.
        AllocateModule.getAllotTrucks(7,this,genre,currentStation != null ? Integer.valueOf(currentStation.targetStationId) : null);
    }

    private void adapterTargetStation() {
        // History is loaded before the source list so that the focus and filter handlers can offer
        // it at once.
        getHistoryTraffics();
        getAndRefreshTargetItems();
        adapterSourceStation = new ArrayAdapterSourceStation(this,R.layout.layout_popup_dialog_item,listSourceStation);
        edStation.setAdapter(adapterSourceStation);
        edStation.setAfterTextChangedListener(new DropEditText.AfterTextChangedListener() {
            @Override
            public void afterTextChanged(String word) {
                if (needRequestSource) {
                    resetListDataAndNotifyListView(word);
                }
            }
        });
        edStation.setRightListener(new DropEditText.RightListener() {
            @Override
            public void didClearText() {
                currentStation = null;
            }
        });
        edStation.setFocusChangeListener(new DropEditText.FocusChangeListener() {
            @Override
            public void onFocusChange(View view,  boolean hasFocus) {
                setFocusViewBgChange(hasFocus, lilayout_arrived_place_id);
                // On focus with an empty field, history replaces the drop-down rows if there is
                // any; otherwise the popup shows whatever the adapter held last.
                if(hasFocus && edStation.length() == 0 && needRequestSource) {
                    if(adapterSourceStation != null && historyTraffics != null && historyTraffics.size() > 0) {
                        adapterSourceStation.notifyAllList(historyTraffics);
                    }
                    edStation.showListPopView();
                }
            }
        });
        edStation.setDropEdittextOnItemClick(new DropEditText.DropEdittextOnItemClick() {
            @Override
            public void onItemViewClick(Object obj) {
                currentStation = (AllotTargetStationData)obj;
                // Filtering is switched off while the label is written, the pick is recorded in
                // history, and then focus moves to the car field, which may open its own
                // suggestions.
                needRequestSource = false;
                edStation.setText(String.valueOf(currentStation.getItemTxt()));
                edStation.setSelection(edStation.getText().toString().length());
                cacheLocalHistoryStation(currentStation);
                needRequestSource = true;
                edCar.requestFocus();
            }
        });
        //添加硬键盘enter
        edStation.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v,int keyCode,KeyEvent event) {
                // Enter on key-down closes the popup and consumes the event, so the key goes no
                // further.
                if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    edStation.dismissPopUpView();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 缓存本地历史输入
     *
     * @param stationOfPop
     */
    private void cacheLocalHistoryStation(AllotTargetStationData stationOfPop) {
        // Moves the pick to the front, dropping older entries with the same id, trims to five and
        // saves. For example, history A,B,C,D,E with C picked becomes C,A,B,D,E; picking a new F
        // gives F,A,B,C,D,E and then E is removed.
        if(null == historyTraffics) {
            historyTraffics = new ArrayList<>();
        }
        Iterator<AllotTargetStationData> iterator = historyTraffics.iterator();
        while(iterator.hasNext()) {
            AllotTargetStationData data = iterator.next();
            if(data.targetStationId == stationOfPop.targetStationId) {
                iterator.remove();
            }
        }
        historyTraffics.add(0,stationOfPop);
        Iterator<AllotTargetStationData> itera = historyTraffics.iterator();
        int nums = 0;
        while(itera.hasNext()) {
            itera.next();
            nums++;
            // The sixth and later entries are removed while iterating, which leaves the five
            // newest.
            if(nums > 5) {
                //最多保存近5次的到达站
                itera.remove();
            }
        }
        ACache mACache = ACache.get(this);
        String dataString = GsonUtil.getGsonInstance().toJson(historyTraffics);
        mACache.put(getCacheDataName(),dataString);
    }

    /**
     * An empty field with history shows the history. Otherwise stations whose label contains the
     * text are kept; an empty string matches every label, so an empty field with no history lists
     * all stations.
     */
    private void resetListDataAndNotifyListView(String fuzzy) {
        int sourceAllNums = listSourceStation.size();
        List<AllotTargetStationData> fuzzyStations = new ArrayList<>();
        if(TextUtils.isEmpty(fuzzy) && historyTraffics != null && historyTraffics.size() > 0) {
            //为空的时候给出历史
            fuzzyStations = historyTraffics;
        } else {
            for (int i = 0; i < sourceAllNums; i++) {
                AllotTargetStationData station = listSourceStation.get(i);
                if (station.getItemTxt().contains(fuzzy)) {
                    fuzzyStations.add(station);
                }
            }
        }
        // No matches clears the selection and hides the popup, so the search sends no station.
        if(0 == fuzzyStations.size()) {
            currentStation = null;
            edStation.dismissPopUpView();
            return;
        }
        if(adapterSourceStation != null) {
            adapterSourceStation.notifyAllList(fuzzyStations);
        }
        // A partial name leaves currentStation null; it is set only when the field text equals the
        // first match's label exactly.
        AllotTargetStationData curentStation = fuzzyStations.get(0);
        if(edStation.getText().toString().equals(curentStation.getItemTxt())){
            currentStation = curentStation;
        }else{
            currentStation = null;
        }
        edStation.showListPopView();
    }

    /**
     * 初始化站点目标数据源
     */
    private void getAndRefreshTargetItems() {
        // Rebuilds the source list from the configured targets; when the config has none, the list
        // is left as it was and may still be null.
        DeliveryConfig config = DeliveryConfig.getConfig();
        List<TrafficResponse> listTrafficResponses = config.getTargets();
        if(listTrafficResponses != null && listTrafficResponses.size() > 0) {
            int nums = listTrafficResponses.size();
            if(listSourceStation == null)
                listSourceStation = new ArrayList<>();
            listSourceStation.clear();
            for(int i = 0;i < nums;i++) {
                TrafficResponse traff = listTrafficResponses.get(i);
                AllotTargetStationData station = new AllotTargetStationData(traff.targetStationId,traff.targetStationName);
                listSourceStation.add(station);
            }
        }
    }

    /**
     * 从本地缓存加载近期使用过的站点
     */
    private void getHistoryTraffics() {
        ACache cache = ACache.get(AllocateScanSearchActivity.this);
        String response = cache.getAsString(getCacheDataName());
        // A missing entry gives null, which becomes an empty list below.
        historyTraffics = GsonUtil.getGsonInstance().fromJson(response, new TypeToken<List<AllotTargetStationData>>() {}.getType());
        if(historyTraffics == null)
            historyTraffics = new ArrayList<>();
    }

    /**
     * The key is a fixed prefix followed by the user oid and eid with nothing between them; for
     * example, oid 12 and eid 3 give the suffix "123".
     */
    private String getCacheDataName() {
        int oid = MainConfig.getInstance().getUserOid();
        int eid = MainConfig.getInstance().getUserEid();
        if(caCheDataname == null)
            caCheDataname = "CacheStationList_ScanBarcodeSearch"+String.valueOf(oid)+String.valueOf(eid);
        return caCheDataname;
    }

    private String getCacheDataCarName() {
        int oid = MainConfig.getInstance().getUserOid();
        int eid = MainConfig.getInstance().getUserEid();
        if(caCheDataCarsname == null)
            caCheDataCarsname = "CacheCarList_ScanBarcodeSearch"+String.valueOf(oid)+String.valueOf(eid);
        return caCheDataCarsname;
    }

    private void adapterCar() {
        getListCarsHistotyCache();
        listCars = new ArrayList<>();
        carAdapter = new CarAdapterRec(this,R.layout.choose_car_item_view,listCars);
        // The truck popup shows at most five rows at once.
        edCar.setMaxShowingItem(5);
        edCar.setAdapter(carAdapter);
        edCar.setAfterTextChangedListener(new DropEditText.AfterTextChangedListener() {
            @Override
            public void afterTextChanged(String word) {
                // Each edit requests trucks matching the current text unless a picked plate is
                // being written in.
                if (needRequestCar) {
                    requestApiChooseCar(word);
                }
            }
        });
        edCar.setFocusChangeListener(new DropEditText.FocusChangeListener() {
            @Override
            public void onFocusChange(View view,  boolean hasFocus) {
                setFocusViewBgChange(hasFocus,lilayout_car_number_id);
                // An empty focused field shows cached trucks if there are any; otherwise it
                // requests trucks with empty text.
                if(hasFocus && edCar.length() == 0 && needRequestCar) {
                    if(listHistoryCars != null && listHistoryCars.size() > 0) {
                        carAdapter.notifyAllList(listHistoryCars);
                        edCar.showListPopView();
                    } else {
                        requestApiChooseCar(edCar.getText().toString());
                    }
                }
            }
        });
        edCar.setRightListener(new DropEditText.RightListener() {
            @Override
            public void didClearText() {
                mTruckRichResult = null;
            }
        });
        edCar.setDropEdittextOnItemClick(new DropEditText.DropEdittextOnItemClick() {
            @Override
            public void onItemViewClick(Object obj) {
                mTruckRichResult = (TruckRichResult)obj;
                // Requests are paused while the plate is written, the truck is recorded in
                // history, and focus then moves to the batch field.
                needRequestCar = false;
                edCar.setText(String.valueOf(mTruckRichResult.truck.plateNumber));
                edCar.setSelection(edCar.getText().toString().length());
                cacheLocalHistoryCar(mTruckRichResult);
                needRequestCar = true;
                edPici.requestFocus();
            }
        });
        //添加硬键盘enter
        edCar.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v,int keyCode,KeyEvent event) {
                if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    edCar.dismissPopUpView();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 缓存本地历史输入
     *
     * @param truck
     */
    private void cacheLocalHistoryCar(TruckRichResult truck) {
        // Same most-recent-first, five-entry scheme as the station history, but duplicates are
        // matched by plate number.
        if(null == listHistoryCars) {
            listHistoryCars = new ArrayList<>();
        }
        Iterator<TruckRichResult> iterator = listHistoryCars.iterator();
        while(iterator.hasNext()) {
            TruckRichResult truckt = iterator.next();
            if(truckt.truck.plateNumber.equals(truck.truck.plateNumber)) {
                iterator.remove();
            }
        }
        listHistoryCars.add(0,truck);
        Iterator<TruckRichResult> itera = listHistoryCars.iterator();
        int nums = 0;
        while(itera.hasNext()) {
            itera.next();
            nums++;
            if(nums > 5) {
                //最多保存5条近5次的车辆
                itera.remove();
            }
        }
        ACache mACache = ACache.get(this);
        String dataString = GsonUtil.getGsonInstance().toJson(listHistoryCars);
        mACache.put(getCacheDataCarName(),dataString);
    }

    @Override
    public void onHandlerResult(int type,Object obj) {
        super.onHandlerResult(type,obj);
        // Truck results replace listCars and the adapter rows; the popup opens only when at least
        // one truck came back.
        if(7 == type) {

            needRequestCar = true;
            listCars = (List<TruckRichResult>) obj;
            if (carAdapter != null) {
                carAdapter.notifyAllList(listCars);
            }
            if(listCars != null && listCars.size() > 0) {
                edCar.showListPopView();
            } else {
                edCar.dismissPopUpView();
            }
            return;
        }
        if (WHAT_HTTP_OPERATOR == type) {
            needRequest = true;
            listOperators = (List<SearchGetEmployeesEntity>) obj;
            if (adapterOperator != null) {
                adapterOperator.notifyAllList(listOperators);
            }
            // The first returned employee becomes currentOperator only if its name equals the
            // field text exactly; otherwise the selection is cleared while the list stays open.
            if (listOperators != null && listOperators.size() > 0) {
                SearchGetEmployeesEntity employee = listOperators.get(0);
                if (edOperator.getText().toString().equals(employee.name)) {
                    currentOperator = employee;
                } else {
                    currentOperator = null;
                }
                edOperator.showListPopView();
            } else {
                // An empty or null result clears the selection and closes the popup.
                currentOperator = null;
                edOperator.dismissPopUpView();
            }
            return;
        }
    }

    @Override
    public void onError(int type,String msg,AsynEventException event) {
        super.onError(type,msg,event);
        // On failure the previous truck list stays; its popup is shown again if it has any rows.
        if(type == 7) {
            needRequestCar = true;
            if(listCars != null && listCars.size() > 0) {
                edCar.showListPopView();
            }
            return;
        }
        if (WHAT_HTTP_OPERATOR == type) {
            // Only the request flag is reset; the operator list and selection keep their last
            // values.
            needRequest = true;
            return;
        }
    }

}
