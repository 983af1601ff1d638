package com.alsalio.nktms.app.main.entity;

public class PaymentType {
    /**
     * id 主键ID
     * cid 公司ID
     * oid 网点ID
     * eid 加盟商ID
     * updatedBy 更新人ID
     * paymentType 付款方式编码
     * enabled 启用标志
     */
    public String id;
    public int cid;
    public int oid;
    public int eid;
    public int updatedBy;
    public int paymentType;
    public boolean enabled;
}
