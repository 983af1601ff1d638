package com.alsalio.nktms.app.operation.entity;

import java.io.Serializable;

public class BarcodeLogTotalResponse implements Serializable {
    public int sumOrderTotal; //订单总数
    public int sumPieceTotal; //件数总数
    public int normalOrderTotal; //正常订单数
    public int normalPieceTotal; //正常件数
    public int lessOrderTotal; //少货订单数
    public int lessPieceTotal; //少货件数
    public int moreOrderTotal; //多货订单数
    public int morePieceTotal; //多货件数
    /**
     * These two count 窜货 (status 4); the abnormal pair below covers status 5.
     */
    public int errorOrderTotal; //窜货订单数
    public int errorPieceTotal; //窜货件数
    public int abnormalOrderTotal; //异常订单数
    public int abnormalPieceTotal; //异常件数
    public int flyOrderTotal; //飞单订单数
    public int flyPieceTotal; //飞单件数
}
