/*
 * Keeps the login token, uid and user name plus the Application in one eagerly built singleton;
 * NormandieActivity fills it in onCreate and writes it into the saved-state Bundle so the values
 * outlive process recreation.
 */
package com.alsalio.normandie;

import android.app.Application;

public class NormandieHelper {
    private static final NormandieHelper instance = new NormandieHelper();

    private Application mCtx = null;
    private String mToken; // 登录的token
    private String mUid;
    private String mUserName;

    private NormandieHelper() {

    }

    public static NormandieHelper getInstance() {
        return instance;
    }

    public void init(Application app) {
        mCtx = app;
    }

    public Application getApplication() {
        return mCtx;
    }

    public String getToken() {
        return mToken;
    }

    public String getUid() {
        return mUid;
    }

    public String getUserName() {
        return mUserName;
    }

    public NormandieHelper setToken(String token) {
        mToken = token;
        return this;
    }

    /**
     * Uid and name are always replaced together, so passing nulls clears both; returns this so it
     * can be chained with setToken.
     */
    public NormandieHelper setUid(String uid, String userName) {
        mUid = uid;
        mUserName = userName;
        return this;
    }
}
