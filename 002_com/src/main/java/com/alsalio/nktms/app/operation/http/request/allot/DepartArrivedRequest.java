package com.alsalio.nktms.app.operation.http.request.allot;

import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

@RequestSpec(method = "allot.arrived", resultType = Boolean.class)
public class DepartArrivedRequest implements ParamRequest {

    /**
     * Id of the allot marked arrived through allot.arrived. It is 0 unless set.
     */
    public int id;

}
