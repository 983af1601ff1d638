package com.alsalio.nktms.app.error.cargo.http;

import com.alsalio.nktms.http.request.spec.ParamRequest;
import com.alsalio.nktms.http.request.spec.RequestSpec;

/**
 * Revokes a claim; the reply is read as a Boolean.
 */
@RequestSpec(api = "unrelated.revoke", result = Boolean.class)
public class ClaimCancleRequest implements ParamRequest {
    /**
     * The id is a long, as in the other unrelated.* requests.
     */
    public long id;
    public String revokeDesc;//撤销理由
}
