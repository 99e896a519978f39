/*
 * Collects the HTTP endpoints of the app's backend as string constants; all but HOST, PIC_HOST and
 * SHARE_CONTENTS are built by appending a path to HOST. Each is a static final String whose value
 * is a compile-time constant, so javac inlines it into every class that reads it; after changing
 * HOST or a path, classes using the constant must be recompiled or they keep the old value. The
 * class has no state and no methods, so the order in which constants are read does not matter.
 */
package com.melverio.android.rourou.constant;

public class Urls {

    /**
     * Scheme and host only, with no trailing slash; each path appended below starts with "/", so
     * concatenation gives exactly one separator, as in HOST + "/user/login".
     */
    public static final String HOST = "https://api.app.example";
    /**
     * Separate host for images; no constant in this class is derived from it, so changing it
     * affects only code that reads PIC_HOST directly.
     */
    public static final String PIC_HOST = "https://img.app.example";
    public static final String LOGIN = HOST + "/user/login"; // 用户登录
    public static final String SOCIAL_LOGIN = HOST + "/user/SocialLogin"; // 第三方登录
    public static final String REGISTER = HOST + "/user/regist"; // 用户注册
    /**
     * REGISTER (regist) and USER_REGISTER (registV2) are two different routes that both describe
     * registration; switching a caller between them changes which server route handles the
     * request.
     */
    public static final String USER_REGISTER = HOST + "/user/registV2"; // 用户注册
    public static final String REGISTER_PUSH = HOST + "/user/saveXGDeviceToken"; // 注册推送
    public static final String INIT_USER_ICON = HOST + "/user/saveAvatarAndName"; // 设置用户头像和昵称
    public static final String SAVE_USER_INFO = HOST + "/user/saveUserExtInfo"; // 设置用户信息
    public static final String QUERY_USER_INFO = HOST + "/user/getUserInfoV2"; // 查询用户信息
    public static final String QUERY_GROUPS = HOST + "/group/listGroupCluster"; // 查询组
    public static final String SEARCH_GROUP = HOST + "/group/listSearchGroup"; // 搜索组
    public static final String QUERY_JOIN_GROUP = HOST + "/group/applyJoinGroup"; // 申请加入组
    public static final String QUERY_DAILY_READ_REPLY = HOST + "/task/getReadArticleCommentsList"; // 查询文章回复
    public static final String REPLY_ARTILE = HOST + "/task/commentReadArticle"; // 回复文章
    public static final String QUERY_PLANS = HOST + "/plan/planList"; // 查询计划
    public static final String QUERY_WUKONG_OPEN_ID = HOST + "/user/getImLoginInfo"; // 悟空IM openId
    public static final String QUERY_MESSAGES = HOST + "/service/getNotify"; // 查询通知类型消息列表
    public static final String QUERY_RECOMMEND_GROUPS = HOST + "/user/recommendGroupByLabel"; // 推荐组
    /**
     * ADD_TASK and SELECT_TASK below hold the identical /task/selectTask string, so they reach one
     * endpoint; a path change must be made in both or the two constants will diverge.
     */
    public static final String ADD_TASK = HOST + "/task/selectTask"; // 添加任务
    public static final String QUERY_SCORE_POST = HOST + "/user/getTodayPoint"; // 查询今天应该领取的现金券
    /**
     * The only route under its own top-level segment here; the other point routes (getTodayPoint,
     * getMyPoint, getMyPointLog) sit under /user.
     */
    public static final String QUERY_SCORE_VALUE = HOST + "/pingpp/pointList"; // 查询可以兑换的现金券
    public static final String SEND_AUTH_CODE = HOST + "/user/SendMobileVerificationCode"; // 发送验证码
    public static final String VERIFY_AUTH_CODE = HOST + "/user/CheckMobilVerificationCode"; // 校验验证码
    public static final String RESET_PASSWORD = HOST + "/user/ResetPwd"; // 重置密码
    public static final String MODIFY_PASSWORD = HOST + "/user/ChangePwd"; // 修改密码
    /**
     * The only path under a capitalised /Notify segment; nothing here normalises case, so the
     * literal is the path exactly as written and its casing must be kept when edited.
     */
    public static final String READ_MESSAGE = HOST + "/Notify/setNotifyReaded"; // 消息设为已读
    public static final String NOTIFI_READ_NEW_SREVICE = HOST + "/service/readNew"; // 服务消息小点点
    public static final String LOGIN_EVERY_DAY = HOST + "/user/loginEveryday"; //日常登陆
    public static final String ACCOMPLISH_TASK = HOST + "/task/accomplishTask"; //完成任务
    public static final String GIVEUP_TASK = HOST + "/task/giveUpTask"; //放弃任务
    public static final String COLLECT_CONTENT = HOST + "/note/store"; //收藏内容
    public static final String LIKE_CONTENT = HOST + "/note/like"; //赞内容
    public static final String NEW_CONTENT = HOST + "/note/publish"; //发布内容
    public static final String NEW_REPLY = HOST + "/note/comment"; //回复内容
    public static final String NEW_GROUP_CONTENT = HOST + "/group/postContentToGroup";//发布组内容
    public static final String QUERY_CONTENT = HOST + "/service/listNewPublishDetail"; // 查询内容详情
    public static final String READ_REPOSITROY = HOST + "/user/lastViewTime"; // 读健康知识库更新
    public static final String QUERY_CAROUSEL = HOST + "/group/flashview"; // 查询轮播
    public static final String FOLLOW_USER = HOST + "/user/followOneUser"; // 关注用户
    public static final String UNFOLLOW_USER = HOST + "/user/cancelFollowOneUser"; // 取消关注用户
    public static final String TASK_DETAIL = HOST + "/task/taskDetail";// 任务详情
    public static final String QUERY_NEW_TASK_LIST = HOST + "/task/newTaskList"; // 主界面任务新增接口
    /**
     * The selectedTasksV3 route; no lower-numbered selectedTasks route is defined in this class.
     */
    public static final String QUERY_SELECTED_TASK = HOST + "/task/selectedTasksV3"; // 查询用户已选的任务
    public static final String SELECT_PLAN = HOST + "/task/selectPlan"; // 选择计划
    /**
     * QUERY_PLAN_DETAIL (/task/planDetail) and PLAN_DETAIL (/plan/planDetail) share the final
     * segment but differ in prefix, so they are separate routes despite similar names.
     */
    public static final String QUERY_PLAN_DETAIL = HOST + "/task/planDetail"; // 查询计划详情
    public static final String SELECT_TASK = HOST + "/task/selectTask";// 选择任务
    public static final String RECOMMEND_PLAN_FOR_NEW_USER = HOST + "/plan/recommendPlans"; // 给新用户推荐免费计划
    public static final String SELECT_PLAN_V2 = HOST + "/plan/hotPlansAndTasks"; // 选择热门计划及任务
    public static final String SELECT_FEES_PLAN = HOST + "/plan/selectFeesPlan"; // 选择收费计划
    public static final String QUERY_TASK_LIST = HOST + "/task/taskList";// 查询任务列表
    public static final String QUERY_USER_CONTENTS = HOST + "/service/listPublishContentByUserId";// 查询个人写的内容
    public static final String QUERY_USER_COLLECTIONS = HOST + "/service/listOneUserPublishContentByCollect";// 查询个人收藏内容
    public static final String QUERY_GROUP_CONTENTS = HOST + "/service/listPublishContentByGroupId ";// 查询组内容
    public static final String QUERY_TASK_COMPELTE_COTENTS = HOST + "/service/listPublishContentByTaskId";// 查询任务相关的内容
    public static final String QUERY_SELECT_CONTENTS = HOST + "/service/listRecommendPublish";// 查询精选内容
    public static final String QUERY_NEWEST_CONTENTS = HOST + "/service/listNewPublish";// 查询最新内容
    public static final String QUERY_CONTENTS_BY_TAG = HOST + "/service/listPublishContentByLabel";// 通过标签查询内容
    public static final String QUERY_USER_CONTENTS_BY_TAG = HOST + "/service/listOneUserPublishContentByLabel";// 通过标签查询个人内容
    public static final String QUERY_RECOMMENDED_TAGS = HOST + "/service/listRecommendLabel";// 查询推荐标签
    public static final String QUERY_SERVICE = HOST + "/service/index";// 查询服务信息
    public static final String QUERY_FOLLOWERS = HOST + "/user/listUserFollower";// 查询我的追粉列表
    public static final String QUERY_FOLLOWING_CONTENTS = HOST + "/service/listMyFollowedPublish";
    public static final String QUERY_MESSAGE_REPLIES = HOST + "/service/listMyContentMessage";
    public static final String QUERY_FOLLOWINGS = HOST + "/user/listUserInterester";
    public static final String QUERY_LIKE_MEMBERS = HOST + "/service/listMylikeMessage";
    public static final String QUERY_NEW_FRIENDS = HOST + "/service/listMyFollowedMessage";
    public static final String QUERY_GROUP_TAGS = HOST + "/label/GroupLabel";
    public static final String QUERY_COMMON_TAGS = HOST + "/label/listHot";
    /**
     * EDIT_DIMENSION and RECORD_DIMENSION use different routes (editMeasure and
     * accomplishMeasureTask), as do REPEAT_RECORD_WEIGHT and RECORD_WEIGHT (editWeight and
     * accomplishWeightTask); the constants of each pair are not interchangeable.
     */
    public static final String EDIT_DIMENSION = HOST + "/task/editMeasure";
    public static final String QUERY_DIMENSION_DETAIL = HOST + "/task/measureTaskDetail";
    public static final String REPEAT_RECORD_WEIGHT = HOST + "/task/editWeight";
    /**
     * Shares its simple name with TaskType.WEEK_SUMMARY, which holds a task-type string rather
     * than a URL; the same holds for TODAY_SUMMARY and RECORD_WEIGHT, so static-importing both
     * classes makes those unqualified names ambiguous and they must be written with the class
     * name.
     */
    public static final String WEEK_SUMMARY = HOST + "/task/lastWeekSummary";
    public static final String TODAY_SUMMARY = HOST + "/task/todaySummary";
    public static final String GET_ONE_WEEK_COMPLETE_SUMMARY = HOST + "/task/getTaskWeekSummary";
    public static final String SAVE_ONE_WEEK_COMPLETE_GRADE = HOST + "/task/saveMyLastWeekTaskScore";
    public static final String FINISH_SUMMARY = HOST + "/task/finishSummary";
    public static final String GIVE_UP_PLAN = HOST + "/task/giveUpPlan";
    public static final String PLAN_DETAIL = HOST + "/plan/planDetail"; // 查询计划和任务详情
    public static final String PLAN_REPORT = HOST + "/plan/planReport";
    public static final String PLAN_UPLOAD_IAMGE = HOST + "/plan/uploadImage";
    public static final String PLAN_FINISH = HOST + "/plan/panFinish";
    public static final String PLAN_SHIRE_LIST = HOST + "/plan/getPanShareList";
    public static final String MY_STATISTIC_CALENDAR = HOST + "/plan/myStatisticByMonth"; // 我的统计（日历界面）
    public static final String MY_STATISTIC = HOST + "/plan/myBasicStatistic";
    public static final String SHARE_CALLBACK = HOST + "/user/shareCallBack";// 分享回调
    public static final String USRE_COLLECT_ARTICLES = HOST + "/service/collectedArticleList"; // 获取用户收藏文章
    /**
     * QUERY_ROUROU_RADIO and QUERY_NOTIFICATIONS further down hold the same /service/getMessage
     * path, so both reach one endpoint and must be edited together to stay equal.
     */
    public static final String QUERY_ROUROU_RADIO = HOST + "/service/getMessage";
    /**
     * Not built from HOST: a full share-page address on another host that ends in the id= query
     * parameter, so the content id is appended directly, e.g. SHARE_CONTENTS + 42 ends in ?id=42;
     * any further parameter would need & added after the id.
     */
    public static final String SHARE_CONTENTS = "https://app.example/share.html?id="; // 分享内容
    public static final String GET_GROUP_ID_BY_TOKEN = HOST + "/service/getGroupIdByToken";
    public static final String SEARCH = HOST + "/service/search ";
    /**
     * SEARCH and SEARCH_NEW point to search and searchV2, two separate routes; neither constant is
     * derived from the other.
     */
    public static final String SEARCH_NEW = HOST + "/service/searchV2";
    public static final String GET_UNREAD_MESSAGE_COUNT = HOST + "/service/getUnreadCount";
    public static final String GET_MY_POINT = HOST + "/user/getMyPoint";
    public static final String TASK_STATISTICS_AND_RANK = HOST + "/task/statisticsAndRanking";
    public static final String TASK_HAS_COMPLETED_MEMBERS = HOST + "/task/usersFinishedTask";
    public static final String CREATE_GROUP = HOST + "/group/createGroup";
    public static final String QUERY_GROUP_INFO = HOST + "/group/showGroupMateInfo";
    public static final String SAVE_GROUP_ICON = HOST + "/group/editGroupIcon";
    public static final String SAVE_GROUP_INFO = HOST + "/group/editGroupMateInfo";
    public static final String FIRE_GROUP_MEMBER = HOST + "/group/fireOneGroupMember";
    public static final String APPLY_COLONEL = HOST + "/group/applyGroupLeader";
    public static final String QUIT_GROUP = HOST + "/group/quitGroup";
    public static final String HANDLE_JOIN_GROUP_APPLICATION = HOST + "/group/handApply";
    /**
     * GET_GROUP_MESSAGE and GET_GROUP_MESSAGE_V2 name getNotification and getNotificationV2,
     * separate routes kept side by side.
     */
    public static final String GET_GROUP_MESSAGE = HOST + "/group/getNotification";
    public static final String MODIFY_TARGET_WEIGHT = HOST + "/task/saveTargetWeight";
    public static final String SAVE_NICKNAME = HOST + "/user/saveUserInfo";
    public static final String QUERY_MY_SCORE_LOG = HOST + "/user/getMyPointLog";
    public static final String QUERY_MY_LEVEL = HOST + "/user/getMyGrade";
    public static final String QUERY_MY_GROUP = HOST + "/group/myGroup";
    /**
     * Same string as QUERY_ROUROU_RADIO above, so the two constants compare equal.
     */
    public static final String QUERY_NOTIFICATIONS = HOST + "/service/getMessage";
    public static final String SAVE_AVATAR = HOST + "/user/SaveAvatar";
    public static final String QUERY_AVATAR = HOST + "/user/getUsernameAndAvatar";// 查询用户名和头像
    public static final String QUERY_NOTIFICATION_SETTINGS = HOST + "/user/GetNotificationConfig";// 查询消息设开关
    public static final String MODIFY_NOTIFICATION_SETTINGS = HOST + "/user/setNotification"; //  消息设置
    public static final String QUERY_GROUPS_IN_DISCOVERY_PAGE = HOST + "/group/listGroupTab"; //  发现页中的小组
    public static final String QUERY_GROUP_MEMBER_ACTIVE_RANK = HOST + "/group/activeRanking"; //  小组成员活跃排行
    public static final String QUERY_GROUP_MEMBER_WEIGHT_LOSE_RANK = HOST + "/group/reduceRanking"; //  小组成员减重排行
    public static final String QUERY_GROUP_MEMBERS_CONTRIBUTE_RANK = HOST + "/group/listGroupMembers"; //  小组成员贡献排行
    public static final String DELETE_POST = HOST + "/service/DelPoster"; //  删除我的发布
    public static final String INFORM_CONTENT = HOST + "/note/reportPoster"; //  添加不感兴趣
    public static final String QUERY_SELECT_TAGS = HOST + "/poster/listAllTag"; //  查询可以选择的标签
    public static final String COLONEL_RETIRE = HOST + "/group/giveUpGroupLeader";
    public static final String REPORT_COMPLAINT = HOST + "/note/report";
    public static final String TO_TOP = HOST + "/note/leaderRecommendToTop";
    public static final String CANCEL_TO_TOP = HOST + "/note/cancleRecommendToTop";
    public static final String RECORD_DIMENSION = HOST + "/task/accomplishMeasureTask";
    public static final String RECORD_WEIGHT = HOST + "/task/accomplishWeightTask";
    public static final String QUERY_MONTH_PUNCH_LIST = HOST + "/plan/weekRankingList";
    /**
     * Only HOST is factored out; prefixes such as /discovery are repeated in every literal, so
     * moving a group of routes means editing each constant in it, e.g. the ten /discovery entries
     * starting at this one.
     */
    public static final String QUERY_SERVICE_AND_ARTICLE = HOST + "/discovery/getServiceAndArticle";
    public static final String QUERY_ARTICLE_CATEGORY = HOST + "/discovery/getArticleList"; // 查询文章分类
    public static final String QUERY_ALL_ARTICLES = HOST + "/discovery/getMoreArticle"; // 查询更多文章
    public static final String QUERY_ARTICLE_COLLECT_STATE = HOST + "/discovery/getArticleInfo";
    public static final String COLLECT_ARTICLE = HOST + "/discovery/collectArticle";
    public static final String QUERY_DISCOVERY_SQUARE_DATA = HOST + "/discovery/square";
    public static final String QUERY_MONTH_PUNCH_RANKING_COVER = HOST + "/plan/weekRankingCover";
    public static final String QUERY_DISCOVERY_NEWEST_POST = HOST + "/discovery/latestPosts";
    public static final String QUERY_DICOVERY_RANK_GROUPS = HOST + "/discovery/groupOrderByPoint";// 发现里长榜
    public static final String QUERY_DISCOVERY_GROUPS = HOST + "/discovery/newGroup";
    public static final String QUERY_DISCOVERY_FOLLOWING_CONTENTS = HOST + "/discovery/following";
    /**
     * The only route under /welcome, in its own segment apart from the /discovery block above.
     */
    public static final String QUERY_THEME_IMAGE = HOST + "/welcome/loadingimage"; //统一换肤
    public static final String QUERY_BUSINESS_AD = HOST + "/task/businessAd"; // 今日小结赞助商广告（导航、问卷）
    public static final String GET_CHECK_CONTENT = HOST + "/task/getCheckContent"; // 获取体检问卷内容
    public static final String SAVE_CHECK_RESULT = HOST + "/task/saveCheckResult"; // 保存体检问卷结果
    public static final String GET_CHECK_RESULT = HOST + "/task/getCheckResult"; // 获取体检问卷结果
    /**
     * Unlike the API routes around it, this names an .html page on HOST; CREDIT_HOME_PAGE below is
     * likewise a single-segment path rather than one under /user, /task or /group.
     */
    public static final String APPLY_FOR_COLONEL = HOST + "/leader.html"; //申请成为里长
    public static final String QUERY_AUTO_COMPLETE_TAG = HOST + "/label/autoComplete"; // 自动补全标签
    public static final String QUERY_ARTICLE_INFO = HOST + "/task/getReadArticleInfo"; // 每日阅读文章详情
    public static final String LIKE_ARTICLE = HOST + "/task/likeEverydayArticle"; // 点赞每日阅读文章
    public static final String DAILY_READ = HOST + "/task/readEverydayArticle";//每日阅读
    /**
     * GET_RECOMMEND_GROUPS (/group/listGroups) and QUERY_RECOMMEND_GROUPS
     * (/user/recommendGroupByLabel) both describe recommended groups but are distinct routes under
     * different prefixes.
     */
    public static final String GET_RECOMMEND_GROUPS = HOST + "/group/listGroups";//推荐小组
    public static final String QUERY_RECOMMEND_MEMBERS = HOST + "/service/listRecommendUser";//为你推荐
    public static final String GET_FIRE_MEMBER_COUNT = HOST + "/group/getCleanUserCount";//获取可清理的小组成员数
    public static final String FIRE_CHOOSE_MEMBERS = HOST + "/group/batchCleanUser";//解散以及踢小组用户
    public static final String GET_WEIGHT_DETAIL = HOST + "/task/weightTaskDetail";//获取体重任务详情
    public static final String CREDIT_HOME_PAGE = HOST + "/duiba";//积分首页
    public static final String GET_GROUP_MESSAGE_V2 = HOST + "/group/getNotificationV2";//小组消息首页
    public static final String GET_USER_TAGS = HOST + "/service/listPublishLabelByUserId ";//获取用户的标签

}
