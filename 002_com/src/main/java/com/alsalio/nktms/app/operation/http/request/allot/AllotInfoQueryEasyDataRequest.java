package com.alsalio.nktms.app.operation.http.request.allot;

import com.alsalio.nktms.app.operation.entity.AllotEasyInfo;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

/**
 * 调度单查询
 */
@RequestSpec(method = "allot.query_allot_info", resultType = AllotEasyInfo.class)
public class AllotInfoQueryEasyDataRequest implements ParamRequest {

    /**
     * Same server method as AllotInfoQueryRequest. Only the result type differs, mapped to
     * AllotEasyInfo.
     */
    public String allotNum;
}
