/*
 * Order entity that holds the parties, the stations, status and delivery options as public fields,
 * and builds a readable change summary against another order. compare appends to a caller-supplied
 * StringBuilder, so several comparisons can add to one message. It checks only a subset of fields:
 * target and route station, the consigner and consignee details, the receipt count, the salesman
 * name, comments and the wait-for-notice flag. IDs, status and most station details are not
 * compared.
 */
package com.alsalio.nktms.lib.xbase.entity;

import com.alsalio.nktms.lib.xbase.ModifyUtils;

public class OrderModel extends BasicModel {
    public String comments;
    public String statusName;
    public String cargoNumber;
    public Integer salesmanId;
    public String salesmanName;
    public String publishDate;
    public Boolean canceled;
    public int consignerId;
    public String consignerName;
    public String consignerPhone;
    public String consignerAddress;
    public int consigneeId;
    public String consigneeName;
    public String consigneePhone;
    public String consigneeAddress;
    public String number;
    public String ename;
    public int status;
    public int sourceStationId;
    public String sourceStation;
    public String sourceStationPhone;
    public String sourceStationManagerName;
    public String sourceStationAddr;
    public String sourceStationArea;
    public int targetStationId;
    public String targetStation;
    public String targetStationPhone;
    public String targetStationManagerName;
    public String targetStationAddr;
    public String targetStationArea;
    public int transDirection;

    public String routeStation;
    public Integer routeStationId;
    public Integer receiptNumber;
    public int waitDelivery;

    /**
     * Defaults to 2; an order built without setting it carries client type 2, not the type 1 named
     * in the note.
     */
    public int clientType=2; //目前有地址转变更单，使用客户类型,1 表示 普通客户 ，




    /**
     * For each checked field, the argument's value goes first and this object's value second, each
     * with a Chinese label, and ModifyUtils decides what to append. A null argument appends
     * nothing.
     */
    public void compare(OrderModel orderModel, StringBuilder str) {
        if (orderModel == null) return;
        //字符串属性
        ModifyUtils.compareStrVal(orderModel.targetStation, targetStation, str, "到站");
        ModifyUtils.compareStrVal(orderModel.routeStation, routeStation, str, "经由");
        ModifyUtils.compareStrVal(orderModel.consignerName, consignerName, str, "发货人姓名");
        ModifyUtils.compareStrVal(orderModel.consignerPhone, consignerPhone, str, "发货人电话");
        ModifyUtils.compareStrVal(orderModel.consignerAddress, consignerAddress, str, "发货人地址");
        ModifyUtils.compareStrVal(orderModel.consigneeName, consigneeName, str, "收货人姓名");
        ModifyUtils.compareStrVal(orderModel.consigneePhone, consigneePhone, str, "收货人电话");
        ModifyUtils.compareStrVal(orderModel.consigneeAddress, consigneeAddress, str, "收货人地址");
        // The receipt count is an Integer, so it goes through the Integer comparison rather than
        // the string one.
        ModifyUtils.compareInteger(orderModel.receiptNumber, receiptNumber, str, "回单数量");

        ModifyUtils.compareStrVal(orderModel.salesmanName, salesmanName, str, "业务员名称");
        ModifyUtils.compareStrVal(orderModel.comments, comments, str, "备注");

        // The appended text reports this object's value as the changed-to state. For example, 1
        // here and 0 in the argument appends the "now required" text, while values other than 0
        // and 1 append nothing even when they differ.
        if (waitDelivery != orderModel.waitDelivery) {
            if (waitDelivery == 1) {
                str.append("等通知放货修改为需要,");
            } else if (waitDelivery == 0) {
                str.append("等通知放货修改为不需要,");
            }
        }
    }
}
