/*
 * A third form of the allot.query_allot_info lookup by allotNum; it differs from
 * AllotInfoQueryRequest only in its result class, AllotInfoScanUnload.
 */
package com.alsalio.nktms.app.operation.http.request.allot;

import com.alsalio.nktms.app.main.entity.BasicModel;
import com.alsalio.nktms.app.operation.entity.AllotInfoScanUnload;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 调度单查询
 */
@TMSApi(service = "allot.query_allot_info", clazz = AllotInfoScanUnload.class)
public class AllotInfoQueryScanUnloadRequest extends BasicModel implements TMSRequest {

    public String allotNum;
}
