/*
 * Asks order.query.commission for a commission amount, declared as a Double, from the commission
 * type, the two parties, the payment type, the standard price, the stations and the receipt count.
 */
package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

@TMSApi(
        service = "order.query.commission",
        clazz = Double.class
)
public class OrderCommissionQuery implements TMSRequest {

    public int type;  //	查询佣金类型(1:标准运费、2：回单费、3：代收款)
    public String consignerName;  //	客户名称
    public String consignerPhone;  //	客户手机号码
    public String consigneeName;  //	收件人名称
    public String consigneePhone;  //	收件人电话
    public int paymentType;  //	支付方式:1：现结；2：提付；3:回单付；4：返回件；5：货到后付；6：到付；7：记录；8：签单返回；9：签单月结；10：回货提货；11：欠；12：月结
    public double price;  //	标准运费
    /**
     * The station ids and receipt count are ints, so any left unset are 0.
     */
    public int sourceStationId;  //	始发站id
    public int targetStationId;  //	终点站id
    public int routeStationId;
    public int receiptNumber;  //	回单数量
}
