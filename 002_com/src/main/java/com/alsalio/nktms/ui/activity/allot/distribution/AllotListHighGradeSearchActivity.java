/*
 * Builds the search form for allot lists: a station field, a truck plate field and a batch field,
 * which on search forwards the entered criteria to AllotListSearchResultActivity. The intent flags
 * isAllot and isunload decide the title and the station label. They also decide whether station
 * suggestions come from the config's targets or sources, and which ACache keys hold the history.
 * Station suggestions are filtered locally, while truck suggestions come from AllocateModule under
 * request code 7 and arrive in onHandlerResult or onError. Each pick is saved to a
 * most-recent-first history of at most five entries, stored as JSON per mode and user.
 */
package com.alsalio.nktms.ui.activity.allot.distribution;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.DeliveryConfig;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.http.response.AllotTargetStationData;
import com.alsalio.nktms.app.operation.entity.DriverModel;
import com.alsalio.nktms.http.response.TrafficResponse;
import com.alsalio.nktms.http.response.TruckRichResult;
import com.alsalio.nktms.module.AllocateModule;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.adapter.base.CommonAdapter;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;
import com.alsalio.nktms.ui.view.DropEditText;
import com.alsalio.nktms.utils.ACache;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.normandie.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 分拣派车查询条件
 */
public class AllotListHighGradeSearchActivity extends HeaderActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allot_list_search);

		// Must run before initView and initListener, because both branch on isAllot and isunload,
		// and the cache key getters they reach read those flags too.
		getIntentData();
		initView();
		initListener();
	}

	/**
	 * Both flags default to false when the extra is absent; isunload is checked first, so unload
	 * mode gets its own title whatever isAllot holds.
	 */
	public void getIntentData(){
		if(getIntent() != null){
			isAllot = getIntent().getBooleanExtra("isAllot", false);
			isunload = getIntent().getBooleanExtra("isunload", false);
		}

		if(isunload){
			this.setTitle("扫码卸车查询");
		}else {
			if(isAllot){
				this.setTitle("发车查询");
			}else{
				this.setTitle("到车查询");
			}
		}

	}

	private DropEditText edStation,edCar;
	private DropEditText edPici;
	private TextView  tvSearch;
	private LinearLayout lilayout_arrived_place_id,lilayout_car_number_id,lilayout_pc_view_id;

	/**
	 * Guards the station text listener: item click clears it while writing the chosen name into
	 * the field, so that write does not rerun the filter and overwrite currentStation.
	 */
	private boolean needRequestSource = true;
	/**
	 * Same guard for the truck field; it is also set back to true whenever a request code 7 result
	 * or error arrives.
	 */
	private boolean needRequestCar = true;
	private boolean isunload,isAllot;//是否是目的地Allot

	private void initView() {

		edStation = (DropEditText) findViewById(R.id.make_allot_choose_arrived_place_val);
		edCar = (DropEditText) findViewById(R.id.make_allot_choose_car_val);
		edPici = (DropEditText) findViewById(R.id.make_allot_choose_pici);
		tvSearch = (TextView) findViewById(R.id.tv_btn_search_id);
		TextView tvSearchTip = (TextView) findViewById(R.id.tv_allot_search_tip_id);

		lilayout_arrived_place_id = (LinearLayout) findViewById(R.id.lilayout_arrived_place_id);
		lilayout_car_number_id = (LinearLayout) findViewById(R.id.lilayout_car_number_id);
		lilayout_pc_view_id = (LinearLayout) findViewById(R.id.lilayout_pc_view_id);

		// Only the non-allot mode relabels the station field; allot mode keeps the layout's own
		// hint and label.
		if(!isAllot){
			edStation.setHint("请输入发站");
			tvSearchTip.setText("发站");
		}
	}

	private void initListener() {

		// Both branches fill the same listSourceStation and adapter field, so the rest of the
		// class does not care which station list is shown.
		if(isAllot){
			adapterTargetStation();
		}else{
			adapterSourceStation();
		}
		adapterCar();

		edPici.setFocusChangeListener(new DropEditText.FocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				setFocusViewBgChange(hasFocus, lilayout_pc_view_id);
			}
		});

		tvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text is read at click time, so typed text is sent even when no list item was
				// picked.
				String carNum =  edCar.getText().toString().trim();
				String picih =  edPici.getText().toString().trim();

				HashMap<String,Object> map = new HashMap<String,Object>();
				// Both mode flags are forwarded so the result screen runs in the same mode as this
				// form.
				map.put("isAllot",isAllot);
				map.put("isunload",isunload);
				map.put("allotNum",picih);
				map.put("palteNum",carNum);

				// Blocks the search only when station, batch and plate are all empty outside
				// unload mode; e.g. with only a plate typed the search proceeds, and in unload
				// mode an empty form still opens the result screen.
				if(currentStation == null && TextUtils.isEmpty(picih) && TextUtils.isEmpty(carNum) && !isunload) {
					if(isAllot){
						showTips("请正确输入目的站");
					}else{
						showTips("请正确输入发站");
					}
					return;
				}

				// The station id is sent only when currentStation is set, by an item click or an
				// exact text match in resetListDataAndNotifyListView; free text that matches
				// nothing adds no station key.
				if(currentStation != null){
					map.put("arriveStation", currentStation.targetStationId);
				}

				IntentUtil.redirectActivity(AllotListHighGradeSearchActivity.this,
						AllotListSearchResultActivity.class,map);

			}
		});

	}

	/**
	 * Set by a list pick or an exact filter match, cleared by the clear button or a failed filter;
	 * it also narrows the truck lookup.
	 */
	private AllotTargetStationData currentStation;
	private CarAdapterRec carAdapter;
	/**
	 * Last truck picked from the list; cleared by the clear button, while the search itself uses
	 * only the field text.
	 */
	private TruckRichResult mTruckRichResult;
	/**
	 * Latest server result for request code 7; replaced wholesale on each result.
	 */
	private List<TruckRichResult> listCars;

	/**
	 * 派车车辆选择
	 */
	private void adapterCar(){
		// History is loaded first; its key depends on the mode flags already read in
		// getIntentData.
		getListCarsHistotyCache();
		// The adapter starts empty and is filled later, either from history on focus or from
		// onHandlerResult.
		listCars = new ArrayList<>();
		carAdapter = new CarAdapterRec(this,R.layout.choose_car_item_view, listCars);
		edCar.setMaxShowingItem(5);
		edCar.setAdapter(carAdapter);
		edCar.setAfterTextChangedListener(new DropEditText.AfterTextChangedListener() {
			@Override
			public void afterTextChanged(String text) {
				if(needRequestCar){
					requestApiChooseCar(text);
				}
			}
		});
		edCar.setFocusChangeListener(new DropEditText.FocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				setFocusViewBgChange(hasFocus, lilayout_car_number_id);

				// Focus on an empty field shows the saved history without a server call; with no
				// history it asks the server using the empty text.
				if(hasFocus && edCar.length() == 0 && needRequestCar){
					if(listHistoryCars != null && listHistoryCars.size() > 0){
						carAdapter.notifyAllList(listHistoryCars);
						edCar.showListPopView();
					}else{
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
			public void onItemViewClick(Object item) {
				mTruckRichResult = (TruckRichResult)item;
				// The flag is cleared around setText so the text listener does not fire a new
				// lookup for the plate just chosen; the pick is saved to history and focus moves
				// on to the batch field.
				needRequestCar = false;
				edCar.setText( String.valueOf(mTruckRichResult.truck.plateNumber));
				edCar.setSelection(edCar.getText().toString().length());
				cacheLocalHistoryCar(mTruckRichResult);
				needRequestCar = true;

				edPici.requestFocus();
			}
		});

		edCar.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down half of Enter closes the popup and is consumed; every other
				// key falls through to default handling.
				if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER){
					edCar.dismissPopUpView();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Shared by all three input rows to mark which one has focus.
	 */
	public void setFocusViewBgChange(boolean hasFocus,LinearLayout linearLayout){
		if(hasFocus){
			linearLayout.setBackgroundResource(R.drawable.make_item_focus_bg);
		}else{
			linearLayout.setBackgroundColor(Color.WHITE);
		}
	}

	/**
	 * Code 7 ties this call to the case 7 branches of onHandlerResult and onError; the station id
	 * is passed only when one is chosen, otherwise null.
	 */
	private void requestApiChooseCar(String text) {
		AllocateModule.getAllotTrucks(7, this, text,
				currentStation == null ? null:currentStation.targetStationId);
	}

	/**
	 * 站点列表适配器
	 */
	private ArrayAdapterSourceStation adapterSourceStation;
	private List<AllotTargetStationData> listSourceStation;
	/**
	 * History is read before the station list is built, so a focus on the empty field can offer it
	 * at once.
	 */
	private void adapterSourceStation(){
		getHistoryTraffics();
		getAndRefreshSourceItems();

		adapterSourceStation = new ArrayAdapterSourceStation(this,R.layout.layout_popup_dialog_item, listSourceStation);
		edStation.setAdapter(adapterSourceStation);
		edStation.setAfterTextChangedListener(new DropEditText.AfterTextChangedListener() {
			@Override
			public void afterTextChanged(String text) {
				if(needRequestSource){
					resetListDataAndNotifyListView(text);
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
			public void onFocusChange(View v, boolean hasFocus) {
				setFocusViewBgChange(hasFocus, lilayout_arrived_place_id);
				// The popup opens on focus into an empty field even without history, then showing
				// whatever the adapter already holds.
				if(hasFocus && edStation.length() == 0){
					if(needRequestSource){
						if(adapterSourceStation != null && listHistoryStation != null && listHistoryStation.size() > 0){
							adapterSourceStation.notifyAllList(listHistoryStation);
						}
						edStation.showListPopView();
					}
				}
			}
		});
		edStation.setDropEdittextOnItemClick(new DropEditText.DropEdittextOnItemClick() {
			@Override
			public void onItemViewClick(Object item) {
				currentStation = (AllotTargetStationData)item;
				// Clearing the flag keeps setText from refiltering; after saving the pick, focus
				// advances to the truck field.
				needRequestSource = false;
				edStation.setText(String.valueOf(currentStation.getItemTxt()));
				edStation.setSelection(edStation.getText().toString().length());
				cacheLocalHistoryStation(currentStation);
				needRequestSource = true;

				edCar.requestFocus();
			}
		});

		edStation.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER){
					edStation.dismissPopUpView();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 派车目的站
	 */
	private void adapterTargetStation(){
		// Same wiring as adapterSourceStation, except the list is built from the config's target
		// stations.
		getHistoryTraffics();
		getAndRefreshTargetItems();

		adapterSourceStation = new ArrayAdapterSourceStation(this,R.layout.layout_popup_dialog_item, listSourceStation);
		edStation.setAdapter(adapterSourceStation);
		edStation.setAfterTextChangedListener(new DropEditText.AfterTextChangedListener() {
			@Override
			public void afterTextChanged(String text) {
				if(needRequestSource){
					resetListDataAndNotifyListView(text);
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
			public void onFocusChange(View v, boolean hasFocus) {
				setFocusViewBgChange(hasFocus, lilayout_arrived_place_id);
				if(hasFocus && edStation.length() == 0){
					if(needRequestSource){
						if(adapterSourceStation != null && listHistoryStation != null && listHistoryStation.size() > 0){
							adapterSourceStation.notifyAllList(listHistoryStation);
						}
						edStation.showListPopView();
					}
				}
			}
		});
		edStation.setDropEdittextOnItemClick(new DropEditText.DropEdittextOnItemClick() {
			@Override
			public void onItemViewClick(Object item) {
				currentStation = (AllotTargetStationData)item;
				needRequestSource = false;
				edStation.setText(String.valueOf(currentStation.getItemTxt()));
				edStation.setSelection(edStation.getText().toString().length());
				cacheLocalHistoryStation(currentStation);
				needRequestSource = true;
				// Focus advances to the truck field, so the truck lookup can use the station just
				// chosen.
				edCar.requestFocus();
			}
		});

		edStation.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER){
					edStation.dismissPopUpView();
					return true;
				}
				return false;
			}
		});

	}

	/**
	 * 列表重置数据源
	 */
	private void resetListDataAndNotifyListView(String txt){
		// Filters the station list for the typed text and decides currentStation from the result.
		int size = listSourceStation == null ? 0 : listSourceStation.size();
		List<AllotTargetStationData> resultList = new ArrayList<>();
		// Empty text shows the history rather than the whole list when any history exists.
		if(TextUtils.isEmpty(txt) && (listHistoryStation != null && listHistoryStation.size() > 0)){
			resultList = listHistoryStation;
		}else{
			// Case-sensitive substring match; with empty text and no history every station
			// matches, since any string contains the empty string.
			for(int i= 0;i<size;i++){
				AllotTargetStationData data = listSourceStation.get(i);
				if(data.getItemTxt().contains(txt)){
					resultList.add(data);
				}
			}
		}

		// With no match the selection is dropped and the popup hidden, and the adapter keeps its
		// previous rows.
		if(resultList.size() == 0){
			currentStation = null;
			edStation.dismissPopUpView();
			return;
		}
		if(adapterSourceStation != null){
			adapterSourceStation.notifyAllList(resultList);
		}

		// Only the first match is checked for an exact match; e.g. for rows "North Hub" and "North
		// Yard", typing "North" leaves currentStation null, while typing "North Yard" filters to
		// that one row, which equals the text, so it is selected.
		AllotTargetStationData data = resultList.get(0);
		if(edStation.getText().toString().equals(data.getItemTxt())){
			currentStation = data;
		}else{
			currentStation = null;
		}
		edStation.showListPopView();
	}


	/**
	 * 历史记录缓存键名
	 */
	private String sourceCheDataname,sourceUnloadCheDataname,targetCheDataname;
	private String carCheDataCarsname,carCheDataCarsUnloadname,carTargetCheDataname;

	/**
	 * The list is cleared before refilling so repeated calls don't duplicate rows; when the config
	 * has no sources the existing list is left unchanged.
	 */
	private void getAndRefreshSourceItems(){
		List<TrafficResponse> sources = DeliveryConfig.getConfig().getSources();
		if(sources !=null && sources.size() >0){
			int sSize = sources.size();
			AllotTargetStationData allData = null;
			if(listSourceStation == null){
				listSourceStation = new ArrayList<AllotTargetStationData>();
			}
			listSourceStation.clear();
			for(int i=0;i<sSize;i++){
				TrafficResponse item = sources.get(i);
				allData = new AllotTargetStationData(item.sourceStationId, item.sourceStationName);
				listSourceStation.add(allData);
			}
		}
	}

	/**
	 * Target counterpart of getAndRefreshSourceItems, reading the target id and name of each
	 * config entry.
	 */
	private void getAndRefreshTargetItems(){
		List<TrafficResponse> targets = DeliveryConfig.getConfig().getTargets();
		if(targets !=null && targets.size() >0){
			int sSize = targets.size();
			AllotTargetStationData allData = null;
			if(listSourceStation == null){
				listSourceStation = new ArrayList<AllotTargetStationData>();
			}
			listSourceStation.clear();
			for(int i=0;i<sSize;i++){
				TrafficResponse item = targets.get(i);
				allData = new AllotTargetStationData(item.targetStationId, item.targetStationName);
				listSourceStation.add(allData);
			}
		}
	}
	
	/**
	 * Most-recent-first station history, at most five entries, mirrored to ACache.
	 */
	private List<AllotTargetStationData> listHistoryStation;
	private void cacheLocalHistoryStation(AllotTargetStationData model){
		if(listHistoryStation == null){
			listHistoryStation = new ArrayList<AllotTargetStationData>();
		}
		// Any earlier entry with the same id is removed first, so a repeated pick moves to the
		// front instead of appearing twice.
		Iterator<AllotTargetStationData> iterator = listHistoryStation.iterator();
		while(iterator.hasNext()) {
			if(iterator.next().targetStationId == model.targetStationId){
				iterator.remove();
			}
		}
		listHistoryStation.add(0, model);
		// Keeps only the first five; e.g. five saved entries plus the new one at index 0 make six,
		// and the sixth, the oldest, is removed.
		Iterator<AllotTargetStationData> trimIterator = listHistoryStation.iterator();
		int index = 0;
		while(trimIterator.hasNext()){
			trimIterator.next();
			index = index + 1;
			if(index > 5){
				trimIterator.remove();
			}
		}
		
		// The whole list is written as JSON under the mode's key, replacing the previous value.
		ACache aCache = ACache.get(this);
		String val = GsonUtil.getGsonInstance().toJson(listHistoryStation);
		aCache.put(getPlaceCacheNameForType(), val);
	}
	
	private List<TruckRichResult> listHistoryCars;
	
	@SuppressWarnings("unchecked")
	private void getListCarsHistotyCache(){
		ACache aCache = ACache.get(this);
		String cacheData = aCache.getAsString(getCarCacheNameForType());
		listHistoryCars = GsonUtil.getGsonInstance().fromJson(cacheData, new TypeToken<List<TruckRichResult>>(){}.getType());
		if(listHistoryCars == null){
			listHistoryCars = new ArrayList<TruckRichResult>();
		}
	}

	@SuppressWarnings("unchecked")
	private void getHistoryTraffics(){
		ACache aCache = ACache.get(this);
		String cacheData = aCache.getAsString(getPlaceCacheNameForType());
		listHistoryStation = GsonUtil.getGsonInstance().fromJson(cacheData, new TypeToken<List<AllotTargetStationData>>(){}.getType());
		if(listHistoryStation == null){
			listHistoryStation = new ArrayList<AllotTargetStationData>();
		}
	}

	private void cacheLocalHistoryCar(TruckRichResult model){
		if(listHistoryCars == null){
			listHistoryCars = new ArrayList<TruckRichResult>();
		}
		Iterator<TruckRichResult> iterator = listHistoryCars.iterator();
		while(iterator.hasNext()) {
			// Trucks are deduplicated by plate number with equals, then trimmed to five like the
			// station history.
			if(iterator.next().truck.plateNumber.equals(model.truck.plateNumber)) {
				iterator.remove();
			}
		}
		listHistoryCars.add(0, model);
		Iterator<TruckRichResult> iterator1 = listHistoryCars.iterator();
		int index = 0;
		while(iterator1.hasNext()){
			iterator1.next();
			index += 1;
			if(index > 5){
				iterator1.remove();
			}
		}

		ACache aCache = ACache.get(this);
		String val = GsonUtil.getGsonInstance().toJson(listHistoryCars);
		aCache.put(getCarCacheNameForType(), val);
	}

	/**
	 * Unload mode takes precedence over isAllot, giving three separate truck history keys.
	 */
	private String getCarCacheNameForType() {
		String cacheName;
		if(isunload){
			cacheName = getCacheDataSourceUnloadCarName();
		}else{
			if(isAllot){
				cacheName = getCacheDataTargetCarName();
			}else{
				cacheName = getCacheDataSourceCarName();
			}
		}
		return cacheName;
	}

	/**
	 * Same three-way choice as getCarCacheNameForType, giving the station history keys.
	 */
	private String getPlaceCacheNameForType() {
		String cacheName;
		if(isunload){
			cacheName = getCacheDataSourceUnloadName();
		}else{
			if(isAllot){
				cacheName = getCacheDataTargetName();
			}else{
				cacheName = getCacheDataSourceName();
			}
		}
		return cacheName;
	}

	private String getCacheDataSourceName() {
		// The key is the prefix followed by the two user numbers; e.g. 12 and 3 give
		// "CacheStationList_SourceSearch123". It is built once per activity and then reused from
		// the field.
		int dropUserId = MainConfig.getInstance().getUserOid();
		int userId = MainConfig.getInstance().getUserEid();
		if(sourceCheDataname == null){
			sourceCheDataname = "CacheStationList_SourceSearch"+String.valueOf(dropUserId) + String.valueOf(userId);
		}
		return sourceCheDataname;
	}
	/**
	 * Same pattern as getCacheDataSourceName, with its own prefix and cache field.
	 */
	private String getCacheDataSourceCarName() {
		int dropUserId = MainConfig.getInstance().getUserOid();
		int userId = MainConfig.getInstance().getUserEid();
		if(carCheDataCarsname == null){
			carCheDataCarsname = "CacheCarList_SourceSearch"+String.valueOf(dropUserId) + String.valueOf(userId);
		}
		return carCheDataCarsname;
	}

	/**
	 * Same pattern, for the unload mode's station history.
	 */
	private String getCacheDataSourceUnloadName() {
		int dropUserId = MainConfig.getInstance().getUserOid();
		int userId = MainConfig.getInstance().getUserEid();
		if(sourceUnloadCheDataname == null){
			sourceUnloadCheDataname = "CacheStationList_SourceUnloadSearch"+String.valueOf(dropUserId) + String.valueOf(userId);
		}
		return sourceUnloadCheDataname;
	}
	/**
	 * Same pattern, for the unload mode's truck history.
	 */
	private String getCacheDataSourceUnloadCarName() {
		int dropUserId = MainConfig.getInstance().getUserOid();
		int userId = MainConfig.getInstance().getUserEid();
		if(carCheDataCarsUnloadname == null){
			carCheDataCarsUnloadname = "CacheCarList_SourceUnloadSearch"+String.valueOf(dropUserId) + String.valueOf(userId);
		}
		return carCheDataCarsUnloadname;
	}

	/**
	 * Same pattern, for the allot mode's station history.
	 */
	private String getCacheDataTargetName() {
		int dropUserId = MainConfig.getInstance().getUserOid();
		int userId = MainConfig.getInstance().getUserEid();
		if(targetCheDataname == null){
			targetCheDataname = "CacheStationList_TargetSearch"+String.valueOf(dropUserId) + String.valueOf(userId);
		}
		return targetCheDataname;
	}
	/**
	 * Same pattern, for the allot mode's truck history.
	 */
	private String getCacheDataTargetCarName() {
		int dropUserId = MainConfig.getInstance().getUserOid();
		int userId = MainConfig.getInstance().getUserEid();
		if(carTargetCheDataname == null){
			carTargetCheDataname = "CacheCarList_TargetSearch"+String.valueOf(dropUserId) + String.valueOf(userId);
		}
		return carTargetCheDataname;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onHandlerResult(int what, Object obj) {
		super.onHandlerResult(what, obj);
		switch (what) {
		case 7:{
			needRequestCar = true;
			listCars = (List<TruckRichResult>) obj;
			if(carAdapter!=null){
				carAdapter.notifyAllList(listCars);
			}
			if(listCars != null && listCars.size() > 0){
				edCar.showListPopView();
			}else{
				edCar.dismissPopUpView();	
			}
			break;
		}

		}
	}

	@Override
	public void onError(int what, String error, AsynEventException e) {
		super.onError(what, error, e);
		switch (what) {
		case 7:{
			needRequestCar = true;
			if(listCars != null && listCars.size() > 0){
				edCar.showListPopView();
			}
			break;
		}
		}
	}

	@Override
	protected void onDestroy() {
		if(null!=edStation){
			edStation.dismissPopUpView();
		}
		if(null!=edCar){
			edCar.dismissPopUpView();
		}
		super.onDestroy();
	}

	/**
	 * Serves both the source and the target station lists, showing each item's text.
	 */
	private class ArrayAdapterSourceStation extends CommonAdapter<AllotTargetStationData> {

		ArrayAdapterSourceStation(Context context, int itemViewId, List<AllotTargetStationData> data) {
			super(context, itemViewId, data);
		}

		@Override
		public void convert(ViewHolder holder, AllotTargetStationData item, int position) {

			// A null item renders as an empty row.
			holder.setText(R.id.popup_item_tv, item == null?"":item.getItemTxt());
		}
	}

	/**
	 * Renders a truck row with plate, type, load status and first driver.
	 */
	private class CarAdapterRec extends CommonAdapter<TruckRichResult> {

		CarAdapterRec(Context context, int itemViewId, List<TruckRichResult> data) {
			super(context, itemViewId, data);
		}

		@Override
		public void convert(ViewHolder viewHolder, TruckRichResult item, int position) {
			viewHolder.setText(R.id.tv_car_number, item.truck.plateNumber);
			viewHolder.setText(R.id.tv_car_type,item.truckTypeStr);
			TextView tvState = (TextView) viewHolder.getView(R.id.tv_car_state);
			TextView tvDriverName = (TextView) viewHolder.getView(R.id.tv_car_driver_name);
			TextView tvDriverPhoneNumber = (TextView) viewHolder.getView(R.id.tv_car_driver_phone);
			// Status 1, 2 and 3 each get their own label and any other value gets the arrived
			// label; a truck with no allot shows the same label as status 1.
			if(item.allot != null){
				int status = item.allot.status;
				if(status == 1){
					tvState.setText("空载");
				}else if(status == 2){
					tvState.setText("配载中");
				}else if(status ==3){
					tvState.setText("在途中");
				}else{
					tvState.setText("已到达");
				}
			}else{
				tvState.setText("空载");
			}
			DriverModel driverModel = item.driver1;
			// Without a driver, both driver fields are blanked so a reused row view does not keep
			// an older truck's driver.
			if(driverModel == null){
				tvDriverName.setText("");
				tvDriverPhoneNumber.setText("");
			}else{
				tvDriverName.setText(String.valueOf(driverModel.name));
				tvDriverPhoneNumber.setText(String.valueOf(driverModel.phone));
			}
			
		}
	}

}
