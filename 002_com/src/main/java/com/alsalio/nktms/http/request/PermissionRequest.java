/*
 * Sends eid as text to employee.getPermits through JTypeRequest, naming String as the class.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.JTypeRequest;

/**
 * 请求权限校验
 */

@TMSApi(service = "employee.getPermits", clazz = String.class)
public class PermissionRequest implements JTypeRequest {
    public int eid = 0;

    /**
     * 得到类型所对应的值
     */
    @Override
    public String getTypeValue() {
        // Converted on each call, so an eid left at its default yields "0".
        return String.valueOf(eid);
    }
}
