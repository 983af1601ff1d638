/*
 * Pairs a trunk-line allot's basic info with its order details and derives values from that list:
 * order ids, a piece count and three money sums. Each method returns null or 0 when the list is
 * null or empty.
 */
package com.alsalio.nktms.app.operation.entity;

import com.alsalio.nktms.app.main.entity.InventoryOrderDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *@描述:干线详细信息
 */
public class AllotInfo implements Serializable{
	public AllotBasicInfo basicInfo;
	public List<InventoryOrderDetail> orderDetails;

	public List<Integer> getOrderIds(){
		if (orderDetails == null || orderDetails.size() == 0){
			// Gives null, not an empty list, when there are no orders, so callers must check for
			// null.
			return null;
		}
		List<Integer> ids = new ArrayList<>();
		for (InventoryOrderDetail id :orderDetails){
			ids.add(id.id);
		}
		return ids;
	}
	public int getQuality(){
		int quality = 0;
		if (orderDetails == null || orderDetails.size() == 0){
			return 0;
		}
		for (InventoryOrderDetail id :orderDetails){
			// Quantity is text; entries that fail to parse add nothing, so "3", "x" and "5" total
			// 8.
			try {
				quality+= Integer.parseInt(id.quantity);
			} catch (Exception e) {
			}
		}
		return quality;
	}

	public int getActuralFreight(){
		int acturalFreight = 0;
		if (orderDetails == null || orderDetails.size() == 0){
			return 0;
		}
		for (InventoryOrderDetail id :orderDetails){
				acturalFreight+= id.actualFreight;
		}
		return acturalFreight;
	}
	public int getPayReceived(){
		int payReceived = 0;
		if (orderDetails == null || orderDetails.size() == 0){
			return 0;
		}
		for (InventoryOrderDetail id :orderDetails){
			payReceived+= id.paidReceive;
		}
		return payReceived;
	}
	public int getPaymentCollect(){
		int paymentCollect = 0;
		if (orderDetails == null || orderDetails.size() == 0){
			return 0;
		}
		for (InventoryOrderDetail id :orderDetails){
			paymentCollect+= id.paymentCollect;
		}
		return paymentCollect;
	}
}
