/*
 * Request body for customer.searchConsigneeName, which looks up consignees by name. Its twin
 * SearchConsigneePhone searches by phone and shares the same result type.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.SearchGetConsineeEntity;

import java.io.Serializable;

@TMSApi(clazz = SearchGetConsineeEntity.class, items = "service.list", service = "customer.searchConsigneeName")
public class SearchConsigneeName implements TMSRequest, Serializable {
    public String name; //收件人名
}
