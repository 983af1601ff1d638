package com.alsalio.nktms.app.main.http;

import com.alsalio.nktms.app.main.bean.VersionEntity;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

@RequestSpec(path = "", responseType = VersionEntity.class)
public class VersionRequest implements ParamRequest {

    /**
     * appType and companyAlias keep these fixed defaults, so callers normally set only
     * versionCode.
     */
    public int appType = 2;

    public String companyAlias = "ntms";

    /**
     * 当前版本号
     */
    public int versionCode;

}
