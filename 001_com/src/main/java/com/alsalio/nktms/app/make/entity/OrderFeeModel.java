/*
 * Editable fee values of an order, with most amounts held as nullable Double so an unfilled field
 * stays null; compare lists the fields that differ from a stored OrderFeeDto by appending
 * Chinese-labelled entries to a shared builder.
 */
package com.alsalio.nktms.app.make.entity;

import com.alsalio.nktms.app.make.utils.PayType;
import com.alsalio.nktms.lib.xbase.ModifyUtils;

public class OrderFeeModel {

    public Integer id;

    public int cid;

    public int oid;

    public int orderId;

    public Double freight;

    public int paymentType;

    public String paymentTypeName;

    public int deliveryType;

    public String deliveryTypeName;

    public Double paymentCollect;

    public Double insurePrice;

    public Double reserveTransitFee;

    public Double pickupFee;

    public Double deliveryFee;

    public Double insureFee;

    public Double collectFee;

    public Double refund;

    public Double rebate;

    /**
     * storageFee is a primitive double, unlike its neighbours, so it reads as 0 when unset.
     */
    public double storageFee;

    public Double receiptFee;

    public Double recordFee;

    /**
     * Only freight, payment type, delivery type, collected payment, reserved transit fee, pickup
     * fee, delivery fee, refund, rebate and insured value are compared; changes to insureFee,
     * collectFee, storageFee, receiptFee and recordFee are not reported.
     */
    public void compare(OrderFeeDto dto, StringBuilder builder) {
        if (dto != null) {
            ModifyUtils.compareDouble(dto.freight, freight, builder, "运费");
            // Each code goes through PayType.findPayType and the m2 of its result; the names of
            // those PayType values are compared rather than the raw codes, so two codes resolving
            // to one name show no change.
            PayType oldPayType = PayType.findPayType(dto.paymentType).m2;
            PayType newPayType = PayType.findPayType(paymentType).m2;
            ModifyUtils.compareStrVal(oldPayType.mName, newPayType.mName, builder, "付款方式");
            ModifyUtils.compareStrVal(dto.deliveryTypeName, deliveryTypeName, builder, "送货方式");
            ModifyUtils.compareDouble(dto.paymentCollect, paymentCollect, builder, "代收货款");
            ModifyUtils.compareDouble(dto.reserveTransitFee, reserveTransitFee, builder, "预留外转费");
            ModifyUtils.compareDouble(dto.pickupFee, pickupFee, builder, "接货费");
            ModifyUtils.compareDouble(dto.deliveryFee, deliveryFee, builder, "送货费");
            ModifyUtils.compareDouble(dto.refund, refund, builder, "返款");
            ModifyUtils.compareDouble(dto.rebate, rebate, builder, "回扣");
            ModifyUtils.compareDouble(dto.insurePrice, insurePrice, builder, "保价");
        }
    }
}
