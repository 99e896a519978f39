// Part of the server replacement (see StubServer): everything the server holds, in memory.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {

    public static class User {
        public String id;
        public String phone;
        public String password;
        public String token;
        public String deviceToken;
        public String nickname = "";
        public String avatar = "";
        public String statement = "";
        public int sex;
        public String height = "";
        public String weight = "";
        public String targetWeight = "";
        public String birthYear = "";
        public String birthMonth = "";
        public String birthDay = "";
        public String area = "";
        public int point;
        public int level;
        public long regTime = System.currentTimeMillis() / 1000;
    }

    /** A post (content) someone published. */
    public static class Post {
        public String id;
        public String authorId;
        public String text = "";
        public long time = System.currentTimeMillis() / 1000;
        public final List<String> likers = new ArrayList<>();
        /** the picture's and the video's addresses as served by /files/, empty when none */
        public String image = "";
        public String video = "";
        public final List<String> tagIds = new ArrayList<>();
        public final List<String> collectors = new ArrayList<>();
        public final List<Reply> replies = new ArrayList<>();
        public String taskId = "";
        public String groupId = "";
        /** set by a group leader's pin */
        public boolean top;
    }

    /** A reply put on a post (a text tag at x, y on its image). */
    public static class Reply {
        public String id;
        public String authorId;
        public String text = "";
        public float x;
        public float y;
        public long time = System.currentTimeMillis() / 1000;
    }

    /** A tag (label) posts carry. */
    public static class Tag {
        public String id;
        public String name;
    }

    /** A service the service tab offers, as the operators publish it. */
    public static class Service {
        public String id;
        public String title = "";
        public String brief = "";
        public String url = "";
        /** "inside" (a screen of the app, named by typeName, e.g. "classroom") or "outside" (the url) */
        public String linkType = "outside";
        public String typeName = "";
        public String icon = "";
        public final List<String> readers = new ArrayList<>();
    }

    public final List<Post> posts = new ArrayList<>();
    /** the days (Store.today()) each user signed in, by publishing the daily sign-in card */
    public final Map<String, java.util.Set<Long>> signIns = new LinkedHashMap<>();
    public final List<Service> services = new ArrayList<>();
    /** who follows whom: follower id to the ids they follow */
    public final Map<String, java.util.Set<String>> follows = new LinkedHashMap<>();
    /** the theme (splash) image's address, when the operators have set one */
    public String themeImage;

    public java.util.Set<String> followingsOf(String userId) {
        java.util.Set<String> set = follows.get(userId);
        if (set == null) {
            set = new java.util.LinkedHashSet<>();
            follows.put(userId, set);
        }
        return set;
    }

    public int followersOf(String userId) {
        int count = 0;
        for (java.util.Set<String> set : follows.values()) {
            if (set.contains(userId)) {
                count++;
            }
        }
        return count;
    }

    public List<Post> postsBy(String userId) {
        List<Post> list = new ArrayList<>();
        for (Post post : posts) {
            if (post.authorId.equals(userId)) {
                list.add(post);
            }
        }
        return list;
    }

    /** Newest first. */
    public List<Post> newestPosts() {
        List<Post> list = new ArrayList<>(posts);
        java.util.Collections.reverse(list);
        return list;
    }

    public final Map<String, User> usersById = new LinkedHashMap<>();

    {
        // the accounts the app names by id: the coach (the private letters' "Ask the coach") and customer service
        for (String[] account : new String[][]{{"54c8ca698658d4b5038b4798", "Coach"}, {"54c9a7368658d4b2038b47c4", "Customer service"}}) {
            User user = new User();
            user.id = account[0];
            user.nickname = account[1];
            usersById.put(user.id, user);
        }
    }
    /** The last verification code issued per phone (no SMS can be sent: tests and the start command read it here). */
    public final Map<String, String> codes = new LinkedHashMap<>();
    /** The account of each platform user that signed in through a platform, by type and platform user id. */
    public final Map<String, User> socialUsers = new LinkedHashMap<>();
    /** The platforms whose sign-in the operators have opened. */
    public final java.util.Set<String> socialTypes = new java.util.HashSet<>(java.util.Arrays.asList("weixin"));
    private final java.util.Random random = new java.util.Random();
    private int nextId = 1;

    public String newId() {
        return String.valueOf(nextId++);
    }

    public User userByPhone(String phone) {
        for (User user : usersById.values()) {
            if (user.phone != null && user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    public User userByToken(String token) {
        if (token == null) {
            return null;
        }
        for (User user : usersById.values()) {
            if (token.equals(user.token)) {
                return user;
            }
        }
        return null;
    }

    /** The user the request's token belongs to; code 6 (signed in elsewhere) when none does. */
    public User me(StubServer.Request request) throws StubServer.ApiError {
        User user = userByToken(request.get("token"));
        if (user == null) {
            System.out.println("[stub server] unknown token " + request.get("token"));
            throw new StubServer.ApiError(6, "please sign in again");
        }
        return user;
    }

    public User addUser(String phone, String password) {
        User user = new User();
        user.id = newId();
        user.phone = phone;
        user.password = password;
        usersById.put(user.id, user);
        return user;
    }

    public String issueCode(String phone) {
        // four digits, as the app's code fields take them
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(phone, code);
        System.out.println("[stub server] verification code for " + phone + ": " + code);
        return code;
    }

    public String issueToken(User user) {
        user.token = UUID.randomUUID().toString().replace("-", "");
        return user.token;
    }

    public static <T> List<T> page(List<T> all, int page, int pageSize) {
        if (pageSize <= 0) {
            return new ArrayList<>(all);
        }
        int from = Math.max(0, (page - 1) * pageSize);
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }
    // content: tags, uploaded files, reports
    public final List<Tag> tags = new ArrayList<>();
    /** uploaded files by name, served at /files/<name> */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** reports: post id to the reasons given */
    public final Map<String, List<String>> reports = new LinkedHashMap<>();

    /** Newest first. */
    public List<Post> newest(List<Post> posts) {
        List<Post> list = new ArrayList<>(posts);
        java.util.Collections.reverse(list);
        return list;
    }

    public Post post(String id) {
        for (Post post : posts) {
            if (post.id.equals(id)) {
                return post;
            }
        }
        return null;
    }

    public Tag tag(String id) {
        for (Tag tag : tags) {
            if (tag.id.equals(id)) {
                return tag;
            }
        }
        return null;
    }

    /** The tag of this name, made when no post carried it yet. */
    public Tag tagNamed(String name) {
        for (Tag tag : tags) {
            if (tag.name.equals(name)) {
                return tag;
            }
        }
        Tag tag = new Tag();
        tag.id = newId();
        tag.name = name;
        tags.add(tag);
        return tag;
    }

    /** Phones whose code was checked (forgotten password) and that may now set a new password. */
    public final java.util.Set<String> verifiedPhones = new java.util.HashSet<>();

    /** A group: its members with their roles, its applications and its points. */
    public static class Group {
        public String id;
        public String number;
        public String title = "";
        public String slogan = "";
        public String rule = "";
        public String icon = "";
        /** "large" or "small" */
        public String type = "large";
        /** its tags' names, comma-separated */
        public String labels = "";
        /** the leader's user id; null while the group has none */
        public String leaderId;
        /** user ids of the members, the leader among them, in the order they joined */
        public final List<String> members = new ArrayList<>();
        /** user ids of those who applied to lead it */
        public final List<String> leaderApplicants = new ArrayList<>();
        /** per member: their weight when they joined */
        public final Map<String, String> joinWeights = new LinkedHashMap<>();
        public boolean recommended;
        /** the super group (cluster) it belongs to, "" for none */
        public String cluster = "";
        public boolean dissolved;
        public long time = System.currentTimeMillis() / 1000;
    }

    /** One change of a user's points, for the points history. */
    public static class PointLog {
        public String userId;
        public String title;
        public int point;
        public long time = System.currentTimeMillis() / 1000;
    }

    public final List<Group> groups = new ArrayList<>();
    public final List<PointLog> pointLogs = new ArrayList<>();

    public Group group(String id) {
        for (Group group : groups) {
            if (group.id.equals(id) && !group.dissolved) {
                return group;
            }
        }
        return null;
    }

    /** The group the user is a member of, or null. */
    public Group groupOf(String userId) {
        for (Group group : groups) {
            if (!group.dissolved && group.members.contains(userId)) {
                return group;
            }
        }
        return null;
    }

    public Group addGroup(String title, User leader) {
        Group group = new Group();
        group.id = newId();
        group.number = String.valueOf(10000 + groups.size() + 1);
        group.title = title;
        if (leader != null) {
            group.leaderId = leader.id;
            group.members.add(leader.id);
            group.joinWeights.put(leader.id, leader.weight);
        }
        groups.add(group);
        return group;
    }

    /** Credits (or, negative, debits) a user's points and logs the change. */
    public void addPoints(User user, int point, String title) {
        user.point += point;
        PointLog log = new PointLog();
        log.userId = user.id;
        log.title = title;
        log.point = point;
        pointLogs.add(log);
    }

    // ---- plans and tasks (TaskApi) ----

    /** A task as the operators offer it: in a plan (planId), on its own (planId "0"), or a tool task every user has. */
    public static class Task {
        public String id;
        public String planId = "0";
        public String name = "";
        public String brief = "";
        /** food, sport, habit, record, record_weight or record_measure */
        public String type = "habit";
        public String icon = "";
        /** each day of the task's week: the dishes (food) or exercises (sport) it suggests */
        public final List<List<String>> days = new ArrayList<>();
        /** how well a sport task slims and firms, 0 to 5 stars */
        public String slimIndex = "0";
        public String firmIndex = "0";
        /** the girth task's introductions in the server's order (chest, waist, hip, thigh, crus, arm): a title and the actions it suggests */
        public final List<String[]> introductions = new ArrayList<>();
        /** the operators' ads in the middle of the task's page: an image's and a link's address each */
        public final List<String[]> middleAds = new ArrayList<>();
    }

    /** A plan as the operators offer it, with its tasks. */
    public static class Plan {
        public String id;
        public String name = "";
        public String brief = "";
        public String type = "";
        public int days = 21;
        public int difficulty = 1;
        public String effect = "";
        /** price; "0" for a free plan */
        public String fees = "0";
        /** a paid plan's buy address (the pay page) */
        public String buyUrl = "";
        /** what a buyer agrees to before a paid plan starts */
        public String usageNotice = "";
        /** offered to new users */
        public boolean recommended;
        public final List<Task> tasks = new ArrayList<>();
    }

    /** A plan someone chose: from the day it was chosen until the day it was given up (or still going). */
    public static class PlanLog {
        public String id;
        public String userId;
        public Plan plan;
        public long startDay;
        public Long endDay;
        /** the days the plan was punched (all its tasks done) */
        public final java.util.Set<Long> punchedDays = new java.util.TreeSet<>();
    }

    /** Something a user did with a task on a day: "done" or "givenUp"; a record's value (weight, dimensions) rides along. */
    public static class TaskDeed {
        public String userId;
        public Task task;
        public long day;
        public String what = "done";
        public long time = System.currentTimeMillis() / 1000;
        public final Map<String, String> values = new LinkedHashMap<>();
    }

    public final List<Plan> plans = new ArrayList<>();
    /** every task offered: those of the plans, single ones and the two tool tasks */
    public final List<Task> tasks = new ArrayList<>();
    public final List<PlanLog> planLogs = new ArrayList<>();
    /** paid plans each user bought: user id to plan ids; buying is the pay page's (a billing service), so only a test marks one */
    public final Map<String, java.util.Set<String>> boughtPlans = new LinkedHashMap<>();
    /** single tasks each user chose: user id to task ids */
    public final Map<String, java.util.Set<String>> chosenTasks = new LinkedHashMap<>();
    public final List<TaskDeed> deeds = new ArrayList<>();
    /** where each user shared the day's punch card: "user id/day" to wechatCircle, weibo, qzone */
    public final Map<String, java.util.Set<String>> punchShares = new LinkedHashMap<>();
    /** the largest share card /plan/uploadImage takes, in bytes, as the operators set it */
    public int maxShareImageBytes = Integer.MAX_VALUE;
    /** the plan list's "bespoke plan" link, as the operators set it */
    public String bespokePlanTitle = "";
    public String bespokePlanUrl = "";
    /** the summaries' and statistics' "Our services" link, as the operators set it */
    public String serviceUrl = "";

    {
        for (String type : new String[]{"record_weight", "record_measure"}) {
            Task task = new Task();
            task.id = type;
            task.type = type;
            task.name = "record_weight".equals(type) ? "Record weight" : "Record girths";
            tasks.add(task);
        }
    }

    public static long today() {
        return java.time.LocalDate.now().toEpochDay();
    }

    public Plan addPlan(String name, int days, String fees, String... taskTypesAndNames) {
        Plan plan = new Plan();
        plan.id = newId();
        plan.name = name;
        plan.days = days;
        plan.fees = fees;
        for (int i = 0; i + 1 < taskTypesAndNames.length; i += 2) {
            plan.tasks.add(addTask(plan.id, taskTypesAndNames[i], taskTypesAndNames[i + 1]));
        }
        plans.add(plan);
        return plan;
    }

    public Task addTask(String planId, String type, String name) {
        Task task = new Task();
        task.id = newId();
        task.planId = planId;
        task.type = type;
        task.name = name;
        tasks.add(task);
        return task;
    }

    public Plan plan(String id) {
        for (Plan plan : plans) {
            if (plan.id.equals(id)) {
                return plan;
            }
        }
        return null;
    }

    public Task task(String id) {
        for (Task task : tasks) {
            if (task.id.equals(id)) {
                return task;
            }
        }
        return null;
    }

    public Task toolTask(String type) {
        for (Task task : tasks) {
            if (task.type.equals(type) && "0".equals(task.planId)) {
                return task;
            }
        }
        return null;
    }

    /** The plan the user is on now, or null. */
    public PlanLog currentPlan(String userId) {
        for (PlanLog log : planLogs) {
            if (log.userId.equals(userId) && log.endDay == null) {
                return log;
            }
        }
        return null;
    }

    public java.util.Set<String> chosenTasksOf(String userId) {
        java.util.Set<String> set = chosenTasks.get(userId);
        if (set == null) {
            set = new java.util.LinkedHashSet<>();
            chosenTasks.put(userId, set);
        }
        return set;
    }

    /** The user's deeds of a kind with a task (any task when taskId is null), oldest first. */
    public List<TaskDeed> deedsOf(String userId, String taskId, String what) {
        List<TaskDeed> list = new ArrayList<>();
        for (TaskDeed deed : deeds) {
            if (deed.userId.equals(userId) && deed.what.equals(what)
                    && (taskId == null || deed.task.id.equals(taskId))) {
                list.add(deed);
            }
        }
        return list;
    }

    public TaskDeed deedOn(String userId, String taskId, String what, long day) {
        for (TaskDeed deed : deedsOf(userId, taskId, what)) {
            if (deed.day == day) {
                return deed;
            }
        }
        return null;
    }

    // messages: notices (my messages, radio), new followers
    /** A notice the server keeps for a user (toUserId) or, with toUserId null, for everyone (a broadcast). */
    public static class Notice {
        public String id;
        public String toUserId;
        /** PushReceiver's action code: 001 user, 003 article, 004 content, 005 openUrl, 006 notice */
        public String action = "006";
        public String title = "";
        public String content = "";
        public final Map<String, String> data = new LinkedHashMap<>();
        public long time = System.currentTimeMillis() / 1000;
        public final java.util.Set<String> readers = new java.util.HashSet<>();
    }

    public final List<Notice> notices = new ArrayList<>();
    /** when each follow began (seconds): "follower>followed" to time */
    public final Map<String, Long> followTimes = new LinkedHashMap<>();

    /** The notices a user sees, newest first. */
    public List<Notice> noticesFor(String userId) {
        List<Notice> list = new ArrayList<>();
        for (Notice notice : notices) {
            if (notice.toUserId == null || notice.toUserId.equals(userId)) {
                list.add(0, notice);
            }
        }
        return list;
    }

    /** How viewer stands to other (RelationEnum): 0 nothing, 1 other follows viewer, 2 viewer follows other, 3 both. */
    public int relation(String viewerId, String otherId) {
        return (followingsOf(viewerId).contains(otherId) ? 2 : 0) + (followingsOf(otherId).contains(viewerId) ? 1 : 0);
    }

    /** each user's notification settings (voice, Shake, message, system), as last saved */
    public final Map<String, Map<String, String>> notificationSettings = new LinkedHashMap<>();
    /** how many shares each user has reported (the share reward's count) */
    public final Map<String, Integer> shares = new LinkedHashMap<>();
    /** who collected each article: article id to user ids */
    public final Map<String, java.util.Set<String>> articleCollectors = new LinkedHashMap<>();

    /** A message about a group (PushReceiver.GroupTypeEnum: 1 an application to join, 5 its answer). */
    public static class GroupMessage {
        public String id;
        public String toUserId;
        public int type;
        public String title = "";
        public String content = "";
        /** groupId, userId, avatar, result ("pass" or "reject") */
        public final Map<String, Object> data = new LinkedHashMap<>();
        /** the leader's answer to an application: "pass", "reject", or null while it waits */
        public String handlerResult;
        public long time = System.currentTimeMillis() / 1000;
        /** listed to its receiver in their group messages */
        public boolean read;
    }

    public final List<GroupMessage> groupMessages = new ArrayList<>();

    /** Files user's application to join a group that has a leader, once; the leader answers it. */
    public GroupMessage applyToJoin(Group group, User user) {
        for (GroupMessage message : groupMessages) {
            if (message.type == 1 && message.handlerResult == null && user.id.equals(message.data.get("userId"))
                    && group.id.equals(message.data.get("groupId"))) {
                return message;
            }
        }
        GroupMessage message = new GroupMessage();
        message.id = newId();
        message.toUserId = group.leaderId;
        message.type = 1;
        message.title = group.title;
        message.content = user.nickname + " asks to join " + group.title;
        message.data.put("groupId", group.id);
        message.data.put("userId", user.id);
        message.data.put("avatar", user.avatar);
        groupMessages.add(message);
        return message;
    }

    // content: carousels the operators set, per place (the app's CarouselType: select, select_<tag name>, super_group)
    /** A carousel page: its image and the screen it leads to (type, with that screen's data). */
    public static class Carousel {
        public String image = "";
        /** CarouselTypeEnum's code: group, article, user, label, pointShop, publish_content, plan_detail, ... */
        public String type;
        public final Map<String, String> data = new LinkedHashMap<>();
    }

    public final Map<String, List<Carousel>> carousels = new LinkedHashMap<>();

    public Carousel addCarousel(String place, String type, String... dataKeysAndValues) {
        Carousel carousel = new Carousel();
        carousel.type = type;
        for (int i = 0; i + 1 < dataKeysAndValues.length; i += 2) {
            carousel.data.put(dataKeysAndValues[i], dataKeysAndValues[i + 1]);
        }
        carousels.computeIfAbsent(place, k -> new ArrayList<>()).add(carousel);
        return carousel;
    }

    // ---- body records (TaskApi) ----

    /** the measuring questionnaire's groups (favourite food, sport, worry), each title with its options, as the operators set them */
    public final Map<String, List<String>> measureContents = new LinkedHashMap<>();

    // ---- account (AccountApi) ----

    /** per user id: the group tags picked at sign-up, comma-separated, as the app sends them */
    public final Map<String, String> userGroupTags = new LinkedHashMap<>();

    // content: articles as the operators publish them, in categories
    /** An article, or (categoryId null) a category of articles. */
    public static class Article {
        public String id;
        public String title = "";
        public String brief = "";
        public String coverImg = "";
        public String targetUrl = "";
        /** the category it belongs to; null for a category */
        public String categoryId;
        /** a category the square shows among the required reading */
        public boolean required;
        /** as the day's reading task: who read it, who liked it, the replies */
        public final List<String> readers = new ArrayList<>();
        public final List<String> likers = new ArrayList<>();
        public final List<Reply> replies = new ArrayList<>();
    }

    public final List<Article> articles = new ArrayList<>();
    /** the day's reading (the home list's daily-read row), as the operators set it; null for none */
    public Article dailyArticle;

    public Article addArticle(String categoryId, String title, String targetUrl) {
        Article article = new Article();
        article.id = newId();
        article.categoryId = categoryId;
        article.title = title;
        article.targetUrl = targetUrl;
        articles.add(article);
        return article;
    }

    public Article article(String id) {
        for (Article article : articles) {
            if (article.id.equals(id)) {
                return article;
            }
        }
        return null;
    }

    // ---- creating groups, levels, points and their purchase (GroupApi) ----

    /** Groups asked for (/group/createGroup), waiting for the operators' review; one per user. */
    public final List<Group> groupApplications = new ArrayList<>();

    /** A way to earn points (and as much experience): so many each time, at most so many a day. */
    public static class EarnRule {
        public String title;
        public int point;
        public int max;
        public String tip = "";
    }

    public final List<EarnRule> earnRules = new ArrayList<>();

    /** The experience each level starts at: level n needs levelExperiences[n - 1]. */
    public int[] levelExperiences = {0, 50, 200, 500, 1000, 2000};

    /** The points store's address (the operators' Duiba shop). */
    public String pointShopUrl = "https://shop.example/autoLogin";

    /** Points on sale: a point count at a price (yuan). */
    public static class PointValue {
        public String id;
        public int point;
        public double price;
    }

    public final List<PointValue> pointValues = new ArrayList<>();

    /** A Ping++ charge made for a purchase of points; paid once the payment service says so. */
    public static class Charge {
        public String id;
        public String userId;
        public PointValue value;
        public boolean paid;
    }

    public final List<Charge> charges = new ArrayList<>();

    /** The day and week summaries each user has acknowledged: userId + ":" + the summary row's id. */
    public final java.util.Set<String> summariesRead = new java.util.HashSet<>();

    /** A user's answers to the body check (MeasureActivity): age and the chosen foods, sports and worries. */
    public static class Check {
        public String age = "";
        public String foods = "";
        public String sport = "";
        public String thing = "";
    }

    /** each user's last body check, by user id */
    public final Map<String, Check> checks = new LinkedHashMap<>();

    /** the stars each user gave their plan weeks: userId + ":" + the week of the plan */
    public final Map<String, Integer> weekGrades = new LinkedHashMap<>();

    // topics (the older topic screens): a topic is a tag (same id, its name the title); its discussions are the posts
    // carrying that tag
    public static class Topic {
        public String tagId;
        /** general, ranking, test, record or recordvote: which screen opens it */
        public String type = "general";
        public String path = "";
        public String icon = "";
        public String desc = "";
        public String creatorId = "";
        public long time = System.currentTimeMillis() / 1000;
        public final List<String> followers = new ArrayList<>();
        /** the users who pinned it among the topics they follow */
        public final java.util.Set<String> pinnedBy = new java.util.HashSet<>();
    }

    public final Map<String, Topic> topics = new LinkedHashMap<>();

    /** A topic of this title (its tag made when needed). */
    public Topic addTopic(String title, String type) {
        Topic topic = new Topic();
        topic.tagId = tagNamed(title).id;
        topic.type = type;
        topics.put(topic.tagId, topic);
        return topic;
    }

    // the older topic screens' daily records and tests (TopicApi.registerRecordsAndTests); weights and waistlines
    // are the body records' deeds (record_weight, record_measure)
    /** A habit asked each day (eating habits by meal time): its type, title and choices, as the operators set them. */
    public static class HabitItem {
        public String type;
        public String title = "";
        public final List<String> choices = new ArrayList<>();
    }

    public final List<HabitItem> habitItems = new ArrayList<>();
    /** each user's choice per day and habit: userId + "/" + day + "/" + type to the choice */
    public final Map<String, String> habitVotes = new LinkedHashMap<>();

    /** A test topic's question and answers (an answer's value is its place, from 1) and the topics recommended per value. */
    public static class TopicTest {
        public String question = "";
        public final List<String> answers = new ArrayList<>();
        public final Map<Integer, List<String>> recommended = new LinkedHashMap<>();
    }

    /** by the test topic's id */
    public final Map<String, TopicTest> topicTests = new LinkedHashMap<>();
}
