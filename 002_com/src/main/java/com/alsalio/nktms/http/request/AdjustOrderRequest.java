package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.List;

/**
 * 配载调整
 */
@TMSApi(service = "allot.adjust_allot", clazz = Boolean.class)
public class AdjustOrderRequest implements TMSRequest {
    /**
     * 配载ID
     */
    public int allotId;
    /**
     * 需要调整的订单ID
     */
    public List<Integer> orderIds;
    /**
     * 1：加单；2：托单
     */
    public int opType;
    /**
     * 提付费
     */
    public int collectFee;
    /**
     * 已付运费
     */
    public int paidFee;
    /**
     * 回报运费
     */
    public int returnFreight;
    /**
     * 回付运费
     */
    public int returnFee;
    /**
     * 备注
     */
    public String note;
}
