/*
 * Request body for customer.searchConsigneePhone, the phone counterpart of SearchConsigneeName. It
 * returns SearchGetConsineeEntity results under the same service.list items path.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.SearchGetConsineeEntity;

import java.io.Serializable;

@TMSApi(clazz = SearchGetConsineeEntity.class, items = "service.list", service = "customer.searchConsigneePhone")
public class SearchConsigneePhone implements TMSRequest, Serializable {
    public String phone; //收件人电话
}
