// Part of the server replacement (see StubServer): the JSON shapes the app's response classes read,
// made from the Store's objects.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Views {

    private Views() {
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** QueryUserInfoResponse.Data */
    static Map<String, Object> userInfo(Store store, Store.User user, Store.User viewer) {
        Store.Group group = store.groupOf(user.id);
        java.util.Set<String> tags = new java.util.HashSet<>(); // the tags of their posts, as "My tags" lists them
        int collected = 0; // the posts they collected, as "My collection" lists them
        for (Store.Post post : store.posts) {
            if (post.authorId.equals(user.id)) {
                tags.addAll(post.tagIds);
            }
            collected += post.collectors.contains(user.id) ? 1 : 0;
        }
        return map("name", user.phone, "niceName", user.nickname, "avatar", user.avatar,
                "manifesto", user.statement, "sex", String.valueOf(user.sex),
                "poster", store.postsBy(user.id).size(), "post_subject", tags.size(), "send_goods", collected,
                "days", (int) ((System.currentTimeMillis() / 1000 - user.regTime) / 86400),
                "regTime", user.regTime, "fansCount", store.followersOf(user.id),
                "followerCount", store.followingsOf(user.id).size(), "area", user.area,
                "weight", user.weight, "height", user.height, "bodyweight", user.targetWeight,
                "birth_year", user.birthYear, "birth_month", user.birthMonth, "birth_day", user.birthDay,
                "relation", viewer == null || viewer == user ? 0 : store.relation(viewer.id, user.id),
                "point", String.valueOf(user.point), "gradeLevel", user.level, "BMI", bmi(user),
                "hx_username", user.id, "hx_password", user.id,
                "GroupId", group == null ? "" : group.id, "groupType", group == null ? "" : group.type,
                "groupRole", group == null ? "" : user.id.equals(group.leaderId) ? "leader" : "member");
    }

    /** weight (kg) over the square of height (m); "-1" until both are known */
    static String bmi(Store.User user) {
        try {
            float metres = Float.parseFloat(user.height) / 100f;
            return String.valueOf(Math.round(Float.parseFloat(user.weight) / (metres * metres) * 10) / 10f);
        } catch (NumberFormatException e) {
            return "-1";
        }
    }

    /** ServiceEntity */
    static Map<String, Object> service(Store.Service service, Store.User viewer) {
        return map("item_id", service.id, "title", service.title, "brief", service.brief,
                "url", service.url, "link_type", service.linkType, "type_name", service.typeName,
                "is_new", service.readers.contains(viewer.id) ? 0 : 1);
    }

    static List<Object> none() {
        return new ArrayList<>();
    }
}
