/*
 * Serializable bundle of one order: its OrderModel, its CargoModel list, its OrderFeeDto, a
 * payment type string, an id number and a poundage amount.
 */
package com.alsalio.nktms.app.main.entity;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 抽象出的订单详情数据
 *
 */
public class OrderDetail implements Serializable {
    /**
     * Fixed at 1 so that serialized forms stay compatible across compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    public OrderModel order;

    public List<CargoModel> cargos;

    public OrderFeeDto orderFee;

    public String gatherPayType;

    public String idNumber;

    /**
     * 手续费
     */
    public double poundage;
}
