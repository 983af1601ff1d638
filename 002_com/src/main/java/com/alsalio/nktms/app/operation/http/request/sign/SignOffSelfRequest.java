package com.alsalio.nktms.app.operation.http.request.sign;

import com.alsalio.nktms.app.operation.http.request.OrderSignoff;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.List;

/**
 * 自提签收
 */
@TMSApi(service = "orderPickup.savePickup", clazz = String.class)
public class SignOffSelfRequest implements TMSRequest {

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

}
