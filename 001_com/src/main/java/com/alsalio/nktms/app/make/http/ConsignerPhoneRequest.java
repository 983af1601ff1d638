package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.http.response.CustomerModel;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(api = "customer",
        clazz = CustomerModel.class, items = "api.list", method = "searchUnDisabledConsignerPhone")
public class ConsignerPhoneRequest implements TMSRequest {

    public String phone;//	string	是
    public int noIncludeTemporary = 0;//	number 否			是否不包含临时客户 0：包含 1不包含
    public Integer page = 1;//	number	否			当前页数
    /**
     * findConsignerByPhone always overrides these to page 1 and size 200, so the defaults only
     * apply to other callers.
     */
    public Integer size = 100;//	number	否			每页结果数
}
