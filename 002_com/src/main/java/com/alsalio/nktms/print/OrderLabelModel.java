/*
 * Serializable holder of the PrintFieldEntity settings for each element of an order label, such as
 * the two barcodes, the order number, the branch name, the route and the creation time. Each
 * accessor only reads or replaces its field, with no checks, and any field not set stays null.
 * Serializing this object also serializes every non-null entity, so PrintFieldEntity must be
 * Serializable for that to succeed.
 */
package com.alsalio.nktms.print;

import java.io.Serializable;

/**
 * 下单标签
 */
public class OrderLabelModel implements Serializable {
    /**
     * 垂直条码
     */
    private PrintFieldEntity verticalBarcode;
    /**
     * 水平条码
     */
    private PrintFieldEntity horizontalBarcode;
    /**
     * 货物，件数 *
     */
    private PrintFieldEntity cargoNoName;
    /**
     * 发货-收货单位 *
     */
    private PrintFieldEntity sourceConsigneeDelivery;

    /**
     * 运单编号 *
     */
    private PrintFieldEntity orderNo;

    /**
     * 网点名称 *
     */
    private PrintFieldEntity lastBranchName;

    /**
     * 成运路由 *
     */
    private PrintFieldEntity arriveRoute;

    /**
     * 开单时间
     */
    private PrintFieldEntity createTime;

    public PrintFieldEntity getCreateTime() {
        return createTime;
    }

    public void setCreateTime(PrintFieldEntity createTime) {
        this.createTime = createTime;
    }

    /**
     * The vertical and horizontal barcodes are separate entries; setting one leaves the other
     * unchanged.
     */
    public PrintFieldEntity getVerticalBarcode() {
        return verticalBarcode;
    }

    /**
     * Null is accepted and clears the setting; callers of each getter must handle null.
     */
    public void setVerticalBarcode(PrintFieldEntity verticalBarcode) {
        this.verticalBarcode = verticalBarcode;
    }

    public PrintFieldEntity getHorizontalBarcode() {
        return horizontalBarcode;
    }

    public void setHorizontalBarcode(PrintFieldEntity horizontalBarcode) {
        this.horizontalBarcode = horizontalBarcode;
    }

    public PrintFieldEntity getCargoNoName() {
        return cargoNoName;
    }

    public void setCargoNoName(PrintFieldEntity cargoNoName) {
        this.cargoNoName = cargoNoName;
    }

    public PrintFieldEntity getSourceConsigneeDelivery() {
        return sourceConsigneeDelivery;
    }

    public void setSourceConsigneeDelivery(PrintFieldEntity sourceConsigneeDelivery) {
        this.sourceConsigneeDelivery = sourceConsigneeDelivery;
    }

    public PrintFieldEntity getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(PrintFieldEntity orderNo) {
        this.orderNo = orderNo;
    }

    public PrintFieldEntity getLastBranchName() {
        return lastBranchName;
    }

    public void setLastBranchName(PrintFieldEntity lastBranchName) {
        this.lastBranchName = lastBranchName;
    }

    public PrintFieldEntity getArriveRoute() {
        return arriveRoute;
    }

    public void setArriveRoute(PrintFieldEntity arriveRoute) {
        this.arriveRoute = arriveRoute;
    }
}
