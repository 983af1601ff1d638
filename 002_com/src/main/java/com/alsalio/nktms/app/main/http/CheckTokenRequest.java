/*
 * Request carrying a single caller-set string, arguments, which getTypeValue returns unchanged.
 * @TMSApi pairs it with the "employee.tokenAuth" service and the UserEntity class.
 */
package com.alsalio.nktms.app.main.http;

import com.alsalio.nktms.app.main.bean.UserEntity;
import com.alsalio.nktms.http.request.JTypeRequest;
import com.alsalio.nktms.annotation.TMSApi;

@TMSApi(service = "employee.tokenAuth", clazz = UserEntity.class)
public class CheckTokenRequest implements JTypeRequest {

    public String arguments;

    @Override
    public String getTypeValue() {
        return arguments;
    }
}
