package com.alsalio.nktms.app.operation.http.request.signsearch;

import com.alsalio.nktms.app.operation.entity.SignSearchListEntity;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.io.Serializable;
import java.util.List;

/**
 * 签收查询
 */
@TMSApi(service = "orderSignoff.querySignoff", clazz = SignSearchListEntity.class, items = "items")
public class SignSearchListRequest implements TMSRequest,Serializable{
	
	/**
	 * 页码
	 */
	public int page = 1;

	/**
	 * 每页数量
	 */
	public int size = 20;
	
	/**
	 * 签收方式  1自提，2配送
	 */
	public int receiveType;
		
	/**
	 * 始发站ID
	 */
	public int sourceStationId;
	
	/**
	 * 运单类型
	 */
	public List<Integer> orderType;
	
	/**
	 * 起始时间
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
	 * 签收人ID
	 */
	public int consigneeId;
	
	/**
	 * 操作人ID
	 */
	public int operatorId;
}
