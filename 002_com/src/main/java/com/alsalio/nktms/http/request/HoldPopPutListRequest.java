package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.io.Serializable;
import java.util.List;

/**
 * 存货单新建点击 提交 缴费列表
 */
@TMSApi(service = "podPut.savePut", clazz = Boolean.class)
public class HoldPopPutListRequest implements TMSRequest, Serializable{

    /**
     * 存件待支付的订单号
     */
    public List<Long> podIds;

    /**
     * 存货人姓名
     */
    public String     putName;

    /**
     * 备注
     */
    public String     putNote;

    /**
     * 存货人手机号
     */
    public String     putPhone;
}
