// Stand-in for the Umeng social share SDK (not served by a registry): no share platform here;
// a platform handler that is added but never reached.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler {
    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }

    public void addToSocialSDK() {
    }
}
