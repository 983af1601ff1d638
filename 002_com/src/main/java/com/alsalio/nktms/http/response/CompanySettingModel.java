/*
 * Holds company-wide settings: required input rules, fee switches and amounts, print header text,
 * packaging options and payment types. Many switches are ints in which 0 means disabled, while
 * others are booleans. ACTIVE_DISIABLE and ACTIVE_ENABLE give names to that 0/1 convention.
 */
package com.alsalio.nktms.http.response;

import java.util.List;
import java.util.Set;

public class CompanySettingModel {


    public boolean autoSourceStationByUser;
    public boolean showCalcCollectIcon;

    // 运输模式
    public boolean transitPlanFlag;

    /**
     * 单票强制录入体积重量，非0表示
     */
    public int requiredWeightVolume;

    /**
     * 强制录入货物包装
     */
    public boolean requiredOverpack;

    /**
     * 单票最大备货数量
     */
    public int maxBqNum;

    /**
     * 启用货物联想
     */
    public boolean nameAssociationActive;

    /**
     * 启用电话联想
     */
    public boolean phoneAssociationActive;
    /**
     * 提货费启用
     */
    public int pickupFeeActive;

    /**
     * 配送费启用
     */
    public int deliveryFeeActive;

    /**
     * 存储费启用
     */
    public int storageFeeActive;

    /**
     * 接单回单工本费:0表示停用，1表示预打印，2表示后打印
     */
    public int receiptPriceActive;

    /**
     * 接单回单工本费，单位为分
     */
    public int receiptPrice;

    /**
     * 短信成本费:0表示停用，其它表示启用
     */
    public int smsFeeActive;

    /**
     * 短信成本费
     */
    public int smsFee;

    /**
     * 自动签收前n张回单 0表示停用
     */
    public int signoffReceiptNum;

    public int eid;

    public int oid;

    public int cid;

    /**
     * 取消签收时间限制
     */
    public int cancelSignoffTimeLimit;

    /**
     * Insurance payment type code; its values are not interpreted in this class.
     */
    public int insurePaymentType;

    /**
     * Default insured price; its unit is not stated here.
     */
    public int defaultInsurePrice;

    /**
     * 创建回单数；0表示未设置
     */
    public int createReceiptNum;

    /**
     * 配载发货是否需要身份证
     */
    public boolean requiredIdCardOrder;

    /**
     * 配载发货是否启用身份证
     */
    public boolean orderIdCardActive;
    /**
     * 公司名称
     */
    public String printCompanyName;
    /**
     * 公司地址
     */
    public String printCompanyAddres;
    /**
     * 业务主热线
     */
    public String printBizQueryPhone;
    /**
     * 财务查询热线
     */
    public String printPaymentQueryPhone;
    /**
     * 注意事项
     */
    public String printNote;
    /**
     * 公司logo地址
     */
    public String logoUrl;
    /**
     * 是否印退换货单
     */
    public boolean printRefundReceipt;
    /**
     * 是否印返货单
     */
    public boolean printRebateReceipt;

    /**
     * 包装自定义配置
     */
    public List<String> overPack;


    /**
     * Named values for the 0-off/1-on int switches such as makePriceActive and rebateActive.
     */
    public static final int ACTIVE_DISIABLE = 0;
    public static final int ACTIVE_ENABLE = 1;

    public int makePriceActive; //代收货款启用状体  0-停用 1-启用
    public int makePrice;   //代收货款，单位分
    public int rebateActive; //返货状态启用 0-停用 1-启用
    public boolean displayWaitDelivery;//显示“总单统计已提货未发货数量的“
    public boolean displayRefund;//显示“代收款”

    public boolean basicFreightUsable;    // 基础运费

    /**
     * Which side fills the consignee position: 0 for pickup, 1 for sending.
     */
    public int consigneePosition;   //0 -取件， 1-发件

    //代收可用的付款方式
    public Set<Integer> insureCasePayOids;
    /**
     * Payment types offered to the user; insureCasePayOids above restricts which of them can be
     * used for collection.
     */
    public List<PaymentType> paymentTypes;


    public boolean displayConsignerBankNo;
   public boolean disableCashPaymentCollect; //代收时是否屏蔽现金付款方式
    public boolean displayInsurance;  //是否显示保险
   public boolean scanUsable; //是否启用扫描枪

}
