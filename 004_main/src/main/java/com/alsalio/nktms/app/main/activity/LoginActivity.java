/*
 * Logs a user in, either automatically from a stored username and password hash or from the form,
 * and on success sends the user to MainActivity. onCreate binds the views, attaches the listeners
 * and then calls initData, which either starts an automatic request or fades in the form. request
 * disables the inputs and asks UserModule to log in. The outcome returns through onHandlerResult
 * or onError, both of which re-enable the inputs. isAutoLogin, set on each request, decides
 * whether a failure shows the retry dialog or the form.
 */
package com.alsalio.nktms.app.main.activity;

import android.animation.Animator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.alsalio.nktms.app.main.MainConfig;
import com.alsalio.nktms.app.main.R;
import com.alsalio.nktms.app.main.bean.UserEntity;
import com.alsalio.nktms.app.main.biz.UserModule;
import com.alsalio.nktms.lib.xbase.widget.SimpleAlertDialog;
import com.alsalio.normandie.NormandieHelper;
import com.alsalio.normandie.activity.NormandieActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.ralretia.common.util.MD5;
import com.ralretia.common.util.SharedPreferenceUtil;
import com.alsalio.normandie.utils.ValidateUtil;
import com.ralretia.router.RouterManager;

public class LoginActivity extends NormandieActivity implements View.OnClickListener {
    private TextInputLayout inputUserName, inputPwd;
    private Button btnLogin;
    private View viewTop, viewBottomIcon, viewVanIcon, viewBottomLayout, viewSplash;
    private SimpleAlertDialog autoConnectErrorDialog;
    /**
     * Set by each request. onError reads it to choose the failure screen, and onHandlerResult
     * reads it to decide whether to store the credentials.
     */
    private boolean isAutoLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setupView();
        addListener();
        initData();
    }


    private void initData() {
        // "uln" holds the username and "ulpp" the MD5 hash of the password; both are written after
        // a successful manual login.
        String username = SharedPreferenceUtil.getString(this, "uln");
        String password = SharedPreferenceUtil.getString(this, "ulpp");

        if (username != null && username.length() > 0) inputUserName.getEditText().setText(username);
        // The stored hash is sent as is only when both stored values are non-empty. A logout
        // blanks "ulpp", so the next start shows the form with the username already filled in.
        if (username != null && username.length() != 0 && password != null && password.length() != 0) {
            request(username, password, true);
        } else {
            crossfade();
        }
    }

    private void addListener() {
        btnLogin.setOnClickListener(this);
        // Both focus listeners put the screen into input mode (top area hidden, bottom icon and
        // white status bar shown) while either field has focus. They restore it only when neither
        // field has focus.
        inputUserName.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus && !inputPwd.getEditText().hasFocus()) {
                    viewTop.setVisibility(View.VISIBLE);
                    viewBottomIcon.setVisibility(View.GONE);
                    resumeStatusBarColor();
                } else {
                    viewTop.setVisibility(View.GONE);
                    viewBottomIcon.setVisibility(View.VISIBLE);
                    setStatusBarColor(Color.WHITE, true);
                }
            }
        });

        inputPwd.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus && !inputUserName.getEditText().hasFocus()) {
                    viewTop.setVisibility(View.VISIBLE);
                    viewBottomIcon.setVisibility(View.GONE);
                    resumeStatusBarColor();
                } else {
                    viewTop.setVisibility(View.GONE);
                    viewBottomIcon.setVisibility(View.VISIBLE);
                    setStatusBarColor(Color.WHITE, true);
                }
            }
        });

        // Enter or D-pad center on the password field submits the form with the same checks as the
        // login button. Returning true consumes the key; other keys fall through with false.
        inputPwd.getEditText().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            inputPwd.getEditText().clearFocus();
                            inputUserName.getEditText().clearFocus();
                            hideSoftKeyboard();
                            // Earlier errors are cleared first, so each attempt flags only the
                            // first empty field.
                            inputUserName.setErrorEnabled(false);
                            inputPwd.setErrorEnabled(false);
                            if (ValidateUtil.validateEmpty(inputUserName.getEditText().getText().toString())) {
                                inputUserName.setError("用户名不能为空");
                                return true;
                            }
                            if (ValidateUtil.validateEmpty(inputPwd.getEditText().getText().toString())) {
                                inputPwd.setError("密码不能为空");
                                return true;
                            }
                            // The typed password is hashed here to match the form stored in
                            // "ulpp", so manual and automatic logins send the same kind of value.
                            request(inputUserName.getEditText().getText().toString(), MD5.encode(inputPwd.getEditText().getText().toString()), false);
                            return true;
                    }
                }
                return false;
            }
        });
    }

    private void setupView() {
        inputUserName = (TextInputLayout) findViewById(R.id.activity_login_input_username);
        inputPwd = (TextInputLayout) findViewById(R.id.activity_login_input_pwd);
        btnLogin = (Button) findViewById(R.id.activity_login_btn_login);
        viewTop = findViewById(R.id.top_layout);
        viewBottomIcon = findViewById(R.id.bottom_icon);
        viewVanIcon = findViewById(R.id.login_van_icon);
        viewBottomLayout = findViewById(R.id.login_layout_bottom);
        viewSplash = findViewById(R.id.loading_view);
    }

    @Override
    public void onClick(View v) {
        // The username check runs first, so when both fields are empty only the username error
        // shows.
        if (R.id.activity_login_btn_login == v.getId()) {
            inputUserName.setErrorEnabled(false);
            inputPwd.setErrorEnabled(false);
            if (ValidateUtil.validateEmpty(inputUserName.getEditText().getText().toString())) {
                inputUserName.setError("用户名不能为空");
            } else if (ValidateUtil.validateEmpty(inputPwd.getEditText().getText().toString())) {
                inputPwd.setError("密码不能为空");
            } else {
                inputPwd.getEditText().clearFocus();
                inputUserName.getEditText().clearFocus();
                hideSoftKeyboard();
                showLoadingDialog("正在登录...");
                request(inputUserName.getEditText().getText().toString(), MD5.encode(inputPwd.getEditText().getText().toString()), false);
            }
        }
    }


    private void request(String username, String pwd, boolean isAutoLogin) {
        this.isAutoLogin = isAutoLogin;
        // The button and both fields stay disabled until onError or onHandlerResult re-enables
        // them, which blocks a second request in the meantime.
        btnLogin.setEnabled(false);
        inputPwd.getEditText().setEnabled(false);
        inputUserName.getEditText().setEnabled(false);
        // The what code 0x07b is passed to the module; neither callback here checks it.
        UserModule.getInstance().login(username, pwd, this, 0x07b);
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        super.onError(what, message, e);
        btnLogin.setEnabled(true);
        inputPwd.getEditText().setEnabled(true);
        inputUserName.getEditText().setEnabled(true);
        // An empty server message falls back to a generic text.
        if (!ValidateUtil.validateEmpty(message)) {
            showTips(message);
        } else {
            showTips("抱歉，服务器异常");
        }
        // After a failed automatic login the splash is made transparent and the retry dialog is
        // shown. After a failed manual login the form is faded in, which does nothing if it is
        // already visible.
        if (isAutoLogin) {
            viewSplash.setAlpha(0);
            showDialog();
        } else {
            crossfade();
        }
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        super.onHandlerResult(what, val);
        btnLogin.setEnabled(true);
        inputPwd.getEditText().setEnabled(true);
        inputUserName.getEditText().setEnabled(true);
        // A null result only re-enables the inputs and leaves the screen as it is.
        if (val != null) {
            MainConfig.mUser = (UserEntity) val;
            // The user's token and uid are pushed into NormandieHelper before any other screen
            // starts.
            NormandieHelper.getInstance().setToken(MainConfig.mUser.token);
            NormandieHelper.getInstance().setUid(String.valueOf(MainConfig.mUser.oid),MainConfig.mUser.username);
            Uri uri = RouterManager.getUri(this);
            String from = null;
            if (uri != null) {
                from = uri.getQueryParameter("from");
            }
            // With no "from" query parameter in the routed URI this is a fresh login, so
            // MainActivity opens. With one, the activity just finishes and returns to the caller
            // without saving credentials.
            if (from == null) {
                startActivity(new Intent(this, MainActivity.class));
                // Only manual logins are stored, because an automatic login already came from
                // these values. The password is hashed again from the field.
                if (!isAutoLogin) {
                    SharedPreferenceUtil.setValue(this, "uln", inputUserName.getEditText().getText().toString());
                    SharedPreferenceUtil.setValue(this, "ulpp", MD5.encode(inputPwd.getEditText().getText().toString()));
                }
                finish();
            } else {
                finish();
            }
        }
    }


    private void crossfade() {
        // The visibility check makes this run once: later calls do nothing while the form is
        // visible.
        if (viewBottomLayout.getVisibility() != View.VISIBLE) {
            viewBottomLayout.setAlpha(0f);
            viewBottomLayout.setVisibility(View.VISIBLE);

            viewVanIcon.setAlpha(0f);
            viewVanIcon.setVisibility(View.VISIBLE);

            // The van icon fades in over 200 ms and the bottom layout over 300 ms. When the longer
            // fade ends, the loading view is removed.
            viewVanIcon.animate().alpha(1.0f).setDuration(200);

            viewBottomLayout.animate().alpha(1.0f).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    findViewById(R.id.loading_view).setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    // A cancelled fade still leaves the form fully opaque.
                    viewBottomLayout.setAlpha(1.0f);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }



    private void showDialog() {
        // A new dialog is built on every failed automatic login.
        autoConnectErrorDialog = new SimpleAlertDialog(this, true);
        autoConnectErrorDialog.setTitle("抱歉，自动登录异常");
        autoConnectErrorDialog.setContentVisibility(View.GONE);
        autoConnectErrorDialog.setConfirmButton("再试一次", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoConnectErrorDialog.close();
                // Retry restores the splash, reads the stored values again and repeats the
                // automatic request.
                viewSplash.setAlpha(1);
                //自动登录功能
                String username = SharedPreferenceUtil.getString(LoginActivity.this, "uln");
                String password = SharedPreferenceUtil.getString(LoginActivity.this, "ulpp");
                request(username, password, true);
            }
        });
        autoConnectErrorDialog.setCancelButton("重填密码", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                autoConnectErrorDialog.close();
                // Choosing to re-enter the password drops to the form, where the stored username
                // is already filled in.
                crossfade();
            }
        });
        autoConnectErrorDialog.show();
    }
}
