/*
 * Paged query for abnormal.queryPage with items read as ErrorListBean, filtered by apply time
 * range, stations, error type, order number, applicant and status.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.app.error.cargo.bean.ErrorListBean;

/**
 * 查询记录
 */
@TMSApi(clazz = ErrorListBean.class, service = "abnormal.queryPage", items = "items")
public class ErrorReportRequest implements TMSRequest {

    public String             applyStartTime;
    public String             applyEndTime;
    /**
     * Integer page and size stay null until set, while the int filters below read 0.
     */
    public Integer          page;
    public Integer          size      ;

    public int targetStationId;
    public int sourceStationId;
    public int abnormalType;
    public String orderNumber;
    public String applyEid;
    public int            status;

}
