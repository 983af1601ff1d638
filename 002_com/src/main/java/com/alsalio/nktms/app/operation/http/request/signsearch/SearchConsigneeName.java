package com.alsalio.nktms.app.operation.http.request.signsearch;

import com.alsalio.nktms.app.operation.entity.SearchGetConsineeEntity;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

import java.io.Serializable;

/**
 * 根据姓名获取用户信息
 */
@RequestSpec(method = "customer.searchConsigneeName", responseClass = SearchGetConsineeEntity.class, listKey = "service.list")
public class SearchConsigneeName implements ParamRequest, Serializable {

    /**
     * 姓名
     */
    public String name;
}
