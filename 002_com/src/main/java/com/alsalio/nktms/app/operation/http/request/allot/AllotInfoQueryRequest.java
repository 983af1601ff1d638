package com.alsalio.nktms.app.operation.http.request.allot;

import com.alsalio.nktms.app.main.entity.BasicModel;
import com.alsalio.nktms.app.operation.entity.AllotInfo;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

/**
 * 调度单查询
 */
@RequestSpec(method = "allot.query_allot_info", resultType = AllotInfo.class)
public class AllotInfoQueryRequest extends BasicModel implements ParamRequest {

    /**
     * Shares allot.query_allot_info with the EasyData and ScanUnload requests. This one maps the
     * response to AllotInfo.
     */
    public String allotNum;
}
