/*
 * Lists organizations through organization.getOrganizations, optionally matched by name, with type
 * set to 1 by default and OrganizationModel items under service.list.
 */
package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.app.main.entity.OrganizationModel;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

/**
 *  查询出发站到达站 中转站的地址信息
 */
@TMSApi(
        service = "organization.getOrganizations",
        clazz = OrganizationModel.class,
        items = "service.list"
)
public class OrganizationRequest implements TMSRequest {

    public int type = 1;  // 写死是1 表示直属营业部类型的数据
    public String name;  // 名称搜索
}
