/*
 * Pairs an allot header with its inventory order rows. It derives totals by walking the order
 * list.
 */
package com.alsalio.nktms.app.delivery.entity;

import com.alsalio.nktms.lib.xbase.entity.InventoryOrderDetail;

import java.util.ArrayList;
import java.util.List;

public class AllotInfo {

	public AllotBasicInfo basicInfo;

	public List<InventoryOrderDetail> orderDetails;

	/**
	 * Returns null, not an empty list, when orderDetails is null or empty.
	 */
	public List<Integer> getOrderIds(){
		List<Integer> oids = null;
		if(orderDetails != null && orderDetails.size() != 0){
			oids = new ArrayList<Integer>();
			for(InventoryOrderDetail detail : orderDetails){
				oids.add(detail.id);
			}
		}
		return oids;
	}

	/**
	 * Parses each row's text quantity and sums the values that parse. For example, "3", "x" and
	 * "2" give 5, because the "x" row is skipped.
	 */
	public int getQuality(){
		int total = 0;
		if(orderDetails != null && orderDetails.size() != 0){
			for(InventoryOrderDetail detail : orderDetails){
				try{
					int quanty = Integer.parseInt(detail.quantity);
					total += quanty;
				}catch (Exception e){

				}

			}
		}
		return total;
	}

	/**
	 * Sums the int fields directly, so an empty or null list gives 0. The two methods below work
	 * the same way.
	 */
	public int getActuralFreight(){
		int total = 0;
		if(orderDetails != null && orderDetails.size() != 0){
			for(InventoryOrderDetail detail : orderDetails){
				total += detail.actualFreight;
			}
		}
		return total;
	}

	public int getPayReceived(){
		int total = 0;
		if(orderDetails != null && orderDetails.size() != 0){
			for(InventoryOrderDetail detail : orderDetails){
				total += detail.paidReceive;
			}
		}
		return total;
	}

	public int getPaymentCollect(){
		int total = 0;
		if(orderDetails != null && orderDetails.size() != 0){
			for(InventoryOrderDetail detail : orderDetails){
				total += detail.paymentCollect;
			}
		}
		return total;
	}

}
