/*
 * Decides the first screen at launch without setting a layout of its own. With no stored login, it
 * goes straight to login. Otherwise it waits for UserModule's token check, whose outcome arrives
 * in onHandlerResult or onError. Either callback may clear the stored user, then re-reads login
 * state to choose between login and the guide or main screen.
 */
package com.alsalio.nktms;

import android.content.Intent;
import android.os.Bundle;

import com.alsalio.nktms.module.UserModule;
import com.alsalio.nktms.ui.activity.LoginActivity;
import com.alsalio.nktms.ui.activity.MainViewActivity;
import com.alsalio.nktms.http.response.UserEntity;
import com.alsalio.nktms.config.UserConfig;
import com.alsalio.normandie.activity.BaseActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;

/**
 * @类名：SplashActivity
 * @描述：闪屏页
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(UserConfig.getInstance().isLogin()){
            // Navigation happens only in the callbacks. Neither callback compares requestCode, so
            // any result delivered here drives navigation.
            UserModule.getInstance().checkTokenValid(this, 12345, true);
        }else{
            gotoLogin();
        }
    }

    private void gotoLeadOrMain(){

        // 需要显示引导页则进入引导页，否则进入主界面
        Intent intent = UserConfig.getInstance().shouldShowLead() ? new Intent(this,LeadActivity.class)
                : new Intent(this,MainViewActivity.class);

        startActivity(intent);
        // Finishing keeps the splash screen out of the back stack.
        this.finish();
    }

    /**
     * Reads login state again, after a callback may have cleared the user.
     */
    private void checkLoginAndNavigate(){
        if(UserConfig.getInstance().isLogin()){
            gotoLeadOrMain();
        }else{
            gotoLogin();
        }
    }

    private void gotoLogin(){

        Intent intent = new Intent(this,LoginActivity.class);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void onHandlerResult(int requestCode, Object data) {
        super.onHandlerResult(requestCode, data);
        // A null result or one that is not a UserEntity counts as a failed check, and the stored
        // user is dropped.
        if(data == null || !(data instanceof UserEntity)){
            UserConfig.getInstance().clearUser();
        }
        checkLoginAndNavigate();
    }

    @Override
    public void onError(int requestCode, String errMsg, AsynEventException exception) {
        super.onError(requestCode, errMsg, exception);
        // Any error from the check drops the stored user before navigating.
        UserConfig.getInstance().clearUser();
        checkLoginAndNavigate();
    }
}
