package com.alsalio.nktms.app.operation.http.request.sign;

import com.alsalio.nktms.app.operation.http.request.OrderSignoff;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.List;

/**
 * 获取签收付款费用
 */
@TMSApi(service = "orderSignoff.getTradeFeeMap", clazz = String.class)
public class SignOffGetTradeFeeRequest implements TMSRequest {

    /**
     * 业务数据
     */
    public OrderSignoff orderSignoff;

    /**
     * 签收单Id
     */
    public List<Integer> orderIds;

    /**
     * 是否发送短信
     */
    public Boolean sendMessage;

}
