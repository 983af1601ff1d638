/*
 * One inventory order: waybill and source order numbers, piece count, cargo name, the two
 * stations, weight and volume.
 */
package com.alsalio.nktms.app.operation.entity;

import java.io.Serializable;

/**
 *
 *@描述:库存订单详细
 */
public class InventoryOrderDetail implements Serializable{
	public int id;
	public String number;
	public String sourceOrderNumber;
	public int quantity;
	public String cargoName;
	public String sourceStation;
	public String targetStation;
	public double weight;
	public double volume;
}
