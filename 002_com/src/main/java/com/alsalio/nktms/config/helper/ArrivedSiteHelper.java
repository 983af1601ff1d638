/*
 * Fetches site information for the target token held by MakeConfig and, when the asynchronous
 * reply is a TrafficTargetResponse, stores it back through MakeConfig.setSiteInfo; a reply of any
 * other type goes to the base handler without being stored.
 */
package com.alsalio.nktms.config.helper;

import com.alsalio.nktms.config.MakeConfig;
import com.alsalio.nktms.http.HttpRequestHelper;
import com.alsalio.nktms.http.OKHttpAsynModel;
import com.alsalio.nktms.http.request.SiteInfoRequest;
import com.alsalio.nktms.http.response.TrafficTargetResponse;

public class ArrivedSiteHelper {


    public static void initSiteInfo() {
        SiteInfoRequest request = new SiteInfoRequest();
        request.targetToken = MakeConfig.getConfig().getTargetToken();
        // 65538 is the event code handed to HttpRequestHelper, and the callback has no listener.
        HttpRequestHelper.request(request, 65538, new OKHttpAsynModel<Object>(null) {
            @Override
            protected Object onAfterExecute(int httpStatus, Object bizResult) throws Throwable {
                if (bizResult instanceof TrafficTargetResponse) {
                    refreshTargetSite((TrafficTargetResponse) bizResult);
                }
                return super.onAfterExecute(httpStatus, bizResult);
            }
        });
    }

    private static void refreshTargetSite(TrafficTargetResponse response) {
        MakeConfig.getConfig().setSiteInfo(response);
    }

}
