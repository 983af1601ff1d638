/*
 * Holds the record id sent to unrelated.cancel, whose result class is Boolean; the class is also
 * Serializable.
 */
package com.alsalio.nktms.app.error.cargo.http;

import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

import java.io.Serializable;

@TMSApi(service = "unrelated.cancel",clazz = Boolean.class)
public class NoMainCargoCancleReport implements TMSRequest, Serializable {
    public long id;
}
