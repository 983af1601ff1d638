/*
 * Request for the allot arrived call, carrying one integer id and returning a Boolean.
 */
package com.alsalio.nktms.app.delivery.http.request.allot;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(api = "allot", method = "arrived", clazz = Boolean.class)
public class DepartArrivedRequest implements TMSRequest {
    public int id;
}
