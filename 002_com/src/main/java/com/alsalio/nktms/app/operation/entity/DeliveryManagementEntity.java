package com.alsalio.nktms.app.operation.entity;

import java.io.Serializable;

public class DeliveryManagementEntity implements Serializable {
    /**
     *       	id:表id
     number: 运单编号,
     cargoName: 货物名称,
     cargoNumber: 件数,
     waitDelivery: 待提货数量,
     totalFreight: 总运费,
     paidFee: 到付运费,
     paymentCollect: 代收货款,
     consigneeName: 收货人姓名,
     consigneePhone: 收货人电话,
     consignerName: 发货人姓名,
     consignerPhone: 发货人电话,
     paymentTypeName: 付款方式,
     routeStation: 线路站点,
     oid: 线路名称对象Id,
     ename: 线路名称,
     cid: 部门id,
     quantity: 件数,
     sourceStation: 发货站,
     targetStation: 目的站,
     receiptNumber:已打单数量,
     * 通知提货/放货
     * release: {
     ename: 通知提货/通知放货,
     description: 描述,
     created:创建时间
     },
     created: 创建时间
     updated: 更新时间
     */
    public int id;
    public String number;
    public String cargoName;
    public String ename;
    /**
     * Stored as a String while quantity below is an int, though both are listed as piece count.
     */
    public String cargoNumber;
    /**
     * Boxed fields such as this one can be null, and unboxing a null into int or double throws.
     */
    public Integer waitDelivery;
    public Double totalFreight;
    public Double paidFee;
    public Double paymentCollect;
    public String consigneeName;
    public String consigneePhone;
    public String consignerName;
    public String consignerPhone;
    public String paymentTypeName;
    public String routeStation;
    public int oid;
    public int cid;
    public int quantity;
    public String sourceStation;
    public String targetStation;
    public Integer receiptNumber;
    public DeliveryManagementEntityRelease release;
    public long created;
    public long updated;
}
