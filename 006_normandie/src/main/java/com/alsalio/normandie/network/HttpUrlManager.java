/*
 * Builds the full service URLs the app calls. Each getter picks a gateway path. It prefixes that
 * path with the host from the nktms.server system property when the property is set, and otherwise
 * with a host chosen by HttpConfig.enviroment_type. getSingleUrl and getMergeUrl share getUrl,
 * while getNKTMSURL uses getNUrl for the call endpoint.
 */
package com.alsalio.normandie.network;

/**
 * 地址管理的工具
 */
public class HttpUrlManager {

    private final static String HTTP_URL_MERGE = "/odin/servlet/gate/merge";
    private final static String HTTP_URL_SINGLE = "/odin/servlet/gate/single";

    private final static String HTTP_URL_KTMS = "/ktms/service/call";

    /**
     * Format string with two %s placeholders, filled in order with an id and a city code.
     */
    public static String BASE_COUPON_SHARE_URL = "http://m.freight.example/special/shippercard?id=%s&cityCode=%s&app=1";

    private HttpUrlManager(){}

    public static String getSingleUrl(){
        return getUrl(true);
    }

    public static String getNKTMSURL(){
        return getNUrl();
    }

    public static String getMergeUrl(){
        return getUrl(false);
    }

    private static String getUrl(boolean single){
        String gate;
        if(single){gate = HTTP_URL_SINGLE;} else {gate = HTTP_URL_MERGE;}
        String url = "";
        // the server setting of the app (see com.alsalio.nktms.http.HttpUrlManager) comes first
        String server = System.getProperty("nktms.server");
        // The property value is prefixed as is, with no separator added, so it should be a scheme
        // and host with no trailing '/'.
        if (server != null) return server + gate;
        // TYPE_TEST_ONLINE has no case here, so in that environment the URL stays the empty
        // string.
        switch (HttpConfig.enviroment_type){
            case HttpConfig.TYPE_DEV:
                url = "http://192.168.6.81:8080" + gate;
                break;
            case HttpConfig.TYPE_ONLINE:
                url = "http://gate.freight.example" + gate;
                break;
            case HttpConfig.TYPE_TEST:
                url = "http://192.168.6.144:18080" + gate;
                break;
        }
        return url;
    }

    private static String getNUrl(){
        String gate = HTTP_URL_KTMS;
        String url = "";
        // the server setting of the app (see com.alsalio.nktms.http.HttpUrlManager) comes first
        String server = System.getProperty("nktms.server");
        if (server != null) return server + gate;
        switch (HttpConfig.enviroment_type){
            case HttpConfig.TYPE_DEV:
                url = "http://192.168.6.81:8091" + gate;
                break;
            case HttpConfig.TYPE_ONLINE:
                url = "http://ktms.freight.example" + gate;
                break;
            case HttpConfig.TYPE_TEST:
                url = "http://192.168.6.81:8091" + gate;
                break;
            case HttpConfig.TYPE_TEST_ONLINE:
                url = "http://ktms-dev.freight.example" + gate;
                break;
        }
        return url;
    }

}
