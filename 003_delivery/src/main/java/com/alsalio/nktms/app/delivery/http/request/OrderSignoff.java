/*
 * Sign-off details holder. It has no @TMSApi annotation and does not implement TMSRequest.
 */
package com.alsalio.nktms.app.delivery.http.request;

public class OrderSignoff {

    /**
     * 签收人姓名
     */
    public String signerName;

    /**
     * 身份信息
     */
    public String idNo;

    /**
     * 收款类型
     */
    public Integer gatherType;

    /**
     * 备注
     */
    public String comments;

}
