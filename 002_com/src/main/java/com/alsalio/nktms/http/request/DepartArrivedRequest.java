/*
 * Sends one int id to the allot.arrived service and reads the result as a Boolean.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 到达调拨
 */
@TMSApi(clazz = Boolean.class, service = "allot.arrived")
public class DepartArrivedRequest implements TMSRequest {

    public int id;
}
