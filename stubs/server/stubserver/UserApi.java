// Part of the server replacement (see StubServer): the paths of the me tab and of users: profiles, follows, settings, services, shop.
package stubserver;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.ApiError;

final class UserApi {

    private UserApi() {
    }

    static void register(StubServer server) {
        final Store store = server.store;
        // a user's followers and followings, newest first, each with the viewer's relation to them
        server.on("/user/listUserFollower", r -> {
            Store.User me = store.me(r);
            String userId = user(store, r.require("userId")).id;
            List<Store.User> users = new ArrayList<>();
            for (java.util.Map.Entry<String, java.util.Set<String>> entry : store.follows.entrySet()) {
                if (entry.getValue().contains(userId) && store.usersById.containsKey(entry.getKey())) {
                    users.add(0, store.usersById.get(entry.getKey()));
                }
            }
            return relations(store, me, users, r);
        });
        server.on("/user/listUserInterester", r -> {
            Store.User me = store.me(r);
            List<Store.User> users = new ArrayList<>();
            for (String id : store.followingsOf(user(store, r.require("userId")).id)) {
                users.add(0, store.usersById.get(id));
            }
            return relations(store, me, users, r);
        });
        // the members ranking: every user by points, most first
        server.on("/service/listRecommendUser", r -> {
            Store.User me = store.me(r);
            List<Store.User> users = new ArrayList<>(store.usersById.values());
            users.sort((a, b) -> Integer.compare(b.point, a.point));
            List<Object> list = new ArrayList<>();
            for (Store.User user : Store.page(users, r.getInt("page", 1), r.getInt("pageSize", 20))) {
                list.add(Views.map("userId", user.id, "niceName", user.nickname, "avatar", user.avatar,
                        "manifesto", user.statement, "sex", user.sex, "total_point", String.valueOf(user.point),
                        "gradeLevel", user.level, "relation", store.relation(me.id, user.id)));
            }
            return Views.map("list", list, "count", users.size());
        });
        // a service the user opened is no longer new to them
        server.on("/service/readNew", r -> {
            Store.User me = store.me(r);
            for (Store.Service service : store.services) {
                if (service.id.equals(r.require("itemId")) && !service.readers.contains(me.id)) {
                    service.readers.add(me.id);
                }
            }
            return null;
        });
        // collecting an article the user reads, or, collected already, taking it back
        server.on("/discovery/collectArticle", r -> {
            Store.User me = store.me(r);
            String id = r.require("id");
            java.util.Set<String> collectors = store.articleCollectors.get(id);
            if (collectors == null) {
                collectors = new java.util.LinkedHashSet<>();
                store.articleCollectors.put(id, collectors);
            }
            return Views.map("type", collectors.remove(me.id) ? "cancel" : collectors.add(me.id) ? "add" : "");
        });
        server.on("/user/ChangePwd", r -> {
            Store.User me = store.me(r);
            if (!me.password.equals(r.require("old_password"))) {
                throw new ApiError(10003, "the current password is wrong");
            }
            me.password = r.require("new_password");
            return null;
        });
        server.on("/user/GetNotificationConfig", r -> notificationSettings(store, store.me(r)));
        server.on("/user/setNotification", r -> {
            java.util.Map<String, String> settings = notificationSettings(store, store.me(r));
            java.util.Map<?, ?> changed = new com.google.gson.Gson().fromJson(r.require("data"), java.util.Map.class);
            for (String key : settings.keySet()) {
                if (changed.get(key) != null) {
                    settings.put(key, String.valueOf(changed.get(key)));
                }
            }
            return null;
        });
        // the older settings screen's logout: the device no longer gets the user's pushes
        server.on("/user/UnbundlingDeviceToken", r -> {
            store.me(r).deviceToken = null;
            return null;
        });
        // a share the user made: the first three earn points and experience
        server.on("/user/shareCallBack", r -> {
            Store.User me = store.me(r);
            int times = store.shares.containsKey(me.id) ? store.shares.get(me.id) + 1 : 1;
            store.shares.put(me.id, times);
            if (r.get("fromType") != null) { // the punch card's share names its platform
                store.punchShares.computeIfAbsent(me.id + "/" + Store.today(), k -> new java.util.HashSet<>())
                        .add("friends_circle".equals(r.get("fromType")) ? "wechatCircle" : r.get("fromType"));
            }
            int reward = times <= 3 ? 5 : 0;
            if (reward > 0) {
                store.addPoints(me, reward, "share");
            }
            return Views.map("times", String.valueOf(times), "experience", String.valueOf(reward),
                    "point", String.valueOf(reward));
        });
    }

    /** QueryNotificationSettingResponse.Data: everything on until the user saves otherwise */
    private static java.util.Map<String, String> notificationSettings(Store store, Store.User user) {
        java.util.Map<String, String> settings = store.notificationSettings.get(user.id);
        if (settings == null) {
            settings = new java.util.LinkedHashMap<>();
            settings.put("voice", "on");
            settings.put("Shake", "on");
            settings.put("message", "all");
            settings.put("system", "on");
            store.notificationSettings.put(user.id, settings);
        }
        return settings;
    }

    static Store.User user(Store store, String id) throws ApiError {
        Store.User user = store.usersById.get(id);
        if (user == null) {
            throw new ApiError(105, "no such user");
        }
        return user;
    }

    /** A page of Relation rows: QueryFollowerResponse / QueryFollowingsResponse data. */
    private static Object relations(Store store, Store.User me, List<Store.User> users, StubServer.Request r) {
        List<Object> list = new ArrayList<>();
        for (Store.User user : Store.page(users, r.getInt("page", 1), r.getInt("pageSize", 20))) {
            list.add(Views.map("userId", user.id, "niceName", user.nickname, "avatar", user.avatar,
                    "relation", store.relation(me.id, user.id)));
        }
        return Views.map("list", list, "total", users.size());
    }
}
