package com.alsalio.nktms.app.operation.entity;

/**
 *@描述:干线基本信息
 */
public class AllotBasicInfo extends AllotModel{
	/**
	 * 司机姓名
	 */
	public String driver1Name;
	/**
	 * 副手姓名
	 */
	public String driver2Name;
	/**
	 * 是否已发短信
	 */
	public int sentPickupSms;
}
