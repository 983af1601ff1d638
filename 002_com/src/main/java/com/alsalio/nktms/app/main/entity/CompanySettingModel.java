/*
 * Field-only company settings record. It groups display toggles, fee switches and prices, receipt
 * print counts, print header text, the overpack list, the enabled payment types and input
 * requirements. Switches come in two styles: boolean fields, and int fields whose comments give 1
 * for on and 0 for off. The two List fields stay null until they are assigned.
 */
package com.alsalio.nktms.app.main.entity;

import java.util.List;

/**
 * 公司信息
 */
public class CompanySettingModel {

    /**
     * These values match the int-style switches; the boolean switches do not use them.
     */
    public static final int ACTIVE_DISIABLE = 0;

    public static final int ACTIVE_ENABLE = 1;

    /**
     * Owner ids, matching the cid, eid and oid fields of BasicModel.
     */
    public int cid;

    /**
     * 加盟商id.
     */
    public int eid;

    public int oid;

    /**
     * 是否展示订单退现
     */
    public boolean displayRefund;

    /**
     * 是否展示待提
     */
    public boolean displayWaitDelivery;

    /**
     * 是否展示保价
     */
    public boolean displayInsurance;

    /**
     * 是否支持扫码功能
     */
    public boolean scanUsable;

    /**
     * 是否启用运输计划
     */
    public boolean transitPlanFlag;

    /**
     * 取消签收时间限制
     */
    public int cancelSignoffTimeLimit;

    /**
     * 托运人签收时，是否展示托运人银行卡账号
     */
    public boolean displayConsignerBankNo;

    /**
     * 可以输入的电子单最大编码号
     */
    public int maxBqNum;
    /**
     * 联想收件人姓名是否启用
     */
    public boolean nameAssociationActive;

    /**
     * 联想收件人电话是否启用
     */
    public boolean phoneAssociationActive;

    /**
     * 收件人位置
     */
    public int consigneePosition;

    /**
     * 是否设置为默认定价 1:是 0:不是
     */
    public int makePriceActive;

    /**
     * 默认定价
     */
    public int makePrice;

    /**
     * 订单保险价格
     */
    public int defaultInsurePrice;

    /**
     * 短信功能是否激活 1:是 0:否
     */
    public int smsFeeActive;

    /**
     * 短信费用单价
     */
    public int smsFee;

    /**
     * This pair follows the same shape as makePriceActive and makePrice: an int switch beside an
     * int amount.
     */
    public int receiptPriceActive;

    public int receiptPrice;

    /**
     * 签收时打印回单数量
     */
    public int signoffReceiptNum;

    /**
     * 开单时打印回单数量
     */
    public int createReceiptNum;

    /**
     * 仓储费功能是否激活
     */
    public int storageFeeActive;

    /**
     * 提付费功能是否激活
     */
    public int deliveryFeeActive;

    /**
     * 返点是否激活 1:是 0:否
     */
    public int rebateActive;

    /**
     * 上门提货费功能是否激活
     */
    public int pickupFeeActive;

    /**
     * 打印公司名称
     */
    public String printCompanyName;

    /**
     * 打印公司地址
     */
    public String printCompanyAddres;

    /**
     * 打印订单查询电话
     */
    public String printBizQueryPhone;

    /**
     * 打印收支查询电话
     */
    public String printPaymentQueryPhone;

    /**
     * 打印温馨提示
     */
    public String printNote;

    /**
     * 是否在打印退货单上打印签收
     */
    public boolean printRefundReceipt;

    /**
     * 打印清单是否打印返点、金额
     */
    public boolean printRebateReceipt;

    /**
     * 公司LOGO
     */
    public String logoUrl;

    /**
     * 超包
     */
    public List<String> overPack;
    /**
     * 托运人签收付款方式
     */
    public List<PaymentType> paymentTypes;

    /**
     * 是否使用基本运费
     */
    public boolean basicFreightUsable;

    /**
     * 客户签收时启动身份录入
     */
    public boolean orderIdCardActive;

    /**
     * Separate from orderIdCardActive; nothing here ties the two flags together.
     */
    public boolean requiredIdCardOrder;

    /**
     * 是否强制录入重量与体积
     */
    public int requiredWeightVolume;

    /**
     * 是否强制超包
     */
    public boolean requiredOverpack;

    /**
     * Plain booleans whose default false leaves the feature off unless it is set to true.
     */
    public boolean autoSourceStationByUser;   //是否根据当前用户自动生成发站

    public  boolean disableCashPaymentCollect; //禁用现金代收
}
