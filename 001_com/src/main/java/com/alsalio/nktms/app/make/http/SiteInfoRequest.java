/*
 * Asks the trafficTarget API for the data tied to a site token; ArrivedSiteImpl fills targetToken
 * just before the body is built.
 */
package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.app.make.entity.traffic.TrafficTargetResponse;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(api = "trafficTarget",
        clazz = TrafficTargetResponse.class, method = "selectAllByToken")
public class SiteInfoRequest implements TMSRequest {

    public String targetToken;//网点token

}
