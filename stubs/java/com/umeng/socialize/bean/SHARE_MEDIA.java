// Stand-in for the Umeng social share SDK (not served by a registry): no share platform here;
// the platforms a share can target.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
