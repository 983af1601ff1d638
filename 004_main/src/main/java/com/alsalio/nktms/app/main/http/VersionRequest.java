/*
 * Holds the parameters for the getAppVersion call on simpleAppconfigService, whose annotation
 * names VersionEntity as the result type.
 */
package com.alsalio.nktms.app.main.http;

import com.alsalio.nktms.app.main.bean.VersionEntity;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 接口类
 * 
 */
@TMSApi(api = "simpleAppconfigService", clazz = VersionEntity.class, method = "getAppVersion")
public class VersionRequest implements TMSRequest {

	/**
	 * Has no preset value, so it stays 0 unless set.
	 */
	public int type;
	public int appType = 2;
	public String companyAlias = "ntms";
	/**
	 * 当前版本号
	 */
	public int versionCode;
}
