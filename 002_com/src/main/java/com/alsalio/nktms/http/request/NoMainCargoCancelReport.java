/*
 * Cancels one report by its long id through unrelated.cancel, naming Boolean; it also implements
 * Serializable.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.io.Serializable;

@TMSApi(service = "unrelated.cancel", clazz = Boolean.class)
public class NoMainCargoCancelReport implements TMSRequest, Serializable {

    public long id;

}
