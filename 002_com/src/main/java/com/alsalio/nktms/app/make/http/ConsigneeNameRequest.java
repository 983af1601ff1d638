package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.app.make.entity.CustomerModel;
import com.alsalio.nktms.http.request.base.ParamRequest;
import com.alsalio.nktms.http.request.base.RequestSpec;

@RequestSpec(
        api = "customer.searchUnDisabledConsigneeName",
        response = CustomerModel.class,
        kind = "service.list"
)
public class ConsigneeNameRequest implements ParamRequest {

    public Integer page = 1;// 分页开始位置
    public Integer size = 50;// 分页大小
    public String name;  // 匹配客户的name
    public int noIncludeTemporary = 1;//是否过滤临时客户

}
