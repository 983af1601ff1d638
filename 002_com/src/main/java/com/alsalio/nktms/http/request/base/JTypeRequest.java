/*
 * Request type that also reports a detail type value through getTypeValue, on top of the base
 * request contract.
 */
package com.alsalio.nktms.http.request.base;

public interface JTypeRequest extends TMSRequest{

    /**
     * 请求的详情类型
     */
    String getTypeValue();

}
