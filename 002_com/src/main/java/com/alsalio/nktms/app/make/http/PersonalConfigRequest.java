package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.http.request.base.ParamRequest;
import com.alsalio.nktms.http.request.base.RequestSpec;

// userconfig.findByUserKeys
@RequestSpec(
        api = "userconfig.findByUserKeys",
        response = String.class
)
public class PersonalConfigRequest implements ParamRequest {


}
