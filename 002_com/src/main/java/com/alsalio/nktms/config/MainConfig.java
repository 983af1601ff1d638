/*
 * Keeps the logged-in user for the whole app, both in memory and as JSON in shared preferences
 * under one key. Every getter first calls checkUser, which reloads the stored user once memory is
 * empty and copies its token and ids into NormandieHelper. login stores the user and then starts
 * push and printing; logout stops push, clears site info and permissions, and removes the user
 * last.
 */
package com.alsalio.nktms.config;

import com.alsalio.nktms.http.response.OrganizationModel;
import com.alsalio.nktms.http.response.UserEntity;
import com.alsalio.nktms.push.PushManager;
import com.alsalio.nktms.utils.SharedPreferenceFactory;
import com.alsalio.normandie.NormandieHelper;
import com.alsalio.normandie.utils.GsonUtil;

import java.util.Collections;

public class MainConfig {

    /**
     * Preference key for the lead-screen version written by saveLeadVersion.
     */
    private static final String SHOW_LEAD_KEY = "new_version_lead";
    private static final String USER = "save_user";
    private static volatile MainConfig mInstance;
    private UserEntity mUser;
    private MainConfig() {
    }
    public static MainConfig getInstance() {
        if (mInstance == null) {
            synchronized (MainConfig.class) {
                if (mInstance == null) {
                    mInstance = new MainConfig();
                }
            }
        }

        return mInstance;
    }
    /**
     * Only sets up ErrorConfig; it does not load the user.
     */
    public void init() {
        ErrorConfig.getInstance().init();
    }

    /**
     * A stored user without a token counts as logged out.
     */
    public boolean isLogin() {
        checkUser();
        return mUser != null && mUser.token != null;
    }

    /**
     * The user is stored before push connects and printing starts, so both find the new token; a
     * user with a null username or token is stored as it is.
     */
    public void login(UserEntity user) {
        mUser = user;
        // the older network layer (KTMSAsynModelmpl) sends the token NormandieHelper holds
        NormandieHelper.getInstance().setToken(user.token).setUid(String.valueOf(user.oid), user.username);
        SharedPreferenceFactory.setValue(NormandieHelper.getInstance().getApplication(),
                USER, GsonUtil.getGsonInstance().toJson(mUser));
        // The account name is also kept under its own key, and clearUser does not erase it.
        SharedPreferenceFactory.setValue(NormandieHelper.getInstance().getApplication(),
                "uln", mUser.username);
        // 连接推送
        PushManager.getInstance().connect();
        // 初始化打印
        PluginConfig.INSTANCE.initPrintPlugin();
    }

    /**
     * Push is disconnected first, while the user and token are still present; the user is cleared
     * last.
     */
    public void logout() {
        PushManager.getInstance().disconnect();
        MakeConfig.getConfig().setSiteInfo(null);
        PermissionConfig.getInstance().setPermissions(Collections.<String>emptyList());
        clearUser();
    }

    private void clearUser() {
        // Stores an empty string instead of removing the key, before the user goes from memory: a
        // request thread that reloads the user in between finds none.
        SharedPreferenceFactory.setValue(NormandieHelper.getInstance().getApplication(), USER, "");
        mUser = null;
    }

    /**
     * Reloads only when memory is empty, so a logged-in user costs one preference read at most; a
     * blank stored value gives a null user.
     */
    private void checkUser() {
        if (mUser == null) {
            String strUser = SharedPreferenceFactory.getString(
                    NormandieHelper.getInstance().getApplication(), USER);
            mUser = GsonUtil.getGsonInstance().fromJson(strUser, UserEntity.class);
            if (mUser != null) {
                NormandieHelper.getInstance().setToken(mUser.token).setUid(String.valueOf(mUser.oid), mUser.username);
            }
        }
    }

    public UserEntity getUser() {
        checkUser();
        return mUser;
    }

    /**
     * These getters return 0 or an empty string instead of null when nobody is logged in.
     */
    public int getUserCid() {
        checkUser();
        if (mUser != null) {
            return mUser.cid;
        }

        return 0;
    }
    public int getUserOid() {
        checkUser();
        if (mUser != null) {
            return mUser.oid;
        }

        return 0;
    }

    public int getUserEid() {
        checkUser();
        if (mUser != null) {
            return mUser.eid;
        }

        return 0;
    }

    public String getUserToken() {
        checkUser();
        if (mUser != null) {
            return mUser.token;
        }
        return "";
    }

    public String getUserNickName() {
        checkUser();
        if (mUser != null) {
            return mUser.name;
        }

        return "";
    }
    public String getUserAccount() {
        checkUser();
        if (mUser != null) {
            return mUser.username;
        }

        return "";
    }

    public String getCompanyAlias() {
        checkUser();
        if (mUser != null) {
            return mUser.companyAlias;
        }

        return "";
    }

    /**
     * Calls login again to persist the change, which also reconnects push and initialises the
     * print plugin once more.
     */
    public void updateCompanyAlias(String alias) {
        checkUser();
        if (mUser != null) {
            mUser.companyAlias = alias;
            // 重新设置到本地
            login(mUser);
        }
    }

    public boolean needShowLead() {
        SharedPreferenceFactory.getInt(NormandieHelper.getInstance().getApplication(),
                SHOW_LEAD_KEY, 0);
        // 不需要显示了
        return false;
    }

    /**
     * Stores a fixed version number under the lead key.
     */
    public void saveLeadVersion() {
        SharedPreferenceFactory.setValue(NormandieHelper.getInstance().getApplication(),
                SHOW_LEAD_KEY, 20018);
    }

    public static OrganizationModel mOrganization;
}
