/*
 * Filter and paging fields for intent_order.query, with items set to "items" and NetorderModel as
 * the class.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.NetorderModel;

/**
 * 远程开单列表查询
 */
@TMSApi(items = "items", clazz = NetorderModel.class, service = "intent_order.query")
public class NetorderListRequest implements TMSRequest {

    /**
     * These primitive ints hold 0 unless assigned, and unlike NoMainCargoListRequest, page and
     * size get no defaults here.
     */
    public int status;
    public int pickupType;
    public int size;
    public int page;
    public String intentNumber;
    public String consignerPhone;
    public String consignerName;
    public String orderNumber;
    public String createdBegin;
    public String createdEnd;
}
