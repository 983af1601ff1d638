/*
 * Fetches a delivery by allot number from "delivery.getByAllocNumber", reading the reply as
 * DeliveryResponse.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.DeliveryResponse;

@TMSApi(service = "delivery.getByAllocNumber",clazz = DeliveryResponse.class)
public class DeliveryModelRequest implements TMSRequest {
	public String allotNum;
}
