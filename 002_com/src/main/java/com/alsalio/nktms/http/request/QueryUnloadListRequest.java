/*
 * Request body for barcodeScan.queryUnload, holding only the batch ID, with the reply typed as
 * AllotListContinueEntity.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.AllotListContinueEntity;

@TMSApi(service = "barcodeScan.queryUnload", clazz = AllotListContinueEntity.class)
public class QueryUnloadListRequest implements TMSRequest{
    /**
     * An unset int sends 0, so this must be assigned before sending.
     */
    public int batchId; //批次 ID （必填）
}
