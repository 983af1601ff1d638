/*
 * Pairs a trunk-line allot's basic info with its orders in the id-only detail form.
 */
package com.alsalio.nktms.app.operation.entity;

import java.io.Serializable;
import java.util.List;

/**
 *@描述:干线详细信息
 */

public class AllotEasyInfo implements Serializable{
	public AllotBasicInfo basicInfo;
	public List<InventoryOrderDetailOnlyId> orderDetails;
}
