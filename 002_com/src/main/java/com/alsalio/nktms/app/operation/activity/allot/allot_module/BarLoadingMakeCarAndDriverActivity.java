/*
 * Shows a load-and-dispatch screen prefilled from an AllotModel passed in the intent, lets the
 * user confirm the vehicle and drivers, and then submits cached barcode scans. onCreate reads the
 * AllotModel and the plan number, and fillFromAllotModel copies them into basicInfo and the
 * inherited selection fields before fillAllotData shows them. On submit, loadRecentStations checks
 * the inputs and writes the current vehicle, drivers, fees and note back into that same
 * allotModel. getStationCacheKey then sends it with the scan list cached under
 * "barcodeScanModels_list" as request 5303. A 5303 result clears that cache entry and finishes
 * with RESULT_OK, while a 5303 error only shows a message.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alsalio.nktms.app.main.entity.TrafficResponse;
import com.alsalio.nktms.app.main.entity.TruckModel;
import com.alsalio.nktms.app.operation.entity.AllotBasicInfo;
import com.alsalio.nktms.app.operation.entity.AllotModel;
import com.alsalio.nktms.app.operation.entity.DriverModel;
import com.alsalio.nktms.app.operation.entity.TruckRichResult;
import com.alsalio.nktms.app.operation.request.BarCodeRequest;
import com.alsalio.nktms.utils.ACache;
import com.alsalio.normandie.utils.GsonUtil;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.util.List;

public class BarLoadingMakeCarAndDriverActivity extends ModifyAllotActivity{

    /**
     * Plan number from the "planNumIntent" extra; it is copied into the inherited planNumber when
     * filling and is also passed to submitScanOrders.
     */
    private String planNumber2;

    /**
     * Allotment from the "AllotModel" extra. It seeds the form and is later overwritten with the
     * edited values before submission, so both directions share this one object.
     */
    private AllotModel allotModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent onCreate already runs initViews and initData, before allotModel is read
        // below, so those overrides must not use allotModel.
        super.onCreate(savedInstanceState);
        if(getIntent()!=null){
            allotModel = (AllotModel)getIntent().getSerializableExtra("AllotModel");
            planNumber2 = getIntent().getStringExtra("planNumIntent");
        }
        setCenterTitle("配载装车");
        // Runs after super.onCreate, because filling needs the views the parent found in
        // initViews.
        fillFromAllotModel();
    }


    @Override
    protected void initViews() {
        super.initViews();
        // Only the combined load-and-dispatch button stays on this screen; the plain loading
        // button is hidden.
        loadingButton.setVisibility(View.GONE);
        // The click goes to a BarcodeSubmitClickListener built with this activity.
        loadingStartCarButton.setOnClickListener(new BarcodeSubmitClickListener(BarLoadingMakeCarAndDriverActivity.this));
    }

    @Override
    protected void initData() {
    }


    /**
     * 提交扫描数据
     */
    final void getStationCacheKey(){
        // Nothing is sent unless validation passes, and passing also copies the form into
        // allotModel.
        if (loadRecentStations()) {
            // The scan list is stored as JSON in ACache and parsed with the type from
            // BarcodeListTypeToken; a null result falls into the empty branch below.
            List barcodeScanModels_list = (List) GsonUtil.getGsonInstance().fromJson(ACache.get(this).getAsString("barcodeScanModels_list"), new BarcodeListTypeToken(this).getType());
            if(barcodeScanModels_list != null && barcodeScanModels_list.size() != 0){
                showProgress("提交数据中...");
                // Request code 5303 ties the reply to the matching cases in onHandlerResult and
                // onError.
                BarCodeRequest.submitScanOrders(5303, BarLoadingMakeCarAndDriverActivity.this, barcodeScanModels_list, allotModel, true,planNumber2);
            }else{
                showToast("数据为空，请返回重试");
                // With no scans there is nothing to submit, so the screen closes.
                finish();
            }
        }
    }

    /**
     * 校验车辆与主驾驶信息，并写入配载信息
     */
    private boolean loadRecentStations() {
        // Checks run in order and stop at the first failure: vehicle, then first driver object,
        // then its name field, then its phone field.
        if(selectedTruck == null || TextUtils.isEmpty(carInput.getText().toString().trim())){
            showToast("未填写车辆");
            return false;
        }
        if(firstDriver==null){
            showToast("未填写主驾驶信息");
            return false;
        }
        if(TextUtils.isEmpty(firstDriverName.getText().toString().trim())){
            showToast("未填写主驾驶信息");
            return false;
        }
        if(TextUtils.isEmpty(firstDriverPhone.getText().toString().trim())){
            showToast("未填写主驾驶电话");
            return false;
        }

        // The values are written only after every check passes, so a rejected attempt leaves
        // allotModel unchanged.
        if (firstDriver != null){
            allotModel.driver1Id=firstDriver.id;
            allotModel.driver1Tel=firstDriver.phone;
        }
        // With no second driver, the driver2 fields of allotModel keep whatever they held.
        if (secondDriver != null){
            allotModel.driver2Id=secondDriver.id;
            allotModel.driver2Tel=secondDriver.phone;
        }
        if(selectedTruck!=null){
            allotModel.truckId=selectedTruck.truck.id;
            allotModel.plateNum=selectedTruck.truck.plateNumber;
        }
        // Fees come from the inherited amount fields, which the form may have edited since
        // filling.
        allotModel.paidFee=prepaidAmount;
        allotModel.collectFee=collectAmount;
        allotModel.returnFreight=returnFreightAmount;
        String note = noteEdit.getText().toString().trim();
        allotModel.note=note;

        return true;
    }

    @Override
    public void onHandlerResult(int handlerCode, Object result) {
        super.onHandlerResult(handlerCode, result);
        switch (handlerCode){
            case 5303:
                dismissProgress();
                showToast("发车成功");
                // Removing the cached scans keeps a later submission from sending the same list
                // again.
                ACache.get(this).remove("barcodeScanModels_list");
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int handlerCode, String message, AsynEventException e) {
        super.onError(handlerCode, message, e);
        switch (handlerCode){
            case 5303:
                dismissProgress();
                // On failure the cache entry stays and the screen stays open, so the user can
                // press the button again.
                if(!TextUtils.isEmpty(message)){
                    showToast(message);
                }else{
                    showToast("操作失败");
                }
                break;
            default:
                break;

        }

    }

    /**
     * Does nothing when no AllotModel was passed; otherwise builds basicInfo and the selection
     * fields, then shows them.
     */
    private void fillFromAllotModel() {
        if(allotModel != null){
            basicInfo = new AllotBasicInfo();
            basicInfo.arriveStation = allotModel.arriveStation;
            basicInfo.arriveStationName = allotModel.arriveStationName;
            basicInfo.truckId = allotModel.truckId;
            basicInfo.plateNum = allotModel.plateNum;
            basicInfo.allotNum = allotModel.allotNum;
            basicInfo.driver1Id = allotModel.driver1Id;
            basicInfo.driver1Tel = allotModel.driver1Tel;
            // Driver names are read from the separate "driver1Name" and "driver2Name" extras
            // rather than from allotModel.
            basicInfo.driver1Name =getIntent().getStringExtra("driver1Name");
            basicInfo.driver2Id = allotModel.driver2Id;
            basicInfo.driver2Tel = allotModel.driver2Tel;
            basicInfo.driver2Name =getIntent().getStringExtra("driver2Name");
            basicInfo.collectFee = allotModel.collectFee;
            basicInfo.paidFee = allotModel.paidFee;
            basicInfo.returnFreight = allotModel.returnFreight;
            basicInfo.note = allotModel.note;

            prepaidAmount = basicInfo.paidFee;
            collectAmount = basicInfo.collectFee;
            returnFreightAmount = basicInfo.returnFreight;
            planNumber = planNumber2;

            selectedStation = new TrafficResponse();
            selectedStation.targetStationId = basicInfo.arriveStation;
            selectedStation.targetStationName = basicInfo.arriveStationName;

            //车辆信息
            if (basicInfo.truckId > 0){
                // A truckId of 0 or below builds no truck here, and selectedTruck keeps its
                // previous value.
                selectedTruck =new TruckRichResult();
                selectedTruck.truck =new TruckModel();
                selectedTruck.truck.id=basicInfo.truckId;
                selectedTruck.truck.plateNumber=basicInfo.plateNum;
            }

            //司机基础信息
            firstDriver = new DriverModel();
            firstDriver.name = basicInfo.driver1Name;
            firstDriver.phone = basicInfo.driver1Tel;
            firstDriver.id = basicInfo.driver1Id;

            secondDriver = new DriverModel();
            secondDriver.name = basicInfo.driver2Name;
            secondDriver.phone = basicInfo.driver2Tel;
            secondDriver.id = basicInfo.driver2Id;
            fillAllotData();
        }
    }

    @Override
    protected void fillAllotData() {
        super.fillAllotData();
    }
}
