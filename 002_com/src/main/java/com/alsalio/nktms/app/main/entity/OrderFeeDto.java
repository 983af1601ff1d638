/*
 * Serializable fee record of one order, with one double per charge. Its compare method passes old
 * and new value pairs to ReceiptLogHelper, which appends change text to a shared StringBuilder.
 * Payment type and delivery type are int codes, and compare turns each into display text through
 * PayType.findPayType and PickType.getPickNameWithStatu before comparing.
 */
package com.alsalio.nktms.app.main.entity;

import com.alsalio.nktms.app.make.activity.bill.PickType;
import com.alsalio.nktms.lib.xbase.ReceiptLogHelper;
import com.alsalio.nktms.utils.PayType;

import java.io.Serializable;

/**
 *
 * 订单收支实体
 *
 */
public class OrderFeeDto implements Serializable {
    public Integer id;
    public int cid;
    public int oid;
    public int orderId;
    // 运费
    public double freight;
    // 现付
    public double paidFee;
    // 中转费
    public double reserveTransitFee;
    public double paidMonthly;
    // 提付
    public double collectFee;
    // 到付
    public double paymentCollect;
    //仓储费
    public double storageFee;
    //出仓费
    public double warehousingFee;
    //保价费
    public double insureFee;
    //回执费
    public double recordFee;
    //实收保价
    public double insurePrice;
    //存档费
    public double receiptFee;
    //支付方式
    public int paymentType;
    public String paymentTypeName;
    //上门收款
    public double paidReceive;
    //运费合计
    public double totalFreight;
    //提货，集货票据返回运费
    public double actualFreight;
    public double backPay;
    public double freightPay;
    public double rebate;
    //上门提货费
    public double pickupFee;
    public double refund;
    public double deliveryFee;

    public String comments;
    // 送货方式
    public int deliveryType;

    //送货方式名称
    public String deliveryTypeName;

    public void compare(OrderFeeDto oldData, StringBuilder sb) {
        // A null baseline adds no change text.
        if (oldData == null) {
            return;
        }
        // Only the fields listed here are compared. A change to paidFee, collectFee or insureFee,
        // for example, adds nothing. Each primitive is boxed with Double.valueOf before the call.
        ReceiptLogHelper.appendChange(Double.valueOf(oldData.freight), Double.valueOf(freight), sb, "");
        // Dereferences the result of findPayType and its second member for both codes, so each
        // payment code must resolve to a found entry.
        ReceiptLogHelper.appendChange(PayType.findPayType(oldData.paymentType).second.mName, PayType.findPayType(paymentType).second.mName, sb, "");
        // Has the same precondition: getPickNameWithStatu must return an object for both delivery
        // codes, and its getItemTxt supplies the compared text.
        ReceiptLogHelper.appendChange(PickType.getPickNameWithStatu(oldData.deliveryType).getItemTxt(), PickType.getPickNameWithStatu(deliveryType).getItemTxt(), sb, "");
        ReceiptLogHelper.appendChange(Double.valueOf(oldData.paymentCollect), Double.valueOf(paymentCollect), sb, "");
        ReceiptLogHelper.appendChange(Double.valueOf(oldData.reserveTransitFee), Double.valueOf(reserveTransitFee), sb, "");
        ReceiptLogHelper.appendChange(Double.valueOf(oldData.storageFee), Double.valueOf(storageFee), sb, "");
        ReceiptLogHelper.appendChange(Double.valueOf(oldData.pickupFee), Double.valueOf(pickupFee), sb, "");
        ReceiptLogHelper.appendChange(Double.valueOf(oldData.deliveryFee), Double.valueOf(deliveryFee), sb, "");
        ReceiptLogHelper.appendChange(Double.valueOf(oldData.refund), Double.valueOf(refund), sb, "");
        ReceiptLogHelper.appendChange(Double.valueOf(oldData.rebate), Double.valueOf(rebate), sb, "");
        // Compares insurePrice, not insureFee.
        ReceiptLogHelper.appendChange(Double.valueOf(oldData.insurePrice), Double.valueOf(insurePrice), sb, "");   // 保价
    }
}
