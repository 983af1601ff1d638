/*
 * Checks that the name and password are both filled in, then sends the name and the MD5 of the
 * password through UserModule.login under REQUEST_LOGIN. The button is disabled from that send
 * until an answer or error arrives, so a second tap cannot start a second login. If the answer is
 * not a UserEntity, or an error arrives, the user stays on this screen.
 */
package com.alsalio.nktms.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.constants.Constants;
import com.alsalio.nktms.http.response.UserEntity;
import com.alsalio.nktms.module.UserModule;
import com.alsalio.nktms.ui.activity.base.BaseActivity;
import com.alsalio.nktms.utils.SharedPreferenceFactory;
import com.alsalio.normandie.utils.ValidateUtil;
import com.ralretia.common.util.MD5;

/**
 * 登录：employee.loginAuth, then MainConfig.login and the home screen.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_LOGIN = 0x07b;

    private TextInputLayout inputUserName, inputPwd;
    private Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        inputUserName = (TextInputLayout) findViewById(R.id.activity_login_input_username);
        inputPwd = (TextInputLayout) findViewById(R.id.activity_login_input_pwd);
        btnLogin = (Button) findViewById(R.id.activity_login_btn_login);
        btnLogin.setOnClickListener(this);
        // Fills in the user name stored in preferences under USER_LOG_NAME, so only the password
        // has to be typed.
        inputUserName.getEditText().setText(SharedPreferenceFactory.getString(this, Constants.USER_LOG_NAME));
    }

    @Override
    public void onClick(View v) {
        // Clears earlier errors first, so only the result of this attempt is shown.
        inputUserName.setErrorEnabled(false);
        inputPwd.setErrorEnabled(false);
        String username = inputUserName.getEditText().getText().toString();
        String password = inputPwd.getEditText().getText().toString();
        // The name is checked first, so when both fields are empty only the name error appears.
        if (ValidateUtil.validateEmpty(username)) {
            inputUserName.setError("用户名不能为空");
        } else if (ValidateUtil.validateEmpty(password)) {
            inputPwd.setError("密码不能为空");
        } else {
            hideSoftKeyboard();
            showLoadingDialog("正在登录...");
            btnLogin.setEnabled(false);
            // Only the MD5 hash is passed on; the plain password stays on this screen.
            UserModule.getInstance().login(username, MD5.encode(password), this, REQUEST_LOGIN);
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        super.onError(what, message, e);
        // Re-enabled here, otherwise a failed attempt would leave no way to try again.
        btnLogin.setEnabled(true);
        // A null or empty message, as ValidateUtil judges it, gets the fixed server-error text
        // instead.
        showTips(ValidateUtil.validateEmpty(message) ? "抱歉，服务器异常" : message);
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        super.onHandlerResult(what, val);
        // Re-enabled on every answer. Only a UserEntity logs in, so any other value leaves the
        // user on this screen.
        btnLogin.setEnabled(true);
        if (val instanceof UserEntity) {
            MainConfig.getInstance().login((UserEntity) val);
            startActivity(new Intent(this, MainViewActivity.class));
            // Finishing takes this screen off the back stack, so back from home does not return to
            // the login.
            finish();
        }
    }
}
