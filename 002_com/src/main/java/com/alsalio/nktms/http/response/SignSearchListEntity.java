/*
 * Serializable row of a sign-off search result. It carries one order's identifiers, stations,
 * consignee and consigner details, and cargo figures. It also carries the full set of fee amounts
 * and the nested finance, sign-off and receipt-cancel records. It has no behaviour; every value is
 * taken as sent.
 */
package com.alsalio.nktms.http.response;

import com.alsalio.nktms.app.operation.entity.FinancePayDetailRecordModel;

import java.io.Serializable;
import java.util.List;

public class SignSearchListEntity implements Serializable {

    /**
     * Numeric id of the row, kept apart from the text order number in number.
     */
    public int id;

    public int cid;

    /**
     * 单号
     */
    public String number;

    /**
     * 出发机构
     */

    public String sourceStation;

    /**
     * 收货人
     */

    public String consigneeName;

    /**
     * 目的机构
     */

    public String targetStation;
    /**
     * 运输类型
     */

    public int deliveryType;

    /**
     * 收单号
     */
    public int receiptNumber;

    /**
     * 货号
     */

    public String cargoNumber;

    /**
     * 货量
     */
    public int quantity;

    /**
     * 货物名
     */

    public String cargoName;

    /*保价金额*/
    public double insurePrice;

    /*地址*/
    public String consigneeAddress;

    /** 重量 */
    public double weight;

    /** 体积 */
    public double volume;


    /**
     * 打强、不干胶图片
     */
    public List<String> picturesList;
    public String ename;
    /**
     * 最后经停机构地址
     */
    public String lastBranchAddr;
    /**
     * 最后分拨区域名
     */
    public String lastBranchArea;
    public int oid;
    /**
     * 多级中转目标机构区域
     */
    public String linkedLastBranchArea;
    /**
     * 最后经停机构电话
     */
    public String lastBranchPhone;

    /**
     * 最后分拨机构Code
     */
    public String lastBranchCode;
    /**
     * 多级中转目标机构名
     */
    public String linkedLastBranchName;
    /**
     * 多级中转目标机构类型
     */
    public int linkedTargetStationType;

    public double backPay;
    /**
     * 实际运费
     */

    public double actualFreight;
    /**
     * 待运数量
     */
    public int waitDelivery;
    /**
     * 更新时间
     */
    public long updated;
    /**
     * 折扣
     */
    public double rebate;
    /**
     * 到付总额
     */
    public double paymentCollect;
    /**
     * 代收货款
     */
    public double paidReceive;
    /**
     * 保价费
     */
    public double insureFee;
    /**
     * 运费
     */
    public double freight;

    /**
     * 超包
     */
    public String overpack;

    /**
     * Numeric payment type; paymentTypeName holds its display text, as deliveryTypeName does for
     * deliveryType.
     */
    public int paymentType;
    /**
     * 回退款
     */
    public double refund;

    public double collectFee;

    public boolean allowPaymentLoan;
    /**
     * 回单费
     */

    public double receiptFee;
    /**
     * 仓储管理费
     */
    public double storageFee;
    /**
     * 运费
     */
    public double freightPay;

    /**
     * Like every primitive amount here, it stays 0.0 when never assigned, so a missing value and a
     * real zero cannot be told apart.
     */
    public double paidFee;
    /**
     * 取件费
     */
    public double pickupFee;

    /**
     * 月结
     */
    public double paidMonthly;
    /**
     * 运输类型名称
     */

    public String deliveryTypeName;
    /**
     * 发货人联系方式
     */

    public String consignerPhone;
    /**
     * 发货人身份证
     */

    public String consignerIdNo;

    public String sourceStationPhone;

    public String collectPaidTypeName;

    public String routeStation;

    /**
     * 发货人帐号
     */

    public String consignerAccountNo;
    /**
     * 总运费
     */

    public double totalFreight;

    public double reserveTransitFee;

    public String salesmanName;

    /**
     * 发货人帐号名称
     */

    public String consignerAccountName;

    public String paymentTypeName;

    /**
     * 记录费
     */

    public double recordFee;

    public String consigneePhone;

    public String consignerName;

    /**
     * 建单时间
     */

    public long created;

    /**
     * No fee total is computed in this class; totalFreight and paymentCollect arrive ready-made
     * and are not checked against the separate fees.
     */
    public double deliveryFee;

    public double warehousingFee;

    /**
     * This nested finance record is a reference, unlike the primitive fields, so it can be null
     * and readers must check before use.
     */
    public FinancePayDetailRecordModel financePayDetailRecordModel;
    /**
     * Kept apart from consignerIdNo; both fields exist and neither is derived from the other here.
     */
    public String consignerIdNumber;
    public String consignerAddress;
    public String comments;

    /**
     * 最终签收 ={@link OrderSignSearchOffEntity}
     */

    public OrderSignSearchOffEntity orderSignoff;

    /**
     * 撤销收单 =={@link OrderSignSearchOffCancelEntity}
     */
    public OrderSignSearchOffCancelEntity orderSignoffCancel;
}
