/*
 * Serializable row of a sign-off search result. It holds the order's identity, stations, consignor
 * and consignee, cargo and fee breakdown, plus its nested sign-off record, cancellation request,
 * finance details and picture list.
 */
package com.alsalio.nktms.app.operation.entity;

import java.io.Serializable;
import java.util.List;

public class SignSearchListEntity implements Serializable{

    public int cid;
    /** 签收信息*/
    public OrderSignSearchOffEntity orderSignoff;
    /** 签收取消申请数据*/
    public OrderSignSearchOffCancelEntity orderSignoffCancel;
    /** 前往中转站*/
    public String routeStation;
    /** 目的站名称*/
    public String targetStation;
    /** 订单号*/
    public String number;
    /** 货物名称*/
    public String cargoName;
    /**
     * Stored as a code; paymentTypeName below carries the matching label.
     */
    public int paymentType;//付款类型
    /** 创建时间*/
    public long created;
    /** 到付*/
    public double paymentCollect;
    /** 收件人地址*/
    public String consigneeAddress;
    /** 订单ID*/
    public int id;
    /** 送货方式*/
    public int deliveryType;
    /** 送货方式*/
    public String deliveryTypeName;
    /** 发件站名称*/
    public String sourceStation;
    /** 收件人*/
    public String consigneeName;
    /** 实收*/
    public double actualFreight;
    /** 更新时间*/
    public long updated;
    /** 寄件公司*/
    public String consignerName;
    public String overpack;
    /** 订单数量*/
    public int quantity;
    /** 支付方式*/
    public String paymentTypeName;
    /** 已收*/
    public double paidReceive;
    public double freight;//运
    /**
     * This class only stores values, so totalFreight is whatever was set and is not summed from
     * the individual fee fields here.
     */
    public double totalFreight;
    public double pickupFee;//提
    public double deliveryFee;//送
    public double collectFee;//收
    public double receiptFee;//回
    public double storageFee;//仓
    /** 保险*/
    public double insureFee;
    public double recordFee;//记
    /** 中转费*/
    public double reserveTransitFee;
    /**
     * Phone numbers for the consignor and consignee named above by consignerName and
     * consigneeName.
     */
    public String consignerPhone;
    public String consigneePhone;
    /** 保价款*/
    public double insurePrice;
    /** 金融信息*/
    public FinancePayDetailRecordModel financePayDetailRecordModel;
    /** 图片列表*/
    public List<String> picturesList;
    /** 回单号*/
    public int receiptNumber;
    /** 体积*/
    public double volume;
    /** 重量*/
    public double weight;
    /** 货号*/
    public String cargoNumber;
    public String comments;
    public double paidFee;
    /**
     * warehousingFee here is separate from the one on orderSignoff, and the two are not kept in
     * step by this class.
     */
    public double warehousingFee;
    public double refund;
    public double rebate;
}
