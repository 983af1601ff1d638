package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

// userconfig.findByUserKeys
@TMSApi(
        service = "userconfig.findByUserKeys",
        clazz = String.class
)
public class PersonalConfigRequest implements TMSRequest {


}
