/*
 * Login request with username, password and terminalType fields, bound by @TMSApi to
 * "employee.loginAuth" with UserEntity as its class. terminalType starts at 2 on every new
 * instance unless the caller overwrites it.
 */
package com.alsalio.nktms.app.main.http;

import com.alsalio.nktms.app.main.bean.UserEntity;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

@TMSApi(service = "employee.loginAuth", clazz = UserEntity.class)
public class LoginRequest implements TMSRequest {

    public String username;

    public String password;

    public int terminalType = 2;
}
