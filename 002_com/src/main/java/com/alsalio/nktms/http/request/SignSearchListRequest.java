/*
 * Request body for orderSignoff.querySignoff, a paged sign-off list filtered by time range, order
 * types, receive type, order number, station, operator and consignee. SignSearchOffSummary carries
 * the same filters without paging.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.SignSearchListEntity;

import java.io.Serializable;
import java.util.List;

//签收查询列表
@TMSApi(service = "orderSignoff.querySignoff", clazz = SignSearchListEntity.class,items = "items")
public class SignSearchListRequest implements TMSRequest,Serializable {
    /**
     * 分页信息
     */
    public int page = 1;
    /**
     * Defaults to 20 rows per page, starting from page 1.
     */
    public int size = 20;

    /**
     * 订单起始时间
     */
    public String startTime;

    /**
     * 订单截止时间
     */
    public String endTime;

    /**
     * 订单类型,多选
     */
    public List<Integer> orderType;

    /**
     * As an int, this defaults to 0 when the caller leaves it unset.
     */
    public int receiveType;

    /**
     * 运单号
     */
    public String orderNumber;

    /**
     * 运营网点ID
     */
    public int sourceStationId;
    /**
     * 员工ID
     */
    public int operatorId;

    /**
     * 收件公司 ID
     */
    public int consigneeId;
}
