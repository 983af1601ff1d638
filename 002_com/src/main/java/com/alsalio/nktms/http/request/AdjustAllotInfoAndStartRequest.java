/*
 * Sends the inherited allot-edit fields to the "allot.edit_depart" service and expects a Boolean
 * result back.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.AllotInfoModifyEntity;

@TMSApi(service = "allot.edit_depart", clazz = Boolean.class)
public class AdjustAllotInfoAndStartRequest extends AllotInfoModifyEntity implements TMSRequest {
    
}
