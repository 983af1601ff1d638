/*
 * Looks up an allot by allotNum through allot.query_allot_info and maps the reply to
 * AllotEasyInfo.
 */
package com.alsalio.nktms.app.operation.http.request.allot;

import com.alsalio.nktms.app.operation.entity.AllotEasyInfo;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 调度单查询
 */
@TMSApi(service = "allot.query_allot_info", clazz = AllotEasyInfo.class)
public class AllotInfoQueryEasyDataRequest implements TMSRequest {

    public String allotNum;
}
