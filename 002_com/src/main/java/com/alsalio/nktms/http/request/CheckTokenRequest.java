/*
 * Authenticates a token via "employee.tokenAuth", reading the user as UserEntity.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.JTypeRequest;
import com.alsalio.nktms.http.response.UserEntity;

@TMSApi(service = "employee.tokenAuth", clazz = UserEntity.class)
public class CheckTokenRequest implements JTypeRequest{
    public String arguments;

    /**
     * Returns arguments unchanged as the type value; null if never set.
     */
    @Override
    public String getTypeValue() {
        return arguments;
    }
}
