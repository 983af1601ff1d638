/*
 * Settings screen that shows the current user and organization from MainConfig, links to make-bill
 * and print settings, and handles logout. Logout clears the shared user, token and uid and blanks
 * the stored password hash, then restarts LoginActivity as a new task.
 */
package com.alsalio.nktms.app.main.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alsalio.nktms.app.main.MainConfig;
import com.alsalio.nktms.app.main.R;
import com.alsalio.nktms.lib.xbase.widget.SimpleAlertDialog;
import com.alsalio.normandie.NormandieHelper;
import com.alsalio.normandie.activity.HeaderActivity;
import com.ralretia.common.util.SharedPreferenceUtil;
import com.ralretia.router.RouterManager;

public class SettingActivity extends HeaderActivity {
	
	private SimpleAlertDialog logoutDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("设置");
		init();
	}
	
	private void init(){
		// The header divider is hidden only on API level 21 and above.
		if(Build.VERSION.SDK_INT >= 21){
			setHeaderDividerVisible(View.GONE);
		}
		// The layout is inflated into the header's parent view, so the finds below search it.
		LayoutInflater.from(this).inflate(R.layout.layout_more, getParentview());
		
		TextView userName =(TextView)findViewById(R.id.user_name);
		// Either name stays empty when its MainConfig value is null, e.g. before the organization
		// request has returned.
		if(MainConfig.mUser != null){
			userName.setText(MainConfig.mUser.name);
		}
		TextView organization = (TextView)findViewById(R.id.user_orginzation);
		if(MainConfig.mOrganization != null){
			organization.setText(MainConfig.mOrganization.name);
		}
		
		findViewById(R.id.make_bill_info_setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RouterManager.openUri("make/activity/MakeSetting",SettingActivity.this);
			}
		});
		
		findViewById(R.id.setting_print).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RouterManager.openUri("make/activity/print/PrintSetting", SettingActivity.this);
			}
		});
		
		findViewById(R.id.logout_tv).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				logoutDialog = new SimpleAlertDialog(SettingActivity.this, true);
				logoutDialog.setTitle("确认退出登录？");
				logoutDialog.setContentVisibility(View.INVISIBLE);
				logoutDialog.setConfirmButton("确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						logoutDialog.close();
						MainConfig.mUser = null;
						NormandieHelper.getInstance().setToken(null);
						NormandieHelper.getInstance().setUid(null,null);
						// Only the password hash is blanked and the username stays, so
						// LoginActivity fills in the username but skips automatic login.
						SharedPreferenceUtil.setValue(SettingActivity.this, "ulpp", "");
						// The clear-task flags remove this activity and every earlier one, so Back
						// cannot return to the home screen.
						startActivity(new Intent(SettingActivity.this,LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK));
					}
				});
				logoutDialog.show();
			}
		});
	}
	
}
