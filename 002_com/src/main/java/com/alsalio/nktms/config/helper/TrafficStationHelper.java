/*
 * Queries traffic relations for the current user's station in both directions and caches them in
 * DeliveryConfig. getTargets sets the user as the source station and stores the reply as targets,
 * while getSources sets the user as the target station and stores it as sources. Each stores the
 * reply only when it is a List, then defers to the base handler.
 */
package com.alsalio.nktms.config.helper;

import android.support.annotation.Nullable;

import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.config.DeliveryConfig;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.http.HttpRequestHelper;
import com.alsalio.nktms.http.OKHttpAsynModel;
import com.alsalio.nktms.http.request.TrafficRelationRequest;
import com.alsalio.nktms.http.response.TrafficResponse;

import java.util.List;

public class TrafficStationHelper {

    /**
     * The caller chooses the event code and may pass a null listener; either way the listener goes
     * to the async model.
     */
    public static void getTargets(@Nullable IBaseVListener listener, int requestEvent) {
        TrafficRelationRequest request = new TrafficRelationRequest();
        request.sourceStationId = MainConfig.getInstance().getUserOid();
        OKHttpAsynModel<Object> asynModel = new OKHttpAsynModel<Object>(listener) {

            @Override
            protected Object onAfterExecute(int httpStatus, Object bizResult) throws Throwable {
                if (bizResult instanceof List) {
                    DeliveryConfig.getConfig().setTargets((List) bizResult);
                }
                return super.onAfterExecute(httpStatus, bizResult);
            }
        };
        HttpRequestHelper.request(request, requestEvent, asynModel);
    }

    public static void getSources() {
        TrafficRelationRequest request = new TrafficRelationRequest();
        request.targetStationId = MainConfig.getInstance().getUserOid();
        OKHttpAsynModel<List<TrafficResponse>> model = new OKHttpAsynModel<List<TrafficResponse>>(null) {
            @Override
            protected Object onAfterExecute(int httpStatus, Object bizResult) throws Throwable {
                if (bizResult instanceof List) {
                    DeliveryConfig.getConfig().setSources((List) bizResult);
                }
                return super.onAfterExecute(httpStatus, bizResult);
            }
        };
        // Unlike getTargets, this uses event code 0 and no listener.
        HttpRequestHelper.request(request, 0, model);
    }

}
