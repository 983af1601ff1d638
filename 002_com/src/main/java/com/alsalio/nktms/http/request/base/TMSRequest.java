/*
 * Base request interface with no members; JTypeRequest extends it to add its type value.
 */
package com.alsalio.nktms.http.request.base;

public interface TMSRequest {
}
