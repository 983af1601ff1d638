/*
 * Holds one row of the delivery management list: the order, both parties, fees, counts and an
 * optional release record.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

public class DeliveryManagementEntity implements Serializable {

    public String cargoName;
    public int cid;
    public long created;
    public String ename;
    public String targetStation;
    public int id;
    public Double paidFee;
    public Double totalFreight;
    public int oid;
    public String sourceStation;
    public String number;
    public String cargoNumber;
    public String consigneePhone;
    public String consignerPhone;
    public String consigneeName;
    public String consignerName;
    public Integer receiptNumber;
    public Integer waitDelivery;
    public String paymentTypeName;
    public Double paymentCollect;
    public long updated;
    /**
     * The release record with operator, description and time; it may be absent.
     */
    public DeliveryManagementEntityRelease release;
    public String routeStation;
    public int quantity;

}
