/*
 * Holds the paged query for order_fee_change.query, which reads ErrorModifyOrderListBean from
 * items; it has the same fields as ErrorModifyOrderRequest, but type starts at 2.
 */
package com.alsalio.nktms.app.error.cargo.http;

import com.alsalio.nktms.app.error.cargo.bean.ErrorModifyOrderListBean;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

@TMSApi(service = "order_fee_change.query", clazz = ErrorModifyOrderListBean.class, items = "items")
public class ErrorMoneyRequest implements TMSRequest {

    public int type = 2;//1：变更订单 2:变价
    public String orderNumber;//订单编号
    public int status;//-1：全部 0未审核，1通过，2驳回
    public int proposerOid;//申请人员工编号

    /**
     * Boxed, so these stay null unless a caller sets them.
     */
    public Integer page;//当前页
    public Integer size;//每页几条
    public String createdBegain;//申请时间开始
    public String createdEnd;

}
