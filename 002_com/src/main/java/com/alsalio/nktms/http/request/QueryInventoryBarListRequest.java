/*
 * Inherits only batchId from QueryAllotListRequest but binds it to
 * barcodeScan.queryInventoryCheck; the class is marked deprecated.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.response.AllotListContinueEntity;

@Deprecated
@TMSApi(service="barcodeScan.queryInventoryCheck", clazz=AllotListContinueEntity.class)
public class QueryInventoryBarListRequest extends QueryAllotListRequest {
    
}
