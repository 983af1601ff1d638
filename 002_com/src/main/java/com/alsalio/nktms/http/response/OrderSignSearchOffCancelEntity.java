/*
 * Carries a cancel status code and its reason as text.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

/**
 * @description: 签收销账撤销
 */

public class OrderSignSearchOffCancelEntity implements Serializable{

    public int cancelStatus;   //1:撤销中；2:已撤销；
    public String cancelReason;   //撤销原因
}
