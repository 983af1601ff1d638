/*
 * Request body for orderSignoff.query_signoff_summary. It uses the same filters as
 * SignSearchListRequest but has no page or size, so it asks for one SignOffSummaryEntity over the
 * whole filtered set.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.SignOffSummaryEntity;

import java.io.Serializable;
import java.util.List;

//签收单查询数量，金额统计
@TMSApi(service = "orderSignoff.query_signoff_summary", clazz = SignOffSummaryEntity.class)
public class SignSearchOffSummary implements TMSRequest,Serializable {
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
     * Int filters here, such as receiveType, hold 0 when the caller does not set them.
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
