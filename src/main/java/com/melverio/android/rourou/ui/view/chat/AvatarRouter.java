/*
 * Maps numeric open ids to avatar URLs through one shared instance. The map is created on the
 * first registration, so any lookup before that returns null.
 */
package com.melverio.android.rourou.ui.view.chat;

import java.util.HashMap;
import java.util.Map;

public class AvatarRouter {

    private static final AvatarRouter avatarRouter = new AvatarRouter();
    private Map<Long, String> avatarMap;

    public static AvatarRouter getInstant() {
        return avatarRouter;
    }

    /**
     * Returns null both for an id that was never registered and for one registered with a null
     * URL.
     */
    public String getAvatarUrl(long openId) {
        if (avatarMap != null && avatarMap.containsKey(openId)) {
            return avatarMap.get(openId);
        } else {
            return null;
        }
    }

    public void registerAvatarUrl(long openId, String url) {
        if (avatarMap == null) {
            avatarMap = new HashMap<>();
        }
        avatarMap.put(openId, url);
    }

}
