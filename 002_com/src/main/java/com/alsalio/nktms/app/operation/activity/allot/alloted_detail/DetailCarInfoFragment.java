/*
 * Shows an allot's number, status, plan number, driver, plate, the paid, collect, return and
 * receivable freight amounts, and the note. The AllotInfo must be supplied through setAllotInfo
 * before the view is created, because onViewCreated reads it right away. updateAllotInfo swaps in
 * a new object and rebinds everything, while applyEditResult copies Intent extras into the current
 * object and rebinds only the detail rows. A click on the driver phone goes to
 * DriverPhoneClickListener, and dialPhone opens the dialer.
 */
package com.alsalio.nktms.app.operation.activity.allot.alloted_detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.text.StringUtils;
import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.entity.AllotInfo;
import com.alsalio.nktms.app.operation.entity.DriverModel;
import com.alsalio.nktms.app.operation.entity.TruckRichResult;
import com.alsalio.normandie.fragment.BaseFragment;

public class DetailCarInfoFragment extends BaseFragment {

	/**
	 * Package-visible and held by reference, so applyEditResult changes the same object the caller
	 * passed in.
	 */
	AllotInfo allotInfo;
	private TextView statusText;

	private TextView paidText;
	private TextView collectText;
	private TextView returnFreightText;
	private TextView freightText;
	private TextView noteText;
	private LinearLayout planLayout;
	private TextView plateNumText;
	private TextView driverNameText;
	private TextView driverPhoneText;
	private TextView planNumText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_detail_allot_info, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		planLayout = (LinearLayout) findElementById(view, R.id.layout_carinfo_planum_view_id);
		((TextView) findElementById(view, R.id.detail_allotNum)).setText(String.format("%s", allotInfo.basicInfo.allotNum));
		planNumText = (TextView) findElementById(view, R.id.make_allot_cb_plannum_val);
		plateNumText = (TextView) findElementById(view, R.id.detail_platNumber);
		driverNameText = (TextView) findElementById(view, R.id.detail_driver_name);
		driverPhoneText = (TextView) findElementById(view, R.id.detail_driver_phone);
		driverPhoneText.setOnClickListener(new DriverPhoneClickListener(this));
		
		statusText = (TextView) findElementById(view, R.id.detail_car_state);
		paidText = (TextView) findElementById(view, R.id.detail_paid);
		collectText = (TextView) findElementById(view, R.id.detail_collectfee);
		freightText = (TextView) findElementById(view, R.id.make_allot_note_val); // 复用这个view做应收运费用
		returnFreightText = (TextView) findElementById(view, R.id.detail_collect_huifee);
		noteText = (TextView) findElementById(view, R.id.tv_note_detail_allot_info_id);

		bindBasicInfo();
	}

	public void dialPhone(String number) {
		// An empty or null number only shows a toast and starts nothing.
		if (StringUtils.isEmpty(number)) {
			toastShow("暂无电话号码");
			return;
		}
		// ACTION_DIAL only fills the dialer with tel:number for the user to call, so no call
		// permission is needed; FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	private void bindBasicInfo() {
		statusText.setText(allotInfo.basicInfo.getStatuTextNoHtml());
		String planNum = allotInfo.basicInfo.planNum;
		// The plan row is hidden entirely when there is no plan number.
		if (TextUtils.isEmpty(planNum))
			planLayout.setVisibility(View.GONE);
		else {
			planLayout.setVisibility(View.VISIBLE);
			planNumText.setText(String.format("%s", planNum));
		}
		// bindDetails runs last, so a full rebind also refreshes the driver, plate, fees and note.
		bindDetails();
	}

	private void bindDetails() {

		String driver1Name = allotInfo.basicInfo.driver1Name;
		String driver1Tel = allotInfo.basicInfo.driver1Tel;
		
		// Null or empty driver, phone and plate values are shown as blank text rather than the
		// word null that String.format would produce.
		if(TextUtils.isEmpty(driver1Name)){
			driverNameText.setText("");
		}else{
			driverNameText.setText(String.format("%s", driver1Name));
		}
		
		if(TextUtils.isEmpty(driver1Tel)){
			driverPhoneText.setText("");
		}else{
			driverPhoneText.setText(String.format("%s", driver1Tel));
		}

		String plateNo = allotInfo.basicInfo.plateNum;
		if (TextUtils.isEmpty(plateNo)){
			plateNumText.setText("");
		}else{
			plateNumText.setText(String.format("%s", plateNo));
		}
		
		// Fees are formatted with %d, so they must be integer values; for example, a paidFee of
		// 120 shows as 120 元.
		paidText.setText(String.format("%d 元", allotInfo.basicInfo.paidFee));
		collectText.setText(String.format("%d 元", allotInfo.basicInfo.collectFee));
		returnFreightText.setText(String.format("%d 元", allotInfo.basicInfo.returnFreight));
		freightText.setText(String.format("%d 元", allotInfo.basicInfo.getFreight()));

		// A null or empty note clears any earlier text.
		if (!TextUtils.isEmpty(allotInfo.basicInfo.note))
			noteText.setText(allotInfo.basicInfo.note);
		else
			noteText.setText("");
	}

	/**
	 * Returns this so the call can be chained when the fragment is built.
	 */
	public DetailCarInfoFragment setAllotInfo(AllotInfo allotInfo) {
		this.allotInfo = allotInfo;
		return this;
	}

	/**
	 * Replaces the reference and rebinds status, plan number and details.
	 */
	public void updateAllotInfo(AllotInfo data) {
		this.allotInfo = data;
		bindBasicInfo();
	}

	public void applyEditResult(Intent data) {
		// noteNew is copied as is, even when it is absent, and then shows as blank.
		String mNote = data.getStringExtra("noteNew");
		this.allotInfo.basicInfo.note = mNote;

		// Missing amount extras become 0.
		int mPaidFee = data.getIntExtra("mPaidFee", 0);
		int mCollectFee = data.getIntExtra("mCollectFee", 0);
		int mReturnFreight = data.getIntExtra("mReturnFreight", 0);
		this.allotInfo.basicInfo.paidFee = mPaidFee;
		this.allotInfo.basicInfo.collectFee = mCollectFee;
		this.allotInfo.basicInfo.returnFreight = mReturnFreight;

		DriverModel driverModel = (DriverModel) data.getSerializableExtra("driverInfo");
		// Without a driverInfo extra, the driver is cleared to an empty name and phone with id 0
		// rather than kept.
		if (driverModel != null) {
			this.allotInfo.basicInfo.driver1Name = driverModel.name;
			this.allotInfo.basicInfo.driver1Tel = driverModel.phone;
			this.allotInfo.basicInfo.driver1Id = driverModel.id;
		} else {
			this.allotInfo.basicInfo.driver1Name = "";
			this.allotInfo.basicInfo.driver1Tel = "";
			this.allotInfo.basicInfo.driver1Id = 0;
		}

		TruckRichResult truckResult = (TruckRichResult) data.getSerializableExtra("TruckRichResult");
		// Without a TruckRichResult holding a truck, the truck id becomes 0 and the plate is
		// cleared.
		if (truckResult != null && truckResult.truck != null) {
			this.allotInfo.basicInfo.truckId = truckResult.truck.id;
			this.allotInfo.basicInfo.plateNum = truckResult.truck.plateNumber;
		} else {
			this.allotInfo.basicInfo.truckId = 0;
			this.allotInfo.basicInfo.plateNum = "";
		}

		// Only the detail rows are redrawn; status and plan number keep their earlier text.
		bindDetails();
	}
}
