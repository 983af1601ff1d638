/*
 * Request for "organization.getOrganization" whose type value is the id given to the constructor,
 * converted once to its decimal string. For example, new OrganizationRequest(15) yields "15", and
 * with no setter that value is fixed for the instance.
 */
package com.alsalio.nktms.app.main.http;

import com.alsalio.nktms.app.main.entity.OrganizationModel;
import com.alsalio.nktms.http.request.JTypeRequest;
import com.alsalio.nktms.annotation.TMSApi;

/**
 * 获取站点
 */
@TMSApi(service = "organization.getOrganization", clazz = OrganizationModel.class)
public class OrganizationRequest implements JTypeRequest {
    String mOid;

    public OrganizationRequest(int oid) {
        mOid = String.valueOf(oid);
    }

    @Override
    public String getTypeValue() {
        return mOid;
    }
}
