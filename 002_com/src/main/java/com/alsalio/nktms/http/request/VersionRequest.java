/*
 * Request body carrying the client type, the current version code and the company alias. Its
 * appType defaults to 2, and the reply is typed as VersionEntity.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.VersionEntity;

@TMSApi(service = "", clazz = VersionEntity.class)
public class VersionRequest implements TMSRequest {

    /**
     * 客户端类型
     * 主端固定 2， 封装程序 3
     */
    public int appType = 2;

    /**
     * 当前版本号
     */
    public long versionCode;


    /**
     * 公司别名
     */
    public String companyAlias;
}
