/*
 * Serializable pair of a sign-off cancellation request's status code and its reason text.
 */
package com.alsalio.nktms.app.operation.entity;

import java.io.Serializable;

public class OrderSignSearchOffCancelEntity implements Serializable {

    public int cancelStatus;
    public String cancelReason;
}
