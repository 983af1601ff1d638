/*
 * Carries the editable fields of an allot: truck, escorts, note and the four fee amounts.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

public class AllotInfoModifyEntity implements Serializable {

	/**
	 * Id of the allot these edits apply to.
	 */
	public int allotId;
	/**
	 * 车辆表id
	 */
	public int truckId;
	/**
	 * 车牌号
	 */
	public String plateNum;
	/**
	 * 第一押运员手机号
	 */
	public String driver1Tel;
	/**
	 * 第二押运员手机号
	 */
	public String driver2Tel;
	/**
	 * 备注
	 */
	public String   note;
	/**
	 * 第一押运员id
	 */
	public int driver1Id;
	/**
	 * 第二押运员id
	 */
	public int driver2Id;
	/**
	 * 开票费
	 */
	public int collectFee;
	/**
	 * 付现费
	 */
	public int paidFee;
	/**
	 * 回扣费
	 */
	public int returnFee;
	/**
	 * 返货运费
	 */
	public int returnFreight;

}
