/*
 * Sends an error record's fields by id to abnormal.modify, with the result read as a Boolean:
 * type, category, order, description, quantity, pack state and pictures.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.app.error.cargo.bean.ImageBean;

import java.util.List;

/**
 * 修改服务端信息
 */
@TMSApi(clazz = Boolean.class, service = "abnormal.modify")
public class ErrorModifyRequest implements TMSRequest {

    /**
     * Apart from this id, the fields match ErrorSubmitRequest.
     */
    public int             id;
    public int abnormalType;
    public int orderId;
    public int abnormalCategory;
    public String abnormalDescribe;
    public String abnormalQuantity;
    public String packState;
    public List<ImageBean> pics;
}
