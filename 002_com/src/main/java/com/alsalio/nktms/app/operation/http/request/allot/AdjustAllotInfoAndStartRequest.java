package com.alsalio.nktms.app.operation.http.request.allot;

import com.alsalio.nktms.app.operation.entity.AllotInfoModifyEntity;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

/**
 * Same fields as AdjustAllotInfoRequest, but it calls allot.edit_depart. The result is a single
 * Boolean.
 */
@RequestSpec(method = "allot.edit_depart", resultType = Boolean.class)
public class AdjustAllotInfoAndStartRequest extends AllotInfoModifyEntity implements ParamRequest {}
