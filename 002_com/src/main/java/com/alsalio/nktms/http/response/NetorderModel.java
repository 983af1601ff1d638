/*
 * Holds one network order: ids, consigner and consignee contact and region data, cargo measures, a
 * set of fee amounts, and status codes alongside optional display names. Most members are plain
 * getter and setter pairs that store and return values unchanged. Only getStatusName and
 * getPickupTypeName add logic. When their stored name is empty they map the numeric code through
 * private switch helpers that use the nested STATUS and PICKUP_TYPE constants, and they return
 * null for codes with no label.
 */
package com.alsalio.nktms.http.response;

import android.text.TextUtils;

import java.io.Serializable;

public class NetorderModel implements Serializable {
/**
 * 组织机构
 */
private int belongOid;
/**
 * Returns 0 unless setBelongOid was called, because int fields default to 0.
 */
public int getBelongOid() {
	return belongOid;
}

public void setBelongOid(int belongOid) {
	this.belongOid = belongOid;
}

/**
 * 主键
 */
private int id;

/**
 * 用户组织ID
 */
private int oid;

/**
 * 员工组织机构ID
 */
private int cid;

/**
 * 操作员工ID
 */
private int eid;

/**
 * 操作员工ID
 */
private int updatedBy;

/**
 * 创建时间
 */
private long created;

/**
 * 更新时间
 */
private long updated;

/**
 * 是否作废
 */
private boolean disabled;

/**
 * 是否删除
 */
private boolean deleted;

/**
 * 微信openId
 */
private String openId;

/**
 * 中转单号
 */
private String intentNumber;

/**
 * 短单号
 */
private String shortNumber;

/**
 * 主单ID
 */
private int orderId;

/**
 * 中转单号
 */
private String orderNumber;

/**
 * 始发机构ID
 */
private int sourceStationId;

/**
 * 始发机构名称
 */
private String sourceStation;
/**
 * The name here and sourceStationId are set separately, and nothing keeps the two in step.
 */
public String getSourceStation() {
	return sourceStation;
}

public void setSourceStation(String sourceStation) {
	this.sourceStation = sourceStation;
}

/**
 * 目标机构ID
 */
private int targetStationId;

/**
 * 目标机构
 */
private String targetStation;

/**
 * Coordinates are kept as strings, so callers must parse them before any numeric use; null or
 * empty values pass through the getters unchanged.
 */
private String	consignerLat;
private String	consignerLng;
private String	consigneeLat;
private String	consigneeLng;
/**
 * 寄件人
 */
private String consignerName;

/**
 * 寄件人ID
 */
private int consignerId;

/**
 * 寄件人证件号码
 */
private String consignerIdNo;

/**
 * 收件人
 */
private String consigneeName;

/**
 * 寄件人电话
 */
private String consignerPhone;

/**
 * 收件人电话
 */
private String consigneePhone;

/**
 * 寄件人地址
 */
private String consignerAddress;

/**
 * 收件人地址
 */
private String consigneeAddress;

/**
 * 寄件人省份ID
 */
private int consignerProvinceId;

/**
 * 寄件人所在省
 */
private String consignerProvince;

/**
 * 寄件人城市ID
 */
private int consignerCityId;

/**
 * 寄件人所在城市
 */
private String consignerCity;

/**
 * 寄件人县区id
 */
private int consignerCountyId;

/**
 * 寄件人县区
 */
private String consignerCounty;

/**
 * 收件人省份ID
 */
private int consigneeProvinceId;

/**
 * 收件人所在省
 */
private String consigneeProvince;

/**
 * 收件人城市ID
 */
private int consigneeCityId;

/**
 * 收件人所在城市
 */
private String consigneeCity;

/**
 * 收件人县区ID
 */
private int consigneeCountyId;

/**
 * 收件人县区
 */
private String consigneeCounty;
/**
 * A text time, separate from the long created field; the two are set independently and never
 * derived from each other.
 */
private String createTime;
private String createrPhone;
public String getCreaterPhone() {
	return createrPhone;
}

public void setCreaterPhone(String createrPhone) {
	this.createrPhone = createrPhone;
}

/**
 * 运单号
 */
private int receiptNumber;

/**
 * 订单来源
 */
private int source;

/**
 * 总运费
 */
private double totalFreight;


/**
 * 备注
 */
private String comments;

/**
 * 拒绝原因
 */
private String rejectReason;

/**
 * Fields of an interface are implicitly public static final, which lets these values serve as
 * switch case labels in getStatusNameByStatus. ALL (0) has no label there, so status 0 with an
 * empty statusName makes getStatusName return null.
 */
public interface STATUS {
	int ALL = 0;
	int ACCEPTING = 1; // 待受理
	int ACCEPTED = 2; // 已受理
	int CANCEL = 3; // 已取消
	int REFUSE = 4; // 已拒绝
}

/**
 * 状态
 */
private int status;


/**
 * 待配送
 */

private int waitDelivery;


/**
 * 是否收件人上门接货
 */
private int pickupType;


/**
 * 上门时间
 */

private String pickupTime;

/**
  * 收件人门到门
 */

private int deliveryType;

/**
 * 标准 1, 到付 2, 内部 3, 网点 4,
 */
private int collectPaidType;
/**
 * 付款方式
 */
private String collectPaidTypeName;
/**
 * 付款方式 现付 1, 到付 2
 */
private int paymentType;

/**
 * 代收货款
 */
private double paymentCollect;

/**
 * 退款金额
 */
private double refund;

/**
 * 保价金额
 */

private double insurePrice;

/**
 * 保费
 */
private double insureFee;

/**
 * 品名
 */
private String cargoName;

/**
 * 数量
 */
private int quantity;
/**
 * 重量（公斤）
 */
private double weight;

/**
 * 体积
 */
private double volume;

/**
 * 包装
 */
private String overpack;

/**
 * 验货员工姓名
 */
private String operator;


/**
 * 接收时间
 */
private long acceptTime;

/**
 * 集货费
 */
private double collectFee;

/**
 * 提货费
 */
private double pickupFee;

/**
 * 送货费
 */
private double deliveryFee;

/**
 * 合并/拆分后货运费
 */
private double freight;

/**
 * 大件运费记账
 */
private double reserveTransitFee;

/**
 * 回扣
 */
private double rebate;

/**
 * 登记费
 */
private double recordFee;

/**
 * 运单费
 */
private double receiptFee;

/**
 * 货款分摊
 */
private double originShareFee;

/**
 * 仓储费
 */
private double storageFee;

/**
 * 实收金额
 */
private double paidFee;

/**
 * 代收货款短信费
 */
private double paymentCollectSmsFee;
/**
 * When non-empty, statusName and pickupTypeName take priority over the numeric mapping. The other
 * name fields below have no fallback and return exactly what was set.
 */
private String statusName;
private String pickupTypeName;


private String deliveryTypeName;


private String paymentTypeName;

/**
 * Returned as stored and never derived from waitDelivery, so it stays null unless set.
 */
private String waitDeliveryName;

private String sourceStationAddress;

public String getSourceStationAddress() {
	return sourceStationAddress;
}

public void setSourceStationAddress(String sourceStationAddress) {
	this.sourceStationAddress = sourceStationAddress;
}

public String getWaitDeliveryName() {
	return waitDeliveryName;
}

public void setWaitDeliveryName(String waitDeliveryName) {
	this.waitDeliveryName = waitDeliveryName;
}

/**
 * Returned as stored; deliveryType is never mapped to text here.
 */
public String getDeliveryTypeName() {
	return deliveryTypeName;
}

public void setDeliveryTypeName(String deliveryTypeName) {
	this.deliveryTypeName = deliveryTypeName;
}

public String getPaymentTypeName() {
	return paymentTypeName;
}

public void setPaymentTypeName(String paymentTypeName) {
	this.paymentTypeName = paymentTypeName;
}

/**
 * TextUtils.isEmpty treats null and "" alike, so either one falls through to the code mapping.
 * Example: with pickupTypeName null and pickupType 1 the result is "上门接货"; with pickupType 0 it is
 * null.
 */
public String getPickupTypeName() {
	if (!TextUtils.isEmpty(pickupTypeName)){
		return pickupTypeName;
	}
	return getPickupTypeNameByStatus(pickupType);
}

public void setPickupTypeName(String pickupTypeName) {
	this.pickupTypeName = pickupTypeName;
}

/**
 * A stored non-empty name always wins over the code. Example: statusName "" with status 2 gives
 * "已受理", while statusName "x" gives "x" whatever the status is.
 */
public String getStatusName() {
	if (!TextUtils.isEmpty(statusName)){
		return statusName;
	}
	return getStatusNameByStatus(status);
}

/**
 * Passing null or "" turns the derivation from status back on in getStatusName.
 */
public void setStatusName(String statusName) {
	this.statusName = statusName;
}

public String getCreateTime() {
	return createTime;
}

public void setCreateTime(String createTime) {
	this.createTime = createTime;
}

public int getId() {
	return id;
}

public void setId(int id) {
	this.id = id;
}

public int getOid() {
	return oid;
}

public void setOid(int oid) {
	this.oid = oid;
}

public int getCid() {
	return cid;
}

public void setCid(int cid) {
	this.cid = cid;
}

public int getEid() {
	return eid;
}

public void setEid(int eid) {
	this.eid = eid;
}

public int getUpdatedBy() {
	return updatedBy;
}

public void setUpdatedBy(int updatedBy) {
	this.updatedBy = updatedBy;
}

public long getCreated() {
	return created;
}

public void setCreated(long created) {
	this.created = created;
}

public long getUpdated() {
	return updated;
}

public void setUpdated(long updated) {
	this.updated = updated;
}

/**
 * Disabled and deleted are independent flags, both false unless set, and setting one never changes
 * the other.
 */
public boolean isDisabled() {
	return disabled;
}

public void setDisabled(boolean disabled) {
	this.disabled = disabled;
}

public boolean isDeleted() {
	return deleted;
}

public void setDeleted(boolean deleted) {
	this.deleted = deleted;
}

public String getOpenId() {
	return openId;
}

public void setOpenId(String openId) {
	this.openId = openId;
}

public String getIntentNumber() {
	return intentNumber;
}

public void setIntentNumber(String intentNumber) {
	this.intentNumber = intentNumber;
}

public String getShortNumber() {
	return shortNumber;
}

public void setShortNumber(String shortNumber) {
	this.shortNumber = shortNumber;
}

public int getOrderId() {
	return orderId;
}

public void setOrderId(int orderId) {
	this.orderId = orderId;
}

/**
 * Kept as a String, unlike the int orderId; the two are set separately.
 */
public String getOrderNumber() {
	return orderNumber;
}

public void setOrderNumber(String orderNumber) {
	this.orderNumber = orderNumber;
}

public int getSourceStationId() {
	return sourceStationId;
}

public void setSourceStationId(int sourceStationId) {
	this.sourceStationId = sourceStationId;
}

public int getTargetStationId() {
	return targetStationId;
}

public void setTargetStationId(int targetStationId) {
	this.targetStationId = targetStationId;
}

public String getTargetStation() {
	return targetStation;
}

public void setTargetStation(String targetStation) {
	this.targetStation = targetStation;
}

/**
 * Returns the raw coordinate string without parsing or validation.
 */
public String getConsignerLat() {
	return consignerLat;
}

public void setConsignerLat(String consignerLat) {
	this.consignerLat = consignerLat;
}

public String getConsignerLng() {
	return consignerLng;
}

public void setConsignerLng(String consignerLng) {
	this.consignerLng = consignerLng;
}

public String getConsigneeLat() {
	return consigneeLat;
}

public void setConsigneeLat(String consigneeLat) {
	this.consigneeLat = consigneeLat;
}

public String getConsigneeLng() {
	return consigneeLng;
}

public void setConsigneeLng(String consigneeLng) {
	this.consigneeLng = consigneeLng;
}

public String getConsignerName() {
	return consignerName;
}

public void setConsignerName(String consignerName) {
	this.consignerName = consignerName;
}

public int getConsignerId() {
	return consignerId;
}

public void setConsignerId(int consignerId) {
	this.consignerId = consignerId;
}

public String getConsignerIdNo() {
	return consignerIdNo;
}

public void setConsignerIdNo(String consignerIdNo) {
	this.consignerIdNo = consignerIdNo;
}

public String getConsigneeName() {
	return consigneeName;
}

public void setConsigneeName(String consigneeName) {
	this.consigneeName = consigneeName;
}

public String getConsignerPhone() {
	return consignerPhone;
}

public void setConsignerPhone(String consignerPhone) {
	this.consignerPhone = consignerPhone;
}

public String getConsigneePhone() {
	return consigneePhone;
}

public void setConsigneePhone(String consigneePhone) {
	this.consigneePhone = consigneePhone;
}

public String getConsignerAddress() {
	return consignerAddress;
}

public void setConsignerAddress(String consignerAddress) {
	this.consignerAddress = consignerAddress;
}

public String getConsigneeAddress() {
	return consigneeAddress;
}

public void setConsigneeAddress(String consigneeAddress) {
	this.consigneeAddress = consigneeAddress;
}

public int getConsignerProvinceId() {
	return consignerProvinceId;
}

public void setConsignerProvinceId(int consignerProvinceId) {
	this.consignerProvinceId = consignerProvinceId;
}

public String getConsignerProvince() {
	return consignerProvince;
}

public void setConsignerProvince(String consignerProvince) {
	this.consignerProvince = consignerProvince;
}

public int getConsignerCityId() {
	return consignerCityId;
}

public void setConsignerCityId(int consignerCityId) {
	this.consignerCityId = consignerCityId;
}

public String getConsignerCity() {
	return consignerCity;
}

public void setConsignerCity(String consignerCity) {
	this.consignerCity = consignerCity;
}

public int getConsignerCountyId() {
	return consignerCountyId;
}

public void setConsignerCountyId(int consignerCountyId) {
	this.consignerCountyId = consignerCountyId;
}

public String getConsignerCounty() {
	return consignerCounty;
}

public void setConsignerCounty(String consignerCounty) {
	this.consignerCounty = consignerCounty;
}

public int getConsigneeProvinceId() {
	return consigneeProvinceId;
}

public void setConsigneeProvinceId(int consigneeProvinceId) {
	this.consigneeProvinceId = consigneeProvinceId;
}

public String getConsigneeProvince() {
	return consigneeProvince;
}

public void setConsigneeProvince(String consigneeProvince) {
	this.consigneeProvince = consigneeProvince;
}

public int getConsigneeCityId() {
	return consigneeCityId;
}

public void setConsigneeCityId(int consigneeCityId) {
	this.consigneeCityId = consigneeCityId;
}

public String getConsigneeCity() {
	return consigneeCity;
}

public void setConsigneeCity(String consigneeCity) {
	this.consigneeCity = consigneeCity;
}

public int getConsigneeCountyId() {
	return consigneeCountyId;
}

public void setConsigneeCountyId(int consigneeCountyId) {
	this.consigneeCountyId = consigneeCountyId;
}

public String getConsigneeCounty() {
	return consigneeCounty;
}

public void setConsigneeCounty(String consigneeCounty) {
	this.consigneeCounty = consigneeCounty;
}

/**
 * Held as an int, unlike the String order numbers, so leading zeros in a number are not kept.
 */
public int getReceiptNumber() {
	return receiptNumber;
}

public void setReceiptNumber(int receiptNumber) {
	this.receiptNumber = receiptNumber;
}

public int getSource() {
	return source;
}

public void setSource(int source) {
	this.source = source;
}

public String getComments() {
	return comments;
}

public void setComments(String comments) {
	this.comments = comments;
}

public String getRejectReason() {
	return rejectReason;
}

public void setRejectReason(String rejectReason) {
	this.rejectReason = rejectReason;
}

/**
 * Returns the raw code; getStatusName turns it into text only when statusName is empty.
 */
public int getStatus() {
	return status;
}

/**
 * Does not clear statusName, so a non-empty statusName set earlier still shows after the status
 * changes.
 */
public void setStatus(int status) {
	this.status = status;
}

public int getWaitDelivery() {
	return waitDelivery;
}

public void setWaitDelivery(int waitDelivery) {
	this.waitDelivery = waitDelivery;
}

public int getPickupType() {
	return pickupType;
}

/**
 * Does not clear pickupTypeName, so a stored non-empty name keeps overriding the new code in
 * getPickupTypeName.
 */
public void setPickupType(int pickupType) {
	this.pickupType = pickupType;
}

public String getPickupTime() {
	return pickupTime;
}

public void setPickupTime(String pickupTime) {
	this.pickupTime = pickupTime;
}

public int getDeliveryType() {
	return deliveryType;
}

public void setDeliveryType(int deliveryType) {
	this.deliveryType = deliveryType;
}


/**
 * paymentTypeName is never derived from this code and must be set separately.
 */
public int getPaymentType() {
	return paymentType;
}

public void setPaymentType(int paymentType) {
	this.paymentType = paymentType;
}

public double getPaymentCollect() {
	return paymentCollect;
}

public void setPaymentCollect(double paymentCollect) {
	this.paymentCollect = paymentCollect;
}

public double getRefund() {
	return refund;
}

public void setRefund(double refund) {
	this.refund = refund;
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

public String getCargoName() {
	return cargoName;
}

public void setCargoName(String cargoName) {
	this.cargoName = cargoName;
}

public int getQuantity() {
	return quantity;
}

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
	return overpack;
}

public void setOverpack(String overpack) {
	this.overpack = overpack;
}

public String getOperator() {
	return operator;
}

public void setOperator(String operator) {
	this.operator = operator;
}

public long getAcceptTime() {
	return acceptTime;
}

public void setAcceptTime(long acceptTime) {
	this.acceptTime = acceptTime;
}

/**
 * There is no mapping from collectPaidType to text; getCollectPaidTypeName returns only what was
 * set.
 */
public int getCollectPaidType() {
	return collectPaidType;
}

public void setCollectPaidType(int collectPaidType) {
	this.collectPaidType = collectPaidType;
}

public String getCollectPaidTypeName() {
	return collectPaidTypeName;
}

public void setCollectPaidTypeName(String collectPaidTypeName) {
	this.collectPaidTypeName = collectPaidTypeName;
}

/**
 * Stored as given; nothing here sums the individual fee fields into it, so it can differ from
 * their total.
 */
public double getTotalFreight() {
	return totalFreight;
}

public void setTotalFreight(double totalFreight) {
	this.totalFreight = totalFreight;
}

/**
 * The fee amounts are doubles, so adding them can leave binary rounding noise (0.1 + 0.2 gives
 * 0.30000000000000004); round before showing a sum.
 */
public double getCollectFee() {
	return collectFee;
}

public void setCollectFee(double collectFee) {
	this.collectFee = collectFee;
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

public double getRebate() {
	return rebate;
}

public void setRebate(double rebate) {
	this.rebate = rebate;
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

public double getOriginShareFee() {
	return originShareFee;
}

public void setOriginShareFee(double originShareFee) {
	this.originShareFee = originShareFee;
}

public double getStorageFee() {
	return storageFee;
}

public void setStorageFee(double storageFee) {
	this.storageFee = storageFee;
}

/**
 * Stored independently of totalFreight and refund; no balance is computed from them here.
 */
public double getPaidFee() {
	return paidFee;
}

public void setPaidFee(double paidFee) {
	this.paidFee = paidFee;
}

public double getPaymentCollectSmsFee() {
	return paymentCollectSmsFee;
}

public void setPaymentCollectSmsFee(double paymentCollectSmsFee) {
	this.paymentCollectSmsFee = paymentCollectSmsFee;
}

/**
 * Codes 1 to 4 return their labels; ALL (0) and any other value reach the default and return null,
 * so the result of getStatusName can be null.
 */
private String getStatusNameByStatus(int status){
	switch (status){
		case STATUS.ACCEPTING:
			return "待受理";
		case STATUS.ACCEPTED:
			return "已受理";
		case STATUS.CANCEL:
			return "已取消";
		case STATUS.REFUSE:
			return "已拒绝";
		default:
			break;
	}
	return null;
}

/**
 * HOME_PICKUP (1) and ORIGIN_DELIVERY (2) get labels; ALL (0) or any other code returns null,
 * which getPickupTypeName passes back to its caller.
 */
private String getPickupTypeNameByStatus(int pickupType){
	switch (pickupType){
		case PICKUP_TYPE.HOME_PICKUP:
			return "上门接货";
		case PICKUP_TYPE.ORIGIN_DELIVERY:
			return "网点发货";
		default:
			break;
	}
	return null;
}

/**
 * Like STATUS, these are implicit compile-time constants, which is what lets the pickup helper use
 * them as case labels.
 */
public interface PICKUP_TYPE{
	int ALL = 0;
	int HOME_PICKUP = 1; //上门接货
	int ORIGIN_DELIVERY = 2; //网点发货
}

}
