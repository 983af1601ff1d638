/*
 * Adds plan-number lookup on top of the hardware scanner base. requestCarList sends an
 * asynchronous request tagged with operation code 3500. onHandlerResult and onError pick out that
 * code: a success goes to the onCarListResult hook, and a failure plays the wrong sound and shows
 * the message. Helpers check a transit plan against the current station and the traffic
 * configuration's outbound or inbound lists, then open either the allot scan screen or the make
 * screen.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.text.TextUtils;

import com.alsalio.nktms.app.main.entity.TrafficResponse;
import com.alsalio.nktms.app.operation.api.AllotOperationApi;
import com.alsalio.nktms.app.operation.entity.AllotModel;
import com.alsalio.nktms.app.operation.entity.TransitPlanModel;
import com.alsalio.nktms.config.TrafficConfig;
import com.alsalio.nktms.config.UserConfig;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.UmengEventUtils;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.util.HashMap;
import java.util.List;

/**
 * 有可扫描条形码功能的扫描基类
 */
public abstract class BarLoadingBasePlanNumActivity extends BarLoadingBaseActivity {

    /**
     * 根据扫描内容请求线路计划
     */
    public void requestCarList(String carNo) {
        // The progress shown here is dismissed by both result paths for code 3500.
        showProgress("车标请求中...请稍等");
        AllotOperationApi.requestTransitPlan(3500, this, carNo);
    }


    @Override
    public void onHandlerResult(int operationCode, Object response) {
        switch (operationCode) {
            case 3500:
                dismissProgress();
                onCarListResult(response);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int operationCode, String message, AsynEventException e) {
        super.onError(operationCode, message, e);
        // Progress is dismissed for every code, not only 3500.
        dismissProgress();

        switch (operationCode) {
            case 3500:
                playWrongSound();
                if (!TextUtils.isEmpty(message)) {
                    showToast(message);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Does nothing by default; subclasses override it to use the plan response.
     */
    public void onCarListResult(Object response) {

    }

    /**
     * 判断当前线路是否为发车线路
     */
    public boolean isValidPlan(TransitPlanModel model) {
        // For example, with user station 10 and a plan departing 10 and arriving at 20, this
        // returns true only if the outbound list has an entry whose targetStationId is 20. A null
        // model or list gives false.
        boolean flag = false;
        if (model != null && model.departStation == UserConfig.getInstance().getStationId()) {
            List<TrafficResponse> source = TrafficConfig.getInstance().getOutboundList();
            if (source != null) {
                for (int index = 0; index < source.size(); index++) {
                    if (source.get(index).targetStationId == model.arriveStation) {
                        flag = true;
                        break;
                    }
                }
            }
        }
        return flag;
    }


    /**
     * 判断当前线路是否为到车线路
     */
    public boolean isValidReturnPlan(TransitPlanModel model) {
        // The mirror of isValidPlan: the plan must arrive at the user's station, and some inbound
        // entry's sourceStationId must equal the plan's departStation.
        boolean flag = false;
        if (model != null && model.arriveStation == UserConfig.getInstance().getStationId()) {
            List<TrafficResponse> source = TrafficConfig.getInstance().getInboundList();
            if (source != null) {
                for (int index = 0; index < source.size(); index++) {
                    if (source.get(index).sourceStationId == model.departStation) {
                        flag = true;
                        break;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * 进入配载扫描界面
     */
    public void openAllotScan(TransitPlanModel model) {
        // The whole plan model is passed under the key planNumModel.
        IntentUtil.redirectActivity(this, MakeAllotScanActivity.class, "planNumModel", model);
        UmengEventUtils.getInstance().eventAllotScanPlanNumToNewPc();
    }

    /**
     * 进入制作界面
     */
    public void openMakeActivity(TransitPlanModel model) {
        // Writes into the passed model's own allotModel, which must be non-null, before that model
        // is handed to the make screen.
        model.allotModel.arriveStationName = model.arriveStationName;
        model.allotModel.departStationName = model.departStationName;
        model.allotModel.planNum = model.planNum;
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("AllotModel", model.allotModel);
        IntentUtil.redirectActivity(this, BarLoadingMakeActivity.class, paramMap);
        UmengEventUtils.getInstance().eventAllotScanPlanNumToContinuePc();
    }

    /**
     * 根据线路计划新建配载单并进入制作界面
     */
    public void openMakeActivityFromPlan(TransitPlanModel transitPlanModel) {
        // Only the arrival fields and planNum are filled into the new AllotModel. The plan number
        // is also passed separately under PlanNum.
        AllotModel allotModel = new AllotModel();
        allotModel.arriveStation = transitPlanModel.arriveStation;
        allotModel.arriveStationName = transitPlanModel.arriveStationName;
        allotModel.planNum = transitPlanModel.planNum;
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("AllotModel", allotModel);

        if (transitPlanModel != null)
            paramMap.put("PlanNum", transitPlanModel.planNum);
        IntentUtil.redirectActivity(this, BarLoadingMakeActivity.class, paramMap);
    }
}
