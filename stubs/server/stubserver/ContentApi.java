// Part of the server replacement (see StubServer): the paths of the content jobs: posts, replies, likes, collections, tags, articles.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.ApiError;

final class ContentApi {

    private ContentApi() {
    }

    static void register(StubServer server) {
        final Store store = server.store;
        feeds(server, store);
        actions(server, store);
        tags(server, store);
    }

    /** The lists of posts: each computed from Store.posts, newest first, paged as asked. */
    private static void feeds(StubServer server, final Store store) {
        server.on("/discovery/latestPosts", r -> {
            Store.User me = store.me(r);
            List<Object> list = new ArrayList<>();
            for (Store.Post post : store.newestPosts()) {
                Store.User author = store.usersById.get(post.authorId);
                list.add(Views.map("_id", post.id, "userId", post.authorId, "images", post.image,
                        "video", post.video, "like", post.likers.contains(me.id) ? 1 : 0,
                        "user", Views.map("_id", author.id, "niceName", author.nickname, "avatar", author.avatar)));
            }
            return Views.map("list", Store.page(list, r.getInt("page", 1), r.getInt("pageSize", 20)));
        });
        server.on("/discovery/following", r -> {
            Store.User me = store.me(r);
            List<Store.Post> list = new ArrayList<>();
            for (Store.Post post : store.newestPosts()) {
                if (store.followingsOf(me.id).contains(post.authorId)) {
                    list.add(post);
                }
            }
            return page(store, list, "", r, me);
        });
        server.on("/service/listNewPublishDetail", r -> content(store, post(store, r), store.me(r)));
        server.on("/service/listPublishContentByUserId", r -> {
            Store.User me = store.me(r);
            return page(store, store.newest(store.postsBy(r.require("userId"))), "", r, me);
        });
        server.on("/service/listPublishContentByLabel", r -> {
            Store.User me = store.me(r);
            Store.Tag tag = tag(store, r);
            List<Store.Post> list = new ArrayList<>();
            for (Store.Post post : store.newestPosts()) {
                if (post.tagIds.contains(tag.id)) {
                    list.add(post);
                }
            }
            return page(store, list, tag.name, r, me);
        });
        server.on("/service/listOneUserPublishContentByLabel", r -> {
            Store.User me = store.me(r);
            Store.Tag tag = tag(store, r);
            List<Store.Post> list = new ArrayList<>();
            for (Store.Post post : store.newest(store.postsBy(r.require("userId")))) {
                if (post.tagIds.contains(tag.id)) {
                    list.add(post);
                }
            }
            return page(store, list, tag.name, r, me);
        });
        server.on("/service/listOneUserPublishContentByCollect", r -> {
            Store.User me = store.me(r);
            String userId = r.require("userId");
            List<Store.Post> list = new ArrayList<>();
            for (Store.Post post : store.newestPosts()) {
                if (post.collectors.contains(userId)) {
                    list.add(post);
                }
            }
            return page(store, list, "", r, me);
        });
        server.on("/service/listPublishContentByTaskId", r -> {
            Store.User me = store.me(r);
            String taskId = r.require("task_id");
            List<Store.Post> list = new ArrayList<>();
            for (Store.Post post : store.newestPosts()) {
                if (taskId.equals(post.taskId)) {
                    list.add(post);
                }
            }
            return page(store, list, "", r, me);
        });
        // the selected posts of a tag: its posts, the most liked first
        server.on("/service/listRecommendPublish", r -> {
            Store.User me = store.me(r);
            Store.Tag tag = store.tag(r.require("tag"));
            List<Store.Post> list = new ArrayList<>();
            for (Store.Post post : store.newestPosts()) {
                if (tag != null && post.tagIds.contains(tag.id)) {
                    list.add(post);
                }
            }
            list.sort(Comparator.comparingInt((Store.Post p) -> -p.likers.size()));
            return page(store, list, tag == null ? "" : tag.name, r, me);
        });
    }

    /** What a person does to a post: publish, like, collect, reply, delete, report, pin. */
    private static void actions(StubServer server, final Store store) {
        server.on("/note/publish", r -> {
            Store.User me = store.me(r);
            String text = r.get("content") == null ? "" : r.get("content").trim();
            byte[] image = r.files.get("image");
            byte[] video = r.files.get("video");
            if (text.isEmpty() && image == null && video == null) {
                throw new ApiError(201, "the post is empty");
            }
            Store.Post post = new Store.Post();
            post.id = store.newId();
            post.authorId = me.id;
            post.text = text;
            if (image != null) {
                post.image = "/files/" + post.id + ".jpeg";
                store.files.put(post.image, image);
            }
            if (video != null) {
                post.video = "/files/" + post.id + ".mp4";
                store.files.put(post.video, video);
            }
            if (r.get("label") != null) {
                for (String name : r.get("label").split(",")) {
                    if (!name.trim().isEmpty() && !post.tagIds.contains(store.tagNamed(name.trim()).id)) {
                        post.tagIds.add(store.tagNamed(name.trim()).id);
                    }
                }
            }
            post.taskId = r.get("task_id") == null ? "" : r.get("task_id");
            post.groupId = store.groupOf(me.id) == null ? "" : store.groupOf(me.id).id; // a member's posts go to their group
            store.posts.add(post);
            me.point += 1;
            return Views.map("times", String.valueOf(store.postsBy(me.id).size()), "experience", "1",
                    "point", "1");
        });
        // the poster's group and role in it, for the leader's "notify the members"
        server.on("/service/getGroupIdByToken", r -> {
            Store.User me = store.me(r);
            Store.Group group = store.groupOf(me.id);
            return Views.map("groupId", group == null ? "" : group.id,
                    "role", group == null ? "" : me.id.equals(group.leaderId) ? "leader" : "member");
        });
        server.on("/note/like", r -> {
            Store.User me = store.me(r);
            Store.Post post = post(store, r);
            boolean add = !post.likers.remove(me.id);
            if (add) {
                post.likers.add(me.id);
            }
            return Views.map("type", add ? "add" : "cancel", "goods", post.likers.size());
        });
        server.on("/note/store", r -> {
            Store.User me = store.me(r);
            Store.Post post = post(store, r);
            boolean add = !post.collectors.remove(me.id);
            if (add) {
                post.collectors.add(me.id);
            }
            return Views.map("type", add ? "add" : "cancel");
        });
        server.on("/note/comment", r -> {
            Store.User me = store.me(r);
            Store.Post post = post(store, r);
            Store.Reply reply = new Store.Reply();
            reply.id = store.newId();
            reply.authorId = me.id;
            reply.text = r.require("content");
            reply.x = Float.parseFloat(r.get("x") == null ? "0" : r.get("x"));
            reply.y = Float.parseFloat(r.get("y") == null ? "0" : r.get("y"));
            post.replies.add(reply);
            return null;
        });
        server.on("/service/DelPoster", r -> {
            Store.User me = store.me(r);
            Store.Post post = post(store, r);
            if (!post.authorId.equals(me.id)) {
                throw new ApiError(203, "only the author may delete this post");
            }
            store.posts.remove(post);
            return null;
        });
        server.on("/note/leaderRecommendToTop", r -> {
            store.me(r);
            post(store, r).top = true;
            return null;
        });
        server.on("/note/cancleRecommendToTop", r -> {
            store.me(r);
            post(store, r).top = false;
            return null;
        });
    }

    /** Tags: the hot ones, completion of a typed name, all tags, one user's tags. */
    private static void tags(StubServer server, final Store store) {
        server.on("/label/listHot", r -> {
            store.me(r);
            List<Store.Tag> list = new ArrayList<>(store.tags);
            list.sort(Comparator.comparingInt((Store.Tag t) -> -count(store, t, null)));
            return Views.map("tags", tags(store, list, null));
        });
        server.on("/label/autoComplete", r -> {
            store.me(r);
            String search = r.get("search") == null ? "" : r.get("search").trim();
            List<Store.Tag> list = new ArrayList<>();
            for (Store.Tag tag : store.tags) {
                if (tag.name.contains(search)) {
                    list.add(tag);
                }
            }
            return tags(store, list, null);
        });
        server.on("/poster/listAllTag", r -> {
            store.me(r);
            return Views.map("total", store.tags.size(), "info", tags(store, store.tags, null));
        });
        server.on("/service/listPublishLabelByUserId", r -> {
            store.me(r);
            String userId = r.require("userId");
            List<Store.Tag> list = new ArrayList<>();
            for (Store.Tag tag : store.tags) {
                if (count(store, tag, userId) > 0) {
                    list.add(tag);
                }
            }
            return tags(store, list, userId);
        });
    }

    private static Store.Post post(Store store, StubServer.Request r) throws ApiError {
        Store.Post post = store.post(r.require("pid"));
        if (post == null) {
            throw new ApiError(202, "this post has been deleted");
        }
        return post;
    }

    private static Store.Tag tag(Store store, StubServer.Request r) throws ApiError {
        Store.Tag tag = store.tag(r.require("labelId"));
        if (tag == null) {
            throw new ApiError(204, "no such tag");
        }
        return tag;
    }

    /** How many posts carry the tag (of one user, when userId is given). */
    private static int count(Store store, Store.Tag tag, String userId) {
        int count = 0;
        for (Store.Post post : store.posts) {
            if (post.tagIds.contains(tag.id) && (userId == null || userId.equals(post.authorId))) {
                count++;
            }
        }
        return count;
    }

    private static List<Object> tags(Store store, List<Store.Tag> list, String userId) {
        List<Object> out = new ArrayList<>();
        for (Store.Tag tag : list) {
            out.add(Views.map("id", tag.id, "name", tag.name, "count", count(store, tag, userId)));
        }
        return out;
    }

    /** QueryContentsByTagResponse.Data: one page of posts. */
    private static Map<String, Object> page(Store store, List<Store.Post> posts, String title,
                                            StubServer.Request r, Store.User viewer) {
        List<Object> info = new ArrayList<>();
        for (Store.Post post : Store.page(posts, r.getInt("page", 1), r.getInt("pageSize", 20))) {
            info.add(content(store, post, viewer));
        }
        return Views.map("total", posts.size(), "title", title, "info", info);
    }

    /** Content */
    static Map<String, Object> content(Store store, Store.Post post, Store.User viewer) {
        Store.User author = store.usersById.get(post.authorId);
        Store.Group group = store.group(post.groupId);
        List<Object> replies = new ArrayList<>();
        for (Store.Reply reply : post.replies) {
            Store.User by = store.usersById.get(reply.authorId);
            replies.add(Views.map("id", reply.id, "postid", post.id, "userId", by.id, "niceName", by.nickname,
                    "avatar", by.avatar, "content", reply.text, "time", reply.time, "x", reply.x, "y", reply.y,
                    "gradeLevel", by.level));
        }
        List<Object> tags = new ArrayList<>();
        for (String tagId : post.tagIds) {
            Store.Tag tag = store.tag(tagId);
            tags.add(Views.map("id", tag.id, "name", tag.name, "count", count(store, tag, null)));
        }
        return Views.map("id", post.id, "userId", author.id, "niceName", author.nickname,
                "avatar", author.avatar, "gradeLevel", author.level, "content", post.text,
                "images", post.image, "video", post.video, "createtime", post.time,
                "like", post.likers.size(), "praised", post.likers.contains(viewer.id) ? 1 : 0,
                "collected", post.collectors.contains(viewer.id) ? 1 : 0, "label", tags,
                "comments", replies, "hadToTop", post.top, "task_id", post.taskId, "groupId", post.groupId,
                "groupTitle", group == null ? "" : group.title, "groupNum", group == null ? "" : group.number,
                "groupType", group == null ? "" : group.type,
                "groupRole", group != null && author.id.equals(group.leaderId) ? "leader" : "");
    }
}
