/*
 * A dispatch screen where the user identifies a transit plan by scanning or typing its plan
 * number. The screen then pre-fills the inherited allot form (destination, truck, drivers, fees,
 * note) and passes a built AllotModel on to the batch loading screen. Lookups go through
 * TransitPlanApi with request code 2300 for one plan and 2301 for a suggestion list. Results
 * arrive in onHandlerResult or onError, and a single plan always flows into processPlan. The
 * shared planModel decides later behaviour: while it is set, loadAllotInfo skips the base load,
 * and proceedToLoading copies its plan number.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.main.entity.TrafficResponse;
import com.alsalio.nktms.app.main.entity.TruckModel;
import com.alsalio.nktms.app.operation.activity.allot.allot_module.MakeAllotBaseActivity;
import com.alsalio.nktms.app.operation.api.TransitPlanApi;
import com.alsalio.nktms.app.operation.entity.AllotModel;
import com.alsalio.nktms.app.operation.entity.DriverModel;
import com.alsalio.nktms.app.operation.entity.TransitPlanModel;
import com.alsalio.nktms.app.operation.entity.TruckRichResult;
import com.alsalio.nktms.config.MakeConfig;
import com.alsalio.nktms.config.TrafficConfig;
import com.alsalio.nktms.config.UserConfig;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.UmengEventUtils;
import com.alsalio.nktms.utils.VerifyUtil;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 【发货】调度界面
 */
public class MakeAllotScanActivity extends MakeAllotBaseActivity implements View.OnClickListener{

	/**
	 * Suggestion list for the plan field; it is replaced wholesale by each successful 2301 result.
	 */
	private List<TransitPlanModel> planList;
	/**
	 * The currently identified plan, or null when none is identified. It is set from the launching
	 * intent, from a 2300 result, or built in onAllotLoaded, and it is nulled by clearPlanInput.
	 */
	TransitPlanModel planModel ;

	LinearLayout planLayout;

	/** 车标识的扫码区 */
	private ImageView scanButton;
	/** 车标识的输入区 */
	DropEditText planNumEdit;
	/** 批量调度 */
	private TextView loadingButton;
	/** 车次识别 */
	private TextView tagView;
	/** 是否开启车标识 */
	private boolean tagEnabled ;
	/** 车标识的智能提示 */
	private ChoosePlanAdapter planAdapter;
	/** 是否打开智能提示 */
	boolean textWatchEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before loadIntentPlan, because loadIntentPlan writes to planNumEdit,
		// which is only looked up in initViews.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allot_make_sao);
		setCenterTitle("");
		initViews();
		loadIntentPlan();
	}

	/**
	 * 处理通过Intent传入的车次数据
	 */
	private void loadIntentPlan(){
		if(getIntent() != null){
			// A plan passed under the extra key planNumModel is processed at once, exactly as if
			// it had come back from a 2300 lookup.
			planModel = (TransitPlanModel)getIntent().getSerializableExtra("planNumModel");
			if(planModel != null){
				textWatchEnabled = false;
				planNumEdit.setText(planModel.planNum);
				planNumEdit.setSelection(planNumEdit.getText().toString().length());
				textWatchEnabled = true;
				processPlan();
			}
		}
	}

	private void initViews(){
		
		findViews();
		//車标识
		loadingButton = (TextView)findViewById(R.id.tv_bar_loading_btn);
		scanButton = (ImageView)findViewById(R.id.iv_scan_cb_plannum_id);
		planNumEdit = (DropEditText)findViewById(R.id.make_allot_choose_cb_plannum_view_id);
		tagView = (TextView)findViewById(R.id.tv_biaoji_cb_plannum_id);
		planLayout = (LinearLayout)findViewById(R.id.lilayout_makeallot_cb_plannumber_id);

		loadingButton.setOnClickListener(this);
		scanButton.setOnClickListener(this);
		setupFeeFocusListeners();
		setupFeeWatchers();
		setupViews();

		// The config flag shows or hides the tag view (INVISIBLE keeps its layout space). The same
		// flag makes proceedToLoading require a matching identified plan.
		tagEnabled = MakeConfig.getConfig().isTransitPlanFlagEnable();
		if(tagEnabled){
			tagView.setVisibility(View.VISIBLE);
		}else{
			tagView.setVisibility(View.INVISIBLE);
		}

		setupPlanList();

	}

	/**
	 * 车次识别智能提示
	 */
	private void setupPlanList() {
		planList = new ArrayList<>();
		// The adapter starts with this list; later suggestion lists reach it through updatePlans,
		// not through this reference.
		planAdapter = new ChoosePlanAdapter(this, this, R.layout.choose_cb_plannum_item_view, planList);
		planNumEdit.setAdapter(planAdapter);
		planNumEdit.setAfterTextChangedListener(new PlanNumTextWatcher(this));
		planNumEdit.setFocusChangeListener(new PlanNumFocusListener(this));
		planNumEdit.setRightListener(new PlanNumRightListener(this));
		planNumEdit.setDropEdittextOnItemClick(new PlanItemClickListener(this));
	}

	@Override
	public void onStationSelected(){
		super.onStationSelected();
		// Once a station is chosen, focus moves on to the plate number input.
		carInput.requestFocus();
	}

	/**
	 * 没有车次数据时才加载配载数据
	 */
	@Override
	public void loadAllotInfo() {
		// When a plan is already known, for example from the intent, the base allot load is
		// skipped entirely.
		if(planModel == null){
			super.loadAllotInfo();
		}
	}

	/**
	 * 加载配载成功之后，更新到车次识别弹出框
	 */
	@Override
	public void onAllotLoaded() {
		super.onAllotLoaded();
		// If the loaded allot carries a plan number and no plan is identified yet, a minimal plan
		// is built from the allot. proceedToLoading then treats the screen as having a plan, and
		// the destination field is locked.
		if(allot != null && !TextUtils.isEmpty(allot.planNum)){
			textWatchEnabled = false;
			planNumEdit.setText(allot.planNum);
			textWatchEnabled = true;
			if(planModel == null){
				planModel = new TransitPlanModel();
				planModel.planNum = allot.planNum;
				planModel.allotModel = new AllotModel();
				planModel.allotModel.id = allot.id;
				planModel.allotModel.status = allot.status;
				planModel.allotModel.plateNum = allot.plateNum;
				planModel.allotModel.truckId = allot.truckId;
				setStationInputState();
			}
		}
	}


	@Override
	public void filterStations(String condition) {
		super.filterStations(condition);
	}

	@Override
	public void onError(int what, String errMsg, AsynEventException exception) {
		super.onError(what, errMsg, exception);
		// 2301 is the suggestion query: on failure the message is shown and the previous
		// suggestions, if any, are offered again.
		if(what == 2301){

			if(TextUtils.isEmpty(errMsg)){
				showToast("");
			}else{
				showToast(errMsg);
			}

			textWatchEnabled = true;
			if(planList != null && planList.size() > 0){
				planNumEdit.showPopup();
			}

		}else if(what == 2300){

			// 2300 is the single-plan lookup: on failure the popup closes and the plan input is
			// cleared, which also nulls planModel.
			playWrongSound();
			if(planNumEdit != null){
				planNumEdit.hidePopup();
			}

			if(TextUtils.isEmpty(errMsg)){
				showToast("");
			}else{
				showToast(errMsg);
			}

			clearPlanInput();

		}
	}

	@Override
	public void onHandlerResult(int what, Object result) {
		super.onHandlerResult(what, result);
		switch(what){
		case 2301:
			textWatchEnabled = true;
			// A null or empty list hides the popup rather than showing an empty one.
			planList = (List<TransitPlanModel>) result;
			if(planAdapter != null){
				planAdapter.updatePlans(planList);
			}
			if(planList != null && planList.size() > 0){
				planNumEdit.showPopup();
			}else{
				planNumEdit.hidePopup();
			}
			break;

		case 2300:

			if(planNumEdit!=null){
				planNumEdit.hidePopup();
			}
			// A plan from the 2300 lookup replaces any earlier one before being checked.
			planModel = (TransitPlanModel)result;
			processPlan();

			break;
		default:
			break;
		}
	}

	/**
	 * The checks run in order. An invalid route is rejected, and an allot with status 3 or 4 is
	 * rejected. Status 2 fills the whole form from that allot. An unused plan number only sets and
	 * locks the destination, and anything else is rejected. For example, a plan with no allotModel
	 * and an unused number reaches the fourth branch. Every reject clears the input and nulls
	 * planModel.
	 */
	final void processPlan(){
		if(planModel != null){

			if(!isValidPlan(planModel)){

				showToast("车标无法识别");
				playWrongSound();
				clearPlanInput();

			}else if(planModel.allotModel != null && (planModel.allotModel.status == 3 || planModel.allotModel.status == 4)){

				showToast("");
				playWrongSound();
				clearPlanInput();

			}else if(planModel.allotModel != null && planModel.allotModel.status == 2){

				playScanSound();

				AllotModel model = planModel.allotModel;
				fillAllotDetails(model,planModel.driver1Name,planModel.driver2Name, planModel.arriveStation,planModel.arriveStationName);

			}else if(!planModel.isUsedPlanNum()){

				playScanSound();

				// selectedStation is set here because proceedToLoading later compares its name
				// with the station field text.
				selectedStation = new TrafficResponse();
				selectedStation.targetStationId = planModel.arriveStation;
				selectedStation.targetStationName = planModel.arriveStationName;
				allotEnabled = false;
				stationInput.setText(String.format("",planModel.arriveStationName));
				stationInput.hidePopup();
				setStationInputState();
				allotEnabled = true;
				stationInput.clearFocus();
			}else{

				showToast("");
				playWrongSound();
				clearPlanInput();
			}

		} else {
			showToast("车标码不存在");
			playWrongSound();
			clearPlanInput() ;
		}
	}

	private void clearPlanInput(){
		// planModel is nulled first, so a cleared field never sits beside a stale plan. The field
		// itself is cleared with textWatchEnabled held false.
		planModel = null;
		textWatchEnabled = false;
		planNumEdit.setText("");
		planNumEdit.setSelection(planNumEdit.getText().toString().length());
		textWatchEnabled = true;
	}

	/**
	 * 校验车次的出发站是否为当前站点，到达站是否在可选站点中
	 */
	public boolean isValidPlan(TransitPlanModel planModel){
		// Returns true only when the plan departs from the user's current station and its arrival
		// id matches some targetStationId in the configured list. A null plan or a null list gives
		// false. Example: user station 12, targets {5, 7}, plan 12→7 gives true, while 12→9 gives
		// false.
		boolean ret = false;

		if(planModel != null){

			if(planModel.departStation == UserConfig.getInstance().getStationId()){

				List<TrafficResponse> stations = TrafficConfig.getInstance().getStations();
				if(stations != null){

					for(int i=0;i<stations.size();i++){

						TrafficResponse station = stations.get(i);
						if(station.targetStationId == planModel.arriveStation){
							ret = true;
							break;
						}
					}
				}
			}
		}

		return ret;
	}

	/**
	 * 设置终点站不可编辑，车牌号可编辑。
	 */
	private void setStationInputState() {
		stationInput.setEnabled(false);
		carInput.setEnabled(true);
	}

	/**
	 * 将配载数据显示到界面上去
	 */
	private void fillAllotDetails(AllotModel model,String drivername1,String drivername2, int stationid, String arriveStation) {
		// Fees, plan number, station and truck are copied into the inherited selection fields. A
		// driver is created only when both the name and the phone are non-empty; otherwise it is
		// set to null.
		prepaidAmount = model.paidFee;
		collectAmount = model.collectFee;
		returnFreightAmount = model.returnFreight;
		planNumber = model.planNum ;
		selectedStation = new TrafficResponse();
		selectedStation.targetStationId =  stationid;
		selectedStation.targetStationName = arriveStation;
		selectedTruck = new TruckRichResult();
		selectedTruck.truck = new TruckModel();
		selectedTruck.truck.id = model.truckId;
		selectedTruck.truck.plateNumber = model.plateNum;
		if(!TextUtils.isEmpty(drivername1)&&!TextUtils.isEmpty(model.driver1Tel)){
			firstDriver = new DriverModel();
			firstDriver.name = drivername1;
			firstDriver.id= model.driver1Id;
			firstDriver.phone = model.driver1Tel;
		} else {
			firstDriver = null;
		}
		if(!TextUtils.isEmpty(drivername2)&&!TextUtils.isEmpty(model.driver2Tel)){
			secondDriver = new DriverModel();
			secondDriver.name = drivername2;
			secondDriver.id = model.driver2Id;
			secondDriver.phone = model.driver2Tel;
		} else {
			secondDriver = null;
		}

		allotEnabled = false;

		stationInput.setText(String.format("",arriveStation));
		ignoreStationChange = false;

		carInput.setText(model.plateNum);
		carInput.setSelection(carInput.getText().toString().length());
		setStationInputState();

		// Drivers are filled only when a first driver exists; a lone second driver is not shown.
		if(firstDriver != null){
			fillDrivers(firstDriver,secondDriver,true);
		}

		ignoreStationChange = true;
		allotEnabled = true;
		// The collect and return-freight amounts are saved before prepaidFeeEdit.setText and
		// written back after, so whatever that call sets off cannot leave them altered.
		int savedCollectAmount = collectAmount;
		int savedReturnFreightAmount = returnFreightAmount;

		// Zero or negative fees leave their edit fields untouched.
		if(prepaidAmount > 0){
			prepaidFeeEdit.setText(String.valueOf(prepaidAmount));
		}
		prepaidFeeEdit.setSelection(prepaidFeeEdit.getText().toString().length());
		collectAmount = savedCollectAmount;
		if(collectAmount > 0){
			collectFeeEdit.setText(String.valueOf(collectAmount));
		}

		returnFreightAmount = savedReturnFreightAmount;
		if(returnFreightAmount> 0){
			returnFreightEdit.setText(String.valueOf(returnFreightAmount));
		}

		// The total is the plain sum, for example prepaid 100, collect 50 and return 20 show 170.
		totalFreightView.setText(String.valueOf(prepaidAmount + collectAmount + returnFreightAmount));
		noteEdit.setText(String.format("",model.note));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//批量调度
		case R.id.tv_bar_loading_btn :

			proceedToLoading();

			break;
		//车次识别扫码
		case R.id.iv_scan_cb_plannum_id :

			// Opens the barcode screen for a single code under request code 4097; the scanned text
			// comes back in onActivityResult.
			HashMap<String,Object> prop = new HashMap<String,Object>();
			prop.put("oneBarCode", true);
			prop.put("title", "");
			IntentUtil.redirectActivityForResult(this, AllotBarCodePhoneActivity.class, 4097, prop);

			break;
		default:
			break;
		}
	}

	/**
	 * With tagEnabled, a non-empty plan field whose trimmed text equals planModel.planNum is
	 * required; otherwise the field is cleared and false is returned. Next, a selected station
	 * whose name matches the station field text is required. Returns true only after the loading
	 * screen has been launched.
	 */
	protected boolean proceedToLoading(){
		boolean ret = false;

		if(tagEnabled){

			if(TextUtils.isEmpty(planNumEdit.getText().toString().trim())){
				showToast("");
				planNumEdit.setText("");
				return ret;
			}else if(planModel != null){
				if(!planModel.planNum.equals(planNumEdit.getText().toString().trim())){
					showToast("");
					planNumEdit.setText("");
					return ret;
				}
			}else {
				showToast("");
				planNumEdit.setText("");
				return ret;
			}
		}

		// Without the tag requirement, a typed number that never resolved to a plan is simply
		// cleared.
		if(planModel == null && !TextUtils.isEmpty(planNumEdit.getText().toString().trim())){
			planNumEdit.setText("");
		}


		if(selectedStation == null){

			showToast("请输入目的地！");

		}else if(!selectedStation.targetStationName.equals(stationInput.getText().toString())){

			showToast("请正确输入目的地！");

		}else{

			// buildAllotModel reads selectedStation, which the checks above guarantee is non-null
			// here.
			AllotModel model = buildAllotModel();

			HashMap<String, Object> properties = new HashMap<String, Object>();
			properties.put("AllotModel", model);

			if(planModel != null ){
				// The plan number is carried both on the model and as a separate PlanNum extra.
				model.planNum = planModel.planNum;
				properties.put("PlanNum", planModel.planNum);
			}

			if(firstDriver != null){
				properties.put("",firstDriver.name);
			}

			if(secondDriver != null){
				properties.put("",secondDriver.name);
			}
			IntentUtil.redirectActivity(this, BarLoadingMakeActivity.class, properties);
			UmengEventUtils.getInstance().eventAllocateScanToIntentBarcode();

			ret = true;
		}

		return ret;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case 4097 : {
				// The scanned text is trimmed and must pass VerifyUtil.isCBNumber before a 2300
				// lookup; the answer arrives asynchronously in onHandlerResult or onError.
				String resultString = data.getStringExtra("resultString");
				if (!TextUtils.isEmpty(resultString)) {
					String planNum = resultString.trim();
					if (VerifyUtil.isCBNumber(planNum)) {
						textWatchEnabled = false;
						planNumEdit.setText(planNum);
						planNumEdit.setSelection(planNumEdit.getText().toString().length());
						requestPlanDetail(planNum);
						textWatchEnabled = true;
					} else {
						showToast("");
					}
				}
			}
			break;
			default:
				break;
			}
		}
	}

	/**
	 * 根据车次号查询车次
	 * @param planNumber 车次号
	 */
	final void requestPlanDetail(String planNumber) {
		// Code 2300 routes the answer to the single-plan handling in onHandlerResult and onError.
		TransitPlanApi.requestPlan(2300,this, planNumber);
	}

	/**
	 * 根据输入内容查询车次列表
	 * @param planNumber 输入的车次号
	 */
	final void requestPlanByCode(String planNumber) {
		// The typed text is uppercased before the 2301 suggestion query.
		planNumber = planNumber.toUpperCase();
		if(!planNumber.startsWith("")){
			planNumber = "" + planNumber;
		}
		TransitPlanApi.requestPlanList(2301,this, planNumber);
	}

	private AllotModel buildAllotModel(){
		// Values are layered, and later steps override earlier ones. First comes the selected
		// truck's own allot, used only with no plan, status 2 and the same arrival station. Next,
		// a status-2 plan allot overrides id, number, plate and truck. Finally, the selected truck
		// overrides truck id and plate. Fees, drivers, station and note are set last.
		AllotModel model = new AllotModel();

		if(planModel == null && (selectedTruck != null && selectedTruck.allot != null && selectedTruck.allot.status == 2 && selectedTruck.allot.arriveStation == selectedStation.targetStationId)){
			model.id = selectedTruck.allot.id;
			model.allotNum = selectedTruck.allot.allotNum;
		}

		if(planModel != null){
			if(planModel.allotModel != null && planModel.allotModel.status == 2){
				model.id = planModel.allotModel.id;
				model.allotNum = planModel.allotModel.allotNum;
				model.plateNum =planModel.allotModel.plateNum;
				model.truckId = planModel.allotModel.truckId;
			}
		}

		if(selectedTruck != null){
			if(selectedTruck.truck != null){
				model.truckId = selectedTruck.truck.id;
				model.plateNum = selectedTruck.truck.plateNumber;
			}
		}

		model.paidFee = prepaidAmount;
		model.collectFee = collectAmount;
		model.returnFreight = returnFreightAmount;

		if(firstDriver != null){
			model.driver1Id = firstDriver.id;
			model.driver1Tel = firstDriver.phone;
		}

		if(secondDriver != null){
			model.driver2Id = secondDriver.id;
			model.driver2Tel = secondDriver.phone;
		}

		model.arriveStation = selectedStation.targetStationId;
		model.arriveStationName = selectedStation.targetStationName;
		// A null note text becomes an empty string; otherwise it is trimmed.
		model.note = noteEdit.getText() == null ? "" : noteEdit.getText().toString().trim();

		return model;
	}


}
