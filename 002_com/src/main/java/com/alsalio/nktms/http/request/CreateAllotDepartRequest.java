package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.AllotModel;

import java.util.List;

/**
 * 创建配载请求
 *
 */
@TMSApi(service = "allot.create_depart", clazz = Boolean.class)
public class CreateAllotDepartRequest implements TMSRequest {
	/**
	 * 配载实体
	 */
	public AllotModel allotInfo;
	/**
	 * 需要配载的订单ID
	 */
	public List<Integer> orderIds;
}
