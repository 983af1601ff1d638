/*
 * Serializable record with an id, creation time, signer name, id number, gather type name,
 * comments and a warehousing fee.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

/**
 * @description: 签收销账关联托运单->销账信息
 */

public class OrderSignSearchOffEntity implements Serializable{

    public long created;
    public String idNo;
    public String gatherTypeName;
    public String signerName;
    public long id;
    public String comments;
    public double warehousingFee;
}
