package com.alsalio.nktms.app.operation.http.request.allot;

import com.alsalio.nktms.app.main.entity.BasicModel;
import com.alsalio.nktms.app.operation.entity.AllotModel;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

import java.util.List;

/**
 * Creates an allot from allotInfo with the orders in orderIds. Both fields are null until set.
 */
@RequestSpec(method = "allot.create", resultType = Boolean.class)
public class CreateAllotRequest extends BasicModel implements ParamRequest {

    public AllotModel allotInfo;

    public List<Integer> orderIds;
}
