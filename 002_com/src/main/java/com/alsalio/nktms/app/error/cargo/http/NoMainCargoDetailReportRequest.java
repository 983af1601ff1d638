package com.alsalio.nktms.app.error.cargo.http;

import com.alsalio.nktms.app.error.cargo.bean.NoMainCargoEntityDetail;
import com.alsalio.nktms.http.request.spec.ParamRequest;
import com.alsalio.nktms.http.request.spec.RequestSpec;

@RequestSpec(api = "unrelated.queryDetail", result = NoMainCargoEntityDetail.class)
public class NoMainCargoDetailReportRequest implements ParamRequest {

    /**
     * A long id, while the abnormal.* requests use int.
     */
    public long id;

}
