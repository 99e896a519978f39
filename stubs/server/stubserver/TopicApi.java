// Part of the server replacement (see StubServer): the paths of the old topic screens, answered from the data the store already holds.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.ApiError;

final class TopicApi {

    private TopicApi() {
    }

    static void register(StubServer server) {
        final Store store = server.store;
        // a topic's title, icon, creator, date and description
        server.on("/note/getNoteDesc", r -> {
            Store.Topic topic = topic(store, r);
            Store.User creator = store.usersById.get(topic.creatorId);
            return Views.map("title", store.tag(topic.tagId).name, "icon", topic.icon, "createtime", topic.time,
                    "content", topic.desc, "userId", topic.creatorId, "niceName", creator == null ? "" : creator.nickname);
        });
        // follow a topic: 10009 when already followed
        server.on("/note/InterestForSubject", r -> {
            Store.User me = store.me(r);
            Store.Topic topic = topic(store, r);
            if (topic.followers.contains(me.id)) {
                throw new ApiError(10009, "already followed");
            }
            topic.followers.add(me.id);
            return null;
        });
        // the topics I follow, and among them the ones I pinned
        server.on("/user/listInterest", r -> {
            Store.User me = store.me(r);
            List<Object> followed = new ArrayList<>();
            List<Object> pinned = new ArrayList<>();
            for (Store.Topic topic : store.topics.values()) {
                if (topic.followers.contains(me.id)) {
                    followed.add(view(store, topic));
                    if (topic.pinnedBy.contains(me.id)) {
                        pinned.add(view(store, topic));
                    }
                }
            }
            return Views.map("info", followed, "top", pinned);
        });
        server.on("/user/topInterest", r -> {
            Store.User me = store.me(r);
            followed(store, r, me).pinnedBy.add(me.id);
            return null;
        });
        server.on("/user/cancleSetTop", r -> {
            Store.User me = store.me(r);
            followed(store, r, me).pinnedBy.remove(me.id);
            return null;
        });
        server.on("/user/cacleInterest", r -> {
            Store.User me = store.me(r);
            Store.Topic topic = followed(store, r, me);
            topic.followers.remove(me.id);
            topic.pinnedBy.remove(me.id);
            return null;
        });
        registerRecordsAndTests(server);
        discussions(server, store);
    }

    /** A topic's discussions are the posts carrying its tag; their comments are the posts' replies. */
    private static void discussions(StubServer server, final Store store) {
        // a topic's board, newest first
        server.on("/note/ListContentAndCommentBySubject", r -> {
            Store.Topic topic = topic(store, r);
            List<Store.Post> all = new ArrayList<>();
            for (Store.Post post : store.newestPosts()) {
                if (post.tagIds.contains(topic.tagId)) {
                    all.add(post);
                }
            }
            return page(store, all, r);
        });
        // a discussion posted on a topic: its text and picture
        server.on("/note/revert", r -> {
            Store.User me = store.me(r);
            Store.Topic topic = topic(store, r);
            String text = r.get("content") == null ? "" : r.get("content").trim();
            byte[] image = r.files.get("image");
            if (text.isEmpty() && image == null) {
                throw new ApiError(201, "the discussion is empty");
            }
            Store.Post post = new Store.Post();
            post.id = store.newId();
            post.authorId = me.id;
            post.text = text;
            post.tagIds.add(topic.tagId);
            if (image != null) {
                post.image = "/files/" + post.id + ".jpeg";
                store.files.put(post.image, image);
            }
            store.posts.add(post);
            return null;
        });
        // a comment put at x, y (percent) on a discussion's picture
        server.on("/note/commentNote", r -> {
            Store.User me = store.me(r);
            Store.Post post = discussion(store, r);
            Store.Reply reply = new Store.Reply();
            reply.id = store.newId();
            reply.authorId = me.id;
            reply.text = r.require("content");
            reply.x = Float.parseFloat(r.require("x"));
            reply.y = Float.parseFloat(r.require("y"));
            post.replies.add(reply);
            return null;
        });
        server.on("/note/getPostdetail", r -> discussionView(store, discussion(store, r)));
        // the newest discussions of all topics
        server.on("/poster/getHotPoster", r -> page(store, topicPosts(store), r));
        // the discussions most commented on
        server.on("/poster/getEmboldened", r -> {
            List<Store.Post> all = topicPosts(store);
            all.sort((a, b) -> b.replies.size() - a.replies.size());
            return page(store, all, r);
        });
        // topics by their followers, most first; the top few lead the topic page
        server.on("/note/listHotSubjects", r -> {
            List<Object> list = new ArrayList<>();
            for (Store.Topic topic : Store.page(hot(store), r.getInt("page", 1), r.getInt("pageSize", 20))) {
                list.add(view(store, topic));
            }
            return Views.map("total", store.topics.size(), "info", list);
        });
        server.on("/note/listTopSubjects", r -> {
            List<Object> list = new ArrayList<>();
            List<Store.Topic> hot = hot(store);
            for (Store.Topic topic : hot.subList(0, Math.min(3, hot.size()))) {
                list.add(view(store, topic));
            }
            return list;
        });
    }

    private static List<Store.Topic> hot(Store store) {
        List<Store.Topic> hot = new ArrayList<>(store.topics.values());
        hot.sort((a, b) -> b.followers.size() - a.followers.size());
        return hot;
    }

    /** The posts under any topic, newest first. */
    private static List<Store.Post> topicPosts(Store store) {
        List<Store.Post> all = new ArrayList<>();
        for (Store.Post post : store.newestPosts()) {
            for (String tagId : post.tagIds) {
                if (store.topics.containsKey(tagId)) {
                    all.add(post);
                    break;
                }
            }
        }
        return all;
    }

    private static Map<String, Object> page(Store store, List<Store.Post> all, StubServer.Request r) {
        List<Object> list = new ArrayList<>();
        for (Store.Post post : Store.page(all, r.getInt("page", 1), r.getInt("pageSize", 20))) {
            list.add(discussionView(store, post));
        }
        return Views.map("total", all.size(), "info", list);
    }

    private static Store.Post discussion(Store store, StubServer.Request r) throws ApiError {
        Store.Post post = store.post(r.require("postid"));
        if (post == null) {
            throw new ApiError(10008, "this discussion has been deleted");
        }
        return post;
    }

    /** A discussion as the topic screens read it (and, under Content's keys, the older content lists), its comments oldest first. */
    private static Map<String, Object> discussionView(Store store, Store.Post post) {
        String topicId = "";
        for (String tagId : post.tagIds) {
            if (store.topics.containsKey(tagId)) {
                topicId = tagId;
            }
        }
        List<Object> comments = new ArrayList<>();
        for (Store.Reply reply : post.replies) {
            Store.User by = store.usersById.get(reply.authorId);
            comments.add(Views.map("sid", topicId, "postid", post.id, "userId", by.id, "niceName", by.nickname,
                    "avatar", by.avatar, "content", reply.text, "x", reply.x, "y", reply.y, "time", reply.time));
        }
        Store.User author = store.usersById.get(post.authorId);
        return Views.map("id", post.id, "sid", topicId, "comments", comments, "userId", author.id,
                "niceName", author.nickname, "avatar", author.avatar, "content", post.text, "image", post.image,
                "time", post.time, "images", post.image, "createtime", post.time,
                "title", topicId.isEmpty() ? "" : store.tag(topicId).name);
    }

    /** The topic the request names by "sid"; 10008 (deleted) when there is none. */
    static Store.Topic topic(Store store, StubServer.Request r) throws ApiError {
        Store.Topic topic = store.topics.get(r.get("sid"));
        if (topic == null) {
            throw new ApiError(10008, "this topic has been deleted");
        }
        return topic;
    }

    private static Store.Topic followed(Store store, StubServer.Request r, Store.User me) throws ApiError {
        Store.Topic topic = topic(store, r);
        if (!topic.followers.contains(me.id)) {
            throw new ApiError(10008, "you do not follow this topic");
        }
        return topic;
    }

    /** A topic as the topic lists read it; its discussions are the posts carrying its tag. */
    static Map<String, Object> view(Store store, Store.Topic topic) {
        int discussions = 0;
        for (Store.Post post : store.posts) {
            if (post.tagIds.contains(topic.tagId)) {
                discussions++;
            }
        }
        return Views.map("sid", topic.tagId, "title", store.tag(topic.tagId).name, "icon", topic.icon, "type", topic.type,
                "callbackurl", topic.path, "time", topic.time, "interest", topic.followers.size(), "reply", discussions,
                "newCount", 0);
    }

    /**
     * The daily records, ranking and test topics. A day's weight and waistline are the body records' deeds
     * (record_weight, record_measure's "waist" in cm; the old screens send the waistline in tenths of a cm);
     * a ranking topic ranks the general topics by their discussions; a test topic recommends topics per answer.
     */
    static void registerRecordsAndTests(StubServer server) {
        final Store store = server.store;
        registerOtherUser(server);
        server.on("/record/getdailyrecord", r -> {
            Store.User me = store.me(r);
            long day = day(r);
            Store.TaskDeed weight = store.deedOn(me.id, "record_weight", "done", day);
            Store.TaskDeed measure = store.deedOn(me.id, "record_measure", "done", day);
            String waist = measure == null ? null : measure.values.get("waist");
            return Views.map("day", r.require("day"), "weight", weight == null ? 0 : Float.parseFloat(weight.values.get("weight")),
                    "waistline", waist == null ? 0 : Math.round(Float.parseFloat(waist) * 10));
        });
        server.on("/record/savedailyrecord", r -> {
            Store.User me = store.me(r);
            long day = day(r);
            float weight = Float.parseFloat(r.require("weight"));
            int waistline = r.getInt("waistline", 0);
            if (weight > 0) {
                deedOn(store, me, "record_weight", day).values.put("weight", TaskApi.weight(r.require("weight")));
                if (day == Store.today()) {
                    me.weight = String.valueOf(weight);
                }
            }
            if (waistline > 0) {
                deedOn(store, me, "record_measure", day).values.put("waist", String.valueOf(waistline / 10f));
            }
            return null;
        });
        // each habit with its choices: how many chose each that day, and mine (no token: a visitor, nothing chosen)
        server.on("/record/listRecordCount", r -> {
            Store.User me = r.get("token") == null ? null : store.me(r);
            long day = day(r);
            List<Object> items = new ArrayList<>();
            for (Store.HabitItem habit : store.habitItems) {
                List<Object> choices = new ArrayList<>();
                for (String choice : habit.choices) {
                    int num = 0;
                    for (Map.Entry<String, String> vote : store.habitVotes.entrySet()) {
                        if (vote.getKey().endsWith("/" + day + "/" + habit.type) && vote.getValue().equals(choice)) {
                            num++;
                        }
                    }
                    boolean mine = me != null && choice.equals(store.habitVotes.get(me.id + "/" + day + "/" + habit.type));
                    choices.add(Views.map("text", choice, "num", num, "selected", mine));
                }
                items.add(Views.map("title", habit.title, "type", habit.type, "items", choices));
            }
            return Views.map("day", r.require("day"), "data", items);
        });
        server.on("/record/saveVoteRecord", r -> {
            Store.User me = store.me(r);
            long day = day(r);
            String type = r.require("type");
            String text = r.require("text");
            for (Store.HabitItem habit : store.habitItems) {
                if (habit.type.equals(type) && habit.choices.contains(text)) {
                    store.habitVotes.put(me.id + "/" + day + "/" + type, text);
                    return null;
                }
            }
            throw new ApiError(10020, "no such choice");
        });
        server.on("/topic/ranking", r -> {
            topic(store, r);
            List<Store.Topic> general = new ArrayList<>();
            for (Store.Topic topic : store.topics.values()) {
                if ("general".equals(topic.type)) {
                    general.add(topic);
                }
            }
            general.sort((a, b) -> Integer.compare(discussions(store, b), discussions(store, a)));
            List<Object> ranking = new ArrayList<>();
            for (Store.Topic topic : general) {
                Map<String, Object> view = view(store, topic);
                view.put("sort", ranking.size() + 1);
                ranking.add(view);
            }
            return ranking;
        });
        server.on("/topic/test", r -> {
            Store.TopicTest test = test(store, r);
            List<Object> answers = new ArrayList<>();
            for (String answer : test.answers) {
                answers.add(Views.map("t", answer, "v", answers.size() + 1));
            }
            return Views.map("q", test.question, "a", answers);
        });
        server.on("/questions/getListByValue", r -> {
            store.me(r);
            Store.TopicTest test = test(store, r);
            List<Object> topics = new ArrayList<>();
            for (String id : test.recommended.getOrDefault(r.getInt("aid", 0), new ArrayList<>())) {
                Store.Topic topic = store.topics.get(id);
                if (topic != null) {
                    topics.add(view(store, topic));
                }
            }
            return topics;
        });
    }

    /**
     * The older profile page (OtherUserActivity): a user, the topics they created, and their discussions (the posts
     * they published under a topic's tag), newest first, a page at a time.
     */
    static void registerOtherUser(StubServer server) {
        final Store store = server.store;
        server.on("/user/getOtherUserInfo", r -> {
            Store.User user = store.usersById.get(r.require("userId"));
            if (user == null) {
                throw new ApiError(10020, "no such user");
            }
            List<Object> all = new ArrayList<>();
            for (Store.Post post : topicPosts(store)) {
                if (user.id.equals(post.authorId)) {
                    all.add(discussionView(store, post));
                }
            }
            int created = 0;
            for (Store.Topic topic : store.topics.values()) {
                if (user.id.equals(topic.creatorId)) {
                    created++;
                }
            }
            return Views.map("total", all.size(), "info", Store.page(all, r.getInt("page", 1), r.getInt("pageSize", 20)),
                    "niceName", user.nickname, "regTime", user.regTime, "avatar", user.avatar, "note", created,
                    "poster", all.size());
        });
    }

    private static long day(StubServer.Request r) throws ApiError {
        try {
            return java.time.LocalDate.parse(r.require("day")).toEpochDay();
        } catch (java.time.format.DateTimeParseException e) {
            throw new ApiError(10020, "day is yyyy-MM-dd");
        }
    }

    /** The user's deed with the body record on that day, made when there is none. */
    private static Store.TaskDeed deedOn(Store store, Store.User me, String taskId, long day) {
        Store.TaskDeed deed = store.deedOn(me.id, taskId, "done", day);
        if (deed == null) {
            deed = new Store.TaskDeed();
            deed.userId = me.id;
            for (Store.Task task : store.tasks) {
                if (task.id.equals(taskId)) {
                    deed.task = task;
                }
            }
            deed.day = day;
            deed.values.put("id", store.newId());
            store.deeds.add(deed);
        }
        return deed;
    }

    private static int discussions(Store store, Store.Topic topic) {
        int n = 0;
        for (Store.Post post : store.posts) {
            if (post.tagIds.contains(topic.tagId)) {
                n++;
            }
        }
        return n;
    }

    private static Store.TopicTest test(Store store, StubServer.Request r) throws ApiError {
        Store.TopicTest test = store.topicTests.get(topic(store, r).tagId);
        if (test == null) {
            throw new ApiError(10008, "this topic has no test");
        }
        return test;
    }
}
