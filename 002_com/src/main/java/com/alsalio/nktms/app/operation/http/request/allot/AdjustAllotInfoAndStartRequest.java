/*
 * Sends the AllotInfoModifyEntity fields it inherits to allot.edit_depart and expects a Boolean;
 * it adds no fields.
 */
package com.alsalio.nktms.app.operation.http.request.allot;

import com.alsalio.nktms.app.operation.entity.AllotInfoModifyEntity;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(service = "allot.edit_depart", clazz = Boolean.class)
public class AdjustAllotInfoAndStartRequest extends AllotInfoModifyEntity implements TMSRequest {}
