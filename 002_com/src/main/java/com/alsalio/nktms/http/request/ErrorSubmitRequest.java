/*
 * Files an error against an order id through abnormal.apply, with type, category, quantity,
 * description, pack state and pictures; the result is read as a Boolean.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.app.error.cargo.bean.ImageBean;

import java.util.List;

/**
 * 提交差错
 */
@TMSApi(clazz = Boolean.class, service = "abnormal.apply")
public class ErrorSubmitRequest implements TMSRequest {

    public int             orderId;
    public int abnormalType;
    /**
     * Quantity is sent as a String, not a number.
     */
    public String abnormalQuantity;
    public String abnormalDescribe;
    public int abnormalCategory;
    public String packState;
    public List<ImageBean> pics;
}
