// Stand-in for the Umeng share SDK (not served by any registry): no share app is reached; a share
// is reported to its listener as done for the chosen platform.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
