/*
 * Reuses every filter and paging field of AllotsQueryRequest for the allot query_arrival call, and
 * adds a status filter.
 */
package com.alsalio.nktms.app.delivery.http.request.allot;

import com.alsalio.nktms.app.delivery.entity.AllotBasicInfo;
import com.alsalio.nktms.annotation.TMSApi;

@TMSApi(api = "allot", method = "query_arrival", items = "items", clazz = AllotBasicInfo.class)
public class AllotsArrivedRequest extends AllotsQueryRequest {

    //运单状态
    public int status;

}
