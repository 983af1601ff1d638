package com.alsalio.nktms.app.make.http;

import com.alsalio.nktms.app.main.entity.CompanySettingModel;
import com.alsalio.nktms.http.request.base.ParamRequest;
import com.alsalio.nktms.http.request.base.RequestSpec;

@RequestSpec(api = "company_setting.query",response = CompanySettingModel.class)
public class CompanySettingRequest implements ParamRequest {
}
