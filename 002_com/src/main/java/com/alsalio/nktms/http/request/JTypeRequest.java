package com.alsalio.nktms.http.request;

import com.alsalio.nktms.http.request.base.ParamRequest;

/**
 * 用于JTypeRequest方式请求的.
 */
public interface JTypeRequest extends ParamRequest {

    /**
     * Every JTypeRequest implementer must supply this type value.
     */
    String getTypeValue();
}
