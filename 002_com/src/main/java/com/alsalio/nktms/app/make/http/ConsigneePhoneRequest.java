/*
 * A paged search of consignee customers by phone, page 1 of 50 by default, with noIncludeTemporary
 * set to 1; CustomerModel items are declared under service.list.
 */
package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.http.response.CustomerModel;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

@TMSApi(
        service = "customer.searchUnDisabledConsigneePhone",
        clazz = CustomerModel.class,
        items = "service.list"
)
public class ConsigneePhoneRequest implements TMSRequest {

    public Integer page = 1;// 分页开始位置
    public Integer size = 50;// 分页大小

    public String phone;  // 匹配客户的手机号
    public int noIncludeTemporary = 1;//是否过滤临时客户
}
