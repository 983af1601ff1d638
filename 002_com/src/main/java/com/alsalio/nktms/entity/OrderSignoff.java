package com.alsalio.nktms.entity;

/**
 * 运单签收信息
 */
public class OrderSignoff {
    public String idNo; // 收货人证件号码
    public String signerName; // 签收人姓名
    public String comments; // 签收备注
    public Integer gatherType; // 签收方式
    /**
     * Stored as a plain int, so it reads 0 when absent, while gatherType can be null.
     */
    public int pickup; // 是否已提货
}
