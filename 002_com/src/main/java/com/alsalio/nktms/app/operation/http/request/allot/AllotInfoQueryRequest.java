/*
 * Calls the same allot.query_allot_info service by allotNum as its sibling requests, but maps the
 * reply to AllotInfo and inherits BasicModel.
 */
package com.alsalio.nktms.app.operation.http.request.allot;

import com.alsalio.nktms.app.main.entity.BasicModel;
import com.alsalio.nktms.app.operation.entity.AllotInfo;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 调度单查询
 */
@TMSApi(service = "allot.query_allot_info", clazz = AllotInfo.class)
public class AllotInfoQueryRequest extends BasicModel implements TMSRequest {

    public String allotNum;
}
