/*
 * Serializable sign-off record for an order, holding the signer's name and ID number, payment
 * method name, remarks, creation time and warehousing fee.
 */
package com.alsalio.nktms.app.operation.entity;

import java.io.Serializable;

public class OrderSignSearchOffEntity implements Serializable{

    public long id;
    public String gatherTypeName;//收款方式
    public String comments;//备注
    public String idNo;//身份证号
    public String signerName;
    public long created;//创建时间
    public double warehousingFee;

}
