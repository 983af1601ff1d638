/*
 * Fetches one organization through organization.getOrganization, passing its id through
 * getTypeValue rather than public fields.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.JTypeRequest;
import com.alsalio.nktms.http.response.OrganizationModel;

@TMSApi(service = "organization.getOrganization", clazz = OrganizationModel.class)
public class OrganizationsRequest implements JTypeRequest {


    public OrganizationsRequest(int oid) {
        // Stored as decimal text at construction, so 42 becomes "42" and getTypeValue returns it
        // unchanged.
        mOid = String.valueOf(oid);
    }

    String mOid;

    @Override
    public String getTypeValue() {
        return mOid;
    }
}
