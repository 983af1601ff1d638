/*
 * Picks the first screen at launch. For a logged-in user, the token is checked through UserModule
 * with this activity passed in. onHandlerResult and onError log out on an error or on a result
 * that is not a UserEntity, then checkLogin routes by the login flag to the lead screen, the main
 * screen or login. Every route finishes this activity, so Back does not return here.
 */
package com.alsalio.nktms.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alsalio.nktms.LeadActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.http.response.UserEntity;
import com.alsalio.nktms.module.UserModule;
import com.alsalio.nktms.ui.activity.base.BaseActivity;

/**
 * 入口页，启动页
 * 	判断用户是否已登陆，若未登陆，跳转到登陆页
 */
public class SplashActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(MainConfig.getInstance().isLogin()) {
			UserModule.getInstance().checkTokenValid(this, 12345, true);
		}else {
			toLogin();
		}
	}
	
	private void checkLeadShow() {
		Intent intent;
		if(MainConfig.getInstance().needShowLead()) {
			intent = new Intent(this, LeadActivity.class);
		}else {
			intent = new Intent(this, MainViewActivity.class);
		}
		startActivity(intent);
		finish();
	}

	private void checkLogin() {
		// Re-reads the login flag instead of assuming the outcome, so a logout done in a callback
		// sends the user to login.
		if(MainConfig.getInstance().isLogin()) {
			checkLeadShow();
		}else {
			toLogin();
		}
	}

	/**
	 * 跳转到登陆
	 */
	private void toLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onError(int requestCode, String message, AsynEventException exception) {
		super.onError(requestCode, message, exception);
		MainConfig.getInstance().logout();
		checkLogin();
	}

	@Override
	public void onHandlerResult(int requestCode, Object obj) {
		super.onHandlerResult(requestCode, obj);
		if(!(obj instanceof UserEntity)) {
			MainConfig.getInstance().logout();
		}
		checkLogin();
	}

}
