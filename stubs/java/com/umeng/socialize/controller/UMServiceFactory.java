// Stand-in for the Umeng social share SDK (not served by a registry): no share platform here;
// gives the share service.
package com.umeng.socialize.controller;

public final class UMServiceFactory {
    private UMServiceFactory() {
    }

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
