/*
 * Request body for podTake.getTakeRecord, the history counterpart of
 * ReturnOrderRecycleListRequest. It keeps podType 1, but status 2 selects collected receipts,
 * filtered by order number and time range and paged.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.ReturnOrderEntity;

import java.io.Serializable;

//回单回收历史
@TMSApi(service = "podTake.getTakeRecord", clazz = ReturnOrderEntity.class,items = "items")
public class ReturnOrderSearchListRequest implements TMSRequest,Serializable {
    /**
     * PodType ：  1：返回回单，2：发出回单
     * podStatus : 1：等待回收，2：回单领取，3：等待发放，4：成功发放
     */
    public int podType = 1;
    public int podStatus = 2;
    public String orderNumber;
    public String startTime;
    public String endTime;
    /**
     * Defaults to page 1 of 20 rows, matching the grant history request.
     */
    public int page = 1;
    public int size = 20;
}
