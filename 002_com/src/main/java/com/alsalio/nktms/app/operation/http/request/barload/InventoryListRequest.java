package com.alsalio.nktms.app.operation.http.request.barload;

import com.alsalio.nktms.app.operation.entity.InventotyInfo;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

import java.util.List;

/**
 * 盘点列表的请求接口
 */
@RequestSpec(path = "inventoryCheck.query_all", response = InventotyInfo.class, listKey = "items")
public class InventoryListRequest implements ParamRequest{
	
	public String endTime;
	public String startTime;
	public int status;
	public int type;
	
	/**
	 * Primitive paging ints default to 0 when unset, and results come back under the items key.
	 */
	public int page;
	public int size;
	public List<Integer>  oids;
}
