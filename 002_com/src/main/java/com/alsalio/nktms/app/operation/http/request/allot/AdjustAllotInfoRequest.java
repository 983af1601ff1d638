package com.alsalio.nktms.app.operation.http.request.allot;

import com.alsalio.nktms.app.operation.entity.AllotInfoModifyEntity;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

/**
 * Sends the AllotInfoModifyEntity fields to allot.edit. No result path is given, and the result is
 * a Boolean.
 */
@RequestSpec(method = "allot.edit", resultType = Boolean.class)
public class AdjustAllotInfoRequest extends AllotInfoModifyEntity implements ParamRequest {

}
