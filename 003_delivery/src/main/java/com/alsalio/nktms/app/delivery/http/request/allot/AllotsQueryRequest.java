/*
 * Paged filter request for the allot query call, with AllotBasicInfo named as the result class and
 * items as the list field. AllotsArrivedRequest extends it and sends the same fields.
 */
package com.alsalio.nktms.app.delivery.http.request.allot;

import com.alsalio.nktms.app.delivery.entity.AllotBasicInfo;
import com.alsalio.nktms.lib.xbase.entity.BasicModel;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * Unset numeric filters stay 0 and unset string filters stay null, while paging starts at page 1
 * with 20 per page.
 */
@TMSApi(api = "allot", method = "query", items = "items", clazz = AllotBasicInfo.class)
public class AllotsQueryRequest extends BasicModel implements TMSRequest {
    /* 页码 */
    public int page = 1;
    /* 页大小 */
    public int size = 20;
    /* 运单号 */
    public String allotNum;
    /* 车牌号 */
    public String plateNum;
    /* 司机id */
    public int driverId;
    /* 司机 电话 */
    public String driverTel;
    /* 始发地 */
    public int departStation;
    /* 目的地 */
    public int arriveStation;
    /* 开单时间 */
    public String allotCreateEnd;
    /* 开单时间 */
    public String allotCreateStart;
}
