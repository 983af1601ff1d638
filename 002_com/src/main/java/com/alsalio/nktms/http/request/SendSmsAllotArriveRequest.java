/*
 * Request body for allot.send_pickup_sms, naming one transfer order by its ID, with the reply
 * typed as Boolean.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(service = "allot.send_pickup_sms", clazz = Boolean.class)
public class SendSmsAllotArriveRequest implements TMSRequest {
    public int id; //调拨单 ID
}
