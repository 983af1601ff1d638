/*
 * Serializable bundle of one order, its cargo lines and its fee record, with collectionType
 * starting as an empty string rather than null.
 */
package com.alsalio.nktms.app.make.entity;

import com.alsalio.nktms.lib.xbase.entity.OrderModel;

import java.io.Serializable;
import java.util.List;

public class OrderDetail implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public OrderModel order;

	public List<CargoModel> cargos;

	public OrderFeeDto orderFee;

	public String collectionType = "";
}
