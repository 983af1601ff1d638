// Stand-in for the Umeng social share SDK (not served by a registry): no share platform here;
// share content for one platform.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
