package com.alsalio.nktms.app.operation.http.request.signsearch;

import com.alsalio.nktms.app.operation.entity.SearchGetConsineeEntity;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

import java.io.Serializable;

/**
 * 根据手机号获取用户信息
 */
@RequestSpec(method = "customer.searchConsigneePhone", responseClass = SearchGetConsineeEntity.class, listKey = "service.list")
public class SearchConsigneePhone implements ParamRequest, Serializable {

    /**
     * 手机号
     */
    public String phone;
}
