/*
 * Holds a delivery trip's header: truck and driver, int fee fields, double collection and actual
 * delivery amounts, sign-off flag and audit times.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

public class DeliveryModel implements Serializable {

    public int id;
    public int oid;
    public int cid;
    public String allotNum;
    public int eid;
    public int status;
    public int paidFee;
    public int collectFee;
    public int returnFee;
    public int deliveryFee;
    public double paymentCollect;
    public int orderCount;
    public String note;
    public long departTime;
    public boolean sign; //是否签收了,true 是，false 否
    public int truckId;
    public String plateNum;
    public int driver1Id;
    public String driver1Tel;
    public String driverName;
    public double actualDeliveryFee;
    public long created;
    public long updated;
    public int updatedBy;
    public String updatedByName;


}
