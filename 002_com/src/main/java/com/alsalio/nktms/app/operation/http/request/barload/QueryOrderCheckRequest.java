/*
 * Looks up one order by number through barcodeScan.queryOrderForCheck, and checkType chooses the
 * kind of check.
 */
package com.alsalio.nktms.app.operation.http.request.barload;

import com.alsalio.nktms.app.operation.entity.QueryOrderStatusEntity;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 查询运单的接口
 */
@TMSApi(service = "barcodeScan.queryOrderForCheck", clazz = QueryOrderStatusEntity.class)
public class QueryOrderCheckRequest implements TMSRequest {

	public String number;
	/**
	 * Boxed, so it can be left null.
	 */
	public Integer nextStation;
	public int checkType; // 检查类别

}
