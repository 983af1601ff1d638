package com.alsalio.nktms.app.operation.http.request.sign;

import com.alsalio.nktms.app.main.entity.InventoryOrderDetail;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 查询可签收的库存货物
 */
@TMSApi(service = "inventory.queryBySignoff", clazz = InventoryOrderDetail.class, items = "items")
public class QueryBySignoffRequest implements TMSRequest {

	/**
	 * 每页数量
	 */
	public int size = 20;
	/**
	 * 页码
	 */
	public int page = 1;
	/**
	 * 是否在待配送车货明细
	 */
	public int deliveryFlg;
	/**
	 * 是否在在途车货明细
	 */
	public int transitFlg;
	/**
	 * 收件人手机号
	 */
	public String consigneePhone;
	/**
	 * 签收标记
	 * <p/>
	 * 默认 1
	 */
	public int signoff = 1;

}
