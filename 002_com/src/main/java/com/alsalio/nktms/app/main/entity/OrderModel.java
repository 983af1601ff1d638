/*
 * Order header record built on the BasicModel fields. It holds the number, stations, consigner and
 * consignee contact data, client type, order and transit status codes, salesman, comments and
 * station details. clientType starts at 2, and the boxed canceled, salesmanId and routeStationId
 * can be null. compare passes old and new field pairs to ReceiptLogHelper to build change text in
 * a shared StringBuilder, then adds a note when waitDelivery changed. OrderListDetail and
 * InventoryOrderDetail extend this class with fee and inventory fields.
 */
package com.alsalio.nktms.app.main.entity;

import com.alsalio.nktms.lib.xbase.ReceiptLogHelper;

public class OrderModel extends BasicModel {

    /**
     * 业务编码
     */
    public String number;
    /**
     * 开单时间
     */
    public String publishDate;
    /**
     * 目的网点id
     */
    public int transDirection;
    /**
     * 目的网点名称
     */
    public String targetStation;
    /**
     * 中转站
     */
    public Integer routeStationId;
    /**
     * 中转站名称
     */
    public String routeStation;
    /**
     * 托运人
     */
    public int consignerId;
    /**
     * 托运人名称
     */
    public String consignerName;
    /**
     * 托运人手机
     */
    public String consignerPhone;
    /**
     * 托运人地址
     */
    public String consignerAddress;
    /**
     * 收件人
     */
    public int consigneeId;
    /**
     * 收件人名称
     */
    public String consigneeName;
    /**
     * 收件人手机
     */
    public String consigneePhone;
    /**
     * 收件人地址
     */
    public String consigneeAddress;
    /**
     * 客户类型1：城市散客2：企业月结客户'
     */
    public int clientType = 2;
    /**
     * 订单状态,1:草稿 2:进行中 3:已打包 4:已到达 5:已交货 6:已取消(默认查询为5:已交货，分类查询为1-5,0)
     */
    public int status;
    /**
     * 订单状态名称
     */
    public String statusName;
    /**
     * 运输状态 草稿(0),入库(1), 调度(2), 发车(3),到达(4)
     */
    public int transitStatus;
    /**
     * 回单份数
     */
    public int receiptNumber;
    /**
     * 业务员ID
     */
    public Integer salesmanId;
    /**
     * 业务员姓名
     */
    public String salesmanName;
    /**
     * 备注
     */
    public String comments;
    /**
     * 订单取消状态 0:未取消，1:取消
     */
    public Boolean canceled;
    /**
     * 是否待提(0、否，1、是)'
     */
    public int waitDelivery;

    public String ename;

    //发站
    public int sourceStationId;
    /**
     * The source station details are plain strings; sourceStationId is the only id on this side.
     */
    public String sourceStation;
    public String sourceStationArea;
    public String sourceStationPhone;
    public String sourceStationAddr;
    public String sourceStationManagerName;
    //终点站
    public int targetStationId;
    /**
     * Target-side counterparts of the source station fields, paired with targetStationId.
     */
    public String lastBranchArea;
    public String lastBranchPhone;
    public String lastBranchAddr;
    public String lastBranshManagerName;

    //货号
    public String cargoNumber;

    //托运人银行账户
    public String consignerAccountName;

    //托运人银行账号
    public String consignerAccountNo;

    //托运人身份证件
    public String consignerIdNo;

    //托运人身份证件
    public String consignerIdNumber;

    //品名 款式一
    public String collectPaidTypeName;

    /**
     * Leaves clientType at 2 and every other field at its Java default.
     */
    public OrderModel() {
    }

    public void compare(OrderModel oldData, StringBuilder sb) {
        // A null baseline adds no change text, not even the waitDelivery note.
        if (oldData == null) {
            return;
        }
        // Pairs go in this order: stations, contact data, receipt count, salesman, comments, then
        // consignerIdNo. consignerIdNumber, status and the id fields are never compared.
        ReceiptLogHelper.appendChange(oldData.targetStation, targetStation, sb, "");
        ReceiptLogHelper.appendChange(oldData.routeStation, routeStation, sb, "");
        ReceiptLogHelper.appendChange(oldData.consignerName, consignerName, sb, "");
        ReceiptLogHelper.appendChange(oldData.consignerPhone, consignerPhone, sb, "");
        ReceiptLogHelper.appendChange(oldData.consignerAddress, consignerAddress, sb, "");
        ReceiptLogHelper.appendChange(oldData.consigneeName, consigneeName, sb, "");
        ReceiptLogHelper.appendChange(oldData.consigneePhone, consigneePhone, sb, "");
        ReceiptLogHelper.appendChange(oldData.consigneeAddress, consigneeAddress, sb, "");
        // receiptNumber is an int, so it is boxed with Integer.valueOf before the call.
        ReceiptLogHelper.appendChange(Integer.valueOf(oldData.receiptNumber), Integer.valueOf(receiptNumber), sb, "");
        ReceiptLogHelper.appendChange(oldData.salesmanName, salesmanName, sb, "");
        ReceiptLogHelper.appendChange(oldData.comments, comments, sb, "");
        ReceiptLogHelper.appendChange(oldData.consignerIdNo, consignerIdNo, sb, "");
        // Appends a note only when the flag differs from the baseline. Old 0 to new 1 takes the
        // first branch, and old 1 to new 0 takes the second. A change to any other value, such as
        // 2, appends nothing.
        if (waitDelivery != oldData.waitDelivery) {
            if (waitDelivery == 1) {
                sb.append("");
            } else if (waitDelivery == 0) {
                sb.append("");
            }
        }
    }
}
