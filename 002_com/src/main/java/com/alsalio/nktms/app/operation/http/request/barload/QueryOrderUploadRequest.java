/*
 * Looks up one order by number for unloading within a batch via barcodeScan.queryOrderForUnload.
 * It reads a QueryOrderStatusEntity, as the allot and check lookups do.
 */
package com.alsalio.nktms.app.operation.http.request.barload;

import com.alsalio.nktms.app.operation.entity.QueryOrderStatusEntity;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 扫描卸车运单查询接口
 */
@TMSApi(service = "barcodeScan.queryOrderForUnload", clazz = QueryOrderStatusEntity.class)
public class QueryOrderUploadRequest implements TMSRequest {

	public String number;
	public int batchId;
}
