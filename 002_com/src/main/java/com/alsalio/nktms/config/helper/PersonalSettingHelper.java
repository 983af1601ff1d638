/*
 * Fetches the personal settings with event code 4113 and hands the reply's string form to
 * MakeConfig.setPersonalSetting.
 */
package com.alsalio.nktms.config.helper;

import com.alsalio.nktms.config.MakeConfig;
import com.alsalio.nktms.http.HttpRequestHelper;
import com.alsalio.nktms.http.OKHttpAsynModel;
import com.alsalio.nktms.http.request.PersonalConfigRequest;

public class PersonalSettingHelper {

    public static void initConfig() {
        PersonalConfigRequest request = new PersonalConfigRequest();
        OKHttpAsynModel<Object> model = new OKHttpAsynModel<Object>(null) {
            @Override
            protected Object onAfterExecute(int httpStatus, Object bizResult) throws Throwable {
                // The reply is not type checked: any non-null result is stored as its toString,
                // and a null result stores nothing, so the earlier setting stays.
                if (bizResult != null)
                    PersonalSettingHelper.setConfig(bizResult.toString());
                return super.onAfterExecute(httpStatus, bizResult);
            }
        };
        HttpRequestHelper.request(request, 4113, model);
    }

    private static void setConfig(String config) {
        MakeConfig.getConfig().setPersonalSetting(config);
    }

}
