package com.alsalio.nktms.app.operation.http.request.allot;

import com.alsalio.nktms.app.operation.entity.AllotModel;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

import java.util.List;

/**
 * Same fields as CreateAllotRequest, but it calls allot.create_depart and does not extend
 * BasicModel.
 */
@RequestSpec(method = "allot.create_depart", resultType = Boolean.class)
public class CreateAllotDepartRequest implements ParamRequest {

    public AllotModel allotInfo;

    public List<Integer> orderIds;
}
