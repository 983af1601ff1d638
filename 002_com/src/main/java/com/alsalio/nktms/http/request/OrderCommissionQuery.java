/*
 * Sends route stations, payment type, price, receiptNumber and both parties' names and phones to
 * order.query.commission, which names Double as the class.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(service = "order.query.commission" , clazz = Double.class)
public class OrderCommissionQuery implements TMSRequest{

    public int type;
    public int sourceStationId;
    public int targetStationId;
    public int receiptNumber;
    public double price;
    public int routeStationId;
    public int paymentType;

    public String consignerPhone;
    public String consignerName;
    public String consigneePhone;
    public String consigneeName;

}
