/*
 * Request body for podTake.getTake. Its defaults select returned receipts (podType 1) still
 * waiting to be collected (podStatus 1), and results come back as ReturnOrderEntity items.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.ReturnOrderEntity;

import java.io.Serializable;

//回单回收
@TMSApi(service = "podTake.getTake", clazz = ReturnOrderEntity.class,items = "items")
public class ReturnOrderRecycleListRequest implements TMSRequest,Serializable {
    /**
     * PodType ：  1：返回回单，2：发出回单
     * podStatus : 1：等待回收，2：回单领取，3：等待发放，4：成功发放
     */
    public int podType = 1;
    /**
     * The matching recycle history request uses status 2 instead.
     */
    public int podStatus = 1;
    public String orderNumber;
}
