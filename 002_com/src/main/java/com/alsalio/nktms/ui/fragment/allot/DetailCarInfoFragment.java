/*
 * Displays the vehicle, driver, fee and note details of one allocation batch from an AllotInfo.
 * setAllotInfo must supply the data before the view is created, because onViewCreated reads
 * mInfo.basicInfo directly. onDetailChanged swaps in new data and redraws all fields.
 * refreshIfAlterAllotBackResult copies values returned from an edit screen into the existing data
 * and redraws only the driver, plate, fee and note fields.
 */
package com.alsalio.nktms.ui.fragment.allot;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.AllotInfo;
import com.alsalio.nktms.app.operation.entity.DriverModel;
import com.alsalio.nktms.http.response.TruckRichResult;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.Locale;

public class DetailCarInfoFragment extends BaseFragment {
    /**
     * Shared by every method here; it must be non-null and have basicInfo before onViewCreated or
     * refreshView runs.
     */
    private AllotInfo mInfo;

    private LinearLayout layoutPlanNum;

    private TextView cbPlanNumTv, tvplatNum, carState, tvdriverName, tvdriverPhone, paidFee,collectFee,totolFee, huiFee, tvNote;

    //车辆，司机信息详情
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView =inflater.inflate(R.layout.fragment_detail_allot_info, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        layoutPlanNum = (LinearLayout) findElementById(rootView, R.id.layout_carinfo_planum_view_id);

        TextView tvAllotNum = (TextView) findElementById(rootView, R.id.detail_allotNum);
        // Not checked for empty: a null allotNum is formatted by %s as the text "null".
        tvAllotNum.setText(String.format("%s", mInfo.basicInfo.allotNum));

        this.cbPlanNumTv = (TextView) findElementById(rootView, R.id.make_allot_cb_plannum_val);
        /** 车牌号码 */
        this.tvplatNum = (TextView) findElementById(rootView, R.id.detail_platNumber);
        /** 司机姓名 */
        this.tvdriverName = (TextView) findElementById(rootView, R.id.detail_driver_name);
        /** 司机电话 */
        this.tvdriverPhone = (TextView) findElementById(rootView, R.id.detail_driver_phone);
        // The number is read when the user taps, so it reflects any later driver change.
        this.tvdriverPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPhone(mInfo.basicInfo.driver1Tel);
            }
        });
        /** 车辆状态 */
        this.carState = (TextView) findElementById(rootView, R.id.detail_car_state);
        /** 现付 */
        this.paidFee = (TextView) findElementById(rootView, R.id.detail_paid);
        /** 代收货款 */
        this.collectFee = (TextView) findElementById(rootView, R.id.detail_collectfee);
        /** 到付 */
        this.totolFee = (TextView) findElementById(rootView, R.id.make_allot_note_val);
        /** 回单返款 */
        this.huiFee = (TextView) findElementById(rootView, R.id.detail_collect_huifee);
        /** 备注 */
        this.tvNote = (TextView) findElementById(rootView, R.id.tv_note_detail_allot_info_id);

        refreshView();
    }

    /**
     * 打电话
     */
    public void gotoPhone(String phone){
        // When ValidateUtil reports the number empty, a toast is shown and no dialer opens.
        if(ValidateUtil.validateEmpty(phone)){
            toastShow("暂无电话号码");
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in, so no call-phone permission
        // is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * The plan-number row is hidden for a null or empty value rather than showing a blank line.
     */
    private void refreshView() {
        this.carState.setText(mInfo.basicInfo.getStatuTextNoHtml());
        //计划号
        String planNum = mInfo.basicInfo.planNum;
        if (TextUtils.isEmpty(planNum)) {
            layoutPlanNum.setVisibility(View.GONE);
        } else {
            layoutPlanNum.setVisibility(View.VISIBLE);
            this.cbPlanNumTv.setText(String.format("%s", planNum));
        }
        //刷新司机车型和费用和备注信息
        refreshDriverCarNumAndFeeNoteInfo();
    }

    /**
     * 刷新司机车型和费用和备注信息
     */
    private void refreshDriverCarNumAndFeeNoteInfo(){
        //司机姓名，手机和车牌号
        String driverName = mInfo.basicInfo.driver1Name;
        String driverPhone = mInfo.basicInfo.driver1Tel;
        // Empty values are written as "" on purpose, so text from earlier data does not remain
        // when these views are reused by onDetailChanged or the edit refresh.
        if (TextUtils.isEmpty(driverName)) {
            this.tvdriverName.setText("");
        } else {
            this.tvdriverName.setText(String.format("%s", driverName));
        }
        if (TextUtils.isEmpty(driverPhone)) {
            this.tvdriverPhone.setText("");
        } else {
            this.tvdriverPhone.setText(String.format("%s", driverPhone));
        }
        String platNumber = mInfo.basicInfo.plateNum;
        if (TextUtils.isEmpty(platNumber)) {
            this.tvplatNum.setText("");
        } else {
            this.tvplatNum.setText(String.format("%s", platNumber));
        }
        //刷新现付、代收货款、回单返款和到付，备注
        int mPaidFee = mInfo.basicInfo.paidFee;
        int mCollectFee = mInfo.basicInfo.collectFee;
        int mReturnFreight = mInfo.basicInfo.returnFreight;
        int mTotleFee = mInfo.basicInfo.getFreight();
        paidFee.setText(String.format(Locale.getDefault(), "%d 元", mPaidFee));
        collectFee.setText(String.format(Locale.getDefault(), "%d 元", mCollectFee));
        huiFee.setText(String.format(Locale.getDefault(), "%d 元", mReturnFreight));
        totolFee.setText(String.format(Locale.getDefault(), "%d 元", mTotleFee));
        if (!TextUtils.isEmpty(mInfo.basicInfo.note)) {
            tvNote.setText(mInfo.basicInfo.note);
        }else{
            tvNote.setText("");
        }
    }

    /**
     * Returns this so it can be chained when the fragment is built, before it is attached.
     */
    public DetailCarInfoFragment setAllotInfo(AllotInfo info) {
        this.mInfo = info;
        return this;
    }

    public void onDetailChanged(AllotInfo info){
        this.mInfo = info;
        refreshView();
    }

    /**
     * 修改完调度后刷新车牌，司机等信息
     */
    public void refreshIfAlterAllotBackResult(Intent data) {
        // A missing extra clears the field: a null note shows as "" and missing fees default to 0.
        // With no driver extra, the name and phone become "" and the id 0; with no truck, the
        // truck id becomes 0 and the plate "".
        mInfo.basicInfo.note = data.getStringExtra("noteNew");
        mInfo.basicInfo.paidFee = data.getIntExtra("mPaidFee", 0);
        mInfo.basicInfo.collectFee = data.getIntExtra("mCollectFee", 0);
        mInfo.basicInfo.returnFreight = data.getIntExtra("mReturnFreight", 0);
        DriverModel driverModel = (DriverModel) data.getSerializableExtra("driverInfo");
        if(driverModel != null){
            mInfo.basicInfo.driver1Name = driverModel.name;
            mInfo.basicInfo.driver1Tel = driverModel.phone;
            mInfo.basicInfo.driver1Id = driverModel.id;
        }
        else{
            mInfo.basicInfo.driver1Name = "";
            mInfo.basicInfo.driver1Tel = "";
            mInfo.basicInfo.driver1Id = 0;
        }
        TruckRichResult truckRichResult = (TruckRichResult) data.getSerializableExtra("TruckRichResult");
        if(truckRichResult != null && truckRichResult.truck != null){
            mInfo.basicInfo.truckId = truckRichResult.truck.id;
            mInfo.basicInfo.plateNum = truckRichResult.truck.plateNumber;
        }
        else{
            mInfo.basicInfo.truckId = 0;
            mInfo.basicInfo.plateNum = "";
        }
        refreshDriverCarNumAndFeeNoteInfo(); 
    }
}
