/*
 * Request carrying only an organization id; SubMechanismImpl.initSiteInfo builds one to fetch
 * sites.
 */
package com.alsalio.nktms.app.delivery.http.request;

import com.alsalio.nktms.lib.xbase.entity.TrafficResponse;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(api = "trafficRelation", clazz = TrafficResponse.class, items = "api.list", method = "queryByOid")
public class TrafficRelationRequest implements TMSRequest {

    public Integer oid;
}
