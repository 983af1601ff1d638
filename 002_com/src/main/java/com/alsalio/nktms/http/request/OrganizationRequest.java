/*
 * Asks organization.getOrganizations for a list, with items "service.list", of OrganizationModel,
 * filtered by type and name.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.OrganizationModel;

@TMSApi(service = "organization.getOrganizations", clazz = OrganizationModel.class, items = "service.list")
public class OrganizationRequest implements TMSRequest {

    /**
     * 1查询速运网点；2 查询航空
     */
    public int type = 1;
    public String name;
}
