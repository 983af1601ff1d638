/*
 * A field-less request bound to userconfig.findByUserKeys, naming String as the class.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(service = "userconfig.findByUserKeys", clazz = String.class)
public class PersonalConfigRequest implements TMSRequest {

}
