/*
 * Serializable app version details with a comma-joined text form.
 */
package com.alsalio.nktms.http.response;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class VersionEntity implements Serializable {

    public String companyAlias;
    public int versionCode;
    public String versionName;
    public String content;
    public String url;
    public boolean forceUpdate;

    @NonNull
    @Override
    public String toString() {
        // Joins the first five fields with commas and ends with a trailing comma; forceUpdate is
        // left out, and null fields print as null.
        return companyAlias + "," + versionCode + "," + versionName + "," + content + "," + url + ",";
    }
}
