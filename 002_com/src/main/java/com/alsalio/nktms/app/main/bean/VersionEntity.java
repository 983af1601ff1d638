/*
 * Serializable version-check result holding versionCode, versionName, content text, a forceUpdate
 * flag, a download url and a companyAlias.
 */
package com.alsalio.nktms.app.main.bean;

import java.io.Serializable;

/**
 * 版本更新的信息, 包括公司信息
 */
public class VersionEntity implements Serializable {

    public int versionCode;

    public String versionName;

    public String content;

    public boolean forceUpdate;

    public String url;

    public String companyAlias;
}
