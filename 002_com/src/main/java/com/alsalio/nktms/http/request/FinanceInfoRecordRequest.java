/*
 * Sends a list of FinanceInfoRecordModel entries in one call to financeInfo.saveRecord and reads
 * the result as a Boolean.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.FinanceInfoRecordModel;

import java.util.List;

/**
 * 转款回单文件
 */
@TMSApi(service = "financeInfo.saveRecord", clazz = Boolean.class)
public class FinanceInfoRecordRequest implements TMSRequest {

    public List<FinanceInfoRecordModel> dataList;
}
