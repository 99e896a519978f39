// Part of the server replacement (see StubServer): the message paths: notifications, group messages, new followers, radio, reports, push.
package stubserver;

import stubserver.StubServer.ApiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MessageApi {

    private MessageApi() {
    }

    static void register(StubServer server) {
        final Store store = server.store;
        // names and avatars of chat accounts (a chat account is the user's id)
        server.on("/user/getUsernameAndAvatar", r -> {
            List<Object> list = new ArrayList<>();
            for (String id : r.require("uidString").split(",")) {
                Store.User user = store.usersById.get(id.trim());
                if (user != null) {
                    list.add(Views.map("id", user.id, "name", user.nickname, "avatar", user.avatar));
                }
            }
            return list;
        });
        // my notices under "list"; the radio asks the same and reads "info", the broadcasts only
        server.on("/service/getMessage", r -> {
            Store.User me = store.me(r);
            List<Store.Notice> all = store.noticesFor(me.id);
            List<Store.Notice> broadcasts = new ArrayList<>();
            for (Store.Notice notice : all) {
                if (notice.toUserId == null) {
                    broadcasts.add(notice);
                }
            }
            for (Store.Notice notice : Store.page(broadcasts, r.getInt("page", 1), r.getInt("pageSize", 20))) {
                notice.readers.add(me.id); // a broadcast is read once listed
            }
            return Views.map("list", notices(all, r), "info", notices(broadcasts, r), "total", all.size());
        });
        // the badges' counts: my notices and the broadcasts not yet read, the services new to me
        server.on("/service/getUnreadCount", r -> {
            Store.User me = store.me(r);
            int notices = 0;
            int broadcasts = 0;
            for (Store.Notice notice : store.noticesFor(me.id)) {
                if (!notice.readers.contains(me.id)) {
                    notices += notice.toUserId == null ? 0 : 1;
                    broadcasts += notice.toUserId == null ? 1 : 0;
                }
            }
            int services = 0;
            for (Store.Service service : store.services) {
                services += service.readers.contains(me.id) ? 0 : 1;
            }
            return Views.map("message", notices, "broadcast", broadcasts, "service", services);
        });
        server.on("/Notify/setNotifyReaded", r -> {
            Store.User me = store.me(r);
            for (Store.Notice notice : store.noticesFor(me.id)) {
                if (notice.id.equals(r.require("id"))) {
                    notice.readers.add(me.id);
                    return null;
                }
            }
            throw new ApiError(901, "no such message");
        });
        // those who follow me, the newest first
        server.on("/service/listMyFollowedMessage", r -> {
            Store.User me = store.me(r);
            List<Object> all = new ArrayList<>();
            for (Map.Entry<String, java.util.Set<String>> entry : store.follows.entrySet()) {
                Store.User follower = store.usersById.get(entry.getKey());
                if (follower != null && entry.getValue().contains(me.id)) {
                    Long time = store.followTimes.get(follower.id + ">" + me.id);
                    all.add(0, Views.map("data", Views.map("userId", follower.id, "niceName", follower.nickname,
                            "avatar", follower.avatar), "relation", relation(store, me, follower),
                            "createTime", time == null ? me.regTime : time));
                }
            }
            return Views.map("list", Store.page(all, r.getInt("page", 1), r.getInt("pageSize", 20)),
                    "total", all.size());
        });
        server.on("/user/followOneUser", r -> {
            Store.User me = store.me(r);
            Store.User user = user(store, r);
            if (store.followingsOf(me.id).add(user.id)) {
                store.followTimes.put(me.id + ">" + user.id, System.currentTimeMillis() / 1000);
                Store.Notice notice = new Store.Notice();
                notice.id = store.newId();
                notice.toUserId = user.id;
                notice.action = "001";
                notice.content = me.nickname + " followed you";
                notice.data.put("userId", me.id);
                notice.data.put("nickName", me.nickname);
                store.notices.add(notice);
            }
            return Views.map("relation", relation(store, me, user));
        });
        server.on("/user/cancelFollowOneUser", r -> {
            Store.User me = store.me(r);
            store.followingsOf(me.id).remove(user(store, r).id);
            return null;
        });
        // my group messages, newest first
        server.on("/group/getNotificationV2", r -> {
            Store.User me = store.me(r);
            List<Store.GroupMessage> all = new ArrayList<>();
            for (Store.GroupMessage message : store.groupMessages) {
                if (me.id.equals(message.toUserId)) {
                    all.add(0, message);
                }
            }
            List<Object> list = new ArrayList<>();
            for (Store.GroupMessage message : Store.page(all, r.getInt("page", 1), r.getInt("pageSize", 20))) {
                message.read = true;
                Map<String, Object> data = new java.util.LinkedHashMap<>(message.data);
                data.put("handlerResult", message.handlerResult);
                list.add(Views.map("id", message.id, "type", message.type, "title", message.title,
                        "content", message.content, "createTime", String.valueOf(message.time), "data", data));
            }
            return Views.map("list", list, "total", all.size());
        });
        // the leader answers an application to join: pass or reject
        server.on("/group/handApply", r -> {
            Store.User me = store.me(r);
            String setting = r.require("setting");
            if (!"pass".equals(setting) && !"reject".equals(setting)) {
                throw new ApiError(901, "setting is pass or reject");
            }
            for (Store.GroupMessage application : store.groupMessages) {
                if (application.id.equals(r.require("msgId")) && application.type == 1 && me.id.equals(application.toUserId)) {
                    Store.Group group = store.group((String) application.data.get("groupId"));
                    Store.User user = store.usersById.get((String) application.data.get("userId"));
                    if (group == null || !me.id.equals(group.leaderId)) {
                        throw new ApiError(10200, "no such group");
                    }
                    if (application.handlerResult != null) {
                        throw new ApiError(10204, "already answered");
                    }
                    if ("pass".equals(setting) && store.groupOf(user.id) != null) {
                        throw new ApiError(10201, "one may be in one group only");
                    }
                    application.handlerResult = setting;
                    if ("pass".equals(setting)) {
                        GroupApi.join(group, user);
                    }
                    Store.GroupMessage answer = new Store.GroupMessage();
                    answer.id = store.newId();
                    answer.toUserId = user.id;
                    answer.type = 5;
                    answer.title = group.title;
                    answer.content = ("pass".equals(setting) ? "Welcome to " : "Not admitted to ") + group.title;
                    answer.data.put("groupId", group.id);
                    answer.data.put("result", setting);
                    answer.data.put("avatar", group.icon);
                    store.groupMessages.add(answer);
                    return null;
                }
            }
            throw new ApiError(901, "no such application");
        });
        server.on("/note/report", r -> {
            Store.User me = store.me(r);
            String reason = r.require("reportType") + ":" + (r.get("reason") == null ? "" : r.get("reason"));
            String reported = r.get("reportedId") == null ? "" : r.get("reportedId");
            List<String> reasons = store.reports.get(reported);
            if (reasons == null) {
                reasons = new ArrayList<>();
                store.reports.put(reported, reasons);
            }
            reasons.add(reason);
            if (r.files.containsKey("image")) {
                store.files.put("report-" + me.id + "-" + store.newId() + ".jpeg", r.files.get("image"));
            }
            return null;
        });
    }

    private static List<Object> notices(List<Store.Notice> notices, StubServer.Request r) {
        List<Object> list = new ArrayList<>();
        for (Store.Notice notice : Store.page(notices, r.getInt("page", 1), r.getInt("pageSize", 20))) {
            list.add(Views.map("id", notice.id, "action", notice.action, "title", notice.title,
                    "content", notice.content, "createTime", notice.time, "data", notice.data));
        }
        return list;
    }

    private static Store.User user(Store store, StubServer.Request r) throws ApiError {
        Store.User user = store.usersById.get(r.require("userId"));
        if (user == null) {
            throw new ApiError(105, "no such user");
        }
        return user;
    }

    /** RelationEnum: 1 they follow me, 2 I follow them, 3 both, 0 neither */
    private static int relation(Store store, Store.User me, Store.User other) {
        boolean mine = store.followingsOf(me.id).contains(other.id);
        boolean theirs = store.followingsOf(other.id).contains(me.id);
        return mine && theirs ? 3 : mine ? 2 : theirs ? 1 : 0;
    }
}
