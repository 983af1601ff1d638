/*
 * Adds a type-value getter to the base interface of the same name.
 */
package com.alsalio.nktms.http.request;


/**
 * 用于JTypeRequest方式请求的.
 */
public interface JTypeRequest extends com.alsalio.nktms.http.request.base.JTypeRequest {

    String getTypeValue();
}
