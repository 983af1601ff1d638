/*
 * Holds one barcode's local scan state: counts, stations, status codes 1 to 6 and a per-scan
 * record map whose key "0" marks an order-mode entry, which isOrder tests and isQuantityModel
 * negates.
 */
package com.alsalio.nktms.app.operation.entity;

import com.alsalio.nktms.config.UserConfig;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class  BarGunSaoEntity implements Serializable {
    public static final int STATUS_NORMAL = 1; //正常
    public static final int STATUS_LESS = 2; //少货
    public static final int STATUS_MORE = 3; //多货
    public static final int STATUS_CUAN = 4; //窜货
    public static final int STATUS_ERROR = 5; //异常
    public static final int STATUS_FLY_ORDERE = 6; //飞单
    public String number; //条码
    public String cargoName; //货物名称
    public int quantity; //件数
    public int beforeScanTotal; //上次扫描数量
    public String targetStation; //目的站
    public String sourceStation; //发货站
    public int orderId; //订单id
    public long id; //表id
    public long firstSaoTime;//初次扫描的时间
    public boolean isRemoved;
    /**
     * Taken from UserConfig when the object is built, so it keeps the user signed in at that
     * moment.
     */
    public int scanBy = UserConfig.getInstance().getUserId(); //扫描人id
    public int alterOrders;
    public int status = STATUS_NORMAL;  //1-正常，2-少货，3-多货，4-窜货，5-异常
    /**
     * Insertion-ordered, so records come back in the order they were added.
     */
    public LinkedHashMap<String, RecordLog> mapQuantityAndCreateTime = new LinkedHashMap<>();  //本地
    public boolean isOrder() {
        return mapQuantityAndCreateTime.get("0") != null;
    }

    public boolean isQuantityModel() {
        return mapQuantityAndCreateTime.get("0") == null;
    }
}
