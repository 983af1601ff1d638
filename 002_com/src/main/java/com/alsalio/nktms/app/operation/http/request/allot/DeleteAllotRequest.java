package com.alsalio.nktms.app.operation.http.request.allot;

import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

@RequestSpec(method = "allot.delete", resultType = Boolean.class)
public class DeleteAllotRequest implements ParamRequest {

    /**
     * Id of the allot to delete. It is 0 unless set.
     */
    public int id;

}
