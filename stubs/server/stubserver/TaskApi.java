// Part of the server replacement (see StubServer): the plan and task paths: plans, daily tasks, records, statistics.
package stubserver;

import stubserver.StubServer.ApiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers the plan and task handlers on the server's shared Store and builds each answer as a
 * map with Views.map. Every handler resolves the caller through store.me(r) and reads or changes
 * the Store's lists, and since StubServer runs handlers under the store's lock they take no lock
 * of their own. A user's task list (tasksOf) is their current plan's tasks plus the single tasks
 * they chose. Finished, executed and ranking counts are derived by scanning the "done" deeds by
 * user, task and day, where days are epoch-day numbers from Store.today(). A plan is chosen
 * through selectPlan or selectFeesPlan while no other is current and ended by giveUpPlan. A day is
 * punched through panFinish only when every task of the plan has a deed that day, and the monthly
 * statistics and rankings count those punched days.
 */
final class TaskApi {

    private TaskApi() {
    }

    static void register(StubServer server) {
        registerTasks(server);
        registerShares(server);
        registerRecords(server);
        registerStatistics(server);
        registerMonthRanking(server);
        final Store store = server.store;
        // today's plan list: the chosen plan's tasks and the chosen single tasks, with the day's rows
        server.on("/task/selectedTasksV3", r -> {
            Store.User me = store.me(r);
            Store.PlanLog log = store.currentPlan(me.id);
            long today = Store.today();
            List<Object> info = new ArrayList<>();
            int finished = 0;
            for (Store.Task task : tasksOf(store, me.id)) {
                boolean done = store.deedOn(me.id, task.id, "done", today) != null;
                finished += done ? 1 : 0;
                info.add(Views.map("_id", task.id, "type", task.type, "plan_id", task.planId, "name", task.name,
                        "brief", task.brief, "icon", task.icon, "selected", 1, "current_finished", done ? 1 : 0,
                        "executed_days", String.valueOf(store.deedsOf(me.id, task.id, "done").size()),
                        "is_fee", log != null && task.planId.equals(log.plan.id) ? isFee(log.plan) : 0));
            }
            int total = info.size();
            info.add(Views.map("_id", "signIn" + today, "type", "signInEveryday",
                    "executed_days", String.valueOf(log == null ? 0 : today - log.startDay + 1),
                    "content", log == null ? "" : log.plan.name,
                    "group_id", store.groupOf(me.id) == null ? null : store.groupOf(me.id).id));
            if (store.dailyArticle != null) {
                info.add(Views.map("_id", "readEveryday" + store.dailyArticle.id, "type", "readEveryday",
                        "articleId", store.dailyArticle.id, "brief", store.dailyArticle.title, "url", store.dailyArticle.targetUrl,
                        "isRead", store.dailyArticle.readers.contains(me.id) ? "1" : "0"));
            }
            if (finished > 0 && !store.summariesRead.contains(me.id + ":todaySummary" + today)) {
                info.add(Views.map("_id", "todaySummary" + today, "type", "todaySummary", "name", "Today's summary",
                        "middle_info", finished + "/" + total));
            }
            long week = log == null ? 0 : (today - log.startDay) / 7;
            if (week > 0 && !store.summariesRead.contains(me.id + ":weekSummary" + week)) {
                info.add(Views.map("_id", "weekSummary" + week, "type", "weekSummary", "name", "Week " + week + " summary",
                        "middle_info", "" + week));
            }
            Store.Group group = store.groupOf(me.id);
            if (group != null) {
                Store.User leader = store.usersById.get(group.leaderId);
                int unread = 0;
                for (Store.GroupMessage message : store.groupMessages) {
                    unread += me.id.equals(message.toUserId) && !message.read ? 1 : 0;
                }
                info.add(Views.map("_id", "myGroup" + group.id, "type", "myGroup", "group_id", group.id,
                        "name", group.title, "brief", leader == null ? "" : leader.nickname, "icon", group.icon,
                        "msg_num", String.valueOf(unread)));
            } else {
                for (Store.Group each : store.groups) {
                    if (each.recommended && !each.dissolved) {
                        info.add(Views.map("_id", "recommendGroup" + each.id, "type", "recommendGroup",
                                "group_id", each.id, "name", each.title, "brief", each.slogan, "icon", each.icon,
                                "rule", each.rule));
                    }
                }
            }
            List<Object> tools = new ArrayList<>();
            Store.TaskDeed weight = last(store.deedsOf(me.id, "record_weight", "done"));
            Store.TaskDeed measure = last(store.deedsOf(me.id, "record_measure", "done"));
            tools.add(Views.map("_id", "record_weight", "type", "record_weight", "name", store.task("record_weight").name,
                    "weight", weight == null ? me.weight : weight.values.get("weight")));
            tools.add(Views.map("_id", "record_measure", "type", "record_measure", "name", store.task("record_measure").name,
                    "waist", measure == null ? "" : measure.values.get("waist")));
            return Views.map("finished_count", finished, "total", total, "info", info, "show_newtask", 0,
                    "plan", log == null ? null : plan(store, log.plan, me), "tool_task", tools);
        });
        // the free plans offered to new users
        server.on("/plan/recommendPlans", r -> {
            Store.User me = store.me(r);
            List<Object> list = new ArrayList<>();
            for (Store.Plan plan : store.plans) {
                if (plan.recommended && isFee(plan) == 0) {
                    list.add(plan(store, plan, me));
                }
            }
            return list;
        });
        server.on("/plan/planList", r -> {
            Store.User me = store.me(r);
            List<Object> list = new ArrayList<>();
            for (Store.Plan plan : store.plans) {
                list.add(plan(store, plan, me));
            }
            return Views.map("list", Store.page(list, r.getInt("page", 1), r.getInt("pageSize", 20)),
                    "total", list.size(), "extraInfo", Views.map("title", store.bespokePlanTitle,
                            "url", store.bespokePlanUrl));
        });
        // the plans most users chose and the single tasks most users picked up, five of each
        server.on("/plan/hotPlansAndTasks", r -> {
            Store.User me = store.me(r);
            List<Store.Plan> plans = new ArrayList<>(store.plans);
            plans.sort((a, b) -> usersOf(store, b) - usersOf(store, a));
            List<Object> hotPlans = new ArrayList<>();
            for (Store.Plan plan : plans.subList(0, Math.min(5, plans.size()))) {
                hotPlans.add(plan(store, plan, me));
            }
            List<Store.Task> tasks = singleTasks(store);
            tasks.sort((a, b) -> pickersOf(store, b) - pickersOf(store, a));
            List<Object> hotTasks = new ArrayList<>();
            for (Store.Task task : tasks.subList(0, Math.min(5, tasks.size()))) {
                hotTasks.add(task(store, task, me));
            }
            return Views.map("hot_plans", hotPlans, "hot_tasks", hotTasks);
        });
        // the single tasks by kind
        server.on("/task/newTaskList", r -> {
            Store.User me = store.me(r);
            Map<String, List<Object>> kinds = new java.util.LinkedHashMap<>();
            for (Store.Task task : singleTasks(store)) {
                kinds.computeIfAbsent(task.type, k -> new ArrayList<>()).add(task(store, task, me));
            }
            List<Object> groups = new ArrayList<>();
            for (Map.Entry<String, List<Object>> kind : kinds.entrySet()) {
                groups.add(Views.map("title", kind.getKey(), "brief", kind.getValue().size() + " tasks",
                        "type", kind.getKey(), "background_image", "", "task_list", kind.getValue()));
            }
            return groups;
        });
        server.on("/plan/planDetail", r -> {
            Store.User me = store.me(r);
            Store.Plan plan = existingPlan(store, r.require("plan_id"));
            Map<String, Object> view = plan(store, plan, me);
            Store.PlanLog log = store.currentPlan(me.id);
            List<Object> tasks = new ArrayList<>();
            for (Store.Task task : plan.tasks) {
                tasks.add(task(store, task, me));
            }
            view.put("tasks", tasks);
            view.put("selected_plan", log == null ? null : plan(store, log.plan, me));
            return view;
        });
        // a free plan; selectFeesPlan: a paid plan the user bought
        StubServer.Handler select = r -> {
            Store.User me = store.me(r);
            Store.Plan plan = existingPlan(store, r.require("plan_id"));
            if (r.path.endsWith("/selectFeesPlan") ? hadBuy(store, me, plan) == 0 : isFee(plan) != 0) {
                throw new ApiError(10021, "this plan must be bought first");
            }
            if (store.currentPlan(me.id) != null) {
                throw new ApiError(10022, "give up your current plan first");
            }
            Store.PlanLog log = new Store.PlanLog();
            log.id = store.newId();
            log.userId = me.id;
            log.plan = plan;
            log.startDay = Store.today();
            store.planLogs.add(log);
            return null;
        };
        server.on("/task/selectPlan", select);
        server.on("/plan/selectFeesPlan", select);
        server.on("/task/giveUpPlan", r -> {
            Store.User me = store.me(r);
            Store.PlanLog log = store.currentPlan(me.id);
            if (log == null || !log.plan.id.equals(r.require("plan_id"))) {
                throw new ApiError(10020, "this plan is not yours");
            }
            log.endDay = Store.today();
            return null;
        });
        server.on("/plan/planReport", r -> {
            Store.User me = store.me(r);
            Store.PlanLog log = null;
            for (Store.PlanLog each : store.planLogs) {
                if (each.id.equals(r.require("log_id")) && each.userId.equals(me.id)) {
                    log = each;
                }
            }
            if (log == null) {
                throw new ApiError(10020, "no such plan record");
            }
            long end = log.endDay == null ? Math.min(Store.today(), log.startDay + log.plan.days - 1) : log.endDay;
            int finishedTasks = 0;
            List<String> weights = new ArrayList<>();
            for (Store.TaskDeed deed : store.deeds) {
                if (deed.userId.equals(me.id) && "done".equals(deed.what) && deed.day >= log.startDay && deed.day <= end) {
                    finishedTasks += deed.task.planId.equals(log.plan.id) ? 1 : 0;
                    if ("record_weight".equals(deed.task.type)) {
                        weights.add(deed.values.get("weight"));
                    }
                }
            }
            int percent = log.punchedDays.size() * 100 / Math.max(1, log.plan.days);
            float lost = weights.size() < 2 ? 0
                    : Float.parseFloat(weights.get(0)) - Float.parseFloat(weights.get(weights.size() - 1));
            return Views.map("planId", log.plan.id, "planName", log.plan.name, "planDays", log.plan.days,
                    "finishedDays", log.punchedDays.size(), "planTasks", log.plan.tasks.size() * log.plan.days,
                    "finishedTasks", finishedTasks, "finishedPercent", percent, "planReduceWeight", log.plan.effect,
                    "actualReduceWeight", Math.round(lost), "reduceWeightUnknow", weights.size() < 2 ? 1 : 0,
                    "comment", percent >= 80 ? "excellent" : percent >= 50 ? "good" : "keep going");
        });
        // punch the day's plan: all of its tasks must be done
        server.on("/plan/panFinish", r -> {
            Store.User me = store.me(r);
            Store.PlanLog log = store.currentPlan(me.id);
            if (log == null || !log.plan.id.equals(r.require("plan_id"))) {
                throw new ApiError(10020, "this plan is not yours");
            }
            long today = Store.today();
            int doneToday = doneToday(store, me.id, log.plan, today);
            if (doneToday < log.plan.tasks.size()) {
                throw new ApiError(10023, "finish all of today's tasks first");
            }
            log.punchedDays.add(today);
            int records = 0;
            for (Store.Task task : log.plan.tasks) {
                records += store.deedsOf(me.id, task.id, "done").size();
            }
            return Views.map("planId", log.plan.id, "planName", log.plan.name,
                    "planRecordCount", log.punchedDays.size(), "tasksFinishCount", doneToday, "taskRecordCount", records);
        });
    }

    /** A task's detail, who finished it, its ranking; picking it up and accomplishing it. */
    static void registerTasks(StubServer server) {
        final Store store = server.store;
        server.on("/task/taskDetail", r -> {
            Store.User me = store.me(r);
            Store.Task task = existingTask(store, r.require("task_id"));
            Map<String, Object> view = task(store, task, me);
            List<Store.TaskDeed> done = store.deedsOf(me.id, task.id, "done");
            view.put("current_finished", store.deedOn(me.id, task.id, "done", Store.today()) != null ? 1 : 0);
            view.put("executed_days", done.size());
            view.put("finished_count", done.size());
            view.put("label", task.name);
            view.put("name_label_id", task.id);
            view.put("is_record", "0");
            view.put("createTime", System.currentTimeMillis() / 1000);
            // the day of the task's week: counted from the start of the user's plan that holds it
            Store.PlanLog log = store.currentPlan(me.id);
            long day = log != null && log.plan.id.equals(task.planId) ? Store.today() - log.startDay : 0;
            view.put("current", (int) (day % 7) + 1);
            view.put("week", (int) (day / 7) + 1);
            view.put("plan", store.plan(task.planId) == null ? null : plan(store, store.plan(task.planId), me));
            List<Object> days = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                List<String> actions = task.days.isEmpty() ? new ArrayList<>() : task.days.get(i % task.days.size());
                List<String> images = new ArrayList<>();
                for (String action : actions) {
                    images.add(task.icon);
                }
                days.add(Views.map("day", String.valueOf(i + 1), "suggest_actions", actions, "action_names", actions,
                        "suggest_images", images, "small_suggest_images", images, "suggest_image", task.icon));
            }
            view.put("days", days);
            view.put("shuairou_index", task.slimIndex);
            view.put("nverou_index", task.firmIndex);
            return view;
        });
        server.on("/task/usersFinishedTask", r -> {
            store.me(r);
            Store.Task task = existingTask(store, r.require("task_id"));
            List<Object> members = new ArrayList<>();
            for (Store.TaskDeed deed : store.deeds) {
                if (deed.task == task && "done".equals(deed.what) && deed.day == Store.today()) {
                    Store.User user = store.usersById.get(deed.userId);
                    members.add(Views.map("_id", user.id, "avatar", user.avatar, "niceName", user.nickname,
                            "finished_time", deed.time));
                }
            }
            java.util.Collections.reverse(members);
            return Views.map("info", Store.page(members, r.getInt("page", 1), r.getInt("pageSize", 20)),
                    "total", members.size());
        });
        server.on("/task/statisticsAndRanking", r -> {
            Store.User me = store.me(r);
            Store.Task task = existingTask(store, r.require("task_id"));
            List<Store.User> users = new ArrayList<>(store.usersById.values());
            users.sort((a, b) -> store.deedsOf(b.id, task.id, "done").size() - store.deedsOf(a.id, task.id, "done").size());
            List<Object> ranking = new ArrayList<>();
            for (Store.User user : users) {
                int times = store.deedsOf(user.id, task.id, "done").size();
                if (times > 0) {
                    ranking.add(Views.map("uid", user.id, "niceName", user.nickname, "avatar", user.avatar,
                            "record_times", String.valueOf(times)));
                }
            }
            int mine = store.deedsOf(me.id, task.id, "done").size();
            int below = 0;
            for (Store.User user : users) {
                below += store.deedsOf(user.id, task.id, "done").size() < mine ? 1 : 0;
            }
            return Views.map("statistics", Views.map("executed_days", String.valueOf(mine),
                    "record_times", String.valueOf(mine), "beyongUser", (users.size() <= 1 ? 0 : below * 100 / (users.size() - 1)) + "%",
                    "myRanking", String.valueOf(users.indexOf(me) + 1), "like_num", "0"),
                    "ranking", ranking);
        });
        // the operators' ads beside a task: those in the middle of its page; none at the bottom
        server.on("/task/businessAd", r -> {
            store.me(r);
            List<Object> middle = new ArrayList<>();
            for (String[] ad : existingTask(store, r.require("task_id")).middleAds) {
                middle.add(Views.map("image", ad[0], "url", ad[1]));
            }
            return Views.map("middle", middle, "bottom", Views.none());
        });
        server.on("/task/selectTask", r -> {
            Store.User me = store.me(r);
            Store.Task task = existingTask(store, r.require("task_id"));
            if (tasksOf(store, me.id).contains(task)) {
                throw new ApiError(10024, "this task is on your list already");
            }
            store.chosenTasksOf(me.id).add(task.id);
            return null;
        });
        server.on("/task/accomplishTask", r -> {
            Store.User me = store.me(r);
            Store.Task task = existingTask(store, r.require("task_id"));
            if (!tasksOf(store, me.id).contains(task)) {
                throw new ApiError(10025, "pick this task up first");
            }
            if (store.deedOn(me.id, task.id, "done", Store.today()) != null) {
                throw new ApiError(10026, "this task is done today already");
            }
            Store.TaskDeed deed = new Store.TaskDeed();
            deed.userId = me.id;
            deed.task = task;
            deed.day = Store.today();
            store.deeds.add(deed);
            return null;
        });
    }

    /** The weight task: the user's weights by day (a deed of record_weight each) and the target. */
    static void registerRecords(StubServer server) {
        final Store store = server.store;
        server.on("/task/weightTaskDetail", r -> {
            Store.User me = store.me(r);
            Store.Task task = existingTask(store, r.require("task_id"));
            List<Object> logs = new ArrayList<>();
            for (Store.TaskDeed deed : store.deedsOf(me.id, task.id, "done")) {
                logs.add(Views.map("weight", deed.values.get("weight"), "createTime", deed.time * 1000));
            }
            Store.TaskDeed today = store.deedOn(me.id, task.id, "done", Store.today());
            return Views.map("name", task.name, "targetWeight", me.targetWeight.isEmpty() ? 0 : Float.parseFloat(me.targetWeight),
                    "taskFinishLogId", today == null ? "" : today.values.get("id"), "selected", 1,
                    "currentFinished", today == null ? 0 : 1, "executedDays", logs.size(), "weightLogs", logs);
        });
        // a new day's weight earns 2 points; it becomes the user's current weight
        server.on("/task/accomplishWeightTask", r -> {
            Store.User me = store.me(r);
            Store.Task task = existingTask(store, r.require("taskId"));
            if (store.deedOn(me.id, task.id, "done", Store.today()) != null) {
                throw new ApiError(10026, "today's weight is recorded already");
            }
            Store.TaskDeed deed = new Store.TaskDeed();
            deed.userId = me.id;
            deed.task = task;
            deed.day = Store.today();
            deed.values.put("id", store.newId());
            deed.values.put("weight", weight(r.require("weight")));
            store.deeds.add(deed);
            me.weight = deed.values.get("weight");
            store.addPoints(me, 2, "record weight");
            return Views.map("experience", "2");
        });
        server.on("/task/editWeight", r -> {
            Store.User me = store.me(r);
            String id = r.require("task_finish_log_id");
            for (Store.TaskDeed deed : store.deeds) {
                if (deed.userId.equals(me.id) && id.equals(deed.values.get("id"))) {
                    deed.values.put("weight", weight(r.require("weight")));
                    me.weight = deed.values.get("weight");
                    return Views.map("experience", "0");
                }
            }
            throw new ApiError(10020, "no such record");
        });
        server.on("/task/getCheckContent", r -> {
            store.me(r);
            List<Object> groups = new ArrayList<>();
            for (Map.Entry<String, List<String>> group : store.measureContents.entrySet()) {
                List<Object> options = new ArrayList<>();
                for (String name : group.getValue()) {
                    options.add(Views.map("name", name, "background_image", ""));
                }
                groups.add(Views.map("title", group.getKey(), "content", options));
            }
            return groups;
        });
        // the body check: its answers saved (height and weights go to the profile) and the advice drawn from them
        server.on("/task/saveCheckResult", r -> {
            Store.User me = store.me(r);
            Store.Check check = new Store.Check();
            check.age = String.valueOf(r.getInt("age", 0));
            check.foods = r.require("foods");
            check.sport = r.require("sport");
            check.thing = r.require("thing");
            me.height = r.require("height");
            me.weight = weight(r.require("weight"));
            me.targetWeight = weight(r.require("targetWeight"));
            store.checks.put(me.id, check);
            return suggestion(store, me, check);
        });
        server.on("/task/getCheckResult", r -> {
            Store.User me = store.me(r);
            Store.Check check = store.checks.get(me.id);
            if (check == null) {
                throw new ApiError(10028, "take the body check first");
            }
            return suggestion(store, me, check);
        });
        server.on("/task/saveTargetWeight", r -> {
            Store.User me = store.me(r);
            me.targetWeight = weight(r.require("target_weight"));
            return null;
        });
        registerMeasures(server);
        registerSummaries(server);
    }

    /** Today's and last week's summaries: the tasks done against those due, among all users. */
    static void registerSummaries(StubServer server) {
        final Store store = server.store;
        server.on("/task/todaySummary", r -> {
            Store.User me = store.me(r);
            long today = Store.today();
            int should = tasksOf(store, me.id).size();
            int actual = doneOn(store, me.id, today, today);
            return Views.map("shouldFinish", should, "actualFinished", actual, "starLevel", should == 0 ? 0 : actual * 5 / should,
                    "beyondPercent", beyond(store, me, today, today), "serviceUrl", store.serviceUrl,
                    "comment", actual + " of " + should + " tasks done today");
        });
        // the plan's last whole week: from its start, seven days at a time
        server.on("/task/lastWeekSummary", r -> {
            Store.User me = store.me(r);
            Store.PlanLog log = store.currentPlan(me.id);
            long week = log == null ? 0 : (Store.today() - log.startDay) / 7;
            if (week == 0) {
                throw new ApiError(10027, "no whole week of a plan yet");
            }
            long from = log.startDay + (week - 1) * 7;
            long to = from + 6;
            int should = tasksOf(store, me.id).size() * 7;
            int actual = doneOn(store, me.id, from, to);
            int average = 0;
            int users = 0;
            for (Store.User user : store.usersById.values()) {
                int due = tasksOf(store, user.id).size() * 7;
                if (due > 0) {
                    average += doneOn(store, user.id, from, to) * 100 / due;
                    users++;
                }
            }
            float before = weightUntil(store, me, from - 1);
            float after = weightUntil(store, me, to);
            float target = me.targetWeight.isEmpty() ? before : Float.parseFloat(me.targetWeight);
            return Views.map("should_finish", should, "actual_finished", actual, "star_level", should == 0 ? 0 : actual * 5 / should,
                    "reduce_weight_percent", should == 0 ? 0 : actual * 100 / should, "avg_success_percent", users == 0 ? 0 : average / users,
                    "beyond_percent", beyond(store, me, from, to), "service_url", store.serviceUrl,
                    "actual_reduce_weight", Math.round(before - after),
                    "plan_reduce_weight", Math.round((before - target) * 7 / Math.max(7, log.plan.days - (week - 1) * 7)),
                    "comment", actual + " of " + should + " tasks done in week " + week);
        });
        // the grade of the plan's last whole week, once
        server.on("/task/saveMyLastWeekTaskScore", r -> {
            Store.User me = store.me(r);
            Store.PlanLog log = store.currentPlan(me.id);
            long week = log == null ? 0 : (Store.today() - log.startDay) / 7;
            int score = r.getInt("score", 0);
            if (week == 0) {
                throw new ApiError(10027, "no whole week of a plan yet");
            }
            if (score < 1 || score > 5) {
                throw new ApiError(1, "give one to five stars");
            }
            if (store.weekGrades.putIfAbsent(me.id + ":" + week, score) != null) {
                throw new ApiError(10029, "last week is graded already");
            }
            return null;
        });
        server.on("/task/finishSummary", r -> {
            Store.User me = store.me(r);
            String type = r.require("type");
            String id = r.require("taskId");
            if (!id.startsWith(type)) {
                throw new ApiError(10020, "no such summary");
            }
            // the first finish of a summary earns points, as much experience
            if (!store.summariesRead.add(me.id + ":" + id)) {
                return Views.map("experience", 0, "point", 0);
            }
            store.addPoints(me, 5, "summary");
            return Views.map("experience", 5, "point", 5);
        });
    }

    /** The tasks a user did from one day to another, both included. */
    private static int doneOn(Store store, String userId, long from, long to) {
        int done = 0;
        for (Store.TaskDeed deed : store.deeds) {
            if (deed.userId.equals(userId) && "done".equals(deed.what) && deed.day >= from && deed.day <= to
                    && tasksOf(store, userId).contains(deed.task)) {
                done++;
            }
        }
        return done;
    }

    /** The share (percent) of the other users who did fewer tasks than me in those days. */
    private static int beyond(Store store, Store.User me, long from, long to) {
        int mine = doneOn(store, me.id, from, to);
        int below = 0;
        for (Store.User user : store.usersById.values()) {
            below += user != me && doneOn(store, user.id, from, to) < mine ? 1 : 0;
        }
        return store.usersById.size() <= 1 ? 0 : below * 100 / (store.usersById.size() - 1);
    }

    /** The last weight a user recorded up to a day; their profile weight when none was. */
    private static float weightUntil(Store store, Store.User me, long day) {
        String weight = me.weight;
        for (Store.TaskDeed deed : store.deedsOf(me.id, "record_weight", "done")) {
            weight = deed.day <= day ? deed.values.get("weight") : weight;
        }
        return weight == null || weight.isEmpty() ? 0 : Float.parseFloat(weight);
    }

    private static final String[] GIRTHS = {"chest", "waist", "hip", "thigh", "crus", "arm"};

    /** The advice of a body check: BMI (Chinese ranges), a score, the day's energy and the plan that suits. */
    static Map<String, Object> suggestion(Store store, Store.User me, Store.Check check) {
        float bmi = Float.parseFloat(Views.bmi(me));
        String label = bmi < 18.5f ? "Underweight" : bmi < 24f ? "Normal" : bmi < 28f ? "Overweight" : "Obese";
        float weight = Float.parseFloat(me.weight);
        float target = me.targetWeight.isEmpty() ? weight : Float.parseFloat(me.targetWeight);
        int age = Integer.parseInt(check.age);
        // Mifflin-St Jeor resting energy, less 500 kcal a day while above the target
        long kcal = Math.round(10 * weight + 6.25 * Float.parseFloat(me.height) - 5 * age + (me.sex == 1 ? 5 : -161))
                - (weight > target ? 500 : 0);
        Store.Plan plan = null;
        for (Store.Plan each : store.plans) {
            plan = plan == null || each.recommended && !plan.recommended ? each : plan;
        }
        return Views.map("bmi", String.valueOf(bmi), "label", label,
                "bodyScore", String.valueOf(Math.max(0, 100 - Math.round(Math.abs(bmi - 21) * 5))),
                "height", me.height, "weight", me.weight, "age", check.age,
                "detail", java.util.Arrays.asList(
                        Views.map("title", "Food", "content", check.foods, "tip", "About " + kcal + " kcal a day"),
                        Views.map("title", "Sport", "content", check.sport,
                                "tip", weight > target ? (Math.round((weight - target) * 10) / 10f) + " kg to your target" : "Keep your weight"),
                        Views.map("title", label, "content", check.thing, "tip", "")),
                "recommendPlan", plan == null ? null : Views.map("id", plan.id, "name", plan.name, "crowdYes", plan.brief,
                        "timeDemand", plan.days + " days", "sumIndex", String.valueOf((float) plan.difficulty), "listImage", ""));
    }

    /** The girth task: a deed of record_measure a day, holding the girths measured that day in cm. */
    static void registerMeasures(StubServer server) {
        final Store store = server.store;
        server.on("/task/measureTaskDetail", r -> {
            Store.User me = store.me(r);
            Store.Task task = existingTask(store, r.require("task_id"));
            List<Store.TaskDeed> deeds = store.deedsOf(me.id, task.id, "done");
            Map<String, Object> log = Views.map();
            for (String girth : GIRTHS) {
                List<Object> values = new ArrayList<>();
                for (Store.TaskDeed deed : deeds) {
                    if (deed.values.containsKey(girth)) {
                        values.add(Views.map("value", deed.values.get(girth), "create_time", deed.time));
                    }
                }
                log.put(girth, values);
            }
            Store.TaskDeed today = store.deedOn(me.id, task.id, "done", Store.today());
            Map<String, Object> view = task(store, task, me);
            view.put("task_id", task.id);
            view.put("selected", 1);
            view.put("executed_days", deeds.size());
            view.put("current_finished", today == null ? 0 : 1);
            view.put("measure_log", log);
            view.put("task_finish_log_id", today == null ? "" : today.values.get("id"));
            List<Object> content = new ArrayList<>();
            for (String[] introduction : task.introductions) {
                content.add(Views.map("title", introduction[0], "suggest_actions", introduction[1], "suggest_image", ""));
            }
            view.put("content", content);
            return view;
        });
        server.on("/task/accomplishMeasureTask", r -> {
            Store.User me = store.me(r);
            Store.Task task = existingTask(store, r.require("taskId"));
            if (store.deedOn(me.id, task.id, "done", Store.today()) != null) {
                throw new ApiError(10026, "today's girths are recorded already");
            }
            Store.TaskDeed deed = new Store.TaskDeed();
            deed.userId = me.id;
            deed.task = task;
            deed.day = Store.today();
            deed.values.put("id", store.newId());
            girths(r, deed);
            store.deeds.add(deed);
            return null;
        });
        server.on("/task/editMeasure", r -> {
            Store.User me = store.me(r);
            String id = r.require("task_finish_log_id");
            for (Store.TaskDeed deed : store.deeds) {
                if (deed.userId.equals(me.id) && id.equals(deed.values.get("id"))) {
                    girths(r, deed);
                    return null;
                }
            }
            throw new ApiError(10020, "no such record");
        });
    }

    /** Puts the girths the request gives into the day's deed; at least one, each 10 to 200 cm. */
    private static void girths(StubServer.Request r, Store.TaskDeed deed) throws ApiError {
        Map<String, String> given = new java.util.LinkedHashMap<>();
        for (String girth : GIRTHS) {
            String value = r.get(girth);
            if (value != null && !value.isEmpty()) {
                float cm;
                try {
                    cm = Float.parseFloat(value);
                } catch (NumberFormatException e) {
                    throw new ApiError(1, girth + " is no number");
                }
                if (cm < 10 || cm > 200) {
                    throw new ApiError(1, girth + " out of range");
                }
                given.put(girth, String.valueOf(cm));
            }
        }
        if (given.isEmpty()) {
            throw new ApiError(1, "no girth given");
        }
        deed.values.putAll(given);
    }

    /** My punch statistics: the days each user punched a plan, by month and in all. */
    static void registerStatistics(StubServer server) {
        final Store store = server.store;
        server.on("/plan/myStatisticByMonth", r -> {
            Store.User me = store.me(r);
            int year = r.getInt("year", 0);
            int month = r.getInt("month", 0);
            List<Object> days = new ArrayList<>();
            for (long day : punchedDays(store, me.id)) {
                java.time.LocalDate date = java.time.LocalDate.ofEpochDay(day);
                if (date.getYear() == year && date.getMonthValue() == month) {
                    days.add(date.getDayOfMonth());
                }
            }
            Store.PlanLog log = store.currentPlan(me.id);
            return Views.map("year", year, "month", month, "info", days, "planName", log == null ? "" : log.plan.name);
        });
        // this month's punches, the success rate over the days my plans ran, and the month's ranking
        server.on("/plan/myBasicStatistic", r -> {
            Store.User me = store.me(r);
            List<Store.User> users = new ArrayList<>(store.usersById.values());
            users.sort((a, b) -> monthPunches(store, b.id) - monthPunches(store, a.id));
            List<Object> ranking = new ArrayList<>();
            int myRanking = 0;
            for (Store.User user : users) {
                int times = monthPunches(store, user.id);
                if (times > 0) {
                    ranking.add(Views.map("id", user.id, "niceName", user.nickname, "avatar", user.avatar,
                            "gradeLevel", user.level, "finishedTimes", times, "ranking", ranking.size() + 1));
                    myRanking = user == me ? ranking.size() : myRanking;
                }
            }
            int ran = 0;
            for (Store.PlanLog log : store.planLogs) {
                if (log.userId.equals(me.id)) {
                    long end = log.endDay == null ? Store.today() : log.endDay;
                    ran += Math.max(0, Math.min(end, log.startDay + log.plan.days - 1) - log.startDay + 1);
                }
            }
            int all = punchedDays(store, me.id).size();
            return Views.map("monthFinishTimes", monthPunches(store, me.id), "allFinishedTimes", all,
                    "successPercent", ran == 0 ? 0 : all * 100 / ran, "myRanking", myRanking, "serviceUrl", store.serviceUrl,
                    "rankingList", ranking.subList(0, Math.min(3, ranking.size())));
        });
    }

    /** The month's punch ranking: its champion over the list, and my place. */
    static void registerMonthRanking(StubServer server) {
        final Store store = server.store;
        server.on("/plan/weekRankingCover", r -> {
            Store.User me = store.me(r);
            List<Store.User> ranked = monthRanking(store);
            Store.User champion = ranked.isEmpty() ? null : ranked.get(0);
            return Views.map("_id", champion == null ? "" : champion.id,
                    "cover_nickname", champion == null ? "" : champion.nickname,
                    "cover_img", champion == null ? "" : champion.avatar, "cover_backgroud_img", "",
                    "title", champion == null ? "" : champion.nickname,
                    "myself", Views.map("nickname", me.nickname, "avatar", me.avatar,
                            "ranking", ranked.indexOf(me) + 1, "finished_times", monthPunches(store, me.id)));
        });
        server.on("/plan/weekRankingList", r -> {
            store.me(r);
            List<Object> rows = new ArrayList<>();
            for (Store.User user : monthRanking(store)) {
                rows.add(Views.map("_id", user.id, "uid", user.id, "gradeLevel", user.level, "ranking", rows.size() + 1,
                        "finished_times", monthPunches(store, user.id), "niceName", user.nickname, "avatar", user.avatar));
            }
            return Views.map("total", rows.size(),
                    "info", Store.page(rows, r.getInt("page", 1), r.getInt("pageSize", 20)));
        });
    }

    /** The users who punched this month, most punches first. */
    static List<Store.User> monthRanking(Store store) {
        List<Store.User> users = new ArrayList<>();
        for (Store.User user : store.usersById.values()) {
            if (monthPunches(store, user.id) > 0) {
                users.add(user);
            }
        }
        users.sort((a, b) -> monthPunches(store, b.id) - monthPunches(store, a.id));
        return users;
    }

    static java.util.Set<Long> punchedDays(Store store, String userId) {
        java.util.Set<Long> days = new java.util.TreeSet<>();
        for (Store.PlanLog log : store.planLogs) {
            if (log.userId.equals(userId)) {
                days.addAll(log.punchedDays);
            }
        }
        return days;
    }

    static int monthPunches(Store store, String userId) {
        java.time.LocalDate today = java.time.LocalDate.ofEpochDay(Store.today());
        int count = 0;
        for (long day : punchedDays(store, userId)) {
            java.time.LocalDate date = java.time.LocalDate.ofEpochDay(day);
            count += date.getYear() == today.getYear() && date.getMonth() == today.getMonth() ? 1 : 0;
        }
        return count;
    }

    /** a weight as sent ("65.3"), checked to be a plausible one */
    static String weight(String value) throws ApiError {
        try {
            float weight = Float.parseFloat(value);
            if (weight >= 20 && weight <= 300) {
                return String.valueOf(weight);
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new ApiError(1, "weight out of range");
    }

    static Store.Task existingTask(Store store, String id) throws ApiError {
        Store.Task task = store.task(id);
        if (task == null) {
            throw new ApiError(10020, "no such task");
        }
        return task;
    }

    /** The punch card's share: its image and the places it was shared to today. */
    static void registerShares(StubServer server) {
        final Store store = server.store;
        server.on("/plan/uploadImage", r -> {
            Store.User me = store.me(r);
            byte[] image = r.files.get("image");
            if (image == null) {
                throw new ApiError(1, "missing parameter image");
            }
            if (image.length > store.maxShareImageBytes) {
                throw new ApiError(1, "image too large");
            }
            String name = "/files/share-" + me.id + "-" + store.newId() + ".png";
            store.files.put(name, image);
            return Views.map("url", name);
        });
        server.on("/plan/getPanShareList", r -> {
            Store.User me = store.me(r);
            java.util.Set<String> shared = store.punchShares.get(me.id + "/" + Store.today());
            return Views.map("wechatCircle", shared != null && shared.contains("wechatCircle") ? 1 : 0,
                    "weibo", shared != null && shared.contains("weibo") ? 1 : 0,
                    "qzone", shared != null && shared.contains("qzone") ? 1 : 0);
        });
    }

    /** The tasks on the user's list: their plan's and the single ones they chose. */
    static List<Store.Task> tasksOf(Store store, String userId) {
        List<Store.Task> list = new ArrayList<>();
        Store.PlanLog log = store.currentPlan(userId);
        if (log != null) {
            list.addAll(log.plan.tasks);
        }
        for (String id : store.chosenTasksOf(userId)) {
            Store.Task task = store.task(id);
            if (task != null && !list.contains(task)) {
                list.add(task);
            }
        }
        return list;
    }

    static int doneToday(Store store, String userId, Store.Plan plan, long today) {
        int done = 0;
        for (Store.Task task : plan.tasks) {
            done += store.deedOn(userId, task.id, "done", today) != null ? 1 : 0;
        }
        return done;
    }

    static Store.Plan existingPlan(Store store, String id) throws ApiError {
        Store.Plan plan = store.plan(id);
        if (plan == null) {
            throw new ApiError(10020, "no such plan");
        }
        return plan;
    }

    static int hadBuy(Store store, Store.User me, Store.Plan plan) {
        return store.boughtPlans.getOrDefault(me.id, java.util.Collections.emptySet()).contains(plan.id) ? 1 : 0;
    }

    static int isFee(Store.Plan plan) {
        return "0".equals(plan.fees) ? 0 : 1;
    }

    static <T> T last(List<T> list) {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** biz.data.Plan, as the user sees it */
    /** The tasks offered on their own: of no plan, and not the two tool tasks. */
    static List<Store.Task> singleTasks(Store store) {
        List<Store.Task> list = new ArrayList<>();
        for (Store.Task task : store.tasks) {
            if ("0".equals(task.planId) && !task.type.startsWith("record_")) {
                list.add(task);
            }
        }
        return list;
    }

    /** How many users are on the plan now. */
    static int usersOf(Store store, Store.Plan plan) {
        int users = 0;
        for (Store.PlanLog log : store.planLogs) {
            users += log.plan == plan && log.endDay == null ? 1 : 0;
        }
        return users;
    }

    /** How many users picked the single task up. */
    static int pickersOf(Store store, Store.Task task) {
        int users = 0;
        for (java.util.Set<String> chosen : store.chosenTasks.values()) {
            users += chosen.contains(task.id) ? 1 : 0;
        }
        return users;
    }

    static Map<String, Object> plan(Store store, Store.Plan plan, Store.User me) {
        Store.PlanLog log = store.currentPlan(me.id);
        boolean mine = log != null && log.plan == plan;
        int users = 0;
        for (Store.PlanLog each : store.planLogs) {
            users += each.plan == plan && each.endDay == null ? 1 : 0;
        }
        long today = Store.today();
        int executed = mine ? (int) (today - log.startDay + 1) : 0;
        int finishStatus = 0;
        if (mine && executed > plan.days) {
            finishStatus = 3;
        } else if (mine && log.punchedDays.contains(today)) {
            finishStatus = 2;
        } else if (mine && doneToday(store, me.id, plan, today) == plan.tasks.size()) {
            finishStatus = 1;
        }
        return Views.map("_id", plan.id, "name", plan.name, "brief", plan.brief, "type", plan.type,
                "banner", "", "list_image", "", "is_over", mine && executed > plan.days ? 1 : 0,
                "log_id", mine ? log.id : null, "executed_days", executed, "time_demand", plan.days,
                "finish_status", finishStatus, "is_fee", isFee(plan), "selected", mine ? 1 : 0, "had_buy", hadBuy(store, me, plan),
                "select_count", users, "plan_effect", plan.effect, "market_price", plan.fees, "fees", plan.fees,
                "difficulty", plan.difficulty, "module", null, "service_configs", Views.none(),
                "tasks", Views.none(), "selected_plan", null, "usage_notice", plan.usageNotice, "buy_url", plan.buyUrl);
    }

    /** biz.data.Task, as the user sees it */
    static Map<String, Object> task(Store store, Store.Task task, Store.User me) {
        int users = 0;
        for (Store.User user : store.usersById.values()) {
            users += tasksOf(store, user.id).contains(task) ? 1 : 0;
        }
        return Views.map("_id", task.id, "name", task.name, "brief", task.brief, "icon", task.icon,
                "select_count", users, "finished_count", store.deedsOf(me.id, task.id, "done").size(),
                "selected", tasksOf(store, me.id).contains(task) ? 1 : 0, "plan_id", task.planId,
                "current", 0, "current_finished", store.deedOn(me.id, task.id, "done", Store.today()) != null,
                "type", task.type, "online", 1);
    }
}
