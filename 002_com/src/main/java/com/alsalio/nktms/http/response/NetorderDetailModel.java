/*
 * Bundles one order's detail: the order, its fee data, the cargo list, target city and county ids
 * and intentId. Object fields stay null and ints stay 0 until set. Getters hand back the stored
 * references, so changing the returned cargo list changes this object's list.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;
import java.util.List;

public class NetorderDetailModel implements Serializable {
	/**
	 * 订单信息
	 */
	private OrderModel order;
	/**
	 * 运费信息
	 */
	private OrderFeeDto orderFee;
	/**
	 * Null until setCargos is called, so callers should check it before iterating.
	 */
	private List<CargoModel> cargos;
	/** 收件地区id */
	private int targetCityId;
	/**
	 * 收件县区id
	 */
	private int targetCountyId;

	/**
	 * 是否已领单
	 */
    private int intentId;
	public OrderModel getOrder() {
		return order;
	}

	public void setOrder(OrderModel order) {
		this.order = order;
	}

	public OrderFeeDto getOrderFee() {
		return orderFee;
	}

	public void setOrderFee(OrderFeeDto orderFee) {
		this.orderFee = orderFee;
	}

	public List<CargoModel> getCargos() {
		return cargos;
	}

	/**
	 * Stores the given list itself rather than a copy, so later changes the caller makes to that
	 * list show up here.
	 */
	public void setCargos(List<CargoModel> cargos) {
		this.cargos = cargos;
	}

	public int getTargetCityId() {
		return targetCityId;
	}

	public void setTargetCityId(int targetCityId) {
		this.targetCityId = targetCityId;
	}

	public int getTargetCountyId() {
		return targetCountyId;
	}

	public void setTargetCountyId(int targetCountyId) {
		this.targetCountyId = targetCountyId;
	}

	/**
	 * Returns 0 when the value was never set, which callers cannot tell apart from a stored 0.
	 */
	public int getIntentId() {
		return intentId;
	}

	public void setIntentId(int intentId) {
		this.intentId = intentId;
	}
	
}
