package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.UserEntity;

/**
 * 账号登录
 */
@TMSApi(clazz = UserEntity.class, service = "employee.loginAuth")
public class LoginRequest implements TMSRequest {

    /*用户名*/
    public String username;
    /*密码*/
    public String password;
    /*终端类型*/
    public int terminalType = 2;

}
