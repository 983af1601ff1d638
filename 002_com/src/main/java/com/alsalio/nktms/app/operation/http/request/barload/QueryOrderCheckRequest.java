package com.alsalio.nktms.app.operation.http.request.barload;

import com.alsalio.nktms.app.operation.entity.QueryOrderStatusEntity;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

/**
 * 查询运单的接口
 */
@RequestSpec(path = "barcodeScan.queryOrderForCheck", response = QueryOrderStatusEntity.class)
public class QueryOrderCheckRequest implements ParamRequest {

	public String number;
	/**
	 * Boxed, so it may be null, while checkType below is primitive and defaults to 0.
	 */
	public Integer nextStation;
	public int checkType; // 检查类别

}
