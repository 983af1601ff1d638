/*
 * Each call to getInstance copies MainConfig's current user and organization into the public
 * static fields, so those fields are only as fresh as the last getInstance call. The instance
 * methods ask MainConfig again on every call. Several getters share one value: the user, employee
 * and account ids are all the user's eid; the company and config ids are the cid; the org and
 * station ids are the oid.
 */
package com.alsalio.nktms.config;

import com.alsalio.nktms.http.response.OrganizationModel;
import com.alsalio.nktms.http.response.UserEntity;

/**
 * The older screens' view of the logged-in user: every value is read from MainConfig (the
 * station is the user's organization). getInstance refreshes the static user and organization.
 */
public class UserConfig {

    private static final UserConfig INSTANCE = new UserConfig();

    public static UserEntity user;
    public static OrganizationModel organization;
    public static OrganizationModel currentUser;

    private UserConfig() {
    }

    public static UserConfig getInstance() {
        // organization and currentUser both point to MainConfig.mOrganization, so currentUser
        // holds an OrganizationModel, not the user.
        user = MainConfig.getInstance().getUser();
        organization = MainConfig.mOrganization;
        currentUser = MainConfig.mOrganization;
        return INSTANCE;
    }

    private static MainConfig main() {
        return MainConfig.getInstance();
    }

    public boolean isLogin() { return main().isLogin(); }
    /**
     * Logs out through MainConfig.logout; the static user and organization fields keep their old
     * values until getInstance is called again.
     */
    public void clearUser() { main().logout(); }
    public boolean shouldShowLead() { return main().needShowLead(); }
    /**
     * Stores the lead version in MainConfig, so shouldShowLead will then answer from that saved
     * version.
     */
    public void onLeadShown() { main().saveLeadVersion(); }
    public String getToken() { return main().getUserToken(); }
    public int getUserId() { return main().getUserEid(); }
    public int getEid() { return main().getUserEid(); }
    public int getEmployeeId() { return main().getUserEid(); }
    public int getAccountId() { return main().getUserEid(); }
    public int getCid() { return main().getUserCid(); }
    public int getCompanyId() { return main().getUserCid(); }
    public int getConfigId() { return main().getUserCid(); }
    public int getOid() { return main().getUserOid(); }
    public int getOrgId() { return main().getUserOid(); }
    public int getStationId() { return main().getUserOid(); }
    public String getUserName() { return main().getUserAccount(); }
    public String getEname() { return main().getUserNickName(); }
}
