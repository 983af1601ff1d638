/*
 * Carries the order-details view of one waybill as public fields: the ids, sender and receiver
 * contacts, route points, cargo and a set of fees. It implements Serializable so the whole object
 * can be passed as one value, so any field added later must itself be serializable or be marked
 * transient.
 */
package com.alsalio.nktms.app.make.entity;

import java.io.Serializable;

/**
 *	订单详情-订单信息
 */
public class DetailsOrderInfoEntity implements Serializable {

    // 单位类型：1 件；2 按体积；3 按重量；
    public static final int UNIT_TYPE_PIECE = 1;
    /**
     * These unit-type codes follow the list in the comment above; no field of this class holds a
     * unit type.
     */
    public static final int UNIT_TYPE_VALUME = 2;
    public static final int UNIT_TYPE_WEIGHT = 3;

    // 运单id
    public int orderId;

    // 运单号
    public String orderNumber;
    // 货物名称
    public String cargoName;

    // 货号
    public String cargoNumber;

    // 出发地id
    public String startPoint;

    // 出发地
    public String startName;

    // 发货人
    public String consignorAccountName;

    // 发货人手机号
    public String consignorAccountNo;
    // 收货人
    public String endName;

    // 收货人手机号
    public String endPhone;

    // 目的地id
    public String endPoint;

    // 中转点id
    public String middlePoint;

    // 目的点
    public String endAddress;

    // 起点
    public String startAddress;

    public String packageName;
    // 业务员
    public String saleName;
    // 快递件数
    public int piecesNumber;

    public String time;

    public String note;
    // 单位属性 0:整数 1 ：一位小数 2：二位小数
    public String  unitAttribute;


    /**
     * Prices, fees and amounts are doubles, so sums of them can carry binary rounding error;
     * unitAttribute is the field that gives how many decimals to show.
     */
    public double unitPrice;

    public String payType;

    public double freight;

    public double rebate;

    public double collectFee;

    public double reserved;

    public int transitStatus;

    public int receiptNumber;

    public int orderState;

    public String consignerIdNo;

    public double deliveryFee;
    
    public double refund;

    public long created;

    public String orderMaker;
    
    public int isNotice;//		是否已取货提醒

    /**
     * 收款方式
     */
    public String collectPaidTypeName = "";

    public double paymentCollect;

    public double totalFreight;

    public String startPhone;

    public String deliverType;

    public double pickupFee;

    /**
     * 记录费
     */
    public double recordFee;

    /**
     * 保价费用
     */
    public double insureFee;

    /**
     * 回单费收款
     */
    public double receptFee;

    /**
     * 仓储费收款
     */
    public double storageFee;

    /**
     * 保价费收款
     */
    public double insurePrice;

    /**
     * 仓储费收款
     */
    public double warehousingFee;

    /**
     * Here volume and weight are doubles, while CargoAssociationModel keeps its weight and volume
     * as ints.
     */
    public double volume;
    public double weight;
    public double realFreight;
}
