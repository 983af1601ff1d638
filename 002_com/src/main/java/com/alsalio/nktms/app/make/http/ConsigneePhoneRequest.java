package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.app.make.entity.CustomerModel;
import com.alsalio.nktms.http.request.base.ParamRequest;
import com.alsalio.nktms.http.request.base.RequestSpec;

@RequestSpec(
        api = "customer.searchUnDisabledConsigneePhone",
        response = CustomerModel.class,
        kind = "service.list"
)
public class ConsigneePhoneRequest implements ParamRequest {

    public Integer page = 1;// 分页开始位置
    public Integer size = 50;// 分页大小

    public String phone;  // 匹配客户的手机号
    public int noIncludeTemporary = 1;//是否过滤临时客户
}
