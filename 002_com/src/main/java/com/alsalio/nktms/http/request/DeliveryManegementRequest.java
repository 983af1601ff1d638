/*
 * Paged, Serializable query on "releaseCargo.getAll" whose "items" list is read as
 * DeliveryManagementEntity, filtered by time range, order number, phone and print state.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.DeliveryManagementEntity;

import java.io.Serializable;

/**
 * 派送管理查询请求
 *
 */
@TMSApi(service = "releaseCargo.getAll", clazz = DeliveryManagementEntity.class, items = "items")
public class DeliveryManegementRequest  implements TMSRequest, Serializable{
	/** 页码 */
	public int page = 1;
	/**
	 * Page size, 20 rows unless changed.
	 */
	public int size = 20;
	/** 起止时间 */
	public String startTime;
	public String endTime;
	/** 运单号 */
	public String orderNumber;
	/** 客户电话 */
	public String consigneePhone;
	/** 0 正常的，大于0 为已打印的 */
	public int waitDelivery;
}
