/*
 * Sends one int id to the allot.depart service and reads the result as a Boolean.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 出发调拨
 */
@TMSApi(clazz = Boolean.class, service = "allot.depart")
public class DepartAllotRequest implements TMSRequest {

    public int id;
}
