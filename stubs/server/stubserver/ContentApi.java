// Part of the server replacement (see StubServer): the content paths: posts, replies, likes, collections, tags, articles.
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
        articles(server, store);
        dailyRead(server, store);
        // the carousel pages the operators set for the place the app names (type)
        server.on("/group/flashview", r -> {
            store.me(r);
            List<Object> list = new ArrayList<>();
            for (Store.Carousel carousel : store.carousels.getOrDefault(r.require("type"), new ArrayList<>())) {
                list.add(Views.map("image", carousel.image, "type", carousel.type, "data", carousel.data));
            }
            return list;
        });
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
            if ("1".equals(r.get("is_signIn"))) {
                store.signIns.computeIfAbsent(me.id, k -> new java.util.HashSet<>()).add(Store.today());
            }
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
            Store.Post post = post(store, r);
            if (!GroupApi.led(store, store.me(r)).id.equals(post.groupId)) { // the leader of the post's group only
                throw new ApiError(10204, "only the group's leader may do this");
            }
            post.top = true;
            return null;
        });
        server.on("/note/cancleRecommendToTop", r -> {
            Store.Post post = post(store, r);
            if (!GroupApi.led(store, store.me(r)).id.equals(post.groupId)) { // the leader of the post's group only
                throw new ApiError(10204, "only the group's leader may do this");
            }
            post.top = false;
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

    /** Articles and their categories, as the operators publish them; collecting one is UserApi's /discovery/collectArticle. */
    private static void articles(StubServer server, final Store store) {
        server.on("/service/collectedArticleList", r -> {
            Store.User me = store.me(r);
            List<Store.Article> list = new ArrayList<>();
            for (Store.Article article : store.articles) {
                if (collected(store, article, me)) {
                    list.add(0, article);
                }
            }
            return articlePage(store, list, r, me);
        });
        server.on("/discovery/getArticleInfo", r -> {
            Store.User me = store.me(r);
            Store.Article article = store.article(r.require("id"));
            if (article == null) {
                throw new ApiError(206, "no such article");
            }
            return Views.map("collected", collected(store, article, me) ? 1 : 0);
        });
        // one category: itself (its cover) and its articles
        server.on("/discovery/getArticleList", r -> {
            Store.User me = store.me(r);
            Store.Article category = store.article(r.require("categoryId"));
            if (category == null) {
                throw new ApiError(206, "no such category");
            }
            List<Store.Article> list = new ArrayList<>();
            for (Store.Article article : store.articles) {
                if (category.id.equals(article.categoryId)) {
                    list.add(article);
                }
            }
            Map<String, Object> page = articlePage(store, list, r, me);
            page.put("category", article(store, category, me));
            return page;
        });
        // all the required-reading categories
        server.on("/discovery/getMoreArticle", r -> {
            Store.User me = store.me(r);
            List<Store.Article> list = new ArrayList<>();
            for (Store.Article article : store.articles) {
                if (article.categoryId == null && article.required) {
                    list.add(article);
                }
            }
            return articlePage(store, list, r, me);
        });
    }

    /** The day's reading task: an article to read (once, for points), like and reply to. */
    private static void dailyRead(StubServer server, final Store store) {
        server.on("/task/getReadArticleInfo", r -> {
            Store.User me = store.me(r);
            Store.Article article = dailyArticle(store, r);
            return Views.map("comments", String.valueOf(article.replies.size()), "likes", String.valueOf(article.likers.size()),
                    "isFinished", article.readers.contains(me.id) ? 1 : 0, "isLiked", article.likers.contains(me.id) ? 1 : 0);
        });
        server.on("/task/readEverydayArticle", r -> {
            Store.User me = store.me(r);
            Store.Article article = dailyArticle(store, r);
            if (article.readers.contains(me.id)) {
                throw new ApiError(207, "read already");
            }
            article.readers.add(me.id);
            store.addPoints(me, 5, "daily read");
            return Views.map("point", 5, "experience", 5);
        });
        server.on("/task/likeEverydayArticle", r -> {
            Store.User me = store.me(r);
            Store.Article article = dailyArticle(store, r);
            boolean add = !article.likers.remove(me.id);
            if (add) {
                article.likers.add(me.id);
            }
            return Views.map("type", add ? "add" : "cancel", "likes", String.valueOf(article.likers.size()));
        });
        server.on("/task/commentReadArticle", r -> {
            Store.User me = store.me(r);
            Store.Reply reply = new Store.Reply();
            reply.id = store.newId();
            reply.authorId = me.id;
            reply.text = r.require("content");
            dailyArticle(store, r).replies.add(0, reply);
            return null;
        });
        server.on("/task/getReadArticleCommentsList", r -> {
            store.me(r);
            Store.Article article = dailyArticle(store, r);
            List<Object> info = new ArrayList<>();
            for (Store.Reply reply : Store.page(article.replies, r.getInt("page", 1), r.getInt("pageSize", 20))) {
                Store.User by = store.usersById.get(reply.authorId);
                info.add(Views.map("uid", by.id, "avatar", by.avatar, "niceName", by.nickname, "content", reply.text,
                        "time", reply.time, "gradeLevel", by.level));
            }
            return Views.map("total", article.replies.size(), "info", info);
        });
    }

    private static Store.Article dailyArticle(Store store, StubServer.Request r) throws ApiError {
        Store.Article article = store.article(r.require("articleId"));
        if (article == null) {
            throw new ApiError(206, "no such article");
        }
        return article;
    }

    private static boolean collected(Store store, Store.Article article, Store.User user) {
        return store.articleCollectors.containsKey(article.id) && store.articleCollectors.get(article.id).contains(user.id);
    }

    /** Article: a category carries its name and how many articles it holds. */
    static Map<String, Object> article(Store store, Store.Article article, Store.User viewer) {
        int count = 0;
        for (Store.Article other : store.articles) {
            count += article.id.equals(other.categoryId) ? 1 : 0;
        }
        return Views.map("id", article.id, "title", article.title, "name", article.title, "brief", article.brief,
                "coverImg", article.coverImg, "targetUrl", article.targetUrl, "articleNum", count,
                "isCollect", collected(store, article, viewer));
    }

    private static Map<String, Object> articlePage(Store store, List<Store.Article> articles, StubServer.Request r,
                                                   Store.User viewer) {
        List<Object> list = new ArrayList<>();
        for (Store.Article article : Store.page(articles, r.getInt("page", 1), r.getInt("pageSize", 20))) {
            list.add(article(store, article, viewer));
        }
        return Views.map("list", list, "total", articles.size());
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
        // a check-in of a plan's task names its plan and the days the author punched it
        Store.Task task = store.task(post.taskId);
        Store.Plan plan = task == null ? null : store.plan(task.planId);
        int punched = 0;
        for (Store.PlanLog log : store.planLogs) {
            punched += plan != null && log.plan == plan && log.userId.equals(author.id) ? log.punchedDays.size() : 0;
        }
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
                "comments", replies, "hadToTop", post.top, "task_id", post.taskId, "plan_id", plan == null ? "" : plan.id,
                "plan_name", plan == null ? "" : plan.name, "executed_days", punched, "groupId", post.groupId,
                "groupTitle", group == null ? "" : group.title, "groupNum", group == null ? "" : group.number,
                "groupType", group == null ? "" : group.type,
                "groupRole", group != null && author.id.equals(group.leaderId) ? "leader" : "");
    }
}
