package com.alsalio.nktms.app.error.cargo.http;

import com.alsalio.nktms.app.error.cargo.bean.ErrorListBean;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

@TMSApi(service = "abnormal.queryPage", clazz = ErrorListBean.class, items = "items")
public class ErrorReportRequest implements TMSRequest {

    /**
     * Boxed, so they can stay null and the server defaults apply.
     */
    public Integer page;//当前页  (可不传，默认1)
    public Integer size;//每页大小  (可不传，默认10)

    public String orderNumber;//单号(报异常单、改包装单都不为空)  (可不传)
    /**
     * Plain ints are never null and go out as 0 when not set.
     */
    public int sourceStationId;//发货网点id(选填)
    public int targetStationId;//目的网点id(选填)
    public int abnormalType;//异常类型[1:外伤;2:内伤]  (可不传。不传则不区分)
    public String applyEid;//异常申请人工号 (可不传,如果不传则查该用户所属站点的异常)
    public String applyStartTime;//创建开始时间    (可不传)
    public String applyEndTime;//创建结束时间      (可不传)
    /**
     * The int default 0 is none of the states 1 to 3 listed here.
     */
    public int status;//订单状态:(选填)1待审核,2审核通过,3驳回 (默认是1 未审核)
}
