package com.alsalio.nktms.app.main.http;

import com.alsalio.nktms.app.main.bean.VersionEntity;
import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

/**
 * 接口类
 * 
 */
@TMSApi(api = "simpleAppconfigService", clazz = VersionEntity.class, method = "getAppVersion")
public class VersionRequest implements TMSRequest {

	public int type;
}
