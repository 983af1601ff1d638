/*
 * Serializable holder of the PrintFieldEntity settings for each element of a receipt label:
 * creation time, horizontal barcode, order number, sign text, sign receipt, consignor name and
 * phone, and cargo name with receipt count. Accessors only read or replace fields, with no checks,
 * and unset fields stay null. Serializing it also serializes each non-null entity, which therefore
 * must be Serializable.
 */
package com.alsalio.nktms.print;

import java.io.Serializable;

/**
 * 单据标签
 */
public class ReceiptLabelModel implements Serializable {

    /**
     * 开单时间
     */
    private PrintFieldEntity createTime;

    /**
     * 水平条码
     */
    private PrintFieldEntity horizontalBarcode;

    /**
     * 运单编号 *
     */
    private PrintFieldEntity orderNo;

    /**
     * 签单 *
     */
    private PrintFieldEntity signText;

    /**
     * 签单返回 *
     */
    private PrintFieldEntity signReceipt;

    /**
     * 发货人姓名 手机号 *
     */
    private PrintFieldEntity consignorNamePhone;

    /**
     * 货物名称 回单 *
     */
    private PrintFieldEntity cargoNameReceiptCount;


    /**
     * Callers must handle null for any element that is not configured.
     */
    public PrintFieldEntity getCreateTime() {
        return createTime;
    }

    public void setCreateTime(PrintFieldEntity createTime) {
        this.createTime = createTime;
    }

    public PrintFieldEntity getHorizontalBarcode() {
        return horizontalBarcode;
    }

    public void setHorizontalBarcode(PrintFieldEntity horizontalBarcode) {
        this.horizontalBarcode = horizontalBarcode;
    }

    public PrintFieldEntity getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(PrintFieldEntity orderNo) {
        this.orderNo = orderNo;
    }

    public PrintFieldEntity getSignText() {
        return signText;
    }

    public void setSignText(PrintFieldEntity signText) {
        this.signText = signText;
    }

    public PrintFieldEntity getSignReceipt() {
        return signReceipt;
    }

    /**
     * Separate from signText; each one can be set or cleared on its own.
     */
    public void setSignReceipt(PrintFieldEntity signReceipt) {
        this.signReceipt = signReceipt;
    }

    public PrintFieldEntity getConsignorNamePhone() {
        return consignorNamePhone;
    }

    public void setConsignorNamePhone(PrintFieldEntity consignorNamePhone) {
        this.consignorNamePhone = consignorNamePhone;
    }

    public PrintFieldEntity getCargoNameReceiptCount() {
        return cargoNameReceiptCount;
    }

    public void setCargoNameReceiptCount(PrintFieldEntity cargoNameReceiptCount) {
        this.cargoNameReceiptCount = cargoNameReceiptCount;
    }
}
