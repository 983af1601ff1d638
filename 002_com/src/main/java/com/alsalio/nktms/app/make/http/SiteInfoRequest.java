/*
 * Sends a target token to trafficTarget.selectAllByToken and declares TrafficTargetResponse as the
 * result, which carries the token back together with its target list.
 */
package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.app.make.entity.traffic.TrafficTargetResponse;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

//	targetToken	String	目的地标识
@TMSApi(
        service = "trafficTarget.selectAllByToken",
        clazz = TrafficTargetResponse.class
)
public class SiteInfoRequest implements TMSRequest {

    public String targetToken;

}
