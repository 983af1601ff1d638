/*
 * Holds every value a waybill or receipt print template reads: order identity, sender and receiver
 * details, stations and branches, cargo measures, fees and payment splits, and company or contact
 * text. Data enters only through the setters and leaves only through the getters. No method
 * computes, validates or links one field to another, so each value stays exactly as the caller set
 * it until it is set again. Some text getters turn an unset value into an empty string so
 * templates can print it directly; the rest return null. The class implements Serializable, so
 * instances can be written and read with Java object serialization.
 */
package com.alsalio.normandie.print.entity;

import java.io.Serializable;

/**
 * 打印使用的模型类，用于保存打印相关的字段 <br />
 *
 */
public class PrintOrderEntity implements Serializable {

    // ########## 系统打印模板 ##########
    private int waitDelivery;
    /**
     * A primitive long, so it reads 0 until setCreated is called; nothing here fixes its unit or
     * epoch, and getCreated returns it unchanged.
     */
    private long created;
    /**
     * The getter returns "" when this is null, so a template can print the field without a null
     * check. The same applies to the other text fields from here to the consignor and consignee
     * addresses.
     */
    private String number;//运单号
    private String cargoNumber;//货号
    private String comments;//备注
    private String consignorName;//发货人名称
    private String consignorPhone;//发货人手机号码
    private String consignorAddress;//发货人地址
    private String consigneeName;//收货人名称
    private String consigneePhone;//收货人手机号码
    private String consigneeAddress;//收货人地址
    private String sourceStation;//出发网点名称
    private String routeStation;//中转网点名称
    private String targetStation;//到达网点名称
    private String ename;//员工编号
    /**
     * This field and consigneeType below are text fields whose getters return null as stored
     * rather than an empty string, unlike the fields around them.
     */
    private String consignerType;//起运地区
    private String consigneeType;//到达地区
    private String salesmanName;      //揽件人名称
    private String cargoName;//货物名称
    /**
     * Count, weight and volume are primitives with no range check: negative or zero values are
     * kept as given, and an unset value reads 0.
     */
    private int quantity;
    private double weight;
    private double volume;                  // 体积
    /**
     * Held as free text rather than a boolean; getOverpack returns "" when it is unset.
     */
    private String overpack;         //是否超规
    /**
     * Stored, not derived: it is not recomputed from freight or any of the fee fields, so keeping
     * those values consistent is up to the caller.
     */
    private double totalFreight;    //总运费
    private String deliveryTypeName;//派送类型
    private String paymentTypeName;
    private double paymentCollect;  // 代收货款
    private double collectFee;
    /**
     * Separate from freightPay further down; the two are set and read independently.
     */
    private double freight;     // 预估运费
    private double reserveTransitFee;


    /**
     * These four values have no Chinese label. The two text fields return "" from their getters
     * when unset, and pieceCode reads 0.
     */
    private String gatherPayType ;
    private String idNumber ;
    private int pieceCode ;
    private String signoffNote ;

    /**
     * An int count defaulting to 0; getReceiptNumber returns it unchanged.
     */
    private int receiptNumber ;
    /**
     * Independent of consignorIdNumber further down: each has its own setter and getter, and
     * setting one leaves the other as it was.
     */
    private String consignorIdNo ;
    private String consignorAccountNo ;
    private String consignorAccountName ;

    /**
     * Every amount from here to poundage is a primitive double that starts at 0.0. Binary doubles
     * hold values like 0.1 only approximately, so a template that adds several of them may show
     * small rounding digits unless it formats the result.
     */
    private double pickupFee ;
    private double deliveryFee ;
    private double refund ;
    private double rebate ;
    /**
     * Its getter returns "" when unset, as does collectPaidTypeName below.
     */
    private String printMan ;
    private String consignorIdNumber ;
    private String collectPaidTypeName ;
    private double insurePrice ;
    private double insureFee ;
    private double recordFee ;
    private double receiptFee ;
    private double warehousingFee ;

    /**
     * Stored on its own; it is not combined with warehousingFee or any other fee.
     */
    private double storageFee ;


    /**
     * Last of the fee doubles; its getter and setter pass the value through unchanged.
     */
    private double poundage ;


    //驿站电话
    private String sourceStationPhone;
    //营点电话
    private String lastBranchPhone;
    //所属营点
    private String lastBranchAddress;
    //打印公司地址
    private String printCompanyAddress;
    //服务电话
    private String printPaymentQueryPhone;
    //营点电话
    private String printBizQueryPhone;
    //公告消息（超期提醒和其他注意事项）
    private String printNote;
    //查询运单的URL地址
    private String searchOrderUrl;
    //打印图标地址
    private String logoUrl;
    //所属营点code
    private String lastBranchCode;
    //第一段营点区域
    private String linkedLastBranchArea;
    //第二段营点名称
    private String linkedLastBranchName;
    //所属营点区域
    private String lastBranchArea;
    //目标驿站类型
    private int linkedTargetStationType;
    // 现付:单位元
    private double nowPay;
    // 到付
    private double arrivePay;
    // 返单
    private double backPay;
    // 月结
    private double monthPay;
    // 运费
    private double freightPay;

    //公司信息
    // 公司别名
    private String companyAlias;
    // 公司简称
    private String companyName;
    // 车牌号标签
    private String carLabelNum;

    /**
     * Its getter returns null when unset; it has no relation to carLabelNum above.
     */
    private String carNum;

    /**
     * A primitive boolean that defaults to false. Its accessors are isLightingPayCustomer and
     * setLightingPayCustomer, so JavaBeans-style introspection reports the property as
     * lightingPayCustomer and not under the field's own name.
     */
    private boolean isLightingPayCustomer ;

    // 关联订单号
    private String sourceOrderNumber;

    // 始发地址
    private String sourceStationAddr;

    // 始发地区
    private String sourceStationArea;

    //始发地负责人
    private String sourceStationManagerName;

    // 目的地址
    private String targetStationAddr;

    //目的地负责人
    private String targetStationManagerName;

    // 目的地区
    private String targetStationArea ;

    // 目的电话
    private String targetStationPhone ;

    /**
     * Like every text field declared after companyAlias, its getter returns null when unset rather
     * than "".
     */
    private String transitStatusName ;

    // 丢弃原因
    private String discardComments;

    // 最后营点地区
    private String lastBranchRegion;

    // 最后营点经理名称
    private String lastBranchManagerName;

    // 小票打印字段
    private Long orderSendCreated;

    // 中转网点电话
    private String transitStationPhone ;

    // 发货人开户行
    private String consignerAccountBank;

    //收货人身份证
    private String consigneeIdNumber;

    // 取件状态
    private String orderSendStatusName;

    //规格名称
    private String typeName;

    /**
     * The last field; it is set and read only through its own accessor pair.
     */
    private String linkedCompany;




    /**
     * Returns 0 when the creation value was never set, because the field is a primitive.
     */
    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    /**
     * Returns "" for null. For example, after setNumber(null) this returns "", so a caller cannot
     * tell through the getter whether the value was null or an empty string.
     */
    public String getNumber() {
        return number == null?"":number;
    }

    /**
     * Stores the reference as given; null is accepted, and no trimming or format check is done.
     */
    public void setNumber(String number) {
        this.number = number;
    }

    public String getCargoNumber() {
        return cargoNumber == null?"":cargoNumber;
    }

    public void setCargoNumber(String cargoNumber) {
        this.cargoNumber = cargoNumber;
    }

    public String getSourceStation() {
        return sourceStation == null?"":sourceStation;
    }

    public void setSourceStation(String sourceStation) {
        this.sourceStation = sourceStation;
    }

    public String getTargetStation() {
        return targetStation == null?"":targetStation;
    }

    public void setTargetStation(String targetStation) {
        this.targetStation = targetStation;
    }

    public String getRouteStation() {
        return routeStation == null?"":routeStation;
    }

    public void setRouteStation(String routeStation) {
        this.routeStation = routeStation;
    }

    public String getConsignorName() {
        return consignorName == null?"":consignorName;
    }

    public void setConsignorName(String consignorName) {
        this.consignorName = consignorName;
    }

    public String getConsigneeName() {
        return consigneeName == null?"":consigneeName;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public String getConsignorPhone() {
        return consignorPhone == null?"":consignorPhone;
    }

    public void setConsignorPhone(String consignorPhone) {
        this.consignorPhone = consignorPhone;
    }

    public String getConsigneePhone() {
        return consigneePhone == null?"":consigneePhone;
    }

    public void setConsigneePhone(String consigneePhone) {
        this.consigneePhone = consigneePhone;
    }

    public String getConsignorAddress() {
        return consignorAddress == null?"":consignorAddress;
    }

    public void setConsignorAddress(String consignorAddress) {
        this.consignorAddress = consignorAddress;
    }

    public String getConsigneeAddress() {
        return consigneeAddress == null?"":consigneeAddress;
    }

    public void setConsigneeAddress(String consigneeAddress) {
        this.consigneeAddress = consigneeAddress;
    }

    /**
     * Returns the raw field, which may be null, so callers must check for null before using string
     * methods on it.
     */
    public String getConsignerType() {
        return consignerType;
    }

    public void setConsignerType(String consignerType) {
        this.consignerType = consignerType;
    }

    public String getConsigneeType() {
        return consigneeType;
    }

    public void setConsigneeType(String consigneeType) {
        this.consigneeType = consigneeType;
    }

    /**
     * Passes the stored int through unchanged; 0 means either "set to 0" or "never set".
     */
    public int getReceiptNumber() {
        return receiptNumber;
    }

    public void setReceiptNumber(int receiptNumber) {
        this.receiptNumber = receiptNumber;
    }


    /**
     * Maps null to "" in the same way as getNumber.
     */
    public String getComments() {
        return comments == null ? "" : comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getSalesmanName() {
        return salesmanName == null?"":salesmanName;
    }

    public void setSalesmanName(String salesmanName) {
        this.salesmanName = salesmanName;
    }

    public String getEname() {
        return ename == null?"":ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    /**
     * No range check is applied on either side, so any int passes through unchanged.
     */
    public int getWaitDelivery() {
        return waitDelivery;
    }

    public void setWaitDelivery(int waitDelivery) {
        this.waitDelivery = waitDelivery;
    }

    public String getLastBranchArea() {
        return lastBranchArea == null?"":lastBranchArea;
    }

    public void setLastBranchArea(String lastBranchArea) {
        this.lastBranchArea = lastBranchArea;
    }

    public String getCollectPaidTypeName() {
        return collectPaidTypeName == null?"":collectPaidTypeName;
    }

    public void setCollectPaidTypeName(String collectPaidTypeName) {
        this.collectPaidTypeName = collectPaidTypeName;
    }

    /**
     * Reads only consignorIdNo; the separate consignorIdNumber value is returned by
     * getConsignorIdNumber.
     */
    public String getConsignorIdNo() {
        return consignorIdNo == null?"":consignorIdNo;
    }

    public void setConsignorIdNo(String consignorIdNo) {
        this.consignorIdNo = consignorIdNo;
    }

    public String getConsignorAccountNo() {
        return consignorAccountNo == null?"":consignorAccountNo;
    }

    public void setConsignorAccountNo(String consignorAccountNo) {
        this.consignorAccountNo = consignorAccountNo;
    }

    public String getConsignorAccountName() {
        return consignorAccountName == null?"":consignorAccountName;
    }

    public void setConsignorAccountName(String consignorAccountName) {
        this.consignorAccountName = consignorAccountName;
    }

    public String getConsignorIdNumber() {
        return consignorIdNumber == null?"":consignorIdNumber;
    }

    public void setConsignorIdNumber(String consignorIdNumber) {
        this.consignorIdNumber = consignorIdNumber;
    }


    /**
     * Reads idNumber only; the consignee's identity number has its own field and getter, which
     * returns null rather than "" when unset.
     */
    public String getIdNumber() {
        return idNumber == null?"":idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getCargoName() {
        return cargoName == null?"":cargoName;
    }

    public void setCargoName(String cargoName) {
        this.cargoName = cargoName;
    }


    public int getQuantity() {
        return quantity;
    }

    /**
     * Accepts any int, including zero or negative values, without checking.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public String getOverpack() {
        return overpack == null?"":overpack;
    }

    public void setOverpack(String overpack) {
        this.overpack = overpack;
    }

    /**
     * Returns the stored total; it does not add freight, collectFee or the other fees.
     */
    public double getTotalFreight() {
        return totalFreight;
    }

    public void setTotalFreight(double totalFreight) {
        this.totalFreight = totalFreight;
    }

    public String getDeliveryTypeName() {
        return deliveryTypeName == null?"":deliveryTypeName;
    }

    public void setDeliveryTypeName(String deliveryTypeName) {
        this.deliveryTypeName = deliveryTypeName;
    }

    public String getPaymentTypeName() {
        return paymentTypeName == null?"":paymentTypeName;
    }

    public void setPaymentTypeName(String paymentTypeName) {
        this.paymentTypeName = paymentTypeName;
    }

    /**
     * Returned exactly as set; nothing here ties it to collectFee or collectPaidTypeName.
     */
    public double getPaymentCollect() {
        return paymentCollect;
    }

    public void setPaymentCollect(double paymentCollect) {
        this.paymentCollect = paymentCollect;
    }

    public double getCollectFee() {
        return collectFee;
    }

    public void setCollectFee(double collectFee) {
        this.collectFee = collectFee;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public double getReserveTransitFee() {
        return reserveTransitFee;
    }

    public void setReserveTransitFee(double reserveTransitFee) {
        this.reserveTransitFee = reserveTransitFee;
    }

    public double getPickupFee() {
        return pickupFee;
    }

    public void setPickupFee(double pickupFee) {
        this.pickupFee = pickupFee;
    }

    public double getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(double deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public double getRefund() {
        return refund;
    }

    public void setRefund(double refund) {
        this.refund = refund;
    }

    public double getRebate() {
        return rebate;
    }

    public void setRebate(double rebate) {
        this.rebate = rebate;
    }

    public double getInsurePrice() {
        return insurePrice;
    }

    public void setInsurePrice(double insurePrice) {
        this.insurePrice = insurePrice;
    }

    public double getInsureFee() {
        return insureFee;
    }

    public void setInsureFee(double insureFee) {
        this.insureFee = insureFee;
    }

    public double getRecordFee() {
        return recordFee;
    }

    public void setRecordFee(double recordFee) {
        this.recordFee = recordFee;
    }

    public double getReceiptFee() {
        return receiptFee;
    }

    public void setReceiptFee(double receiptFee) {
        this.receiptFee = receiptFee;
    }

    public double getStorageFee() {
        return storageFee;
    }

    public void setStorageFee(double storageFee) {
        this.storageFee = storageFee;
    }

    public double getWarehousingFee() {
        return warehousingFee;
    }

    public void setWarehousingFee(double warehousingFee) {
        this.warehousingFee = warehousingFee;
    }

    public double getPoundage() {
        return poundage;
    }

    public void setPoundage(double poundage) {
        this.poundage = poundage;
    }

    public String getGatherPayType() {
        return gatherPayType == null?"":gatherPayType;
    }

    public void setGatherPayType(String gatherPayType) {
        this.gatherPayType = gatherPayType;
    }

    public String getSignoffNote() {
        return signoffNote == null?"":signoffNote;
    }

    public void setSignoffNote(String signoffNote) {
        this.signoffNote = signoffNote;
    }

    /**
     * An int that reads 0 until set; the getter does not interpret it.
     */
    public int getPieceCode() {
        return pieceCode;
    }

    public void setPieceCode(int pieceCode) {
        this.pieceCode = pieceCode;
    }

    public String getPrintMan() {
        return printMan == null?"":printMan;
    }

    public void setPrintMan(String printMan) {
        this.printMan = printMan;
    }

    public String getSourceStationPhone() {
        return sourceStationPhone == null?"":sourceStationPhone;
    }

    public void setSourceStationPhone(String sourceStationPhone) {
        this.sourceStationPhone = sourceStationPhone;
    }

    public String getLastBranchPhone() {
        return lastBranchPhone == null?"":lastBranchPhone;
    }

    public void setLastBranchPhone(String lastBranchPhone) {
        this.lastBranchPhone = lastBranchPhone;
    }

    public String getLastBranchAddress() {
        return lastBranchAddress == null?"":lastBranchAddress;
    }

    public void setLastBranchAddress(String lastBranchAddress) {
        this.lastBranchAddress = lastBranchAddress;
    }

    public String getPrintCompanyAddress() {
        return printCompanyAddress == null?"":printCompanyAddress;
    }

    public void setPrintCompanyAddress(String printCompanyAddress) {
        this.printCompanyAddress = printCompanyAddress;
    }

    public String getPrintPaymentQueryPhone() {
        return printPaymentQueryPhone == null?"":printPaymentQueryPhone;
    }

    public void setPrintPaymentQueryPhone(String printPaymentQueryPhone) {
        this.printPaymentQueryPhone = printPaymentQueryPhone;
    }

    public String getPrintBizQueryPhone() {
        return printBizQueryPhone == null?"":printBizQueryPhone;
    }

    public void setPrintBizQueryPhone(String printBizQueryPhone) {
        this.printBizQueryPhone = printBizQueryPhone;
    }

    public String getPrintNote() {
        return printNote == null?"":printNote;
    }

    public void setPrintNote(String printNote) {
        this.printNote = printNote;
    }

    public String getSearchOrderUrl() {
        return searchOrderUrl == null?"":searchOrderUrl;
    }

    public void setSearchOrderUrl(String searchOrderUrl) {
        this.searchOrderUrl = searchOrderUrl;
    }

    public String getLogoUrl() {
        return logoUrl == null?"":logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getLastBranchCode() {
        return lastBranchCode == null?"":lastBranchCode;
    }

    public void setLastBranchCode(String lastBranchCode) {
        this.lastBranchCode = lastBranchCode;
    }

    public String getLinkedLastBranchArea() {
        return linkedLastBranchArea == null?"":linkedLastBranchArea;
    }

    public void setLinkedLastBranchArea(String linkedLastBranchArea) {
        this.linkedLastBranchArea = linkedLastBranchArea;
    }

    public String getLinkedLastBranchName() {
        return linkedLastBranchName == null?"":linkedLastBranchName;
    }

    public void setLinkedLastBranchName(String linkedLastBranchName) {
        this.linkedLastBranchName = linkedLastBranchName;
    }

    /**
     * Returns the stored int as is, 0 if never set; no mapping from code to name is done in this
     * class.
     */
    public int getLinkedTargetStationType() {
        return linkedTargetStationType;
    }

    public void setLinkedTargetStationType(int linkedTargetStationType) {
        this.linkedTargetStationType = linkedTargetStationType;
    }


    /**
     * The five payment getters that start here each return their own double. None of them is
     * summed or checked against totalFreight or freightPay.
     */
    public double getNowPay() {
        return nowPay;
    }

    public void setNowPay(double nowPay) {
        this.nowPay = nowPay;
    }

    public double getArrivePay() {
        return arrivePay;
    }

    public void setArrivePay(double arrivePay) {
        this.arrivePay = arrivePay;
    }

    public double getBackPay() {
        return backPay;
    }

    public void setBackPay(double backPay) {
        this.backPay = backPay;
    }

    public double getMonthPay() {
        return monthPay;
    }

    public void setMonthPay(double monthPay) {
        this.monthPay = monthPay;
    }

    /**
     * Independent of getFreight: the two values are set separately and may differ.
     */
    public double getFreightPay() {
        return freightPay;
    }

    public void setFreightPay(double freightPay) {
        this.freightPay = freightPay;
    }

    /**
     * From this getter onward, text getters return null when the field is unset, so templates must
     * handle null for these fields.
     */
    public String getCompanyAlias() {
        return companyAlias;
    }

    public void setCompanyAlias(String companyAlias) {
        this.companyAlias = companyAlias;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCarLabelNum() {
        return carLabelNum;
    }

    public void setCarLabelNum(String carLabelNum) {
        this.carLabelNum = carLabelNum;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    /**
     * Reads the primitive flag, so an unset value gives false.
     */
    public boolean isLightingPayCustomer() {
        return isLightingPayCustomer;
    }

    /**
     * The parameter name differs from the field name, so the assignment needs no this qualifier.
     */
    public void setLightingPayCustomer(boolean lightingPayCustomer) {
        isLightingPayCustomer = lightingPayCustomer;
    }

    public String getSourceOrderNumber() {
        return sourceOrderNumber;
    }

    /**
     * Stores the related order number as given; nothing here checks that it matches or differs
     * from number.
     */
    public void setSourceOrderNumber(String sourceOrderNumber) {
        this.sourceOrderNumber = sourceOrderNumber;
    }

    public String getSourceStationAddr() {
        return sourceStationAddr;
    }

    public void setSourceStationAddr(String sourceStationAddr) {
        this.sourceStationAddr = sourceStationAddr;
    }

    public String getSourceStationManagerName() {
        return sourceStationManagerName;
    }

    public void setSourceStationManagerName(String sourceStationManagerName) {
        this.sourceStationManagerName = sourceStationManagerName;
    }

    public String getSourceStationArea() {
        return sourceStationArea;
    }

    public void setSourceStationArea(String sourceStationArea) {
        this.sourceStationArea = sourceStationArea;
    }

    public String getTargetStationManagerName() {
        return targetStationManagerName;
    }

    public void setTargetStationManagerName(String targetStationManagerName) {
        this.targetStationManagerName = targetStationManagerName;
    }

    public String getTargetStationAddr() {
        return targetStationAddr;
    }

    public void setTargetStationAddr(String targetStationAddr) {
        this.targetStationAddr = targetStationAddr;
    }

    public String getTargetStationPhone() {
        return targetStationPhone;
    }

    public void setTargetStationPhone(String targetStationPhone) {
        this.targetStationPhone = targetStationPhone;
    }

    public String getTargetStationArea() {
        return targetStationArea;
    }

    public void setTargetStationArea(String targetStationArea) {
        this.targetStationArea = targetStationArea;
    }

    public String getLastBranchManagerName() {
        return lastBranchManagerName;
    }

    public void setLastBranchManagerName(String lastBranchManagerName) {
        this.lastBranchManagerName = lastBranchManagerName;
    }

    public String getLastBranchRegion() {
        return lastBranchRegion;
    }

    public void setLastBranchRegion(String lastBranchRegion) {
        this.lastBranchRegion = lastBranchRegion;
    }

    public String getTransitStationPhone() {
        return transitStationPhone;
    }

    public void setTransitStationPhone(String transitStationPhone) {
        this.transitStationPhone = transitStationPhone;
    }

    public String getConsignerAccountBank() {
        return consignerAccountBank;
    }

    public void setConsignerAccountBank(String consignerAccountBank) {
        this.consignerAccountBank = consignerAccountBank;
    }

    /**
     * Returns the consignee identity value, or null if it was never set; idNumber and the
     * consignor fields are separate values.
     */
    public String getConsigneeIdNumber() {
        return consigneeIdNumber;
    }

    public void setConsigneeIdNumber(String consigneeIdNumber) {
        this.consigneeIdNumber = consigneeIdNumber;
    }

    public String getTransitStatusName() {
        return transitStatusName;
    }

    public void setTransitStatusName(String transitStatusName) {
        this.transitStatusName = transitStatusName;
    }

    /**
     * May return null; nothing here requires a discard reason to go with any transit status.
     */
    public String getDiscardComments() {
        return discardComments;
    }

    public void setDiscardComments(String discardComments) {
        this.discardComments = discardComments;
    }


    public String getOrderSendStatusName() {
        return orderSendStatusName;
    }

    public void setOrderSendStatusName(String orderSendStatusName) {
        this.orderSendStatusName = orderSendStatusName;
    }

    /**
     * Returns a boxed Long that is null until set. A caller that unboxes it to long, for example
     * `long t = entity.getOrderSendCreated();`, throws NullPointerException when it is unset.
     */
    public Long getOrderSendCreated() {
        return orderSendCreated;
    }

    /**
     * Accepts null, which brings the field back to its unset state.
     */
    public void setOrderSendCreated(Long orderSendCreated) {
        this.orderSendCreated = orderSendCreated;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Returns the stored value or null; like the other late getters, it gives no empty-string
     * default.
     */
    public String getLinkedCompany() {
        return linkedCompany;
    }

    /**
     * The last setter; it stores the reference unchanged, and null is allowed.
     */
    public void setLinkedCompany(String linkedCompany) {
        this.linkedCompany = linkedCompany;
    }
}
