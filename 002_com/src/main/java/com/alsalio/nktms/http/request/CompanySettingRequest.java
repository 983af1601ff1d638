package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.CompanySettingModel;

/**
 * 取公司设置信息
 *
 */
@TMSApi(service = "company_setting.query", clazz = CompanySettingModel.class)
public class CompanySettingRequest implements TMSRequest {
}
