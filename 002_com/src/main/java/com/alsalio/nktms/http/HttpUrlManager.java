package com.alsalio.nktms.http;

public class HttpUrlManager {

    private static final String HTTP_URL_KTMS = "/ktms/service/call";
    private static final String HTTP_URL_VERSION_UPDATE = "/version/query";

    private HttpUrlManager() {
    }


    /**
     * Package-private because it is the default target of OKHttpAsynModel, which posts every
     * annotated request here.
     */
    static String getNtmsUrl() {
        return getBaseUrl() + HTTP_URL_KTMS;
    }

    public static String getNtmsUploadUrl() {
        return getBaseUrl() + "/ktms/file/upload";
    }

    private static String getBaseUrl() {
        return "https://service.example";
    }

    public static String getH5Url() {
        return "https://service.example/tms";
    }

    /**
     * Same address as getVersionUrl.
     */
    public static String getPrintVersionUrl() {
        return "http://update.example/unitedusers/version/query";
    }

    public static String getVersionUrl() {
        return "http://update.example/unitedusers/version/query";
    }
}
