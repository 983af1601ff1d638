/*
 * Extends the order list detail with inventory listing fields such as station names, stock-in
 * time, next station and collected amount.
 */
package com.alsalio.nktms.lib.xbase.entity;

public class InventoryOrderDetail extends OrderListDetail {
    public String sourceStationName; //订单源站名称
    public String targetStationName; //订单目的站名称
    public String organizationName;  //发货点或者收货点
    public int type; //移库的时候这个字段是0，快递的时候表示出库的状态表示已出库，2表示未出库
    public String typeName; //移库的时候表示订单类型，快递的时候是表示是否出库
    public String inInventoryDate; //入库时间

    public double fundCollectSend;
    public int transDirection;
    public String transDirectionName;
    public int nextStation;
    public String nextStationName;
    /**
     * These fields, with transDirection and receiptNumber, hide the same-named OrderModel fields,
     * so code reading them through an OrderModel reference gets the parent's separate copies.
     */
    public int sourceStationId;
    public int targetStationId;
    public int receiptNumber;
}
