/*
 * Looks up one order by number for allot scanning via barcodeScan.queryOrderForAllot.
 */
package com.alsalio.nktms.app.operation.http.request.barload;

import com.alsalio.nktms.app.operation.entity.QueryOrderStatusEntity;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 扫描分拨运单查询接口
 */
@TMSApi(service = "barcodeScan.queryOrderForAllot", clazz = QueryOrderStatusEntity.class)
public class QueryOrderAllotRequest implements TMSRequest {

	public String number;
	/**
	 * Primitive, so it defaults to 0 and cannot be null, unlike the boxed nextStation in the check
	 * query.
	 */
	public int nextStation;// 下一站

}
