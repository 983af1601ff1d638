package com.alsalio.nktms.app.operation.http.request.mangement;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.io.Serializable;

/**
 * 加入待配送
 */
@TMSApi(service = "releaseCargo.updateWaitDelivery", clazz = Boolean.class)
public class UpdateWaitDeliveryRequest implements TMSRequest, Serializable{
	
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
