/*
 * Paged query for order_change.query with items read as ErrorModifyOrderListBean, filtered by
 * proposer, creation range, status and order number.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.app.error.cargo.bean.ErrorModifyOrderListBean;

/**
 * 差错用户申请详情
 */
@TMSApi(clazz = ErrorModifyOrderListBean.class, service = "order_change.query", items = "items")
public class ErrorModifyOrderRequest implements TMSRequest {

    public int             proposerOid;
    /**
     * page and size are Integer, so they stay null until set, while the int fields read 0.
     */
    public Integer          page;
    public Integer          size      ;
    public String createdBegain;
    public String createdEnd;
    public int            status;
    public String orderNumber;
    /**
     * Preset to 1; ErrorMoneyRequest sends the same fields with type 2.
     */
    public int type  = 1;
}
