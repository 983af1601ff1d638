/*
 * Runs a scan-based loading screen where the user types or scans a plan number, validates the plan
 * it names, fills in the destination, truck, drivers and fees from it, and then opens the
 * bar-loading screen with an AllotModel built from those inputs. Typed text goes through
 * afterTextChanged to AllocateModule lookups, scanned codes come back through onActivityResult,
 * and both results arrive in onHandlerResult or onError, keyed by the WHAT_ codes. Every accepted
 * plan passes through handleCbPlanNumResponse. The shared transitPlanModel holds the accepted
 * plan, and needCbRequest mutes lookups while the code itself sets the field's text.
 */
package com.alsalio.nktms.ui.activity.allot.scan.distribution;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.DeliveryConfig;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.config.MakeConfig;
import com.alsalio.nktms.http.response.AllotModel;
import com.alsalio.nktms.app.operation.entity.DriverModel;
import com.alsalio.nktms.http.response.TrafficResponse;
import com.alsalio.nktms.http.response.TransitPlanModel;
import com.alsalio.nktms.http.response.TruckModel;
import com.alsalio.nktms.http.response.TruckRichResult;
import com.alsalio.nktms.module.AllocateModule;
import com.alsalio.nktms.ui.activity.allot.distribution.MakeAllotBaseActivity;
import com.alsalio.nktms.ui.adapter.base.CommonAdapter;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;
import com.alsalio.nktms.ui.view.DropEditText;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.UmengEventUtils;
import com.alsalio.nktms.utils.VerifyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MakeAllotScanActivity extends MakeAllotBaseActivity implements View.OnClickListener {

	/**
	 * Request code for the barcode scanner; onActivityResult only handles results that carry this
	 * code.
	 */
	private final static int REQ_CODE_BARCODE = 0x1001;
	private PlanNumAdapterRec adapterPlanNum;

	private DropEditText edCbPlanNum;
	/**
	 * Tags the exact single-plan lookup, so onHandlerResult and onError can tell it apart from the
	 * list search.
	 */
	private static final int WHAT_GET_TRANSITPLANNUM = 2300;
	/**
	 * Holds the plan the user accepted, or null; invalidate and makeAlloModel read it to decide
	 * whether a plan goes into the allocation.
	 */
	private TransitPlanModel transitPlanModel;
	/**
	 * Cleared around setText calls made by the code itself, so the text listener does not start a
	 * lookup for text the user did not type.
	 */
	private boolean needCbRequest = true;
	private List<TransitPlanModel> listCbPlanNum;
	/**
	 * Read once in initview from MakeConfig; when true, invalidate refuses to continue without an
	 * accepted plan that matches the field's text.
	 */
	private boolean isTransitPlanEnale;
	private LinearLayout lilayout_cb_plannumber_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allot_make_sao);
		setTitle("扫码配载");
		initview();
		// Runs after initview because it writes into edCbPlanNum, which initview looks up.
		intentDataHandle();
	}

	private static final int WHAT_GET_TRANSITPLANNUMLIST = 2301;

	/**
	 * Takes an optional serialized plan passed in under planNum Model, shows its number and sends
	 * it through the same checks as a looked-up plan.
	 */
	private void intentDataHandle() {
		if (getIntent() == null)
			return;
		transitPlanModel = (TransitPlanModel) getIntent().getSerializableExtra("planNumModel");
		if (transitPlanModel == null)
			return;
		needCbRequest = false;
		edCbPlanNum.setText(transitPlanModel.planNum);
		edCbPlanNum.setSelection(edCbPlanNum.getText().toString().length());
		needCbRequest = true;
		handleCbPlanNumResponse();
	}

	private void initview() {
		initCommonView();
		TextView tv_bar_loading_btn = (TextView) findViewById(R.id.tv_bar_loading_btn);
		ImageView iv_scan_cb_plannum_id = (ImageView) findViewById(R.id.iv_scan_cb_plannum_id);
		edCbPlanNum = (DropEditText) findViewById(R.id.make_allot_choose_cb_plannum_view_id);
		TextView tv_biaoji_cb_plannum_id = (TextView) findViewById(R.id.tv_biaoji_cb_plannum_id);
		lilayout_cb_plannumber_id = (LinearLayout) findViewById(R.id.lilayout_makeallot_cb_plannumber_id);
		tv_bar_loading_btn.setOnClickListener(this);
		iv_scan_cb_plannum_id.setOnClickListener(this);
		layoutChangeBgForEdFouces();
		edFreightFeeListener();
		afterInitViewToLoadData();

		// The marker label is hidden with INVISIBLE rather than GONE, so the row keeps its layout
		// space.
		isTransitPlanEnale = MakeConfig.getConfig().isTransitPlanFlagEnable();
		if (isTransitPlanEnale) {
			tv_biaoji_cb_plannum_id.setVisibility(View.VISIBLE);
		} else {
			tv_biaoji_cb_plannum_id.setVisibility(View.INVISIBLE);
		}
		edCbPlanNumOnclick();

	}

	/**
	 * Wires the plan-number drop-down: the adapter list, the text lookups, focus styling,
	 * clearing, and choosing an item from the list.
	 */
	private void edCbPlanNumOnclick() {
		listCbPlanNum = new ArrayList<TransitPlanModel>();
		adapterPlanNum = new PlanNumAdapterRec(MakeAllotScanActivity.this, R.layout.choose_cb_plannum_item_view,
				listCbPlanNum);
		edCbPlanNum.setAdapter(adapterPlanNum);
		edCbPlanNum.setAfterTextChangedListener(new DropEditText.AfterTextChangedListener() {

			@Override
			public void afterTextChanged(String s) {
				// Text of 6 to 12 characters starts a list search, and 13 or more starts an exact
				// lookup. For example, a 7-character "CB12345" searches the list, while a
				// 13-character code is fetched directly; 5 or fewer characters fetch nothing.
				if (needCbRequest && s.length() > 5) {
					if (s.length() >= 13) {
						getTransitPlanNumInfo(s);
					} else {
						getTransitPlanNumListInfo(s);
					}
				}
				// An emptied field drops the accepted plan and unlocks the destination field
				// again, which a plan had locked.
				if (s.length() == 0) {
					edArrivedPlace.setEnabled(true);
					transitPlanModel = null;
				}
			}
		});
		edCbPlanNum.setFocusChangeListener(new DropEditText.FocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				setFocusViewBgChange(hasFocus, lilayout_cb_plannumber_id);
				viewScrollTop(hasFocus, v);
			}
		});
		edCbPlanNum.setRightListener(new DropEditText.RightListener() {

			@Override
			public void didClearText() {
				transitPlanModel = null;
				edArrivedPlace.setEnabled(true);
			}
		});
		// Picking an item from the list accepts that plan at once, with no extra lookup, and runs
		// the usual checks.
		edCbPlanNum.setDropEdittextOnItemClick(new DropEditText.DropEdittextOnItemClick() {

			@Override
			public void onItemViewClick(Object model) {
				transitPlanModel = (TransitPlanModel) model;
				needCbRequest = false;
				edCbPlanNum.setText(String.valueOf(transitPlanModel.planNum));
				edCbPlanNum.setSelection(edCbPlanNum.getText().toString().length());
				needCbRequest = true;
				handleCbPlanNumResponse();
			}
		});
	}

	@Override
	public void arrivedStationonItemViewClick() {
		super.arrivedStationonItemViewClick();
		edCar.requestFocus();
	}

	/**
	 * When a plan is accepted, the base class's handling of a truck that is already being allotted
	 * is skipped.
	 */
	@Override
	public void carItemIsAllotting() {
		if (transitPlanModel == null)
			super.carItemIsAllotting();
	}

	@Override
	public void setCbPlanNumValue() {
		super.setCbPlanNumValue();
		if (allotModelForCar == null || TextUtils.isEmpty(allotModelForCar.planNum)) {
			return;
		}

		needCbRequest = false;
		edCbPlanNum.setText(allotModelForCar.planNum);
		needCbRequest = true;
		if (transitPlanModel == null) {
			transitPlanModel = new TransitPlanModel();
			transitPlanModel.planNum = allotModelForCar.planNum;
			transitPlanModel.allotModel = new AllotModel();
			transitPlanModel.allotModel.id = allotModelForCar.id;
			transitPlanModel.allotModel.status = allotModelForCar.status;
			transitPlanModel.allotModel.plateNum = allotModelForCar.plateNum;
			transitPlanModel.allotModel.truckId = allotModelForCar.truckId;
			setArrivedStationAndCarNumEnable();
		}
	}

	@Override
	public void resetListDataAndNotifyListView(String key) {
		super.resetListDataAndNotifyListView(key);
	}

	/**
	 * Shows each candidate plan in the drop-down as its number, arrival station name and
	 * used-status text.
	 */
	private class PlanNumAdapterRec extends CommonAdapter<TransitPlanModel> {
		PlanNumAdapterRec(Context context, int layoutId, List<TransitPlanModel> datas) {
			super(context, layoutId, datas);
		}

		@Override
		public void convert(ViewHolder holder, TransitPlanModel item, int position) {
			holder.setText(R.id.tv_cb_item_plannum_id, item.planNum);
			holder.setText(R.id.tv_cb_item_arrived_station_id, item.arriveStationName);
			holder.setText(R.id.tv_cb_item_status_id, String.format("%s", item.usedStatusName));
		}
	}

	@Override
	public void onError(int what, String msg, AsynEventException e) {
		super.onError(what, msg, e);
		// A failed list search shows the server message, or a default tip, and reopens the earlier
		// list if it still has entries.
		if (what == WHAT_GET_TRANSITPLANNUMLIST) {
			if (TextUtils.isEmpty(msg)) {
				showTips("车标请求失败,请重试");
			} else {
				showTips(msg);
			}
			needCbRequest = true;
			if (listCbPlanNum != null && listCbPlanNum.size() > 0) {
				edCbPlanNum.showListPopView();
				return;
			}
		} else if (what == WHAT_GET_TRANSITPLANNUM) {
			playWrongVoice();
			if (edCbPlanNum != null) {
				edCbPlanNum.dismissPopUpView();
			}
			if (TextUtils.isEmpty(msg)) {
				showTips("车标请求失败,请重试");
			} else {
				showTips(msg);
			}
			setClearCbInput();
		}
	}

	@Override
	public void onHandlerResult(int what, Object obj) {
		super.onHandlerResult(what, obj);
		switch (what) {
		case WHAT_GET_TRANSITPLANNUMLIST:

			needCbRequest = true;
			// Replaces the list reference and hands the new list to the adapter, then shows the
			// drop-down only if it has entries.
			listCbPlanNum = (List<TransitPlanModel>) obj;
			if (adapterPlanNum != null) {
				adapterPlanNum.notifyAllList(listCbPlanNum);
			}
			if (listCbPlanNum != null && listCbPlanNum.size() > 0) {
				edCbPlanNum.showListPopView();
				return;
			}
			edCbPlanNum.dismissPopUpView();
			break;

		case WHAT_GET_TRANSITPLANNUM:
			if (edCbPlanNum != null) {
				edCbPlanNum.dismissPopUpView();
			}
			// A null result is not filtered here; handleCbPlanNumResponse reports it as a code
			// that does not exist.
			transitPlanModel = (TransitPlanModel) obj;
			handleCbPlanNumResponse();

			break;

		default:
			break;
		}

	}

	/**
	 * Checks an accepted plan in order: it must exist, pass judgeReasonableAllotByPlanNumModel,
	 * and then either carry an allocation or be unused. Allocation status 3 or 4 is rejected with
	 * the used tip. Status 2 loads that allocation into the form. A plan with no allocation, or
	 * another status, that is not used only sets and locks the destination; anything else is
	 * rejected.
	 */
	private void handleCbPlanNumResponse() {
		if (transitPlanModel != null) {
			if (!judgeReasonableAllotByPlanNumModel(transitPlanModel)) {
				showTips("车标无法识别");
				playWrongVoice();
				setClearCbInput();
				return;
			}
			AllotModel allotModel = transitPlanModel.allotModel;
			if (null != allotModel && (allotModel.status == 3 || allotModel.status == 4)) {
				showTips("车标已使用");
				playWrongVoice();
				setClearCbInput();
			} else if (null != allotModel && allotModel.status == 2) {
				playNormalVoice();
				updateViewData(allotModel, transitPlanModel.driver1Name, transitPlanModel.driver2Name,
						transitPlanModel.arriveStation, transitPlanModel.arriveStationName);
			} else if (!transitPlanModel.isUsedPlanNum()) {
				playNormalVoice();
				mTrafficResponse = new TrafficResponse();
				mTrafficResponse.targetStationId = transitPlanModel.arriveStation;
				mTrafficResponse.targetStationName = transitPlanModel.arriveStationName;
				// needShowListPop is cleared while the destination text is set, so the destination
				// drop-down does not open from that change.
				needShowListPop = false;
				edArrivedPlace.setText(String.format("%s", transitPlanModel.arriveStationName));
				edArrivedPlace.dismissPopUpView();
				setArrivedStationAndCarNumEnable();
				needShowListPop = true;
				edArrivedPlace.clearFocus();
			} else {
				showTips("车标状态出错,请重试");
				playWrongVoice();
				setClearCbInput();
			}

		} else {
			showTips("车标码不存在");
			playWrongVoice();
			setClearCbInput();
		}
	}

	/**
	 * Clears the accepted plan and empties the field with needCbRequest lowered, so emptying it
	 * starts no lookup.
	 */
	private void setClearCbInput() {
		transitPlanModel = null;
		needCbRequest = false;
		edCbPlanNum.setText("");
		edCbPlanNum.setSelection(edCbPlanNum.getText().toString().length());
		needCbRequest = true;
	}

	/**
	 * A plan passes only if it departs from the current user's station (getUserOid) and arrives at
	 * one of the targets in DeliveryConfig. A null plan or a null target list fails.
	 */
	public boolean judgeReasonableAllotByPlanNumModel(TransitPlanModel transitPlanModel) {
		if (transitPlanModel == null) {
			return false;
		}
		if (transitPlanModel.departStation != MainConfig.getInstance().getUserOid())
			return false;
		List<TrafficResponse> targets = DeliveryConfig.getConfig().getTargets();
		if (targets == null) {
			return false;
		}
		for (int i = 0; i < targets.size(); i++) {
			if (targets.get(i).targetStationId == transitPlanModel.arriveStation) {
				return true;
			}
		}
		return false;
	}

	private void setArrivedStationAndCarNumEnable() {
		edArrivedPlace.setEnabled(false);
		edCar.setEnabled(true);
	}

	/**
	 * Fills the form from an existing allocation: fees, plan number, destination, truck, drivers
	 * and note. The destination and truck fields are then locked.
	 */
	private void updateViewData(AllotModel allotModel, String driver1Name, String driver2Name, int arriveStation,
			String arriveStationName) {
		mPaidFee = allotModel.paidFee; // 现付
		mCollectFee = allotModel.collectFee;
		mReturnFreight = allotModel.returnFreight;
		planNum = allotModel.planNum;
		mTrafficResponse = new TrafficResponse();
		mTrafficResponse.targetStationId = arriveStation;
		mTrafficResponse.targetStationName = arriveStationName;
		mTruckRichResult = new TruckRichResult();
		mTruckRichResult.truck = new TruckModel();
		mTruckRichResult.truck.id = allotModel.truckId;
		mTruckRichResult.truck.plateNumber = allotModel.plateNum;

		// A driver is only built when both the name and the phone are present; otherwise that
		// driver slot is set to null.
		if (TextUtils.isEmpty(driver1Name) || TextUtils.isEmpty(allotModel.driver1Tel)) {
			mDriver1 = null;
		} else {
			mDriver1 = new DriverModel();
			mDriver1.name = driver1Name;
			mDriver1.id = allotModel.driver1Id;
			mDriver1.phone = allotModel.driver1Tel;
		}
		if (TextUtils.isEmpty(driver2Name) || TextUtils.isEmpty(allotModel.driver2Tel)) {
			mDriver2 = null;
		} else {
			mDriver2 = new DriverModel();
			mDriver2.name = driver2Name;
			mDriver2.id = allotModel.driver2Id;
			mDriver2.phone = allotModel.driver2Tel;
		}

		needShowListPop = false;
		edArrivedPlace.setText(String.format("%s", arriveStationName));

		needCarRequest = false;
		edCar.setText(allotModel.plateNum);
		edCar.setSelection(edCar.getText().toString().length());
		setArrivedStationAndCarNumEnable();

		// 设置司机下拉
		if (mDriver1 != null) {
			setDriverInfo(mDriver1, mDriver2, true);
		}
		needCarRequest = true;
		needShowListPop = true;

		// The collect and return fees are saved before the fee fields are written and put back
		// afterward, in case the fee field listeners changed them during setText.
		int fee = mCollectFee;
		int returnfee = mReturnFreight;
		if (mPaidFee > 0) {
			edXianFee.setText(String.valueOf(mPaidFee));
		}
		edXianFee.setSelection(edXianFee.getText().toString().length());
		mCollectFee = fee;
		if (mCollectFee > 0) {
			edDaoFee.setText(String.valueOf(mCollectFee));
		}
		mReturnFreight = returnfee;
		if (mReturnFreight > 0) {
			edallot_hui_fee_id.setText(String.valueOf(mReturnFreight));
		}

		// Shows the total freight as the sum of the three fees; for example, 100 paid, 50 collect
		// and 20 return shows 170.
		tvFreight.setText(String.valueOf(mPaidFee + mCollectFee + mReturnFreight));
		edNote.setText(allotModel.note == null ? "" : allotModel.note);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bar_loading_btn:
			invalidate();
			break;
		case R.id.iv_scan_cb_plannum_id:
			HashMap<String, Object> params = new HashMap<String, Object>();
			// Asks the scanner for a single barcode, with its own title.
			params.put("oneBarCode", true);
			params.put("title", "扫描车标");
			IntentUtil.redirectActivityForResult(this, AllotBarCodePhoneActivity.class, REQ_CODE_BARCODE, params);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case REQ_CODE_BARCODE:
			String resultString = data.getStringExtra("resultString");
			if (TextUtils.isEmpty(resultString))
				return;
			resultString = resultString.trim();
			// Only a code that VerifyUtil accepts as a plan number is looked up. The lookup is
			// started directly while needCbRequest is lowered, so the text change does not start a
			// second lookup.
			if (VerifyUtil.isCBNumber(resultString)) {
				needCbRequest = false;
				edCbPlanNum.setText(resultString);
				edCbPlanNum.setSelection(edCbPlanNum.getText().toString().length());
				getTransitPlanNumInfo(resultString);
				needCbRequest = true;
			} else {
				showTips("请扫码正确的车标号");
			}
			break;
		}
	}

	private void getTransitPlanNumInfo(String num) {
		AllocateModule.getTransitPlanByNum(WHAT_GET_TRANSITPLANNUM, this, num);
	}

	/**
	 * Searches by upper-cased key with the CB prefix added when it is absent; for example,
	 * "cb1234" becomes "CB1234" and "123456" becomes "CB123456".
	 */
	private void getTransitPlanNumListInfo(String num) {
		String keyNum = num.toUpperCase();
		if (!keyNum.startsWith("CB")) {
			keyNum = "CB" + keyNum;
		}
		AllocateModule.getTransitPlanListByKeyNum(WHAT_GET_TRANSITPLANNUMLIST, this, keyNum);
	}

	/**
	 * Checks the form before loading. When plans are required, the accepted plan's number must
	 * equal the trimmed field text. Text with no accepted plan is cleared, and the destination
	 * must be chosen and still match its field. Only then is the allocation built and passed on
	 * with the plan number and driver names.
	 */
	protected void invalidate() {
		if (isTransitPlanEnale) {
			if (TextUtils.isEmpty(edCbPlanNum.getText().toString().trim()) || transitPlanModel == null) {
				showTips("请正确输入车标");
				edCbPlanNum.setText("");
				return;
			}
			if (!transitPlanModel.planNum.equals(edCbPlanNum.getText().toString().trim())) {
				showTips("请正确输入车标");
				edCbPlanNum.setText("");
				return;
			}
		}
		// Leftover text with no accepted plan is cleared so it cannot look like a chosen plan.
		if (transitPlanModel == null && !TextUtils.isEmpty(edCbPlanNum.getText().toString().trim())) {
			edCbPlanNum.setText("");
		}
		if (mTrafficResponse == null) {
			showTips("请输入目的地！");
			return;
		} else if (!mTrafficResponse.targetStationName.equals(edArrivedPlace.getText().toString())) {
			showTips("请正确输入目的地！");
			return;
		}

		AllotModel allotModel = makeAlloModel();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("AllotModel", allotModel);
		if (transitPlanModel != null) {
			allotModel.planNum = transitPlanModel.planNum;
			params.put("PlanNum", transitPlanModel.planNum);
		}
		if (null != mDriver1) {
			params.put("driver1Name", mDriver1.name);
		}

		if (null != mDriver2) {
			params.put("driver2Name", mDriver2.name);
		}

		IntentUtil.redirectActivity(this, BarLoadingMakeActivity.class, params);

		UmengEventUtils.getInstance().eventAllocateScanToIntentBarcode();
	}

	/**
	 * Builds the allocation in order of priority. With no plan, it reuses the truck's existing
	 * status-2 allocation when it goes to the same destination. A plan's status-2 allocation sets
	 * the id, number, plate and truck. A selected truck then overrides the plate and truckId. It
	 * relies on invalidate having made sure mTrafficResponse is set.
	 */
	private AllotModel makeAlloModel() {
		AllotModel alloModel = new AllotModel();
		if (transitPlanModel == null && mTruckRichResult != null && mTruckRichResult.allot != null
				&& mTruckRichResult.allot.status == 2
				&& mTruckRichResult.allot.arriveStation == mTrafficResponse.targetStationId) {
			alloModel.id = mTruckRichResult.allot.id;
			alloModel.allotNum = mTruckRichResult.allot.allotNum;
		}

		if (transitPlanModel != null && transitPlanModel.allotModel != null
				&& transitPlanModel.allotModel.status == 2) {
			alloModel.id = transitPlanModel.allotModel.id;
			alloModel.allotNum = transitPlanModel.allotModel.allotNum;
			alloModel.plateNum = transitPlanModel.allotModel.plateNum;
			alloModel.truckId = transitPlanModel.allotModel.truckId;
		}

		if (mTruckRichResult != null && mTruckRichResult.truck != null) {
			alloModel.truckId = mTruckRichResult.truck.id;
			alloModel.plateNum = mTruckRichResult.truck.plateNumber;
		}

		alloModel.paidFee = mPaidFee;// 现付
		alloModel.collectFee = mCollectFee;// 到付
		alloModel.returnFreight = mReturnFreight;// 回付
		if (mDriver1 != null) {
			alloModel.driver1Id = mDriver1.id;
			alloModel.driver1Tel = mDriver1.phone;
		}
		if (mDriver2 != null) {
			alloModel.driver2Id = mDriver2.id;
			alloModel.driver2Tel = mDriver2.phone;
		}
		alloModel.arriveStation = mTrafficResponse.targetStationId;
		alloModel.arriveStationName = mTrafficResponse.targetStationName;
		// A null note becomes an empty string, and any other note is trimmed.
		alloModel.note = edNote.getText() == null ? "" : edNote.getText().toString().trim();
		return alloModel;
	}
}
