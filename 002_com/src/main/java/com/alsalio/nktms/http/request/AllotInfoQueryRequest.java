/*
 * Looks up one allot by number through "allot.query_allot_info", mapping the reply to AllotInfo.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.AllotInfo;

/**
 * 配载信息请求
 */
@TMSApi(service = "allot.query_allot_info", clazz = AllotInfo.class)
public class AllotInfoQueryRequest implements TMSRequest {
    /**
     * Allot number to look up; null until set.
     */
    public String allotNum;
}
