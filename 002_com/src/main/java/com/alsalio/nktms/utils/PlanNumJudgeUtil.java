/*
 * Checks whether a transit plan fits the logged-in station and its configured delivery targets or
 * sources, and opens the scan screens for a plan. The allot check requires the plan to depart from
 * the user's station and arrive at a configured target station. The unload check mirrors it, using
 * the arrival station and the configured sources. The three navigation methods pass the next
 * activity one of three things: the plan itself, the plan's existing allot model filled with names
 * and plan number, or a newly built allot model. One shared instance is created lazily through a
 * holder class.
 */
package com.alsalio.nktms.utils;

import android.app.Activity;

import com.alsalio.nktms.config.DeliveryConfig;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.http.response.AllotModel;
import com.alsalio.nktms.http.response.TrafficResponse;
import com.alsalio.nktms.http.response.TransitPlanModel;
import com.alsalio.nktms.ui.activity.allot.scan.distribution.BarLoadingMakeActivity;
import com.alsalio.nktms.ui.activity.allot.scan.distribution.MakeAllotScanActivity;

import java.util.HashMap;
import java.util.List;

public class PlanNumJudgeUtil {

    private PlanNumJudgeUtil() {}

    /**
     * Holder idiom: the JVM initializes this nested class on the first getInstance call, so the
     * instance is created lazily and once, without explicit locking.
     */
    private static class SingletonLoader {
        private static final PlanNumJudgeUtil INSTANCE = new PlanNumJudgeUtil();
    }

    public static PlanNumJudgeUtil getInstance() {
        return SingletonLoader.INSTANCE;
    }

    /**
     * 判断 派车单号 是否属于此网点下发出的派车单
     */
    public boolean judgeReasonableAllotByPlanNumModel(TransitPlanModel planNumModel) {
        if (null == planNumModel) {
            return false;
        }

        // Rejects any plan that did not depart from the logged-in user's station.
        if (planNumModel.departStation != MainConfig.getInstance().getUserOid()) {
            return false;
        }

        //目的网点未配置
        List<TrafficResponse> targetStationList = DeliveryConfig.getConfig().getTargets();
        // A null target list rejects every plan; an empty list also ends in false because the loop
        // never runs.
        if (null == targetStationList) {
            return false;
        }

        //目的网点在配置范围内
        for (int index = 0; index < targetStationList.size(); index++) {
            TrafficResponse response = targetStationList.get(index);
            // The first matching target accepts the plan. For example, with target ids 5 and 9 and
            // an arrival station of 9, the second entry returns true.
            if (response.targetStationId == planNumModel.arriveStation) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断 派车单号 是合理
     */
    public boolean judgeReasonableUnloadByPlanNumModel(TransitPlanModel planNumModel) {
        if (null == planNumModel) {
            return false;
        }

        // Mirror of the allot check: the plan must arrive at the logged-in user's station.
        if (planNumModel.arriveStation != MainConfig.getInstance().getUserOid()) {
            return false;
        }

        //来源网点未配置
        List<TrafficResponse> sourceStationList = DeliveryConfig.getConfig().getSources();
        if (null == sourceStationList) {
            return false;
        }

        //来源网点在配置范围内
        for (int index = 0; index < sourceStationList.size(); index++) {
            TrafficResponse response = sourceStationList.get(index);
            // Accepts when any configured source station equals the plan's departure station.
            if (response.sourceStationId == planNumModel.departStation) {
                return true;
            }
        }

        return false;
    }

    /**
     * Passes the whole plan to the scan creation screen under the key "planNumModel", then records
     * an analytics event.
     */
    public void intentToMakeNewScanAllotActivity(Activity activity, TransitPlanModel planNumModel) {
        IntentUtil.redirectActivity(activity, MakeAllotScanActivity.class, "planNumModel",
                planNumModel);
        //umeng
        UmengEventUtils.getInstance().eventAllocateScanNewAddAllocate();
    }

    public void continueAllotToIntentScanBarload(Activity activity, TransitPlanModel planNumModel) {

        // Writes the names and plan number onto the plan's own allot model, which is then passed
        // on as is; allotModel must be non-null or these assignments throw NullPointerException.
        planNumModel.allotModel.arriveStationName = planNumModel.arriveStationName;
        planNumModel.allotModel.departStationName = planNumModel.departStationName;
        planNumModel.allotModel.planNum = planNumModel.planNum;

        HashMap<String, Object> parms = new HashMap<>();
        parms.put("AllotModel", planNumModel.allotModel);
        IntentUtil.redirectActivity(activity, BarLoadingMakeActivity.class, parms);

        //umeng
        UmengEventUtils.getInstance().eventAllocateScanItemScanAllocate();
    }

    /**
     * The new model carries only the arrival station, its name and the plan number, with no
     * departure fields; the plan number is also sent separately under "PlanNum".
     */
    public void planNumNoUseToIntentNewBarload(Activity activity, TransitPlanModel planNumModel) {
        //进入到新的活动窗口
        final AllotModel allotModel = new AllotModel();
        allotModel.arriveStation = planNumModel.arriveStation;
        allotModel.arriveStationName = planNumModel.arriveStationName;
        allotModel.planNum = planNumModel.planNum;

        HashMap<String, Object> params = new HashMap<>();
        params.put("AllotModel", allotModel);
        params.put("PlanNum", planNumModel.planNum);
        IntentUtil.redirectActivity(activity, BarLoadingMakeActivity.class, params);
    }
}
