package com.alsalio.nktms.app.delivery.http.request.allot;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

/**
 * Deletes by id alone; an unset id stays 0 as an int.
 */
@TMSApi(api = "allot", method = "delete", clazz = Boolean.class)
public class DeleteAllotRequest implements TMSRequest {
    public int id;
}
