/*
 * Request that carries an organization id as its type value. The int is turned into decimal text
 * once, in the constructor, so 42 becomes "42", and getTypeValue returns that text unchanged.
 */
package com.alsalio.nktms.app.main.http;

import com.alsalio.nktms.lib.xbase.entity.OrganizationModel;
import com.alsalio.nktms.http.request.base.JTypeRequest;
import com.alsalio.nktms.annotation.TMSApi;

/**
 * 获取组织信息
 *
 */
@TMSApi(service = "organization.getOrganization", api = "organization", clazz = OrganizationModel.class, method = "getOrganization")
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
