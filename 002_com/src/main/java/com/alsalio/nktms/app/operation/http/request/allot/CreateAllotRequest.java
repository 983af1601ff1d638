/*
 * Carries the same allotInfo and orderIds pair as CreateAllotDepartRequest plus inherited
 * BasicModel fields, but targets allot.create with a Boolean result.
 */
package com.alsalio.nktms.app.operation.http.request.allot;

import com.alsalio.nktms.app.main.entity.BasicModel;
import com.alsalio.nktms.app.operation.entity.AllotModel;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.List;

@TMSApi(service = "allot.create", clazz = Boolean.class)
public class CreateAllotRequest extends BasicModel implements TMSRequest {

    public AllotModel allotInfo;

    public List<Integer> orderIds;
}
