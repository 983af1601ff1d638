/*
 * Serializable holder for the app-version reply named by VersionRequest. DownloadHelper reads
 * version, urls, info and forceUpdate.
 */
package com.alsalio.nktms.app.main.bean;

import java.io.Serializable;

/**
 * 版本升级实体类
 * 
 */
public class VersionEntity implements Serializable {

	public String version;	//版本号
	public String urls;		//下载地址
	public String info;		//更新描述
	public boolean forceUpdate;	//是否强制更新
	public int versionCode;
	public String versionName;
	public String content;
	public String url;
	public String companyAlias;
}
