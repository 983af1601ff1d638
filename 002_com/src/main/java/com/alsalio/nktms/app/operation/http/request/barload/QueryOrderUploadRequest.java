package com.alsalio.nktms.app.operation.http.request.barload;

import com.alsalio.nktms.app.operation.entity.QueryOrderStatusEntity;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

/**
 * 扫描卸车运单查询接口
 */
@RequestSpec(path = "barcodeScan.queryOrderForUnload", response = QueryOrderStatusEntity.class)
public class QueryOrderUploadRequest implements ParamRequest {

	public String number;
	/**
	 * Primitive int, so a missing batch goes out as 0 rather than being left out.
	 */
	public int batchId;
}
