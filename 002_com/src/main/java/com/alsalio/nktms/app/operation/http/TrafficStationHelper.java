/*
 * Fetches the traffic relations that touch the current user's station and stores them in the
 * TrafficConfig singleton. getTargets asks for relations whose source is this station and saves
 * them as targets, while getSources asks for those whose target is this station and saves them as
 * sources. Each reads the station id from UserConfig at call time, leaves the other id at the int
 * default of 0, and sends a TrafficRelationRequest through HttpRequestHelper. onError is empty, so
 * a failed call leaves the stored lists unchanged.
 */
package com.alsalio.nktms.app.operation.http;

import com.alsalio.nktms.app.main.entity.TrafficResponse;
import com.alsalio.nktms.app.operation.http.request.TrafficRelationRequest;
import com.alsalio.nktms.config.TrafficConfig;
import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.config.UserConfig;
import com.alsalio.nktms.http.HttpRequestHelper;
import com.alsalio.normandie.bridge.callback.AsyncCallback;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.util.List;

public class TrafficStationHelper {

    /**
     * Only this method passes the response on, and only when listener is non-null, after
     * TrafficConfig has already been updated; accountId goes straight to the request helper.
     */
    public static void getTargets(final IBaseVListener listener, int accountId) {
        TrafficRelationRequest request = new TrafficRelationRequest();
        request.sourceStationId = UserConfig.getInstance().getStationId();
        HttpRequestHelper.request(request, accountId, new AsyncCallback<List<TrafficResponse>>(){
            @Override
            public void beforeHandlerMessage(int tid) {
            }

            @Override
            public void onLoading(int tid) {
            }

            @Override
            public void onError(int tid, String errmsg, AsynEventException exception) {
            }

            @Override
            public void onHandlerResult(int tid, List<TrafficResponse> response) {
                TrafficConfig.getInstance().setTargets(response);
                if(listener != null) {
                    listener.onHandlerResult(tid, response);
                }
            }

        });
    }

    public static void getSources() {
        TrafficRelationRequest request = new TrafficRelationRequest();
        request.targetStationId = UserConfig.getInstance().getStationId();
        // Passes account id 0 and takes no listener, so callers can see the result only by reading
        // TrafficConfig.
        HttpRequestHelper.request(request, 0, new AsyncCallback<List<TrafficResponse>>(){
            @Override
            public void beforeHandlerMessage(int tid) {
            }

            @Override
            public void onLoading(int tid) {
            }

            @Override
            public void onError(int tid, String errmsg, AsynEventException exception) {
            }

            @Override
            public void onHandlerResult(int tid, List<TrafficResponse> response) {
                TrafficConfig.getInstance().setSources(response);
            }

        });
    }

}
