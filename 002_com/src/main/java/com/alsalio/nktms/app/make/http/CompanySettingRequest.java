/*
 * A request for company_setting.query that has no fields; its annotation declares
 * CompanySettingModel as the result type.
 */
package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.app.main.entity.CompanySettingModel;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.annotation.TMSApi;

@TMSApi(service = "company_setting.query",clazz = CompanySettingModel.class)
public class CompanySettingRequest implements TMSRequest {
}
