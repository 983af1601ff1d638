/*
 * Carries one payment type code, with its enabled flag, owner ids and updater id.
 */
package com.alsalio.nktms.http.response;

public class PaymentType {
    public String id;
    public int cid;
    public boolean enabled;
    public int eid;
    public int oid;
    public int paymentType;
    public int updatedBy;
}
