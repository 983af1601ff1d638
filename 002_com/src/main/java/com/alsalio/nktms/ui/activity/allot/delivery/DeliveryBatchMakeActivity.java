/*
 * Builds one delivery batch from waybills picked on another screen, a truck picked from a plate
 * search list, and a driver picked by name or by phone. Typing in any of the three DropEditText
 * fields sends an async request, and onHandlerResult uses the request code to fill the matching
 * drop-down list. Picking an item copies ids and text into truckId, plateNum, driverId, driverName
 * and driverTel. The needRequest and isFullFill flags are set while the code writes text into the
 * fields, so those writes do not start new searches. verifySubmitEnable turns the submit button
 * on, and onAllotCreateClick checks every field again before DeliveryModule.addDelivery is called.
 */
package com.alsalio.nktms.ui.activity.allot.delivery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.http.response.DeliveryOrderInfo;
import com.alsalio.nktms.app.operation.entity.DriverModel;
import com.alsalio.nktms.http.response.TruckModel;
import com.alsalio.nktms.http.response.TruckRichResult;
import com.alsalio.nktms.module.AllocateModule;
import com.alsalio.nktms.module.DeliveryModule;
import com.alsalio.nktms.ui.activity.base.BaseLocationUploadActivity;
import com.alsalio.nktms.ui.adapter.base.CommonAdapter;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;
import com.alsalio.nktms.ui.view.DropEditText;
import com.alsalio.nktms.widget.dialog.SimpleAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the click listener for both the waybill row and the submit button.
 */
public class DeliveryBatchMakeActivity extends BaseLocationUploadActivity implements View.OnClickListener {
	private TextView tvChooseCount;
	private TextView mSumbit;
	private ArrayList<DeliveryOrderInfo> orderInfos;
	private DropEditText edCar, edPerson, edPhone;
	/**
	 * These request codes are passed to the modules and matched in onHandlerResult and onError.
	 * The truck search passes the literal 7, which onHandlerResult matches directly.
	 */
	public static final int HTTP_ADD_DELIVERY_WHAT = 17;
	public static final int HTTP_DELIVERY_CHOOSE_PUSHER_NAME = 18 ;
	public static final int HTTP_DELIVERY_CHOOSE_PUSHER_PHONE = 19 ;
	private CarAdapterRec carAdapter;
	/**
	 * Zero means no truck or driver has been chosen yet, and both submit checks treat 0 as empty.
	 */
	private int driverId, truckId;
	/**
	 * These hold the values from the last truck or driver that was picked. Submit compares them
	 * with the current field text, so a field edited by hand after a pick is rejected.
	 */
	private String driverTel, plateNum ,driverName;
	private LinearLayout linearLayoutCar, linearLayoutPerson, linearLayoutPhone;
	/**
	 * It is false only while refreshDriverAndSenderInfo writes the plate into edCar, so the text
	 * listener does not search on text the code set itself.
	 */
	public boolean needRequest = true;
	private TruckRichResult mTruckRichResult;
	/**
	 * It is true only between the two setText calls that fill name and phone together, so neither
	 * field's listener starts a driver search.
	 */
	private boolean isFullFill ;
	/**
	 * It is replaced by the list that comes back from each truck search.
	 */
	private List<TruckRichResult> listCars;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery_batch_make);
		setTitle("送货配载");
		// setupView must run first because the listeners and setdata use the views it binds.
		setupView();
		addListener();
		setdata();
	}

	private void addListener() {
		findViewById(R.id.relayout_choose_order).setOnClickListener(this);
		findViewById(R.id.tv_batch_delivery_btn).setOnClickListener(this);
	}

	private void setupView() {
		tvChooseCount = (TextView) findViewById(R.id.tv_choose_order_count);
		mSumbit = (TextView) findViewById(R.id.tv_batch_delivery_btn);
		edCar = (DropEditText) findViewById(R.id.make_allot_choose_car_val);
		edPerson = (DropEditText) findViewById(R.id.ed_person_id);
		edPhone = (DropEditText) findViewById(R.id.ed_allot_first_driver_phone) ;
		linearLayoutCar = (LinearLayout) findViewById(R.id.lilayout_car_number_id);
		linearLayoutPerson = (LinearLayout) findViewById(R.id.lilayout_person_id);
		linearLayoutPhone = (LinearLayout) findViewById(R.id.lilayout_phone_view_id);
	}

	@Override
	public void onClick(View v) {
		if (R.id.relayout_choose_order == v.getId()) {
			// The current selection is passed along, and it is null before any waybills have been
			// picked.
			DeliveryStoreActivity.startDeliveryStoreActivity(this, orderInfos, -1);
		} else if (R.id.tv_batch_delivery_btn == v.getId()) {
			onAllotCreateClick();
		}
	}

	private void onAllotCreateClick() {
		// The checks run in order and only the first failure is shown. The text checks catch edits
		// made after a pick: if plate X is picked and then changed to X1, plateNum stays X and the
		// plate check fails. The name check is skipped when driverName is null.
		String tip = "";
		if (orderInfos == null || orderInfos.isEmpty()) {
			tip = "运单不能为空";
		} else if (TextUtils.isEmpty(plateNum)) {
			tip = "车牌号不能为空";
		} else if (!plateNum.equals(edCar.getText().toString())) {
			tip = "车牌号输入不对";

		} else if (driverId == 0) {
			tip = "送货人不能为空";
		} else if (driverName != null&&!driverName.equals(edPerson.getText().toString())) {
			tip = "送货人输入不对";
		} else if (TextUtils.isEmpty(driverTel)) {
			tip = "送货人手机号不能为空";
		} else if (!driverTel.equals(edPhone.getText().toString())) {
			tip = "手机号输入不对";
		} else if (truckId == 0) {
			tip = "卡车id不能为空";
		}

		// Any non-empty tip shows a one-button alert and stops the save.
		if (!TextUtils.isEmpty(tip)) {
			final SimpleAlertDialog dialog = new SimpleAlertDialog(this, false);
			dialog.setTitle(tip);
			dialog.setContentVisibility(View.GONE);
			dialog.setConfirmButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.close();
				}
			});
			dialog.show();
			return;

		}
		uploadLocationInfo(2) ;
		// Submit is disabled here to block repeat taps. It is enabled again on a null result, a
		// false result or an error for the save code.
		mSumbit.setEnabled(false);
		showLoadingDialog("保存中...") ;
		// The response comes back under HTTP_ADD_DELIVERY_WHAT as a Boolean.
		DeliveryModule.addDelivery(HTTP_ADD_DELIVERY_WHAT, this, orderInfos, 0, plateNum, truckId, driverId, driverTel);
	}

	/**
	 * 初始化车牌、送货人、手机号输入框
	 */
	private void setdata() {
		loadDataCars();
		onListenerPusherPerson();
		onListenerPusherPhone();
	}

	/**
	 * 监听送货人姓名
	 */
	private void onListenerPusherPerson() {
		edPerson.setAfterTextChangedListener(new DropEditText.AfterTextChangedListener() {
			@Override
			public void afterTextChanged(String text) {
				// The search is skipped while isFullFill is set or the text is empty, so only the
				// user's own typing queries drivers by name.
				if (isFullFill||TextUtils.isEmpty(text)) return;
				apiRequestPushe(text,true) ;
			}
		});
		edPerson.setFocusChangeListener(new DropEditText.FocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				setFocusViewBgChange(hasFocus,linearLayoutPerson) ;
			}
		});
		edPerson.setDropEdittextOnItemClick(new DropEditText.DropEdittextOnItemClick() {
			@Override
			public void onItemViewClick(Object bean) {
				// The item is cast to DriverModel, which matches the DriverAdapterRec list that
				// handleOneDriver installs.
				onItemPusherClick((DriverModel) bean);
			}
		});
	}
	/**
	 * 监听手机号
	 */
	private void onListenerPusherPhone(){
		edPhone.setAfterTextChangedListener(new DropEditText.AfterTextChangedListener() {
			@Override
			public void afterTextChanged(String text) {
				// This uses the same guard as the name field, but the query is by phone.
				if (isFullFill||TextUtils.isEmpty(text)) return;
				apiRequestPushe(text,false) ;
			}
		});
		edPhone.setFocusChangeListener(new DropEditText.FocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				setFocusViewBgChange(hasFocus,linearLayoutPhone) ;
			}
		});
		edPhone.setDropEdittextOnItemClick(new DropEditText.DropEdittextOnItemClick() {
			@Override
			public void onItemViewClick(Object bean) {
				onItemPusherClick((DriverModel) bean);
			}
		});
	}

	/**
	 * A pick from either field fills both fields. isFullFill is set around the two setText calls
	 * so neither listener queries again, and then submit is re-evaluated.
	 */
	private void onItemPusherClick(DriverModel model) {
		if (model != null) {
			driverId = model.id;
			driverTel = model.phone;
			isFullFill = true ;
			driverName = model.name ;
			edPerson.setText(model.name);
			edPhone.setText(model.phone);
			isFullFill = false ;
			verifySubmitEnable();
		}
	}

	/**
	 * 渲染送货人下拉列表
	 */
	private void handleOneDriver(DropEditText drop, List<DriverModel> lists) {
		// A null list only hides the popup. An empty list replaces the adapter and hides the
		// popup, and a non-empty list replaces it and shows it.
		if (lists == null) {
			drop.dismissPopUpView();
			return;
		}
		drop.setAdapter(new DriverAdapterRec(this, R.layout.layout_popup_dialog_item, lists));
		if (lists.size() > 0) {
			drop.showListPopView();
		} else {
			drop.dismissPopUpView();
		}
	}

	/**
	 * 车牌下拉框：输入联想，选中后填入车和送货人信息
	 */
	private void loadDataCars() {
		// listCars starts empty as the adapter's first data, and later search results reach the
		// adapter through notifyAllList.
		listCars = new ArrayList<>();
		carAdapter = new CarAdapterRec(this, R.layout.choose_car_item_view, listCars);
		edCar.setAdapter(carAdapter);
		edCar.setAfterTextChangedListener(new DropEditText.AfterTextChangedListener() {
			@Override
			public void afterTextChanged(String s) {
				// Every change to the text queries trucks, except while refreshDriverAndSenderInfo
				// writes the plate.
				if (needRequest) requestApiChooseCar(s) ;
			}
		});
		edCar.setFocusChangeListener(new DropEditText.FocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				setFocusViewBgChange(hasFocus,linearLayoutCar);
				// When an empty plate field gains focus, a search runs with empty text, so the
				// list can appear without any typing.
				if (hasFocus && edCar.length() == 0&&needRequest) {
					requestApiChooseCar(edCar.getText().toString());
				}
			}
		});
		// The popup shows at most three rows, each 60 high.
		edCar.setOneItemHeight(60);
		edCar.setMaxShowingItem(3);
		edCar.setDropEdittextOnItemClick(new DropEditText.DropEdittextOnItemClick() {
			@Override
			public void onItemViewClick(Object model) {
				mTruckRichResult = (TruckRichResult) model;
				refreshDriverAndSenderInfo(mTruckRichResult);
			}
		});
	}
	/**
	 * 请求api 给出司机姓名或者司机手机号
	 */
	private void apiRequestPushe(String content, boolean isBName) {
		// The request code decides where the results go in onHandlerResult: name results go to
		// edPerson and phone results go to edPhone.
		AllocateModule.findDriver(isBName ? HTTP_DELIVERY_CHOOSE_PUSHER_NAME:HTTP_DELIVERY_CHOOSE_PUSHER_PHONE, this, content, isBName);
	}
	/**
	 * The truck and driver1 are applied separately. A result without driver1 keeps the previous
	 * driver values, and verifySubmitEnable runs even when the argument is null.
	 */
	public void refreshDriverAndSenderInfo(TruckRichResult mTruckRichResult) {
		DriverModel model;
		if (mTruckRichResult != null) {
			TruckModel truck = mTruckRichResult.truck;
			if (truck != null) {
				truckId = truck.id;
				plateNum = truck.plateNumber;
				needRequest = false;
				edCar.setText(truck.plateNumber);
				// This moves the cursor to the end of the plate text that was just set.
				edCar.setSelection(edCar.getText().toString().length());
				needRequest = true;
			}

			model = mTruckRichResult.driver1;
			if (model != null) {
				driverId = model.id;
				driverTel = model.phone;
				driverName = model.name;
				isFullFill = true ;
				edPerson.setText(driverName);
				edPhone.setText(driverTel);
				isFullFill = false ;
			}
		}
		verifySubmitEnable();
	}
	/**
	 * 请求车牌号接口
	 */
	private void requestApiChooseCar(String chen) {
		// The results arrive in onHandlerResult under code 7.
		DeliveryModule.getDeliveryTrucks(7, this, chen);
	}

	@Override
	public void onHandlerResult(int what, Object object) {
		super.onHandlerResult(what, object);
		// A null result is dropped for every request code; for the save request submit is enabled
		// again.
		if (object == null) {
			if (what == HTTP_ADD_DELIVERY_WHAT) mSumbit.setEnabled(true);
			return;
		}
		switch (what){
			case 7:
				listCars = (List<TruckRichResult>) object;
				if (carAdapter != null) {
					// The adapter is refreshed with the new list, and the popup is shown only when
					// the list has at least one truck.
					carAdapter.notifyAllList(listCars);
				}
				if (listCars != null && listCars.size() > 0) {
					edCar.showListPopView();
				} else {
					edCar.dismissPopUpView();
				}
				break;
			case HTTP_DELIVERY_CHOOSE_PUSHER_NAME:
				List<DriverModel> lists  = (List<DriverModel>) object;
				handleOneDriver(edPerson,lists);
				break;
			case HTTP_DELIVERY_CHOOSE_PUSHER_PHONE:
				List<DriverModel> listPhone  = (List<DriverModel>) object;
				handleOneDriver(edPhone,listPhone);
				break;
			case HTTP_ADD_DELIVERY_WHAT:
				dismissLoadingDialog();
				// The result is unboxed. Success shows a tip and closes the screen, and failure
				// enables submit again.
				boolean success = (boolean) object;
				if (success) {
					showTips("保存成功");
					finish();
				} else {
					showTips("保存失败");
					mSumbit.setEnabled(true);
				}
				break;

		}
	}

	@Override
	public void onError(int what, String error, AsynEventException e) {
		super.onError(what, error, e);
		// Only the save request gets handling here. Errors for the search codes go only to the
		// superclass.
		if (what == HTTP_ADD_DELIVERY_WHAT){
			dismissLoadingDialog() ;
			if (TextUtils.isEmpty(error)) {
				showTips("!!!服务器异常!!!");
			} else {
				showTips(error);
			}
			mSumbit.setEnabled(true);
		}
	}

	private void verifySubmitEnable() {
		// This uses the same conditions as onAllotCreateClick but without the text-match checks.
		// For example, 3 waybills, a plate, a phone, truckId 5 and driverId 9 enable the button,
		// and any zero id disables it.
		boolean enable = orderInfos != null && !orderInfos.isEmpty() && !TextUtils.isEmpty(plateNum) && !TextUtils.isEmpty(driverTel) && truckId != 0 && driverId != 0;

		if (mSumbit != null) {
			mSumbit.setEnabled(enable);
		}
	}

	/**
	 * 切换输入行背景
	 *
	 * @param hasFocus true 焦点在 false 焦点离开
	 * @param linear   view
	 */
	public void setFocusViewBgChange(boolean hasFocus, LinearLayout linear) {
		// A focused row gets the focus drawable, and a row that loses focus gets opaque white.
		if (hasFocus) {
			linear.setBackgroundResource(R.drawable.make_item_focus_bg);
		} else {
			linear.setBackgroundColor(0xffffffff);
		}
	}

	private class CarAdapterRec extends CommonAdapter<TruckRichResult> {

		CarAdapterRec(Context context, int layoutId, List<TruckRichResult> datas) {
			super(context, layoutId, datas);
		}

		@Override
		public void convert(ViewHolder holder, TruckRichResult truckRichResult, int position) {
			holder.setText(R.id.tv_car_number, truckRichResult.truck.plateNumber);
			holder.setText(R.id.tv_car_type, truckRichResult.truckTypeStr);
			TextView stateView = holder.getView(R.id.tv_car_state);
			TextView driverN = holder.getView(R.id.tv_car_driver_name);
			TextView driverP = holder.getView(R.id.tv_car_driver_phone);
			// Status 1, or no allot at all, shows the empty label. Status 2 shows loading, status
			// 3 shows in transit, and any other value shows arrived.
			if (truckRichResult.allot != null) {
				int status = truckRichResult.allot.status;
				if (status == 1) {
					stateView.setText("空载");
				} else if (status == 2) {
					stateView.setText("配载中");
				} else if (status == 3) {
					stateView.setText("在途中");
				} else {
					stateView.setText("已到达");
				}
			} else {
				stateView.setText("空载");
			}
			DriverModel dri = truckRichResult.driver1;
			if (dri == null) {
				driverN.setText("");
				driverP.setText("");
			} else {
				// Appending "" turns a null name or phone into the text "null" instead of leaving
				// it blank.
				driverN.setText(dri.name + "");
				driverP.setText(dri.phone + "");
			}
		}
	}

	private class DriverAdapterRec extends CommonAdapter<DriverModel> {
		DriverAdapterRec(Context context, int layoutId, List<DriverModel> datas) {
			super(context, layoutId, datas);
		}

		@Override
		public void convert(ViewHolder holder, DriverModel model, int position) {
			// Each row shows the driver's getItemTxt text.
			holder.setText(R.id.popup_item_tv, model.getItemTxt());
		}
	}

	/**
	 * 刷新选择运单个数
	 */
	public void refreshBatchNumber(ArrayList<DeliveryOrderInfo> orderInfos) {
		// A null or empty list keeps the previous selection and count. A list of 4 waybills sets
		// the text to "4单".
		if (orderInfos != null && !orderInfos.isEmpty()) {
			this.orderInfos = orderInfos;
			tvChooseCount.setText(String.format("%s单", this.orderInfos.size()));
		}
		verifySubmitEnable();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result with request code 769 and result code 514 is read, and its list is taken
		// from the "orderList" extra.
		if (requestCode == 769 && resultCode == 514) {
			ArrayList<DeliveryOrderInfo> orderList = (ArrayList<DeliveryOrderInfo>) data.getSerializableExtra("orderList");
			if (orderList != null)
				refreshBatchNumber(orderList);
		}
	}
}
