package com.alsalio.nktms.app.operation.http.request.barload;

import com.alsalio.nktms.app.operation.entity.QueryBarcodeLogResponse;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

/**
 * 扫描条码返回异常，查询异常原因的请求参数
 */
@RequestSpec(path = "allot.query_scan_abnormal", response = QueryBarcodeLogResponse.class)
public class QueryErrorBarcodeRequest implements ParamRequest{
	
	/**
	 * No preset, so type goes out as 0 unless the caller sets it.
	 */
	public int type;
	public int batchId; // 为批次号
}
