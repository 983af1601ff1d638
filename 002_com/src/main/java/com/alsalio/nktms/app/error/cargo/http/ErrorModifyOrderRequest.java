/*
 * Holds the paged query for order_change.query, which reads ErrorModifyOrderListBean from items;
 * type starts at 1 here, while ErrorMoneyRequest starts it at 2.
 */
package com.alsalio.nktms.app.error.cargo.http;

import com.alsalio.nktms.app.error.cargo.bean.ErrorModifyOrderListBean;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

@TMSApi(service = "order_change.query", clazz = ErrorModifyOrderListBean.class, items = "items")
public class ErrorModifyOrderRequest implements TMSRequest {

    public int type = 1;//1：变更订单 2:变价
    public String orderNumber;
    public int status;//-1：全部 0未审核，1通过，2驳回

    public int proposerOid;//申请人员工编号

    /**
     * page and size are boxed and stay null until set, while the int fields default to 0.
     */
    public Integer page;//当前页
    public Integer size;//每页几条
    public String createdBegain;//当前申请时间开始
    public String createdEnd;

}
