package com.alsalio.nktms.app.operation.entity;

import java.io.Serializable;
import java.util.List;

public class BarcodeScanModelAll implements Serializable {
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
    /**
     * A long here, unlike the String scanTime in BarcodeScanModel; records use RecordResponse, not
     * BarcodeScanRecordModel.
     */
    public long scanTime; //扫描日期
    public int orderId; //订单编号
    public List<RecordResponse> records;   //扫描记录
    public int remove;
    public int realTotal; //运单件数
    public int scanBy; //扫描人id
    //  1：数量模式，2：订单模式
    public int mode;

}
