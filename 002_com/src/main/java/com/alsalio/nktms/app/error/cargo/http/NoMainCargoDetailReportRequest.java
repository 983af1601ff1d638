/*
 * Holds the record id sent to unrelated.queryDetail, whose result class is
 * NoMainCargoEntityDetail.
 */
package com.alsalio.nktms.app.error.cargo.http;

import com.alsalio.nktms.app.error.cargo.bean.NoMainCargoEntityDetail;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

@TMSApi(service = "unrelated.queryDetail", clazz = NoMainCargoEntityDetail.class)
public class NoMainCargoDetailReportRequest implements TMSRequest {

    public long id;

}
