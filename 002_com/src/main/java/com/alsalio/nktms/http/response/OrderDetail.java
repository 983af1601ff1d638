/*
 * Serializable bundle for one order's detail: the order, its cargo list, its fee record, the
 * gather payment type, an id number and the poundage.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;
import java.util.List;

/**
 * Description:
 * 
 * 订单详细信息
 * 
 */
public class OrderDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	public OrderModel order;
	public String gatherPayType;
	public List<CargoModel> cargos;
	public String idNumber;
	public double poundage;
	//费用
	public OrderFeeDto orderFee;
}
