/*
 * Request for the allot query_allot_info call, with the allot number string as its only filter;
 * the annotation names AllotInfo as the result class.
 */
package com.alsalio.nktms.app.delivery.http.request.allot;

import com.alsalio.nktms.app.delivery.entity.AllotInfo;
import com.alsalio.nktms.lib.xbase.entity.BasicModel;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(api = "allot", method = "query_allot_info", clazz = AllotInfo.class)
public class AllotInfoQueryRequest extends BasicModel implements TMSRequest {
    public String allotNum;
}
