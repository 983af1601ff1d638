package com.alsalio.nktms.app.make.entity.detail;

import java.io.Serializable;

/**
 * 财务信息
 */
public class FinanceInfoEntity implements Serializable {

    public double totalFreight; // 货款合计 元

    /**
     * Payment type is held as display text here, whereas OrderFeeDto keeps an int code plus a
     * name.
     */
    public String payType;  // 付款方式 ---> 现付, 回付, 到付, 月结, 其他

    public double freight;  // 运费 元

    public double paymentCollect;   // 代收货款

    public double reserved; // 预留外转费

    public double pickupFee;    // 接货费

    public double deliveryFee;  // 送货费

    public double refund;   // 返款

    public double rebate;   // 回扣

    public double insurePrice;  // 保价 元

    public double realFreight;  // 回付 元

    public double insureFee;    // 保险费

    public double recordFee;    // 记录费

    /**
     * Starts empty rather than null, like OrderDetail.collectionType.
     */
    public String collectionType = "";
}
