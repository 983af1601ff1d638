package com.alsalio.nktms.app.operation.entity;

import java.io.Serializable;

/**
 *@描述:提货单Model
 */
public class DeliveryModel implements Serializable{
    /**
     * id:表id
     eid:配载单id
     allotNum:配载单编号
     plateNum:车牌号
     driverName:运输人姓名
     cargoCount:单据数量
     status:状态
     updatedBy:更新人id
     updatedByName:更新人姓名
     note: 备注
     deliveryFee: 到付运费
     actualDeliveryFee: 到付实收运费
     driver1Id汽配公司driverId
     updated:更新时间
     created: 创建时间
     */
    public int id;
    public int eid;
    public String allotNum;
    public String plateNum;
    public String driverName;
    public int cargoCount;
    public int status;
    public int updatedBy;
    public String updatedByName;
    public int driver1Id;
    public long updated;
    public long created;
    /**
     * A double, while deliveryFee below is an int; paymentCollect is likewise a double while
     * collectFee is an int.
     */
    public double actualDeliveryFee;
    public int deliveryFee;
    public String note;
    public int paidFee;
    public int oid;
    public int cid;
    public int collectFee;
    public boolean sign;
    public long departTime; //发车时间
    public int orderCount; //订单数量

    public String driver1Tel;
    public int truckId;
    public int returnFee;
    public double paymentCollect;

}
