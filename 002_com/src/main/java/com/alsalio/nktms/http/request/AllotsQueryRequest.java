/*
 * Paged filter for "allot.query", with the "items" list read as AllotModel; its fields match the
 * arrival query request.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.AllotModel;

/**
 * 配载查询列表
 */
@TMSApi(service = "allot.query", items = "items", clazz = AllotModel.class)
public class AllotsQueryRequest implements TMSRequest {
	/**
	 * Default page size, copied into size when an instance is built.
	 */
	public static final int PAGE_SIZE = 20;
    /**
     * First page is 1, not 0.
     */
    public int page = 1;
    /**
     * Rows per page; starts at PAGE_SIZE, so 20 unless overwritten.
     */
    public int size = PAGE_SIZE;
    /**
     * 配载单号
     */
    public String allotNum;
    /**
     * 签收状态：0表示全部，1表示正常配载，2表示已到达，3表示已收款
     */
    public int status;
    /**
     * 目的地网点ID
     */
    public int arriveStation;
	/**
	 * 出发网点ID
	 */
	public int departStation;
	/**
	 * 车牌号
	 */
	public String plateNum;
	/**
	 * 调度方案单号
	 */
	public String planNum;
	/**
	 * 驾驶员电话
	 */
	public String driverTel;
	/**
	 * 操作员
	 */
	public int createdBy;
	/**
	 * 驾驶员id
	 */
	public int driverId;
	/**
	 * 配载单生成开始时间（晚于此）格式yyyy-MM-dd HH:mm:ss
	 */
	public String allotCreateStart;
	/**
	 * 配载单生成结束时间（早于此）格式yyyy-MM-dd HH:mm:ss
	 */
	public String allotCreateEnd;
}
