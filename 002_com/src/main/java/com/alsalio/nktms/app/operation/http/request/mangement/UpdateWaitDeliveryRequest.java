package com.alsalio.nktms.app.operation.http.request.mangement;

import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

import java.io.Serializable;

/**
 * 加入待配送
 */
@RequestSpec(method = "releaseCargo.updateWaitDelivery", responseClass = Boolean.class)
public class UpdateWaitDeliveryRequest implements ParamRequest, Serializable{
	
	/**
	 * 运单Id
	 */
	public int orderId;
	
	/**
	 * 业务员域名
	 */
	public String ename;
	
	/**
	 * 描述
	 */
	public String description;
}
