/*
 * Gathers consigner, consignee, station and payment details for order.calculatePoundage and reads
 * the result as an ExtraFeeEntity. The fields are private and are reached only through the getter
 * and setter pairs, and each pair reads or writes one field as given, with no check or conversion.
 * The ints and doubles read 0 until set, and the Strings read null.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.ExtraFeeEntity;

/**
 * Of the eleven fields, three are station ids (source, target and route). Two are amounts held as
 * doubles: the collected payment and the insurance price.
 */
@TMSApi(service = "order.calculatePoundage", clazz = ExtraFeeEntity.class)
public class ExtraCollectRequest implements TMSRequest {

    /**
     * 发货方联系方式
     */
    private String consignerPhone;

    /**
     * 发货方姓名
     */
    private String consignerName;

    /**
     * 收货方联系方式
     */
    private String consigneePhone;

    /**
     * 出发站点id
     */
    private int sourceStationId;

    /**
     * 目的站点id
     */
    private int targetStationId;

    /**
     * 中转站点id
     */
    private int routeStationId;

    /**
     * 收货方回单
     */
    private int receiptNumber;

    /**
     * 付款方式
     */
    private int paymentType;

    /**
     * 代收款
     */
    private double paymentCollect;

    /**
     * 保费金额
     */
    private double insurePrice;

    /**
     * 收货人姓名
     */
    private String consigneeName;

    /**
     * Setters store the value as passed, so a null name or phone stays null.
     */
    public String getConsignerName() {
        return consignerName;
    }

    public void setConsignerName(String consignerName) {
        this.consignerName = consignerName;
    }

    /**
     * Getter and setter order does not follow field order, so each pair matches its field by name.
     */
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

    /**
     * Station ids are plain ints, and an id that is never set reads as 0.
     */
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

    public int getRouteStationId() {
        return routeStationId;
    }

    public void setRouteStationId(int routeStationId) {
        this.routeStationId = routeStationId;
    }

    public int getReceiptNumber() {
        return receiptNumber;
    }

    public void setReceiptNumber(int receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    /**
     * Amounts are doubles, so a value such as 0.1 is held in binary floating point and may not be
     * exact.
     */
    public double getPaymentCollect() {
        return paymentCollect;
    }

    public void setPaymentCollect(double paymentCollect) {
        this.paymentCollect = paymentCollect;
    }

    public double getInsurePrice() {
        return insurePrice;
    }

    public void setInsurePrice(double insurePrice) {
        this.insurePrice = insurePrice;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }
}
