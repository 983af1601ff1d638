/*
 * Holds the logged-in user and organization as static fields shared between activities; never
 * instantiated.
 */
package com.alsalio.nktms.app.main;

import com.alsalio.nktms.app.main.bean.UserEntity;
import com.alsalio.nktms.lib.xbase.entity.OrganizationModel;

public class MainConfig {
    private MainConfig(){};

    public static UserEntity mUser;
    public static OrganizationModel mOrganization;
}
