/*
 * Requests a page of inventory checks from inventoryCheck.query_all, filtered by time span,
 * status, type and oids, with the results listed under items.
 */
package com.alsalio.nktms.app.operation.http.request.barload;

import com.alsalio.nktms.app.operation.entity.InventotyInfo;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.util.List;

/**
 * 盘点列表的请求接口
 */
@TMSApi(service = "inventoryCheck.query_all", clazz = InventotyInfo.class, items = "items")
public class InventoryListRequest implements TMSRequest{
	
	/**
	 * Both times travel as plain strings, and their format is left to the caller.
	 */
	public String endTime;
	public String startTime;
	public int status;
	public int type;
	
	public int page;
	public int size;
	public List<Integer>  oids;
}
