/*
 * A slim inventory order (id, waybill number, consignee, pieces, target station, user-made flag)
 * that can be shallow-cloned.
 */
package com.alsalio.nktms.app.operation.entity;

import java.io.Serializable;

/**
 *
 *@描述:只用id的订单详细
 */
public class InventoryOrderDetailOnlyId implements Serializable,Cloneable{
	public int id;
	/**
	 * 运单号
	 */
	public String number;
	public String sourceOrderNumber;
	/**
	 * 收货人
	 */
	public String consigneeName;
	/**
	 * 件数
	 */
	public int quantity;
	/**
	 * 目的站
	 */
	public String targetStation;
	/**
	 * 是否是用户自定义的
	 */
	public boolean isUserSelfAndroidCheck;

	@Override
	public InventoryOrderDetailOnlyId clone() {
		InventoryOrderDetailOnlyId o = null;
		try {
			// Object.clone copies each field and shares the strings; as the class is Cloneable,
			// the catch does not run.
			o = (InventoryOrderDetailOnlyId) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
		return o;
	}
}
