package com.alsalio.nktms.app.main.entity;

/**
 * 订单详情
 */
public class OrderListDetail extends OrderModel {

    /* 1.实收运费 */
    public double actualFreight;

    /* 2.实收提货费 */
    public double actualDeliveryFee;

    /* 3.提货费 */
    public double tempActualDeliveryFee=-1;

    /* 4.提货费 */
    public double deliveryFee;

    /* 5.回款 */
    public double backPay;

    /* 6.已回款 */
    public double paidReceiveMonthly;

    /* 7.月结清款 */
    public double paidMonthly;

    /* 8.到付 */
    public double paymentCollect;

    /* 9.上门收款 */
    public double paidReceive;

    /* 提付 */
    public double collectFee;

    /* 11.运费 */
    public double freight;

    //提货，集货票据返回运费
    public double freightPay;

    /* 12.运费合计 */
    public double totalFreight;

    /* 13.存档费 */
    public double receiptFee;

    /* 14.中转费 */
    public double reserveTransitFee;

    /* 15.现付 */
    public double paidFee;

    /*16.仓储费 */
    public double storageFee;

    /*17.保险费 */
    public double insureFee;

    /*18.保价费 */
    public double insurePrice;

    /*19.手续费 */
    public double poundage;

    /* 20.回执费 */
    public double recordFee;

    /* 21.上门提货费*/
    public double pickupFee;

    /* 22.出仓费*/
    public double warehousingFee;

    /* 24.客户类型*/
    public String clientTypeName;

    public String cargoName;
    //件数
    public String quantity;
    //重量
    public String weight;
    //体积
    public String volume;
    //超包
    public String overpack;
    //货值(物品单价)
    public String unitPrice;
    public String unitValue;//货物面值
    //签收支付方式
    public String paymentTypeName;

    public boolean isSelected;

    //托运人签收付款方式
    public int paymentType;
    //返点金额
    public double rebate;

    //退款
    public double refund;

    //送货方式
    public int deliveryType;

    public String deliveryTypeName;
}
