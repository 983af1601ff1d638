/*
 * Requests the company settings and, once the reply arrives as a CompanySettingModel, sets its
 * insurance payment type for the current user before storing it in MakeConfig. Replies of any
 * other type are not stored.
 */
package com.alsalio.nktms.config.helper;

import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.config.MakeConfig;
import com.alsalio.nktms.http.HttpRequestHelper;
import com.alsalio.nktms.http.OKHttpAsynModel;
import com.alsalio.nktms.http.request.CompanySettingRequest;
import com.alsalio.nktms.http.response.CompanySettingModel;

public class CompanySettingHelper {

    public static void initConfig() {
        CompanySettingRequest request = new CompanySettingRequest();
        OKHttpAsynModel<Object> asynModel = new OKHttpAsynModel<Object>(null) {
            @Override
            protected Object onAfterExecute(int httpStatus, Object bizResult) throws Throwable {
                if (bizResult instanceof CompanySettingModel) {
                    CompanySettingHelper.setConfig((CompanySettingModel) bizResult);
                }
                return super.onAfterExecute(httpStatus, bizResult);
            }
        };
        HttpRequestHelper.request(request, 4097, asynModel);
    }

    /**
     * A null setting skips the flag step but is still passed to setCompanySetting. Otherwise the
     * flag is 1 when the user's oid is in the list, and 0 when the list is null or lacks it; for
     * example, a user absent from the list gets 0.
     */
    private static void setConfig(CompanySettingModel setting) {
        if (setting != null) {
            // users listed in insureCasePayOids pay insurance by case
            if (setting.insureCasePayOids != null && setting.insureCasePayOids.contains(MainConfig.getInstance().getUserOid())) {
                setting.insurePaymentType = 1;
            } else {
                setting.insurePaymentType = 0;
            }
        }
        MakeConfig.getConfig().setCompanySetting(setting);
    }
}
