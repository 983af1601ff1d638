/*
 * Holds the parameters for the unrelated.revoke service, whose result class is Boolean: a record
 * id and a reason text.
 */
package com.alsalio.nktms.app.error.cargo.http;

import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

@TMSApi(service = "unrelated.revoke", clazz = Boolean.class)
public class ClaimCancleRequest implements TMSRequest {
    public long id;
    public String revokeDesc;//撤销理由
}
