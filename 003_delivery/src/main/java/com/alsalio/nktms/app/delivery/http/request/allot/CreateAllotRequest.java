/*
 * Request for the allot create call, sending the order ids together with an AllotModel that holds
 * the allot's own details; the annotation names Boolean as the result class.
 */
package com.alsalio.nktms.app.delivery.http.request.allot;

import com.alsalio.nktms.app.delivery.entity.AllotModel;
import com.alsalio.nktms.lib.xbase.entity.BasicModel;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.List;

@TMSApi(api = "allot", method = "create", clazz = Boolean.class)
public class CreateAllotRequest extends BasicModel implements TMSRequest {
    public List<Integer> orderIds;
    public AllotModel allotInfo;
}
