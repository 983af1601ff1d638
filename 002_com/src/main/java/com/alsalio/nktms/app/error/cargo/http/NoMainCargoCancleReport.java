package com.alsalio.nktms.app.error.cargo.http;

import com.alsalio.nktms.http.request.spec.ParamRequest;
import com.alsalio.nktms.http.request.spec.RequestSpec;

import java.io.Serializable;

/**
 * Serializable, unlike most requests here, so it can be put in a Bundle.
 */
@RequestSpec(api = "unrelated.cancel",result = Boolean.class)
public class NoMainCargoCancleReport implements ParamRequest, Serializable {
    public long id;
}
