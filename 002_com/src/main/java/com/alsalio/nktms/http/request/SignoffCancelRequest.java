package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.io.Serializable;

//签单撤销
@TMSApi(service = "orderSignoffCancel.saveSignoffCancel", clazz = Boolean.class)
public class SignoffCancelRequest implements TMSRequest, Serializable{

    /**
     * 签单ID
     */
    public long signoffId;

    /**
     * 订单运单号
     */
    public String orderNumber;

    /**
     * 撤销原因
     */
    public String cancelReason;
}
