/*
 * Order detail row extended with inventory data: the order type, sender organization, sender
 * collection amount, station names and inventory date as strings, and the nextStation id. The fee
 * and cargo fields all come from OrderListDetail.
 */
package com.alsalio.nktms.app.main.entity;

public class InventoryOrderDetail extends OrderListDetail {

    //订单类型
    public int type;

    // 1.发件人信息
    public String organizationName;

    // 收支信息
    public double fundCollectSend;      // 发件人代收款

    //其他
    public String typeName;
    public String transDirectionName;//目的站名称（所属部门）
    public String nextStationName;//中转站名称
    public String sourceStationName;
    public String targetStationName;
    public String inInventoryDate;
    public int nextStation;

    public InventoryOrderDetail() {
        super();
    }

}
