package com.alsalio.nktms.app.main.http;

import com.alsalio.nktms.app.main.bean.UserEntity;
import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(api = "employee", clazz = UserEntity.class, method = "loginAuth")
public class LoginRequest implements TMSRequest {

	public String username;
	public String password;

}
