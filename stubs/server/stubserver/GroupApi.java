// Part of the server replacement (see StubServer): the group and points paths: groups, members, applications, points.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.ApiError;

final class GroupApi {

    private GroupApi() {
    }

    static void register(StubServer server) {
        final Store store = server.store;
        // my group's id, blank without one (the older my-group page)
        server.on("/group/myGroup", r -> {
            Store.Group mine = store.groupOf(store.me(r).id);
            return Views.map("groupId", mine == null ? "" : mine.id);
        });
        // the newest groups (recommended ones marked) and a carousel of the recommended ones
        server.on("/discovery/newGroup", r -> {
            store.me(r);
            List<Object> carousels = new ArrayList<>();
            List<Object> groups = new ArrayList<>();
            for (Store.Group group : live(store)) {
                if (group.recommended) {
                    carousels.add(Views.map("image", group.icon, "type", "group", "data", Views.map("groupId", group.id)));
                }
            }
            List<Store.Group> newest = live(store);
            java.util.Collections.reverse(newest);
            for (Store.Group group : newest.subList(0, Math.min(3, newest.size()))) {
                Map<String, Object> row = discoveryGroup(store, group);
                row.put("recommended", group.recommended ? "1" : "0"); // the new groups' rows: a badge on the recommended
                groups.add(row);
            }
            return Views.map("flash_views", carousels, "recommend_groups", groups);
        });
        // all groups, by their members' points, most first
        server.on("/discovery/groupOrderByPoint", r -> {
            store.me(r);
            List<Store.Group> ranked = live(store);
            ranked.sort((a, b) -> points(store, b) - points(store, a));
            List<Object> list = new ArrayList<>();
            for (Store.Group group : ranked) {
                Map<String, Object> row = discoveryGroup(store, group);
                row.put("recommended", ""); // the ranking's rows show their rank
                list.add(row);
            }
            return list;
        });
        server.on("/group/showGroupMateInfo", r -> {
            Store.User me = store.me(r);
            Store.Group group = group(store, r);
            return Views.map("title", group.title, "icon", group.icon, "manifesto", group.slogan, "rule", group.rule,
                    "leader", group.leaderId == null ? null : member(store, group, store.usersById.get(group.leaderId)),
                    "role", role(store, group, me), "GroupNu", group.number, "membersTotal", group.members.size(),
                    "time", group.time, "dissolved", group.dissolved ? "1" : "0", "bmi", group.type,
                    "label", group.labels);
        });
        // members by contribution (points), weight lost and the days in a row they signed in
        StubServer.Handler members = r -> {
            store.me(r);
            Store.Group group = group(store, r);
            List<Store.User> users = new ArrayList<>();
            for (String id : group.members) {
                users.add(store.usersById.get(id));
            }
            if (r.path.endsWith("/reduceRanking")) {
                users.sort((a, b) -> Double.compare(lost(group, b), lost(group, a)));
            } else if (r.path.endsWith("/activeRanking")) {
                users.sort((a, b) -> signInsInARow(store, b) - signInsInARow(store, a));
            } else {
                users.sort((a, b) -> b.point - a.point);
            }
            List<Object> list = new ArrayList<>();
            for (Store.User user : Store.page(users, r.getInt("page", 1), r.getInt("pageSize", 20))) {
                list.add(member(store, group, user));
            }
            return Views.map("list", list, "total", users.size());
        };
        server.on("/group/listGroupMembers", members::handle);
        server.on("/group/reduceRanking", members::handle);
        server.on("/group/activeRanking", members::handle);
        // the group's posts, pinned ones first, then newest first
        server.on("/service/listPublishContentByGroupId", r -> {
            Store.User me = store.me(r);
            Store.Group group = group(store, r);
            List<Store.Post> posts = new ArrayList<>();
            for (Store.Post post : store.newestPosts()) {
                if (group.id.equals(post.groupId)) {
                    posts.add(post);
                }
            }
            posts.sort((a, b) -> Boolean.compare(b.top, a.top));
            List<Object> list = new ArrayList<>();
            for (Store.Post post : Store.page(posts, r.getInt("page", 1), r.getInt("pageSize", 20))) {
                list.add(content(store, group, post, me));
            }
            return Views.map("groupTitle", group.title, "list", list, "total", posts.size());
        });
        // 1: waiting for the leader, 2: joined
        server.on("/group/applyJoinGroup", r -> {
            Store.User me = store.me(r);
            Store.Group group = group(store, r);
            Store.Group mine = store.groupOf(me.id);
            if (mine == group) {
                throw new ApiError(10202, "already in this group");
            }
            if (mine != null) {
                throw new ApiError(10201, "one may be in one group only");
            }
            if (group.leaderId != null) {
                // a group with a leader: the application waits for the leader's answer (GroupMessageActivity)
                store.applyToJoin(group, me);
                return Views.map("code", 1);
            }
            join(group, me);
            return Views.map("code", 2);
        });
        // a member of a group without a leader becomes its leader
        server.on("/group/applyGroupLeader", r -> {
            Store.User me = store.me(r);
            Store.Group group = group(store, r);
            Store.Group mine = store.groupOf(me.id);
            if (mine != null && mine != group) {
                throw new ApiError(10201, "one may be in one group only");
            }
            if (group.leaderId != null) {
                throw new ApiError(10203, "this group has a leader");
            }
            if (mine == null) {
                join(group, me);
            }
            group.leaderId = me.id;
            return null;
        });
        leader(server);
        // a super group's groups (all groups when no sid is named), the recommended ones, or those whose
        // name or number matches the search words (all when none); Group rows
        StubServer.Handler groups = r -> {
            Store.User me = store.me(r);
            String key = r.get("search") == null ? "" : r.get("search").toLowerCase();
            List<Object> list = new ArrayList<>();
            for (Store.Group group : live(store)) {
                if (r.path.endsWith("/listGroups") ? group.recommended
                        : r.path.endsWith("/listSearchGroup") ? group.title.toLowerCase().contains(key) || group.number.equals(key)
                        : r.get("sid") == null || r.get("sid").equals(group.cluster)) {
                    Map<String, Object> row = discoveryGroup(store, group);
                    row.put("id", group.id);
                    row.put("bmi", group.type);
                    row.put("myGroup", group.members.contains(me.id) ? 1 : 0);
                    row.put("relation", role(store, group, me));
                    row.put("GroupNu", group.number);
                    list.add(row);
                }
            }
            return Views.map("list", Store.page(list, r.getInt("page", 1), r.getInt("pageSize", 20)), "total", list.size());
        };
        server.on("/group/listGroupCluster", groups::handle);
        server.on("/group/listGroups", groups::handle);
        server.on("/group/listSearchGroup", groups::handle);
        create(server);
        search(server);
        points(server);
    }

    /** A new group is an application the operators review; one may lead one group and ask for one at a time. */
    private static void create(StubServer server) {
        final Store store = server.store;
        server.on("/group/createGroup", r -> {
            Store.User me = store.me(r);
            String title = r.require("title").trim();
            byte[] image = r.files.get("image");
            if (title.length() < 2 || image == null) {
                throw new ApiError(10205, "a group needs a name and an icon");
            }
            if (store.groupOf(me.id) != null) {
                throw new ApiError(10201, "one may be in one group only");
            }
            for (Store.Group asked : store.groupApplications) {
                if (me.id.equals(asked.leaderId)) {
                    throw new ApiError(10202, "a group asked for is waiting for review");
                }
            }
            Store.Group group = new Store.Group();
            group.id = store.newId();
            group.title = title;
            group.slogan = r.require("manifesto");
            group.rule = r.require("rule");
            group.type = "small".equals(r.get("type")) ? "small" : "large";
            group.labels = r.require("label");
            group.icon = "/files/group" + group.id + ".jpeg";
            store.files.put(group.icon, image);
            group.leaderId = me.id;
            group.members.add(me.id);
            store.groupApplications.add(group);
            return null;
        });
    }

    /** Users by nickname, groups by name or number, tags by name; part user, group or label. */
    private static void search(StubServer server) {
        final Store store = server.store;
        server.on("/service/searchV2", r -> {
            Store.User me = store.me(r);
            String key = r.require("key").toLowerCase();
            int page = r.getInt("page", 1);
            int size = r.getInt("pageSize", 20);
            List<Object> found = new ArrayList<>();
            if ("user".equals(r.get("part"))) {
                for (Store.User user : store.usersById.values()) {
                    if (user.nickname.toLowerCase().contains(key)) {
                        Store.Group group = store.groupOf(user.id);
                        found.add(Views.map("userId", user.id, "niceName", user.nickname, "avatar", user.avatar,
                                "manifesto", user.statement, "sex", user.sex, "total_point", String.valueOf(user.point),
                                "gradeLevel", user.level, "relation", store.relation(me.id, user.id),
                                "groupId", group == null ? "" : group.id, "groupNu", group == null ? "" : group.number));
                    }
                }
            } else if ("group".equals(r.get("part"))) {
                for (Store.Group group : live(store)) {
                    if (group.title.toLowerCase().contains(key) || group.number.equals(key)) {
                        Map<String, Object> row = discoveryGroup(store, group);
                        row.put("id", group.id);
                        row.put("bmi", group.type);
                        row.put("GroupNu", group.number);
                        row.put("myGroup", group.members.contains(me.id) ? 1 : 0);
                        row.put("relation", role(store, group, me));
                        found.add(row);
                    }
                }
            } else if ("label".equals(r.get("part"))) {
                for (Store.Tag tag : store.tags) {
                    if (tag.name.toLowerCase().contains(key)) {
                        int count = 0;
                        for (Store.Post post : store.posts) {
                            count += post.tagIds.contains(tag.id) ? 1 : 0;
                        }
                        found.add(Views.map("id", tag.id, "name", tag.name, "count", count));
                    }
                }
            } else {
                throw new ApiError(1, "part is user, group or label");
            }
            String part = r.get("part");
            return Views.map(part, Views.map("info", Store.page(found, page, size), "total", found.size()));
        });
    }

    /** Points earned today: the positive changes logged since midnight. */
    private static int today(Store store, Store.User user, String title) {
        long midnight = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        int sum = 0;
        for (Store.PointLog log : store.pointLogs) {
            if (log.userId.equals(user.id) && log.time >= midnight && log.point > 0
                    && (title == null || title.equals(log.title))) {
                sum += log.point;
            }
        }
        return sum;
    }

    /** Experience: every point ever earned (spending points takes no experience away). */
    private static int experience(Store store, Store.User user) {
        int sum = 0;
        for (Store.PointLog log : store.pointLogs) {
            if (log.userId.equals(user.id) && log.point > 0) {
                sum += log.point;
            }
        }
        return sum;
    }

    /** My level, my points and their history, the points on sale and their payment (Ping++). */
    private static void points(StubServer server) {
        final Store store = server.store;
        server.on("/user/getMyGrade", r -> {
            Store.User me = store.me(r);
            int[] levels = store.levelExperiences;
            int next = levels[Math.min(Math.max(me.level, 1), levels.length - 1)];
            List<Object> info = new ArrayList<>();
            for (Store.EarnRule rule : store.earnRules) {
                int got = today(store, me, rule.title);
                info.add(Views.map("title", rule.title, "experienceEveryTime", String.valueOf(rule.point),
                        "maxExperience", String.valueOf(rule.max), "gotExperience", String.valueOf(got),
                        "display", got < rule.max ? "1" : "0", "tip", rule.tip));
            }
            return Views.map("experiences", String.valueOf(experience(store, me)), "maxExperiences", String.valueOf(next),
                    "info", info, "niceName", me.nickname, "gradeLevel", me.level);
        });
        server.on("/user/getMyPoint", r -> {
            Store.User me = store.me(r);
            List<Object> info = new ArrayList<>();
            for (Store.EarnRule rule : store.earnRules) {
                int got = today(store, me, rule.title);
                info.add(Views.map("title", rule.title, "pointEveryTime", String.valueOf(rule.point),
                        "maxPoint", String.valueOf(rule.max), "gotPoint", String.valueOf(got),
                        "display", got < rule.max ? 1 : 0, "tip", rule.tip));
            }
            // todayPoint/totalPoint for the points screen, today/points for the score list
            return Views.map("todayPoint", String.valueOf(today(store, me, null)), "totalPoint", String.valueOf(me.point),
                    "pointShopUrl", store.pointShopUrl + "?uid=" + me.id + "&credits=" + me.point, "info", info,
                    "today", today(store, me, null), "points", me.point);
        });
        // the points history, newest first
        server.on("/user/getMyPointLog", r -> {
            Store.User me = store.me(r);
            List<Object> list = new ArrayList<>();
            for (Store.PointLog log : store.pointLogs) {
                if (log.userId.equals(me.id)) {
                    list.add(0, Views.map("title", log.title, "point", String.valueOf(Math.abs(log.point)),
                            "pointType", log.point >= 0 ? "add" : "reduce", "time", String.valueOf(log.time)));
                }
            }
            return Views.map("info", Store.page(list, r.getInt("page", 1), r.getInt("pageSize", 20)), "total", list.size());
        });
        server.on("/pingpp/pointList", r -> {
            store.me(r);
            List<Object> list = new ArrayList<>();
            for (Store.PointValue value : store.pointValues) {
                list.add(Views.map("id", value.id, "point", value.point, "price", value.price));
            }
            return list;
        });
        // a WeChat charge for the points chosen; Ping++ tells /pingpp/webhook once it is paid
        server.on("/pingpp/getPayCharge", r -> {
            Store.User me = store.me(r);
            Store.PointValue value = null;
            for (Store.PointValue each : store.pointValues) {
                value = each.id.equals(r.require("id")) ? each : value;
            }
            if (value == null) {
                throw new ApiError(1, "no such offer");
            }
            // A real Ping++ charge is created through Ping++'s own API and carries, among its
            // fields, the credential object that Ping++'s client SDK needs to open the WeChat
            // payment. Here the charge is built locally, and the answer below has no credential.
            Store.Charge charge = new Store.Charge();
            charge.id = "ch_" + store.newId();
            charge.userId = me.id;
            charge.value = value;
            store.charges.add(charge);
            // the charge's own fields beside code and message: the app hands the whole answer to Ping++
            return new StubServer.Top().with("id", charge.id).with("object", "charge").with("channel", "wx")
                    .with("amount", Math.round(value.price * 100)).with("currency", "cny").with("paid", false)
                    .with("order_no", charge.id.substring(3)).with("subject", value.point + " points")
                    .with("notify_url", server.url() + "/pingpp/webhook");
        });
        // Ping++'s notice that a charge was paid: the buyer gets its points, once
        server.on("/pingpp/webhook", r -> {
            for (Store.Charge charge : store.charges) {
                if (charge.id.equals(r.require("id")) && !charge.paid) {
                    charge.paid = true;
                    store.addPoints(store.usersById.get(charge.userId), charge.value.point, "recharge");
                }
            }
            return null;
        });
    }

    /** The leader's own group; 10204 for anyone who leads none. */
    static Store.Group led(Store store, Store.User me) throws ApiError {
        Store.Group group = store.groupOf(me.id);
        if (group == null || !me.id.equals(group.leaderId)) {
            throw new ApiError(10204, "only the group's leader may do this");
        }
        return group;
    }

    private static void leader(StubServer server) {
        final Store store = server.store;
        // the leader edits one of title, manifesto and rule, or the icon; or gives the lead up
        server.on("/group/editGroupMateInfo", r -> {
            Store.Group group = led(store, store.me(r));
            String title = r.get("title");
            if (title != null && title.trim().length() < 2 || "".equals(r.get("manifesto")) || "".equals(r.get("rule"))) {
                throw new ApiError(10205, "too short");
            }
            group.title = title != null ? title.trim() : group.title;
            group.slogan = r.get("manifesto") != null ? r.get("manifesto") : group.slogan;
            group.rule = r.get("rule") != null ? r.get("rule") : group.rule;
            return null;
        });
        server.on("/group/editGroupIcon", r -> {
            Store.Group group = led(store, store.me(r));
            byte[] image = r.files.get("image");
            if (image == null) {
                throw new ApiError(10205, "no image");
            }
            group.icon = "/files/group" + group.id + "-" + store.newId() + ".jpeg";
            store.files.put(group.icon, image);
            return Views.map("icon", group.icon);
        });
        // the leader removes one member (501 not the leader, 502 not a member), or all members not signed in for 3, 7 or 14 days
        server.on("/group/fireOneGroupMember", r -> {
            Store.User me = store.me(r);
            Store.Group group = store.groupOf(me.id);
            if (group == null || !me.id.equals(group.leaderId)) {
                throw new ApiError(501, "only the group's leader may do this");
            }
            if (me.id.equals(r.require("userId")) || !group.members.remove(r.get("userId"))) {
                throw new ApiError(502, "not a member of the group");
            }
            return null;
        });
        server.on("/group/getCleanUserCount", r -> {
            Store.Group group = led(store, store.me(r));
            return Views.map("3day_not_login", idle(store, group, 3).size(), "1week_not_login", idle(store, group, 7).size(),
                    "2week_not_login", idle(store, group, 14).size(), "total", group.members.size());
        });
        server.on("/group/batchCleanUser", r -> {
            Store.Group group = led(store, store.me(r));
            int days = "3".equals(r.require("type")) ? 3 : "1".equals(r.get("type")) ? 7 : 14;
            group.members.removeAll(idle(store, group, days));
            return null;
        });
        // a member leaves; a leader who leaves leaves the group without one
        server.on("/group/quitGroup", r -> {
            Store.User me = store.me(r);
            Store.Group group = store.groupOf(me.id);
            if (group == null) {
                throw new ApiError(502, "not a member of any group");
            }
            group.members.remove(me.id);
            if (me.id.equals(group.leaderId)) {
                group.leaderId = null;
            }
            return null;
        });
        server.on("/group/giveUpGroupLeader", r -> {
            led(store, store.me(r)).leaderId = null;
            return null;
        });
    }

    /** Members other than the leader with no sign-in in the given days before today, nor today. */
    private static List<String> idle(Store store, Store.Group group, int days) {
        List<String> list = new ArrayList<>();
        for (String id : group.members) {
            if (!id.equals(group.leaderId) && store.signIns.getOrDefault(id, java.util.Collections.emptySet()).stream()
                    .noneMatch(day -> day >= Store.today() - days)) {
                list.add(id);
            }
        }
        return list;
    }

    static void join(Store.Group group, Store.User user) {
        group.members.add(user.id);
        group.joinWeights.put(user.id, user.weight);
    }

    private static List<Store.Group> live(Store store) {
        List<Store.Group> list = new ArrayList<>();
        for (Store.Group group : store.groups) {
            if (!group.dissolved) {
                list.add(group);
            }
        }
        return list;
    }

    static Store.Group group(Store store, StubServer.Request r) throws ApiError {
        Store.Group group = store.group(r.require("groupId"));
        if (group == null) {
            throw new ApiError(10200, "no such group");
        }
        return group;
    }

    /** GroupRoleEnum: 1 leader, 2 member, 3 not a member, 4 while an application to join waits */
    static int role(Store store, Store.Group group, Store.User user) {
        for (Store.GroupMessage message : store.groupMessages) {
            if (!group.members.contains(user.id) && message.type == 1 && message.handlerResult == null
                    && user.id.equals(message.data.get("userId")) && group.id.equals(message.data.get("groupId"))) {
                return 4;
            }
        }
        return user.id.equals(group.leaderId) ? 1 : group.members.contains(user.id) ? 2 : 3;
    }

    private static int points(Store store, Store.Group group) {
        int sum = 0;
        for (String id : group.members) {
            sum += store.usersById.get(id).point;
        }
        return sum;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** weight lost: the weight the user had on joining the group less the one they have now */
    private static double lost(Store.Group group, Store.User user) {
        String start = group.joinWeights.get(user.id);
        return start == null ? 0 : number(start) - number(user.weight);
    }

    /** DiscoveryGroup */
    private static Map<String, Object> discoveryGroup(Store store, Store.Group group) {
        Store.User leader = group.leaderId == null ? null : store.usersById.get(group.leaderId);
        return Views.map("icon", group.icon, "_id", group.id, "member_count", String.valueOf(group.members.size()),
                "manifesto", group.slogan, "title", group.title, "BMI", group.type, "rule", group.rule,
                "Leader", leader == null ? null : Views.map("avatar", leader.avatar, "niceName", leader.nickname,
                        "_id", leader.id, "gradeLevel", leader.level),
                "label", group.labels, "recommended", group.recommended ? "1" : "");
    }

    /** Member */
    static Map<String, Object> member(Store store, Store.Group group, Store.User user) {
        return Views.map("avatar", user.avatar, "niceName", user.nickname, "userId", user.id,
                "groupRole", user.id.equals(group.leaderId) ? "leader" : "member", "manifesto", user.statement,
                "total_point", String.valueOf(user.point), "gradeLevel", user.level, "groupType", group.type, "current_weight", user.weight.isEmpty() ? null : user.weight,
                "target", user.targetWeight, "reduce_weight", String.valueOf(lost(group, user)),
                "last_week_weight", lastWeekWeight(store, user), "continuous_login", String.valueOf(signInsInARow(store, user)));
    }

    /** the last weight the user recorded in the week (Monday to Sunday) before this one; "0" for none */
    private static String lastWeekWeight(Store store, Store.User user) {
        long monday = Store.today() - java.time.LocalDate.now().getDayOfWeek().getValue() + 1;
        String weight = "0";
        for (Store.TaskDeed deed : store.deedsOf(user.id, "record_weight", "done")) {
            weight = deed.day >= monday - 7 && deed.day < monday ? deed.values.get("weight") : weight;
        }
        return weight;
    }

    /** the days in a row, up to today (or yesterday, before today's), on which the user signed in */
    private static int signInsInARow(Store store, Store.User user) {
        java.util.Set<Long> days = store.signIns.getOrDefault(user.id, new java.util.HashSet<>());
        long day = days.contains(Store.today()) ? Store.today() : Store.today() - 1;
        int count = 0;
        while (days.contains(day - count)) {
            count++;
        }
        return count;
    }

    /** Content, as a group's feed shows it */
    private static Map<String, Object> content(Store store, Store.Group group, Store.Post post, Store.User viewer) {
        Map<String, Object> content = ContentApi.content(store, post, viewer);
        content.put("groupTitle", group.title);
        content.put("groupNum", group.number);
        content.put("groupRole", post.authorId.equals(group.leaderId) ? "leader" : "member");
        content.put("groupType", group.type);
        return content;
    }
}
