/*
 * Request for "employee.getPermits" whose type value is eid as a decimal string, computed on each
 * getTypeValue call. It therefore reflects the last assigned eid, and with eid left at 0 it
 * returns "0".
 */
package com.alsalio.nktms.app.main.http;

import com.alsalio.nktms.http.request.JTypeRequest;
import com.alsalio.nktms.annotation.TMSApi;

@TMSApi(service = "employee.getPermits", clazz = String.class)
public class PermissionRequest implements JTypeRequest {

    public int eid = 0;

    @Override
    public String getTypeValue() {
        return String.valueOf(eid);
    }
}
