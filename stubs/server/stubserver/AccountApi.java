// Part of the server replacement (see StubServer): the account paths: passwords, first-run profile, tags and recommended groups at sign-up.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.ApiError;

final class AccountApi {

    private AccountApi() {
    }

    static void register(StubServer server) {
        final Store store = server.store;
        // the older three-step sign-up (guide.RegisterActivity): the phone's code was checked before the password is set
        server.on("/user/regist", r -> {
            String phone = r.require("userName");
            if (store.userByPhone(phone) != null) {
                throw new ApiError(10001, "this phone is registered already");
            }
            if (!store.verifiedPhones.remove(phone)) {
                throw new ApiError(49, "please verify the phone with a code first");
            }
            store.codes.remove(phone);
            Store.User user = store.addUser(phone, r.require("password"));
            return new StubServer.Top().with("data", new StubServer.Top().with("token", store.issueToken(user)).with("userId", user.id));
        });
        // the first-run profile: avatar (an uploaded picture), nickname, gender and statement
        server.on("/user/saveAvatarAndName", r -> {
            Store.User me = store.me(r);
            byte[] image = r.files.get("image");
            // the profile editor sends one field per save; a save carrying none changes nothing
            if (image == null && r.get("nickName") == null && r.get("manifesto") == null && r.get("gender") == null) {
                throw new ApiError(1, "missing parameter");
            }
            if (image != null) {
                me.avatar = "/files/avatar-" + me.id + "-" + store.newId() + ".jpeg";
                store.files.put(me.avatar, image);
            }
            if (r.get("nickName") != null) {
                me.nickname = r.get("nickName");
            }
            if (r.get("manifesto") != null) {
                me.statement = r.get("manifesto");
            }
            me.sex = r.getInt("gender", me.sex);
            return null;
        });
        // the body data of the first-run steps (and the profile editors): sex, height, weights, birth date, area, group tags
        server.on("/user/saveUserExtInfo", r -> {
            Store.User me = store.me(r);
            int sex = r.getInt("sex", 0);
            me.sex = sex == 1 || sex == 2 ? sex : me.sex;
            me.height = valueOr(r.get("height"), me.height);
            me.weight = valueOr(r.get("weight"), me.weight);
            me.targetWeight = valueOr(r.get("bodyweight"), me.targetWeight);
            me.birthYear = valueOr(r.get("birth_year"), me.birthYear);
            me.birthMonth = valueOr(r.get("birth_month"), me.birthMonth);
            me.birthDay = valueOr(r.get("birth_day"), me.birthDay);
            me.area = valueOr(r.get("area"), me.area);
            if (r.get("end") != null && !r.get("end").isEmpty()) {
                store.userGroupTags.put(me.id, r.get("end"));
            }
            return null;
        });
        // the tags groups carry, to pick from at sign-up
        server.on("/label/GroupLabel", r -> {
            List<Object> list = new ArrayList<>();
            int id = 1;
            for (String name : groupTags(store)) {
                list.add(Views.map("id", String.valueOf(id++), "name", name));
            }
            return Views.map("list", list);
        });
        // groups sharing the user's tags, most shared first; the recommended groups when none does
        server.on("/user/recommendGroupByLabel", r -> {
            Store.User me = store.me(r);
            Set<String> mine = tags(store.userGroupTags.get(me.id));
            List<Store.Group> found = new ArrayList<>();
            for (Store.Group group : store.groups) {
                if (!group.dissolved && shared(mine, group) > 0) {
                    found.add(group);
                }
            }
            found.sort((a, b) -> shared(mine, b) != shared(mine, a) ? shared(mine, b) - shared(mine, a)
                    : b.members.size() - a.members.size());
            if (found.isEmpty()) {
                for (Store.Group group : store.groups) {
                    if (!group.dissolved && group.recommended) {
                        found.add(group);
                    }
                }
            }
            List<Object> data = new ArrayList<>();
            for (Store.Group group : found) {
                data.add(group(store, group, me));
            }
            return data;
        });
    }

    /** a number the app sent, or the old one where it sent none (0, or its negative "unset" marks) */
    private static String valueOr(String value, String old) {
        try {
            return Double.parseDouble(value) > 0 ? value : old;
        } catch (RuntimeException e) {
            return old;
        }
    }

    private static Set<String> tags(String labels) {
        Set<String> set = new LinkedHashSet<>();
        if (labels != null) {
            for (String tag : labels.split(",")) {
                if (!tag.trim().isEmpty()) {
                    set.add(tag.trim());
                }
            }
        }
        return set;
    }

    private static Set<String> groupTags(Store store) {
        Set<String> all = new LinkedHashSet<>();
        for (Store.Group group : store.groups) {
            if (!group.dissolved) {
                all.addAll(tags(group.labels));
            }
        }
        return all;
    }

    private static int shared(Set<String> mine, Store.Group group) {
        Set<String> both = tags(group.labels);
        both.retainAll(mine);
        return both.size();
    }

    /** Group, with the viewer's relation (GroupRoleEnum; 4 while an application to join waits) */
    private static Map<String, Object> group(Store store, Store.Group group, Store.User viewer) {
        int relation = GroupApi.role(store, group, viewer);
        return Views.map("id", group.id, "title", group.title, "icon", group.icon, "manifesto", group.slogan,
                "rule", group.rule, "bmi", group.type, "label", group.labels, "GroupNu", group.number,
                "groupNu", group.number, "member_count", String.valueOf(group.members.size()), "relation", relation,
                "time", group.time, "Leader", group.leaderId == null ? null
                        : GroupApi.member(store, group, store.usersById.get(group.leaderId)));
    }
}
