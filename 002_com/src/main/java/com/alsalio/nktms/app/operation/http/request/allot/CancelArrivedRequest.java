package com.alsalio.nktms.app.operation.http.request.allot;

import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

@RequestSpec(method = "allot.cancel_arrived", resultType = Boolean.class)
public class CancelArrivedRequest implements ParamRequest {

    /**
     * Id of the allot whose arrival is cancelled. It is 0 unless set.
     */
    public int id;

}
