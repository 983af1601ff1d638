/*
 * Fetches one report by the same kind of long id used for cancelling, through
 * unrelated.queryDetail, naming NoMainCargoEntityDetail as the class.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.NoMainCargoEntityDetail;

@TMSApi(service = "unrelated.queryDetail", clazz = NoMainCargoEntityDetail.class)
public class NoMainCargoDetailReportRequest implements TMSRequest {

    public long id;
}
