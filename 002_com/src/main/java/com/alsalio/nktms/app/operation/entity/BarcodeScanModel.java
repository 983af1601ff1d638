package com.alsalio.nktms.app.operation.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 条码扫描模型
 *
 */
public class BarcodeScanModel implements Serializable {
    public static final int SCAN_MODE_QUANTITY = 1;    //数量模式
    public static final int SCAN_MODE_ORDER = 2;    //订单模式
    public long id; //表id
    public int scanTotal; //本次扫描件数
    /**
     * {@link BarGunSaoEntity#STATUS_NORMAL}
     * {@link BarGunSaoEntity#STATUS_LESS}
     * {@link BarGunSaoEntity#STATUS_MORE}
     * {@link BarGunSaoEntity#STATUS_CUAN}
     * {@link BarGunSaoEntity#STATUS_ERROR}
     */
    public int status;  //1-正常，2-少货，3-多货，4-窜货，5-异常
    public int type;
    public List<BarcodeScanRecordModel> records;   //扫描记录
    /**
     * A String here, while BarcodeScanModelAll carries scanTime as a long.
     */
    public String scanTime; //扫描日期
    public String number; //条码
    public String cargoName; //货物名称
    public int realTotal; //运单件数
    public int beforeScanTotal; //上次扫描数量
    public int orderId; //订单编号
    public int remove;
    public int scanBy; //扫描人id
    /**
     * Holds SCAN_MODE_QUANTITY (1) or SCAN_MODE_ORDER (2) from above.
     */
    public int mode;  //1：数量模式，2：订单模式

}
