/*
 * Calls allot.send_pickup_sms for one id and reads a Boolean result.
 */
package com.alsalio.nktms.app.operation.http.request.allot;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(service = "allot.send_pickup_sms", clazz = Boolean.class)
public class SendSmsAllotArriveRequest implements TMSRequest {

    public int id;
}
