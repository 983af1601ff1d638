package com.alsalio.nktms.app.operation.http.request.mangement;

import com.alsalio.nktms.app.operation.entity.DeliveryManagementEntity;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.io.Serializable;

/**
 * 待配送列表请求
 */
@TMSApi(service = "releaseCargo.getAll", clazz = DeliveryManagementEntity.class, items = "items")
public class DeliveryManegementRequest implements TMSRequest, Serializable{
	
	/**
	 * 开始时间
	 */
	public String startTime;
	
	/**
	 * 结束时间
	 */
	public String endTime;
	
	/**
	 * 运单号
	 */
	public String orderNumber;
	
	/**
	 * 收货电话
	 */
	public String consigneePhone;
	
	/**
	 * 是否加入待配送，1为是
	 */
	public int waitDelivery;
	
	/**
	 * 页码
	 */
	public int page = 1;
	
	/**
	 * 每页条数
	 */
	public int size = 20;
}
