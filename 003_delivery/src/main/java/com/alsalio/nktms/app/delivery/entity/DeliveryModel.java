/*
 * Serializable flat record of a delivery sheet: allot number, plate, driver, fees, counts, status,
 * and creation and update times stored as long values.
 */
package com.alsalio.nktms.app.delivery.entity;

import java.io.Serializable;

public class DeliveryModel implements Serializable {

    /**
     * id
     */
    public int id;
    /**
     * 出发时间
     */
    public long departTime;

    /**
     * 调拨单
     */
    public String allotNum;

    /**
     * 车牌号码
     */
    public String plateNum;

    /**
     * 驾驶员
     */
    public String driverName;
    public String driver1Tel;
    /**
     * 调拨单状态
     */
    public int status;
    /**
     * 备注
     */
    public String note;
    /**
     * 打包量
     */
    public int cargoCount;
    /**
     * 配载数量
     */
    public int orderCount;

    /**
     * Held as a double, unlike the int fee fields that follow it.
     */
    public double paymentCollect;
    /**
     * 已付运费
     */
    public int paidFee;

    /**
     * 代收运费
     */
    public int collectFee;

    /**
     * 回单返款
     */
    public int returnFee;

    /**
     * 司机ID
     */
    public int driver1Id;
    public int cid;
    public int updatedBy;
    public int truckId;
    public int deliveryFee;
    public int oid;

    public long created;
    public long updated;
    public String updatedByName;

    /**
     * 临时值 是否已经签发
     */
    public boolean sign;


    public int eid;
}
