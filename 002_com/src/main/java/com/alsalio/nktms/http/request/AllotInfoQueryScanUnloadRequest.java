/*
 * Deprecated lookup of one allot by number through "allot.query_allot_info", with the reply read
 * as AllotInfoScanUnload.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.AllotInfoScanUnload;

/**
 * 配载信息请求
 */
@TMSApi(service = "allot.query_allot_info", clazz = AllotInfoScanUnload.class)
@Deprecated
public class AllotInfoQueryScanUnloadRequest implements TMSRequest {
    /**
     * Allot number to look up.
     */
    public String allotNum;
}
