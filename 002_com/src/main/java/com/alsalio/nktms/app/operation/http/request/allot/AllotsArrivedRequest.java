/*
 * Reuses every filter and paging field of AllotsQueryRequest, but its own annotation sends it to
 * allot.query_arrival.
 */
package com.alsalio.nktms.app.operation.http.request.allot;

import com.alsalio.nktms.app.operation.entity.AllotBasicInfo;
import com.alsalio.nktms.annotation.TMSApi;

@TMSApi(service = "allot.query_arrival", clazz = AllotBasicInfo.class, items = "items")
public class AllotsArrivedRequest extends AllotsQueryRequest {

}
