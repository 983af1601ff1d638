package com.alsalio.nktms.app.operation.http.request.signsearch;

import com.alsalio.nktms.app.operation.entity.SearchGetConsineeEntity;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.io.Serializable;

/**
 * 根据姓名获取用户信息
 */
@TMSApi(service = "customer.searchConsigneeName", clazz = SearchGetConsineeEntity.class, items = "service.list")
public class SearchConsigneeName implements TMSRequest, Serializable {

    /**
     * 姓名
     */
    public String name;
}
