// Stand-in for the Umeng social share SDK (not served by a registry): no share platform here;
// a platform handler that is added but never reached.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {
    private boolean toCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    public void addToSocialSDK() {
    }
}
