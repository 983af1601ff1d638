/*
 * Builds the server addresses the app calls by joining a base to a fixed path. Each getter asks
 * server for its base, so when the nktms.server system property is set it replaces both default
 * hosts, and every URL here points at that one server.
 */
package com.alsalio.nktms.http;

public class HttpUrlManager {

    private static final String HTTP_URL_KTMS = "/ktms/service/call";
    private static final String HTTP_URL_VERSION_UPDATE = "/version/query";

    /**
     * The setting that points the app at another server (scheme, host and port, e.g.
     * http://127.0.0.1:8080); without it the addresses below are used.
     */
    public static final String SERVER_SETTING = "nktms.server";

    private HttpUrlManager() {
    }

    /**
     * Returns the configured setting when present, otherwise the default host passed in.
     */
    private static String server(String host) {
        return System.getProperty(SERVER_SETTING, host);
    }


    static String getNtmsUrl() {
        return getBaseUrl() + HTTP_URL_KTMS;
    }

    public static String getNtmsUploadUrl() {
        return getBaseUrl() + "/ktms/file/upload";
    }

    private static String getBaseUrl() {
        return server("https://service.example");
    }

    public static String getH5Url() {
        return server("https://service.example") + "/tms";
    }

    public static String getPrintVersionUrl() {
        return server("http://update.example") + "/unitedusers/version/query";
    }

    public static String getVersionUrl() {
        return server("http://update.example") + "/unitedusers/version/query";
    }
}
