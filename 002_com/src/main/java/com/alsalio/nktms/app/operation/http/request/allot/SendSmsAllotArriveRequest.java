package com.alsalio.nktms.app.operation.http.request.allot;

import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

@RequestSpec(method = "allot.send_pickup_sms", resultType = Boolean.class)
public class SendSmsAllotArriveRequest implements ParamRequest {

    /**
     * Id of the allot passed to allot.send_pickup_sms. It is 0 unless set.
     */
    public int id;
}
