package com.alsalio.nktms.app.main.http;

import com.alsalio.nktms.lib.xbase.entity.OrganizationModel;
import com.alsalio.normandie.network.okhttp.tms.JTypeRequest;
import com.alsalio.normandie.network.okhttp.tms.TMSApi;

/**
 * 获取组织信息
 *
 */
@TMSApi(api = "organization", clazz = OrganizationModel.class, method = "getOrganization")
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
