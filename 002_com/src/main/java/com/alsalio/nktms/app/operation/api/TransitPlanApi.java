/*
 * Builds the two vehicle-label queries and hands each to HttpRequestHelper with the caller's
 * requestCode and listener. One fetches a plan by its number. The other lists plans whose
 * departure station is the current user's.
 */
package com.alsalio.nktms.app.operation.api;

import com.alsalio.nktms.app.operation.http.request.allot.TransitPlanQueryOneRequest;
import com.alsalio.nktms.app.operation.http.request.allot.TransitPlanQueryRequest;
import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.http.HttpRequestHelper;

import java.util.Collections;

/**
 * The older screens' vehicle-label (车次) calls: the services of AllocateModule.getTransitPlanByNum
 * and getTransitPlanListByKeyNum, sent with the older request classes whose answer is
 * app.operation.entity.TransitPlanModel.
 */
public class TransitPlanApi {

    /** 按车次号取一个车次 */
    public static void requestPlan(int requestCode, IBaseVListener listener, String planNum) {
        TransitPlanQueryOneRequest request = new TransitPlanQueryOneRequest();
        request.planNum = planNum;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 本站发出的、车次号含输入内容的车次列表 */
    public static void requestPlanList(int requestCode, IBaseVListener listener, String planNum) {
        TransitPlanQueryRequest request = new TransitPlanQueryRequest();
        request.planNum = planNum;
        // A one-element immutable list holding only the current user's oid, so only that station's
        // plans are asked for.
        request.departStations = Collections.singletonList(MainConfig.getInstance().getUserOid());
        HttpRequestHelper.request(request, requestCode, listener);
    }
}
