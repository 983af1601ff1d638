/*
 * Sends an AllotModel and a list of order ids to allot.create_depart; unlike CreateAllotRequest,
 * it does not extend BasicModel.
 */
package com.alsalio.nktms.app.operation.http.request.allot;

import com.alsalio.nktms.app.operation.entity.AllotModel;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.List;

@TMSApi(service = "allot.create_depart", clazz = Boolean.class)
public class CreateAllotDepartRequest implements TMSRequest {

    public AllotModel allotInfo;

    public List<Integer> orderIds;
}
