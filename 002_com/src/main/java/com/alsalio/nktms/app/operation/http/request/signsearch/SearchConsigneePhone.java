package com.alsalio.nktms.app.operation.http.request.signsearch;

import com.alsalio.nktms.app.operation.entity.SearchGetConsineeEntity;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.io.Serializable;

/**
 * 根据手机号获取用户信息
 */
@TMSApi(service = "customer.searchConsigneePhone", clazz = SearchGetConsineeEntity.class, items = "service.list")
public class SearchConsigneePhone implements TMSRequest, Serializable {

    /**
     * 手机号
     */
    public String phone;
}
