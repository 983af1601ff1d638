/*
 * Paged query for order_fee_change.query with items read as ErrorModifyOrderListBean. It has the
 * same fields as ErrorModifyOrderRequest and calls a different service.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.app.error.cargo.bean.ErrorModifyOrderListBean;

/**
 * 用户金额变更申请列表
 */
@TMSApi(clazz = ErrorModifyOrderListBean.class, service = "order_fee_change.query", items = "items")
public class ErrorMoneyRequest implements TMSRequest {

    public int             proposerOid;
    /**
     * Integer, so page and size stay null until set.
     */
    public Integer          page;
    public Integer          size      ;

    public String createdBegain;
    public String createdEnd;
    public int status;
    public String orderNumber;
    /**
     * Preset to 2, where ErrorModifyOrderRequest presets 1.
     */
    public int type = 2;
}
