/*
 * Holds the fee settings of one order, and compare writes the differences between these fields and
 * a server OrderFeeDto into a StringBuilder for an order-change log. Each pair goes to
 * ReceiptLogHelper.appendDiff with an empty label, so that helper decides what text, if any, is
 * added for each pair.
 */
package com.alsalio.nktms.app.make.entity;

import com.alsalio.nktms.app.main.entity.OrderFeeDto;
import com.alsalio.nktms.constants.PickType;
import com.alsalio.nktms.lib.xbase.ReceiptLogHelper;
import com.alsalio.nktms.utils.PayType;

public class OrderFeeModel {

    public Integer id;
    public int orderId;

    public int paymentType;  //支付方式
    public String paymentTypeName;
    public int deliveryType;  //送货类型
    public String deliveryTypeName;
    public Double insurePrice;//保价
    public Double refund;
    public Double collectFee;
    public Double rebate;
    /**
     * storageFee is a primitive double while every other fee field is a Double, so it can never be
     * null when compared.
     */
    public double storageFee;
    public Double reserveTransitFee;
    public Double paymentCollect;
    public Double freight;
    public Double pickupFee;
    public Double deliveryFee;
    public int oid;
    /**
     * receiptFee, insureFee and recordFee are held but not passed to compare.
     */
    public Double receiptFee;
    public Double insureFee;
    public Double recordFee;
    public int cid;

    /**
     * 改单对比
     * @param info
     * @param sb
     */
    public void compare(OrderFeeDto info,StringBuilder sb){

        // A null info leaves sb unchanged.
        if(info == null) return;

        ReceiptLogHelper.appendDiff(info.freight,freight,sb,"");
        // Payment and delivery types are compared by their display names, looked up through
        // PayType and PickType, not by their codes.
        ReceiptLogHelper.appendDiff(PayType.findPayType(info.paymentType).value.mName,PayType.findPayType(paymentType).value.mName,sb,"");
        ReceiptLogHelper.appendDiff(PickType.getPickNameWithStatu(info.deliveryType).getSelectorTxt(),PickType.getPickNameWithStatu(deliveryType).getSelectorTxt(),sb,"");
        ReceiptLogHelper.appendDiff(info.paymentCollect,paymentCollect,sb,"");
        ReceiptLogHelper.appendDiff(info.reserveTransitFee,reserveTransitFee,sb,"");
        ReceiptLogHelper.appendDiff(info.storageFee,storageFee,sb,"");
        ReceiptLogHelper.appendDiff(info.pickupFee,pickupFee,sb,"");
        ReceiptLogHelper.appendDiff(info.deliveryFee,deliveryFee,sb,"");
        ReceiptLogHelper.appendDiff(info.refund,refund,sb,"");
        ReceiptLogHelper.appendDiff(info.rebate,rebate,sb,"");
        ReceiptLogHelper.appendDiff(info.insurePrice,insurePrice,sb,"");
    }

}
