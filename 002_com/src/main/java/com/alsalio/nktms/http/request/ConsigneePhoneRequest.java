/*
 * Pages through enabled consignees by phone via "customer.searchUnDisabledConsigneePhone", reading
 * "service.list" as CustomerModel.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.CustomerModel;

@TMSApi(service = "customer.searchUnDisabledConsigneePhone", clazz = CustomerModel.class, items = "service.list")
public class ConsigneePhoneRequest implements TMSRequest {
	public String phone;
	//客户订单页面不需要此值传noIncludeTemporary，其余页面不用传，后台自动处理
	public int noIncludeTemporary = 1;
	/** 页码 */
	public Integer page = 1;
	/**
	 * The defaults fetch page 1 with 50 rows per page.
	 */
	public Integer size = 50;
}
