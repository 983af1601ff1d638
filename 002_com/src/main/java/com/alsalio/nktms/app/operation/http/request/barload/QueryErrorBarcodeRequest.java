/*
 * Asks allot.query_scan_abnormal why the scans in a batch failed, keyed by type and batchId, and
 * reads the answer as a QueryBarcodeLogResponse.
 */
package com.alsalio.nktms.app.operation.http.request.barload;

import com.alsalio.nktms.app.operation.entity.QueryBarcodeLogResponse;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 扫描条码返回异常，查询异常原因的请求参数
 */
@TMSApi(service = "allot.query_scan_abnormal", clazz = QueryBarcodeLogResponse.class)
public class QueryErrorBarcodeRequest implements TMSRequest{
	
	public int type;
	public int batchId; // 为批次号
}
