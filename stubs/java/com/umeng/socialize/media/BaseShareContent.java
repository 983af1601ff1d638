// Stand-in for the Umeng social share SDK (not served by a registry): no share platform here;
// the content of a share.
package com.umeng.socialize.media;

public class BaseShareContent {
    private String title;
    private String shareContent;
    private String targetUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
