/*
 * Request body for trafficTarget.selectAllByToken, holding only a company token and expecting a
 * TrafficTargetResponse reply.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.TrafficTargetResponse;

@TMSApi(service = "trafficTarget.selectAllByToken", clazz = TrafficTargetResponse.class)
public class SiteInfoRequest implements TMSRequest {

    /**
     * 根据公司Token 获取公司下网点列表信息
     */
    public String targetToken;
}
