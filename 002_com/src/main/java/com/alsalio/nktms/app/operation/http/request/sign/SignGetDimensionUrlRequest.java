package com.alsalio.nktms.app.operation.http.request.sign;

import com.alsalio.nktms.app.operation.entity.DimensionUrlEntity;
import com.alsalio.nktms.app.operation.http.request.OrderSignoff;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.List;

/**
 * 获取签收二维码链接
 */
@TMSApi(service = "orderSignoff.getDimensionUrl", clazz = DimensionUrlEntity.class)
public class SignGetDimensionUrlRequest implements TMSRequest {

    /**
     * 业务数据
     */
    public OrderSignoff orderSignoff;

    /**
     * 签收单Id
     */
    public List<Integer> orderIds;

    /**
     * 照片名称列表
     */
    public List<String> picturesList;

    /**
     * 是否发送短信
     */
    public Boolean sendMessage;

    /**
     * 付款凭证编号
     */
    public String tradeNumber;

}
