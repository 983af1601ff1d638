package com.alsalio.nktms.app.operation.http.request.allot;

import com.alsalio.nktms.app.operation.entity.AllotBasicInfo;
import com.alsalio.nktms.http.request.base.RequestSpec;

/**
 * Inherits every filter and paging default from AllotsQueryRequest. Only the method changes, to
 * allot.query_arrival.
 */
@RequestSpec(method = "allot.query_arrival", resultType = AllotBasicInfo.class, resultPath = "items")
public class AllotsArrivedRequest extends AllotsQueryRequest {

}
