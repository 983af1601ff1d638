package com.alsalio.nktms.app.operation.http.request.allot;

import com.alsalio.nktms.app.main.entity.BasicModel;
import com.alsalio.nktms.app.operation.entity.AllotInfoScanUnload;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

/**
 * 调度单查询
 */
@RequestSpec(method = "allot.query_allot_info", resultType = AllotInfoScanUnload.class)
public class AllotInfoQueryScanUnloadRequest extends BasicModel implements ParamRequest {

    /**
     * Same server method keyed by allotNum. The response is mapped to AllotInfoScanUnload instead.
     */
    public String allotNum;
}
