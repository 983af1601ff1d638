package com.alsalio.nktms.app.operation.http.request.allot;

import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

@RequestSpec(method = "allot.depart", resultType = Boolean.class)
public class DepartAllotRequest implements ParamRequest {

    /**
     * Id of the allot to depart. It is 0 unless set.
     */
    public int id;

}
