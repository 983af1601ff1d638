package com.alsalio.nktms.lib.xbase.entity;

public class OrderListDetail extends OrderModel {
    public double totalFreight; //总运费
    /**
     * Unit price, unit value, weight, volume and quantity are kept as strings, unlike the fees
     * below, which are doubles. Callers must parse these before doing any arithmetic.
     */
    public String unitPrice; //单价
    public String unitValue;
    public String cargoName; //货物名称
    public String weight; //重量
    public String volume;
    public String quantity;//件数
    public String overpack; //是否超区(超区的订单给出提示)


    public int deliveryType; //送货方式
    public double freight; //运费
    public double collectFee; //一票代收款
    public double pickupFee; //提货费
    public double deliveryFee; //送货费
    public double refund; //返款
    public double recordFee; //下单费用
    public double backPay; //垫款
    public double insurePrice; //声明价值
    public double insureFee;   //保价费
    public double actualFreight; //实收运费
    public double reserveTransitFee; //应收中转费


    public double freightPay; //回单运费记录
    public int paymentType; //月结
    public double paidFee;  //已提付
    public double paidReceive;  //已到付回单
    public double paidMonthly;    //月结提付
    public double paidReceiveMonthly;//月结到付回单
    public double paymentCollect; //回单返款费

    public boolean isSelected;//用作变更单增加的字段
    public String deliveryTypeName;
    public String paymentTypeName;
    public double rebate; //回扣 (回扣的订单给出提示)

    public String clientTypeName;


}
