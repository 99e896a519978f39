// Stand-in for the Umeng share SDK's sign-in (not served by any registry), see UMShareAPI.getPlatformInfo.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    /** data is the platform user's info (for WeChat: openid, nickname). */
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);
}
