/*
 * Process-wide singleton that builds request objects and submits them asynchronously. Each method
 * wraps one request in a one-element array and hands it to an async model bound to a base URL. It
 * returns whatever submit returns, and results go to the given listener tagged with the caller's
 * what code.
 */
package com.alsalio.nktms.app.main.biz;

import com.alsalio.nktms.app.main.http.LoginRequest;
import com.alsalio.nktms.app.main.http.OrganizationRequest;
import com.alsalio.nktms.app.main.http.VersionRequest;
import com.alsalio.nktms.lib.xbase.network.NKTMSAsynModeImpl;
import com.alsalio.normandie.network.HttpUrlManager;
import com.alsalio.normandie.network.KTMSAsynModelmpl;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.ralretia.common.bridge.listener.IUmbraListener;
import com.alsalio.nktms.bridge.pool.AsynEventException;

/**
 * User访问网络层
 *
 */
public class UserModule {

	private static final String tag = "UserModule";

	/** 内部对象 */
	private static final UserModule singleton = new UserModule();

	/** 获得用户module **/
	public static UserModule getInstance() {
		return singleton;
	}

	private UserModule() { // 拒绝使用默认的构造函数
	}

	/**
	 * 登录
	 * 
	 * @param username
	 * @param pwd
	 * @param listener
	 * @param what
	 * @return
	 */
	public String login(String username, String pwd, IUmbraListener listener,
			int what) {
		LoginRequest request = new LoginRequest();
		request.username = username;
		request.password = pwd;
		// Login and organization requests go to the NKTMS URL, while the version check below uses
		// the single URL and a different async model class.
		return new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL())
				.setParameter(new TMSRequest[]{request}).submit(what);
	}

	/**
	 * 获取组织信息
	 *
	 * @param listener
	 * @param what
	 * @return
	 */
	public String getOrganization(int oid, IUmbraListener listener,
							  int what) {
		OrganizationRequest request = new OrganizationRequest(oid);
		return new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL())
				.setParameter(new TMSRequest[]{request}).submit(what);
	}

	/**
	 * 获取版本信息
	 * 
	 * @param listener
	 * @param what
	 * @return
	 */
	public String getVersionInfo(IUmbraListener<Object> listener, int what) {
		VersionRequest request = new VersionRequest();
		// Every version query sends the fixed type 21. appType, companyAlias and versionCode keep
		// whatever VersionRequest gives them.
		request.type = 21;
		// The anonymous subclass overrides onError with an empty body, replacing the base class
		// behaviour for failed version checks.
		return new KTMSAsynModelmpl(listener, HttpUrlManager.getSingleUrl()) {
			@Override
			public void onError(int reqCode, String msg,
					AsynEventException e) {
			}
		}.setParameter(new TMSRequest[]{request}).submit(what);
	}

}
