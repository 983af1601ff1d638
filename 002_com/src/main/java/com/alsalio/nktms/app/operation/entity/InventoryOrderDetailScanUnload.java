/*
 * An inventory order for trunk-line unloading, like InventoryOrderDetail but with quantity as text
 * and no weight or volume.
 */
package com.alsalio.nktms.app.operation.entity;

import java.io.Serializable;

/**
 *@描述:干线卸货的 库存订单详细
 */
public class InventoryOrderDetailScanUnload implements Serializable {
	public int id;
	public String number;
	public String sourceOrderNumber;
	public String quantity;
	public String cargoName;
	public String sourceStation;
	public String targetStation;
}
