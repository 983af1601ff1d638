/*
 * Request body for podPut.getPut. Its defaults select sent receipts (podType 2) that are waiting
 * to be issued (podStatus 3), and results come back as ReturnOrderEntity items.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.ReturnOrderEntity;

import java.io.Serializable;

//回单发放
@TMSApi(service = "podPut.getPut", clazz = ReturnOrderEntity.class,items = "items")
public class ReturnOrderGrantListRequest implements TMSRequest,Serializable {
    /**
     * PodType ：  1：返回回单，2：发出回单
     * podStatus : 1：等待回收，2：回单领取，3：等待发放，4：成功发放
     */
    public int podType = 2;
    /**
     * Status 3 pairs with the grant history request's status 4, the stage after issuing.
     */
    public int podStatus = 3;
    public String orderNumber;//运单号
}
