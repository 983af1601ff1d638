package com.alsalio.nktms.app.operation.http.request.sign;

import com.alsalio.nktms.app.operation.entity.DimensionUrlEntity;
import com.alsalio.nktms.app.operation.http.request.OrderSignoff;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

import java.util.List;

/**
 * 获取签收二维码链接
 */
@RequestSpec(method = "orderSignoff.getDimensionUrl", responseClass = DimensionUrlEntity.class)
public class SignGetDimensionUrlRequest implements ParamRequest {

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
