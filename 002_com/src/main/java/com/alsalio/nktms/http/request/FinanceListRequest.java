/*
 * Paged query for financeOperation.queryApplyRecordByOid read as FinanceRecord, filtered by time
 * range, status and a list of fee types.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.FinanceRecord;

import java.util.List;

/**
 * 交易记录
 */
@TMSApi(clazz = FinanceRecord.class, service = "financeOperation.queryApplyRecordByOid")
public class FinanceListRequest implements TMSRequest {
    /**
     * page and size are ints and read 0 until set.
     */
    public int page ;
    public int size;
    public String startTime;
    public String endTime;
    public int status;
    public List<Integer> feeTypeList;
}
