/*
 * Reuses the allot-editing form to confirm the truck, drivers and fees for a batch of scanned
 * barcodes, then submits the batch. onCreate reads an AllotModel and plan number from the intent
 * and copies them into the parent's info, truck, driver and fee fields, and setViewDataInfo then
 * fills the form from them. Tapping the hold-and-start button validates the form, writes the edits
 * back into the intent's allotModel, reads the scanned list cached under "barcodeScanModels_list"
 * and sends both through BarLoadModule under WHAT_HOLD. On success the cache entry is cleared and
 * the screen closes with RESULT_OK.
 */
package com.alsalio.nktms.ui.activity.allot.distribution;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.http.response.AllotModel;
import com.alsalio.nktms.http.response.BarcodeScanModel;
import com.alsalio.nktms.app.operation.entity.DriverModel;
import com.alsalio.nktms.http.response.TrafficResponse;
import com.alsalio.nktms.http.response.TruckModel;
import com.alsalio.nktms.http.response.TruckRichResult;
import com.alsalio.nktms.module.BarLoadModule;
import com.alsalio.nktms.utils.ACache;
import com.alsalio.normandie.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.List;

public class BarLoadingMakeCarAndDriverActivity extends ModifyAllotActivity {

    /**
     * Request code that links the submit call to onHandlerResult and onError; results with any
     * other code are only passed to super.
     */
    private final static int WHAT_HOLD = 5303;
    private AllotModel allotModel;
    private String planNumIntent;

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            allotModel = (AllotModel) getIntent().getSerializableExtra("AllotModel");
            planNumIntent = getIntent().getStringExtra("planNumIntent");
        }
        setTitle("配载装车");
        // Must run after allotModel is read from the intent; if no model came in, nothing is
        // prefilled.
        initdataView();
    }

    @Override
    public void onHandlerResult(int what, Object data) {
        super.onHandlerResult(what, data);
        if (what == WHAT_HOLD) {
            dismissLoadingDialog();
            showTips("发车成功");
            // Clears the cached scan list so the submitted barcodes are not read again by a later
            // submission.
            ACache.get(BarLoadingMakeCarAndDriverActivity.this).remove("barcodeScanModels_list");
            setResult(Activity.RESULT_OK);
            finish();
        }

    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        super.onError(what, message, e);
        if (what == WHAT_HOLD) {
            dismissLoadingDialog();
            // Falls back to a generic failure tip when the error carries no message.
            if (!TextUtils.isEmpty(message)) {
                showTips(message);
            } else {
                showTips("操作失败");
            }
        }
    }

    /**
     * 创建allotModel
     */
    private void initdataView() {
        if (allotModel != null) {
            info = new AllotModel();
            info.arriveStation = allotModel.arriveStation;
            info.arriveStationName = allotModel.arriveStationName;
            info.truckId = allotModel.truckId;
            info.plateNum = allotModel.plateNum;
            info.allotNum = allotModel.allotNum;
            info.driver1Id = allotModel.driver1Id;
            info.driver1Tel = allotModel.driver1Tel;
            // Driver names come from separate intent extras, not from allotModel.
            info.driver1Name = getIntent().getStringExtra("driver1Name");
            info.driver2Id = allotModel.driver2Id;
            info.driver2Tel = allotModel.driver2Tel;
            info.driver2Name = getIntent().getStringExtra("driver2Name");
            info.collectFee = allotModel.collectFee;
            info.paidFee = allotModel.paidFee;
            info.returnFreight = allotModel.returnFreight;
            info.note = allotModel.note;
            // Fees are mirrored into the parent's m fields; makeNewAllotModel copies these back
            // into allotModel on submit.
            mPaidFee = info.paidFee;
            mCollectFee = info.collectFee;
            mReturnFreight = info.returnFreight;
            planNum = planNumIntent;

            mTrafficResponse = new TrafficResponse();
            mTrafficResponse.targetStationId = info.arriveStation;
            mTrafficResponse.targetStationName = info.arriveStationName;

            // With a truck id of 0 or less, mTruckRichResult is not created here, so validation
            // rejects the submit with "未填写车辆" until it is set elsewhere.
            if (info.truckId > 0) {
                mTruckRichResult = new TruckRichResult();
                mTruckRichResult.truck = new TruckModel();
                mTruckRichResult.truck.id = info.truckId;
                mTruckRichResult.truck.plateNumber = info.plateNum;
            }
            // Both driver objects are always created, even with empty ids, so after prefill only
            // the text-field checks in makeNewAllotModel can block a submit.
            mDriver1 = new DriverModel();
            mDriver1.name = info.driver1Name;
            mDriver1.phone = info.driver1Tel;
            mDriver1.id = info.driver1Id;
            mDriver2 = new DriverModel();
            mDriver2.name = info.driver2Name;
            mDriver2.phone = info.driver2Tel;
            mDriver2.id = info.driver2Id;

            setViewDataInfo();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Hides the plain hold button and routes hold-and-start to this screen's submit instead of
        // the parent's.
        tvHold.setVisibility(View.GONE);
        tvHoldAndStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceApiRequest();
            }
        });

    }

    /**
     * 按钮点击执行方法
     */
    private void serviceApiRequest() {
        // Validation comes first; on failure nothing is read from the cache or sent.
        if (!makeNewAllotModel()) return;
        String barcodeScanModels_json = ACache.get(this).getAsString("barcodeScanModels_list");
        Type type = new TypeToken<List<BarcodeScanModel>>() {
        }.getType();
        // With no cache entry the JSON is null and Gson returns null, which the next check turns
        // into a tip and closing the screen.
        List<BarcodeScanModel> list = GsonUtil.getGsonInstance().fromJson(barcodeScanModels_json, type);
        if (list == null || list.size() == 0){
            showTips("数据为空，请返回重试");
            finish();
            return;
        }
        showLoadingDialog("提交数据中...");
        // Sends the intent's allotModel, which makeNewAllotModel just updated, not the prefilled
        // info copy.
        BarLoadModule.addBarcodeScanAllot(WHAT_HOLD, BarLoadingMakeCarAndDriverActivity.this, list, allotModel, true, planNumIntent);
    }

    /**
     * 校验输入并写入 allotModel，校验失败返回 false
     */
    private boolean makeNewAllotModel() {
        // Checks run in order and only the first failure is shown; the truck check needs both a
        // selected truck and text in edCar.
        if (mTruckRichResult == null || TextUtils.isEmpty(edCar.getText().toString().trim())) {
            showTips("未填写车辆");
            return false;
        } else if (mDriver1 == null) {
            showTips("未填写主驾驶信息");
            return false;
        } else if (TextUtils.isEmpty(edFirstDriverName.getText().toString().trim())) {
            showTips("未填写主驾驶信息");
            return false;
        } else if (TextUtils.isEmpty(edFirstDriverPhone.getText().toString().trim())) {
            showTips("未填写主驾驶电话");
            return false;
        }

        // Only ids and phones are written back; edited driver names are not copied into
        // allotModel, and mDriver2 is copied even if its fields are empty.
        if (mDriver1 != null) {
            allotModel.driver1Id = mDriver1.id;
            allotModel.driver1Tel = mDriver1.phone;
        }
        if (mDriver2 != null) {
            allotModel.driver2Id = mDriver2.id;
            allotModel.driver2Tel = mDriver2.phone;
        }
        if (mTruckRichResult != null) {
            // Assumes truck is set whenever mTruckRichResult exists, as initdataView does.
            allotModel.truckId = mTruckRichResult.truck.id;
            allotModel.plateNum = mTruckRichResult.truck.plateNumber;
        }
        allotModel.paidFee = mPaidFee;
        allotModel.collectFee = mCollectFee;
        allotModel.returnFreight = mReturnFreight;
        // The note is read straight from the text field rather than from a mirrored field.
        allotModel.note = edNote.getText().toString().trim();
        return true;
    }

    @Override
    protected void setViewDataInfo() {
        super.setViewDataInfo();
    }
}
