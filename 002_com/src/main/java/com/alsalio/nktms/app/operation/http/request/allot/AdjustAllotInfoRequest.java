/*
 * Has the same inherited payload as the edit-and-depart request, but targets allot.edit and
 * returns a Boolean.
 */
package com.alsalio.nktms.app.operation.http.request.allot;

import com.alsalio.nktms.app.operation.entity.AllotInfoModifyEntity;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(service = "allot.edit", clazz = Boolean.class)
public class AdjustAllotInfoRequest extends AllotInfoModifyEntity implements TMSRequest {

}
