// Stand-in for the Umeng social share SDK (not served by a registry): no share platform here;
// postShare reaches no platform and reports the share as failed (code 40000, not 200).
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
    private final Config config = new Config();
    private BaseShareContent media;

    public Config getConfig() {
        return config;
    }

    public void setShareMedia(BaseShareContent media) {
        this.media = media;
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listener.onStart();
            listener.onComplete(platform, 40000, new SocializeEntity());
        }
    }

    public static class Config {
        public void cleanListeners() {
        }
    }
}
