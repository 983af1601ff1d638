/*
 * Runs a screen that creates a new allotment or edits an existing one, choosing the mode by
 * whether the "mAllotNum" extra is empty. In new mode, picking a destination loads its inventory
 * orders as request 2004, and their ids become orderIds. submitAllot checks the form and sends
 * those ids with buildAllotModel, either as a save (2005) or as save-and-dispatch (2006). In edit
 * mode, initData loads the allotment as request 2007, fillFromBasicInfo fills the inherited fields
 * and views, and the order lists change through child screens that answer in onActivityResult
 * under 1002, 1005 and 1006. saveModifiedInfo sends edits as 2008, and successful saves broadcast
 * "refreshlistDelivery" before finishing.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import com.alsalio.nktms.utils.DataHolderIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.main.entity.TrafficResponse;
import com.alsalio.nktms.app.main.entity.TruckModel;
import com.alsalio.nktms.app.operation.entity.AllotBasicInfo;
import com.alsalio.nktms.app.operation.entity.AllotEasyInfo;
import com.alsalio.nktms.app.operation.entity.AllotInfoModifyEntity;
import com.alsalio.nktms.app.operation.entity.AllotModel;
import com.alsalio.nktms.app.operation.entity.DriverModel;
import com.alsalio.nktms.app.operation.entity.InventoryOrderDetailOnlyId;
import com.alsalio.nktms.app.operation.entity.TruckRichResult;
import com.alsalio.nktms.app.operation.api.AllotOperationApi;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 统配UI
 */
public class MakeAllotActivity extends MakeAllotBaseActivity implements View.OnClickListener {
    /**
     * Inventory orders of the selected station. It is null until they load, and the order picker
     * opens only once it is set.
     */
    private List<InventoryOrderDetailOnlyId> orderDetails;

	/**
	 * 配载UI
	 */
	private TextView barLoadingButton;

	/**
	 * 配载装车
	 */
	private TextView barLoadingAndStartButton;

	/**
	 * Ids of the orders to submit. Null means no orders were loaded, and empty means the station
	 * has none; submitAllot shows a different message for each.
	 */
	private List<Integer> orderIds;

	/**
	 * Loaded allotment. A non-null value with id > 0 makes the order and dispatch buttons open the
	 * existing-allotment screens instead of the new-allotment flow.
	 */
	protected AllotBasicInfo basicInfo;

	/**
	 * Non-empty value means edit mode; it drives the title, initViews, initData and the dispatch
	 * button.
	 */
	protected String allotNum;
	protected LinearLayout yipeizaiLayout;
	protected TextView chooseOrderText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			allotNum = getIntent().getStringExtra("mAllotNum");
		}

		// Sets the content view. It must come before initViews, which looks up the views.
		setContentLayout();
		if (TextUtils.isEmpty(allotNum)) {
			setCenterTitle("新增配载");
		} else {
			setCenterTitle("修改配载");
		}
		initViews();
		initData();

	}

	protected void setContentLayout() {
		setContentView(R.layout.activity_allot_make_new);
	}

	protected void initData() {
		if(!TextUtils.isEmpty(allotNum)){
			requestAllotDetail();
		}
	}

	protected void initViews() {
		if (!TextUtils.isEmpty(allotNum)) {
			allotEnabled = false;
			ignoreStationChange = false;
		}

		findViews();

		yipeizaiLayout = (LinearLayout) findViewById(R.id.lilayout_yipeizai_id);
		barLoadingButton = (TextView) findViewById(R.id.tv_bar_loading_btn);
		barLoadingAndStartButton = (TextView) findViewById(R.id.tv_bar_loading_btn_and_startcar);
		chooseOrderText = (TextView) findViewById(R.id.make_allot_choose_order_val);

        barLoadingButton.setOnClickListener(this);
        barLoadingAndStartButton.setOnClickListener(this);
        yipeizaiLayout.setOnClickListener(this);
		setupFeeFocusListeners();

		setupFeeWatchers();

		// Default setup runs only for a new allotment; in edit mode the views are filled from the
		// 2007 reply.
		if (TextUtils.isEmpty(allotNum)) {
			setupViews();
		}
	}


	@Override
	public void onStationSelected() {
		super.onStationSelected();
		// The old order count and orders are cleared before the new station's inventory arrives.
		chooseOrderText.setText("");
		orderDetails = null;
		orderIds = null;
		requestInventoryOrders();
	}

	@Override
	public void onAllotReset() {
		super.onAllotReset();
		// Lists are cleared in place rather than nulled, so after a reset orderIds is empty and
		// submitAllot reports that the station has no waybills.
		selectedStation = null;
		chooseOrderText.setText(String.format(Locale.getDefault(), "%d单", 0));
		if (orderDetails != null) {
			orderDetails.clear();
		}
		if (orderIds != null) {
			orderIds.clear();
		}
	}

	/**
	 * 获取到站的库存订单
	 */
	private void requestInventoryOrders(){
		// Without a station there is nothing to query and no progress dialog is shown.
		if(selectedStation != null){
			showProgress("获取库存订单中...");
			AllotOperationApi.getInventoryOrders(2004, this, selectedStation.targetStationId);
		}
	}

	@Override
	public void onHandlerResult(int handlerCode, Object result) {
		super.onHandlerResult(handlerCode, result);
		switch (handlerCode) {
			case 2004:
				dismissProgress();
				// Focus moves to the vehicle input once the orders have arrived.
				carInput.requestFocus();
				orderDetails = (List<InventoryOrderDetailOnlyId>) result;
				if (orderDetails != null) {
					// orderIds is rebuilt from scratch, so it always matches orderDetails
					// one-to-one.
					if(orderIds == null){
						orderIds= new ArrayList<>();
					}
					orderIds.clear();
					for(InventoryOrderDetailOnlyId orderDetail : orderDetails){
						orderIds.add(orderDetail.id);
					}
					chooseOrderText.setText(String.format(Locale.getDefault(), "%d单", orderDetails.size()));
				} else {
					// A null reply shows 0单 and leaves orderIds null after onStationSelected, so a
					// later submit shows "配载运单数需大于0".
					chooseOrderText.setText(String.format(Locale.getDefault(), "%d单", 0));
				}
				break;
			case 2005:
				dismissProgress();
				// A Boolean true or the string "true" counts as success; a null result becomes
				// "null" and counts as failure.
				boolean success = Boolean.parseBoolean(String.valueOf(result));
				showToast(success ? "配载成功" : "处理失败");
				if (success) {
                    sendRefreshBroadcast();
					finish();
				}
				break;
			case 2006:
				dismissProgress();
				success = Boolean.parseBoolean(String.valueOf(result));
				showToast(success ? "配载成功" : "处理失败");
				if (success) {
                    sendRefreshBroadcast();
					finish();
				}
				break;
			case 2007:
				dismissProgress();
				AllotEasyInfo easyInfo = (AllotEasyInfo) result;
				if (easyInfo != null){
					fillFromBasicInfo(easyInfo.basicInfo);
					List<InventoryOrderDetailOnlyId> orderDetailList = easyInfo.orderDetails;
					// These ids are appended to orderIds without clearing it first.
					if(orderIds == null){
						orderIds= new ArrayList<>();
					}
					if(orderDetailList != null){
						for(InventoryOrderDetailOnlyId orderDetail : orderDetailList){
							orderIds.add(orderDetail.id);
						}
					}
				}
				break;
			case 2008:
				dismissProgress();
				boolean success2008 = Boolean.parseBoolean(String.valueOf(result));
				showToast(success2008 ? "保存成功" : "保存失败");
				if (success2008) {
					// On success the edited note, fees, first driver and truck go back to the
					// caller in the result intent.
					Intent intent = new Intent();
					intent.putExtra("isModifyChange",true);
					intent.putExtra("noteNew",noteEdit.getText().toString().trim());
					intent.putExtra("mPaidFee",prepaidAmount);
					intent.putExtra("mCollectFee",collectAmount);
					intent.putExtra("mReturnFreight",returnFreightAmount);
					intent.putExtra("driverInfo",firstDriver);
					intent.putExtra("TruckRichResult",selectedTruck);
					setResult(RESULT_OK, intent);
					sendRefreshBroadcast();
					finish();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 通知配载列表刷新
	 */
	private void sendRefreshBroadcast() {
		// The broadcast carries only the action, with no extras.
		Intent intent = new Intent();
		intent.setAction("refreshlistDelivery");
		this.sendBroadcast(intent);
	}

	@Override
	public void onError(int handlerCode, String message, AsynEventException e) {
		super.onError(handlerCode, message, e);
		// Each handled code dismisses progress and shows the server message, or a code-specific
		// fallback when it is empty; other codes are left to the parent.
		if (2004 == handlerCode) {
			dismissProgress();
			if(TextUtils.isEmpty(message)){
				showToast("库存订单获取失败");
			}else{
				showToast(message);
			}
		} else if (2008 == handlerCode || 2005 == handlerCode
				   || 2006 == handlerCode) {
			dismissProgress();
			if (TextUtils.isEmpty(message)) {
				showToast("保存失败");
			} else {
				showToast(message);
			}
		}  else if (2007 == handlerCode) {
			dismissProgress();
			if (TextUtils.isEmpty(message)) {
				showToast("批次获取失败");
			} else {
				showToast(message);
			}
		}
	}

	public void requestData() {
	}

	private void fillFromBasicInfo(AllotBasicInfo basicInfo){
		if (basicInfo != null){
			// A null argument leaves all state untouched; otherwise the given object becomes
			// basicInfo and feeds the inherited fields.
			this.basicInfo = basicInfo;
			prepaidAmount = this.basicInfo.paidFee;
			collectAmount = this.basicInfo.collectFee;
			returnFreightAmount = this.basicInfo.returnFreight;
			planNumber = this.basicInfo.planNum;
			selectedStation = new TrafficResponse();
			selectedStation.targetStationId = this.basicInfo.arriveStation;
			selectedStation.targetStationName = this.basicInfo.arriveStationName;
			// A truckId of 0 or below builds no truck, and selectedTruck keeps its previous value.
			if (this.basicInfo.truckId > 0){
				selectedTruck =new TruckRichResult();
				selectedTruck.truck =new TruckModel();
				selectedTruck.truck.id=this.basicInfo.truckId;
				selectedTruck.truck.plateNumber=this.basicInfo.plateNum;
			}
			//司机基础信息
			firstDriver = new DriverModel();
			firstDriver.name = this.basicInfo.driver1Name;
			firstDriver.phone = this.basicInfo.driver1Tel;
			firstDriver.id = this.basicInfo.driver1Id;

			secondDriver = new DriverModel();
			secondDriver.name = this.basicInfo.driver2Name;
			secondDriver.phone = this.basicInfo.driver2Tel;
			secondDriver.id = this.basicInfo.driver2Id;
			fillAllotData();
		}
	}

	/**
	 * Needs selectedStation and basicInfo to be set; both fill paths set them before calling this.
	 */
	protected void fillAllotData() {
		stationInput.setText(selectedStation.targetStationName);
		carInput.setText(basicInfo.plateNum);
		fillDrivers(firstDriver, secondDriver, false);
		totalFreightView.setText(String.format("%s", basicInfo
				.getFreight()));
		chooseOrderText.setText(String.format("%s单", basicInfo.orderCount));
		noteEdit.setText(basicInfo.note);
		if(!TextUtils.isEmpty(basicInfo.note)){
			// Puts the cursor at the end of a non-empty note, so typing continues after the
			// existing text.
			noteEdit.setSelection(noteEdit.getText().toString().length());
		}
	}

	protected void requestAllotDetail(){
		showProgress("数据获取中...");
		AllotOperationApi.getAllotInfo(2007, this, allotNum);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// 订单配载
			case R.id.lilayout_yipeizai_id:
			// An existing allotment opens its waybill list (1005); otherwise the inventory picker
			// opens (1006).
			if(basicInfo != null && basicInfo.id >0){
				openAlreadyWayBills();
				} else {
					openOrderPicker();
				}
				break;
			// 配载UI
			case R.id.tv_bar_loading_btn:
				submitAllot(false);
				break;
			// 配载装车
			case R.id.tv_bar_loading_btn_and_startcar:
				// In edit mode before the allotment has loaded, neither branch applies and the tap
				// does nothing.
				if(basicInfo != null && basicInfo.id >0){
					openDeliveryInventory();
				}else if (TextUtils.isEmpty(allotNum)) {
					//新建发车(非编辑)
					submitAllot(true);
				}
				break;
		}
	}
	private void openOrderPicker() {
		// Does nothing until a station's inventory orders have loaded.
		if(orderDetails != null){
			Map<String, Object> params = new HashMap<>();
			// The list is passed through DataHolderIntent under "localList" and read back from the same
			// key in case 1006.
			DataHolderIntent.getInstance().save("localList", orderDetails);
			params.put("haveLitData", true);
			IntentUtil.redirectActivityForResult(this, AllotAlreadyWayBillListActivity.class, 1006, params);
		}
	}

	private void openAlreadyWayBills() {
		String note = null;
		if (noteEdit != null) {
			note = noteEdit.getText().toString();
		}
		Map<String, Object> params = new HashMap<>();
		params.put("allot_num", basicInfo.allotNum);
		params.put("note", note);
		params.put("paidFee", prepaidAmount);
		params.put("collectFee", collectAmount);
		IntentUtil.redirectActivityForResult(this, AllotAlreadyWayBillListActivity.class, 1005, params);
	}

	private void openDeliveryInventory() {
		// Needs orderIds to be set; the chosen ids come back under "listIntAllAllots" in case
		// 1002.
		if (orderIds != null) {
			String note = null;
			if (noteEdit != null) {
				note = noteEdit.getText().toString();
			}
			Map<String, Object> params = new HashMap<>();
			params.put("AllotBasicInfo", basicInfo);
			params.put("note", note);
			// The ids go through DataHolderIntent rather than the intent.
			DataHolderIntent.getInstance().save("listAlreadyAllots", orderIds);
			IntentUtil.redirectActivityForResult(this, AllotDeliveryInventoryListActivity.class, 1002, params);
		}
	}

	/**
	 * Checks run in this order: the station is selected and unchanged, then for dispatch the
	 * vehicle and drivers, then the order list. A return of false marks a failed station, vehicle,
	 * driver or empty-list check.
	 */
	protected boolean submitAllot(boolean isDispatch) {
		if (selectedStation == null) {
			showToast("请输入目的地！");
		} else if (!selectedStation.targetStationName.equals(stationInput.getText().toString())) {
			showToast("请输入目的地！");
		} else {
			if (isDispatch) {
				if (selectedTruck == null || selectedTruck.truck == null || TextUtils.isEmpty(selectedTruck.truck.plateNumber)) {
					showToast("运输车辆必须关联！");
					return false;
				}
				// The plate is compared exactly with no trimming, so a trailing space in the field
				// fails this check.
				if (!selectedTruck.truck.plateNumber.equals(carInput.getText().toString())) {
					showToast("请正确输入车牌号码！");
					return false;
				}
			}
			if(isDispatch){
				// A true return from checkDriverInfo stops the dispatch.
				if(checkDriverInfo())
					return false;
			}

			if (orderIds != null) {
				if(orderIds.size() == 0){
					showToast("发往此到站无配载运单");
					return false;
				}
				if (isDispatch) {
					saveAndDispatch();

				} else {
					saveAllot();
				}
			} else {
				showToast("配载运单数需大于0");
			}
			return true;
		}
		return false;
	}

	private void saveAndDispatch() {
		showProgress("保存并发车中...");
		AllotOperationApi.dispatchAllotOrders(2006, this, orderIds, buildAllotModel());
	}

	private void saveAllot() {
		showProgress("保存中...");
		AllotOperationApi.saveAllotOrders(2005, this, orderIds, buildAllotModel());
	}

	private AllotModel buildAllotModel() {
		// For a selected truck whose allot has status 2 and the same arriveStation as the chosen
		// station (15 and 15, say), that allot's id is reused; with 15 against 16 the id stays
		// unset. A loaded basicInfo then overrides either choice.
		AllotModel allotModel = new AllotModel();
		if (selectedTruck != null && selectedTruck.allot != null) {
			if (selectedTruck.allot.status == 2) {
				if (selectedTruck.allot.arriveStation == selectedStation.targetStationId) {
					allotModel.id = selectedTruck.allot.id;
				}
			}
		}
		if(basicInfo != null){
			allotModel.id = basicInfo.id;
		}
		allotModel.paidFee = prepaidAmount;
		allotModel.collectFee = collectAmount;
		allotModel.returnFreight = returnFreightAmount;
		if (firstDriver != null){
			allotModel.driver1Id=firstDriver.id;
			allotModel.driver1Tel=firstDriver.phone;
		}
		if (secondDriver != null){
			allotModel.driver2Id=secondDriver.id;
			allotModel.driver2Tel=secondDriver.phone;
		}

		// selectedStation is non-null here, because submitAllot checks it before either save path
		// runs.
		allotModel.arriveStation = selectedStation.targetStationId;
		allotModel.arriveStationName = selectedStation.targetStationName;
		if(selectedTruck!=null){
			allotModel.truckId=selectedTruck.truck.id;
			allotModel.plateNum=selectedTruck.truck.plateNumber;
		}
		// A null note text is sent as an empty string.
		allotModel.note = noteEdit.getText() == null ? "" : noteEdit.getText().toString().trim();
		return allotModel;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and results without data are ignored.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
				// 订单配载
				case 1002:
					// The returned list replaces orderIds outright, and the count follows its
					// size.
					ArrayList<Integer> listIntAllAllots = data.getIntegerArrayListExtra("listIntAllAllots");
					if (listIntAllAllots != null) {
						this.orderIds = listIntAllAllots;
						chooseOrderText.setText(String.format("%s单", orderIds.size()));
					}
					break;
				// 已配载
				case 1005:
					ArrayList<Integer> listIntAlreadyAllots = data.getIntegerArrayListExtra("listAllAllots");
					if (listIntAlreadyAllots != null) {
						this.orderIds = listIntAlreadyAllots;
						chooseOrderText.setText(String.format("%s单", orderIds.size()));
					}
					break;
				case 1006:
					// The chosen list is read from DataHolderIntent, not from the intent, but data must
					// still be non-null to reach this point.
					List<InventoryOrderDetailOnlyId> list = (List<InventoryOrderDetailOnlyId>)DataHolderIntent.getInstance().retrieve("localList");
					if (list != null) {
						this.orderDetails = list;
						if(orderIds == null){
							orderIds= new ArrayList<>();
						}
						orderIds.clear();
						for(InventoryOrderDetailOnlyId orderDetail : orderDetails){
							orderIds.add(orderDetail.id);
						}
						chooseOrderText.setText(String.format(Locale.getDefault(), "%d单", orderIds.size()));
					}
					break;
			}
		}
	}

	/**
	 * Vehicle and driver checks apply only when dispatching. Both variants use code 2008, so they
	 * share one result handler.
	 */
	protected void saveModifiedInfo(boolean isDispatch) {
		if(isDispatch){
			if(selectedTruck == null || TextUtils.isEmpty(carInput.getText().toString().trim())){
				showToast("未填写车辆");
				return;
			}
			if(firstDriver==null){
				showToast("未填写主驾驶信息");
				return;
			}
			if(TextUtils.isEmpty(firstDriverName.getText().toString().trim())){
				showToast("未填写主驾驶信息");
				return;
			}
			if(TextUtils.isEmpty(firstDriverPhone.getText().toString().trim())){
				showToast("未填写主驾驶电话");
				return;
			}
		}
		showProgress("保存中...");
		// Needs basicInfo, which provides allotId and returnFee.
		AllotInfoModifyEntity allotInfoModifyEntity = buildModifyEntity();
		if(isDispatch){
			AllotOperationApi.modifyAllotInfoAndDispatch(2008, this, allotInfoModifyEntity);
		}else{
			AllotOperationApi.modifyAllotInfo(2008, this, allotInfoModifyEntity);
		}
	}

	private AllotInfoModifyEntity buildModifyEntity() {
		AllotInfoModifyEntity allotInfoModifyEntity = new AllotInfoModifyEntity();
		allotInfoModifyEntity.allotId = basicInfo.id;
		if (firstDriver != null){
			allotInfoModifyEntity.driver1Id=firstDriver.id;
			allotInfoModifyEntity.driver1Tel=firstDriver.phone;
		}
		if (secondDriver != null){
			allotInfoModifyEntity.driver2Id=secondDriver.id;
			allotInfoModifyEntity.driver2Tel=secondDriver.phone;
		}
		if(selectedTruck != null ){
			allotInfoModifyEntity.truckId=selectedTruck.truck.id;
			allotInfoModifyEntity.plateNum=selectedTruck.truck.plateNumber;
		}
		allotInfoModifyEntity.paidFee = prepaidAmount;
		allotInfoModifyEntity.collectFee = collectAmount;
		allotInfoModifyEntity.returnFreight = returnFreightAmount;
		allotInfoModifyEntity.note = noteEdit.getText().toString().trim();
		// returnFee is not edited on this screen and is passed on from the loaded allotment
		// unchanged.
		allotInfoModifyEntity.returnFee = basicInfo.returnFee;
		return allotInfoModifyEntity;
	}

	@Override
	protected void onDestroy() {
		// Closes the popups of the station and vehicle inputs while their views still exist,
		// before the parent teardown.
		if(stationInput!=null){
            stationInput.hidePopup();
		}
		if(carInput != null){
            carInput.hidePopup();
		}
		super.onDestroy();
	}

}
