/*
 * Request body for releaseCargo.updateWaitDelivery, carrying an order ID, the employee number and
 * a new remark, with the reply typed as Boolean.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.io.Serializable;

@TMSApi(service = "releaseCargo.updateWaitDelivery", clazz = Boolean.class)
public class UpdateWaitDeliveryRequest implements TMSRequest, Serializable {
    /**
     * 运单ID
     */
    public int orderId;

    /**
     * 登录人员工编号
     */
    public String ename;

    /**
     * 要修改的备注
     */
    public String description;
}
