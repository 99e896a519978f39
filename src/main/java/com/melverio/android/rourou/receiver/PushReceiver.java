/*
 * Turns push text messages into local notifications and app state changes. The push SDK calls
 * onTextMessage with a JSON payload. It reads the action, title, content, vibrate, ring and data
 * keys, maps the action code through ActionEnum, binds data with Gson into one of the nested model
 * classes, and builds an Intent naming the screen to open and its extras. genNotification wraps
 * that Intent in a back-stack PendingIntent on a custom layout, and the result is posted through
 * NotificationManager. Alongside, PreferenceUtils flags are set so that screens reload their data
 * later.
 */
package com.melverio.android.rourou.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.InformationBiz;
import com.melverio.android.rourou.biz.type.request.BaseRequest;
import com.melverio.android.rourou.net.GsonParseError;
import com.melverio.android.rourou.net.NetErrorHelper;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.view.UrlActivity;
import com.melverio.android.rourou.ui.view.group.GroupActivity;
import com.melverio.android.rourou.ui.view.group.GroupsSquareActivity;
import com.melverio.android.rourou.ui.view.message.GroupMessageActivity;
import com.melverio.android.rourou.ui.view.tag.ContentActivity;
import com.melverio.android.rourou.ui.view.user.OthersActivity;
import com.melverio.android.rourou.util.BooleanUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.TimeUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * Only onTextMessage does work. It keeps no state between calls, so each push is handled on its
 * own.
 */
public class PushReceiver extends XGPushBaseReceiver {

    /**
     * Used as the log tag when genNotification cannot resolve the Intent's target class.
     */
    public static final String TAG = PushReceiver.class.getSimpleName();

    public static class OpenUrl {

        @SerializedName("url")
        private String mUrl;

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

    }

    /**
     * Payload of action "004". contentId becomes the CONTENT_ID extra, and reason is matched
     * against ReasonEnum to choose which refresh flag is set.
     */
    public static class Content {

        @SerializedName("contentId")
        private String mContentId;

        @SerializedName("reason")
        private String mReason;

        public String getContentId() {
            return mContentId;
        }

        public void setContentId(String contentId) {
            mContentId = contentId;
        }

        public String getReason() {
            return mReason;
        }

        public void setReason(String reason) {
            mReason = reason;
        }

    }

    /**
     * Payload of action "003". Its title and url become the TITLE and URL extras for UrlActivity,
     * while the push's top-level "title" is used only as the notification text.
     */
    public static class Article {

        @SerializedName("title")
        private String mTitle;

        @SerializedName("url")
        private String mUrl;

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

    }

    /**
     * Payload of action "001". A key missing from the JSON leaves its field null, and that null is
     * still put into the Intent as an extra.
     */
    public static class User {

        @SerializedName("userId")
        private String mUserId;

        @SerializedName("nickName")
        private String mNickName;

        public String getUserId() {
            return mUserId;
        }

        public void setUserId(String userId) {
            mUserId = userId;
        }

        public String getNickName() {
            return mNickName;
        }

        public void setNickName(String nickName) {
            mNickName = nickName;
        }

    }

    /**
     * Base payload for action "007". The int type picks a GroupTypeEnum case, and each case reads
     * only the ids it needs. If "type" is absent, the field keeps 0, which matches no constant and
     * becomes undefine.
     */
    public static class Group {
        @SerializedName("contentId")
        private String mContentId;
        @SerializedName("groupId")
        private String mGroupId;
        @SerializedName("type")
        private int mType;
        @SerializedName("userId")
        private String mUserId;

        public int getType() {
            return mType;
        }

        public void setType(int type) {
            mType = type;
        }

        public String getUserId() {
            return mUserId;
        }

        public void setUserId(String userId) {
            mUserId = userId;
        }

        public String getGroupId() {
            return mGroupId;
        }

        public void setGroupId(String groupId) {
            mGroupId = groupId;
        }

        public String getContentId() {
            return mContentId;
        }

        public void setContentId(String contentId) {
            mContentId = contentId;
        }

    }

    /**
     * Bound only for type 5 (applyToJoin), where result picks the screen to open.
     */
    public static class ApplyToJoinGroup extends Group{
        @SerializedName("result")
        private String mResult;

        public String getResult() {
            return mResult;
        }

        public void setResult(String result) {
            mResult = result;
        }
    }

    /**
     * Bound only for type 7 (createGroup). Its result is compared without trimming, so a value
     * such as " pass" with a leading space matches neither branch, and the Intent is left with no
     * target.
     */
    public static class CreateGroup extends Group{
        @SerializedName("result")
        private String mResult;

        public String getResult() {
            return mResult;
        }

        public void setResult(String result) {
            mResult = result;
        }
    }

    /**
     * The key is the string expected in the push's "action". The value is used as the notification
     * id only for content pushes (103); the other actions take a time-based id. undefine has no
     * case in the switch in onTextMessage, so unknown actions show nothing.
     */
    public enum ActionEnum {
        user("001", 100),
        article("003", 102),
        content("004", 103),
        openUrl("005", 104),
        notice("006", 105),
        group("007", 106),
        undefine("-1", 1000);

        private final String mKey;
        private final int mValue;

        private ActionEnum(String code, int value) {
            mKey = code;
            mValue = value;
        }

        public String getKey() {
            return mKey;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Scans the constants by exact string equality. "1" does not match "001", and a JSON
         * number 1 also arrives here as "1". A null code equals no key, so it returns undefine, as
         * does "002", which no constant carries.
         */
        public static ActionEnum parseAction(String code) {
            ActionEnum[] aes = ActionEnum.values();

            for (ActionEnum ae : aes) {
                if (ae.getKey().equals(code)) {
                    return ae;
                }
            }

            return undefine;
        }
    }

    /**
     * Reason codes carried by content pushes. favor and reply set the message refresh flag, and
     * select and recommend set the notification refresh flag.
     */
    public enum ReasonEnum {
        favor("001"),
        reply("002"),
        select("003"),
        recommend("004"),
        undefine("-1");

        private final String mCode;

        private ReasonEnum(String reasonCode) {
            mCode = reasonCode;
        }

        public String getCode() {
            return mCode;
        }

        /**
         * Same lookup as parseAction. An unknown or null reason gives undefine, which sets no
         * flag, but the notification is still shown.
         */
        public static ReasonEnum parseReason(String code) {
            ReasonEnum[] res = ReasonEnum.values();

            for (ReasonEnum re : res) {
                if (re.getCode().equals(code)) {
                    return re;
                }
            }

            return undefine;
        }
    }

    /**
     * The numbers are not contiguous. For example, 13, 14 and 16 to 32 all parse to undefine.
     */
    public enum GroupTypeEnum {
        applicationOfJoin(1),//申请加入小组
        quitOfGroup(2),//退出小组
        sysAgree(3),//系统同意其加入小组
        retirementOfColonel(4),//队长退出小组通知
        applyToJoin(5),//是否同意加入小组
        fire(6),//队长删除成员通知
        createGroup(7),//是否同意创建小组
        colonelNotification(8),//队长通知
        colonelChangeGroupInfo(9),//队长修改小组信息后通知
        groupLevelChanged(10),//小组成员水平改变
        newUserJoinGroup(11),//新人加入
        contentBeGooded(12),//某个内容被加精华通知
        groupBeRecommended(15),//某个小组被推荐通知
        groupBeDissolved(33),//小组解散
        undefine(1000);//未知

        private final int mValue;

        private GroupTypeEnum(int value){
            mValue = value;
        }

        public int getValue(){
            return mValue;
        }

        /**
         * Compares with ==. A type of 0, from a payload without "type", yields undefine.
         */
        public static GroupTypeEnum parseType(int type){
            GroupTypeEnum[] gtes = GroupTypeEnum.values();

            for(GroupTypeEnum gte : gtes){
                if(gte.getValue() == type){
                    return gte;
                }
            }

            return undefine;
        }
    }

    /**
     * Registration results, including non-zero error codes, are not acted on.
     */
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult xgPushRegisterResult) {

    }

    /**
     * Returns silently for a null argument, text that is not JSON, a JSON value that is not an
     * object, or a missing or null "action". Otherwise, a push is shown only when "data" is
     * present and non-null.
     */
    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        if (context == null || xgPushTextMessage == null) {
            return;
        }

        // Fetched once and shared by every branch below.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String content = xgPushTextMessage.getContent();

        // A fresh Gson per message, used only to bind "data" into the nested model classes through
        // their @SerializedName keys.
        Gson gson = new Gson();

        JsonParser parser = new JsonParser();

        JsonObject pushObject;
        try {
            // Malformed text throws JsonParseException and is caught below. Valid JSON that is not
            // an object, such as "[]" or a bare string, is rejected by the isJsonObject check.
            JsonElement element = parser.parse(content);
            if (!element.isJsonObject()) {
                return;
            }
            pushObject = element.getAsJsonObject();
        } catch (JsonParseException e) {
            return;
        }

        JsonElement actionElement = pushObject.get("action");
        if (actionElement == null || actionElement.isJsonNull()) {
            return;
        }

        // getAsString returns the text of a JSON primitive, so "001" and 1 give different codes
        // ("001" and "1").
        String actionCode = actionElement.getAsString();

        ActionEnum action = ActionEnum.parseAction(actionCode);
        // A null title or content leaves that text view empty in genNotification.
        String title = null;
        String contentText = null;
        // Vibration and sound stay on unless the push sends the key with a value that
        // BooleanUtils.isTrue rejects.
        boolean vibrate = true;
        boolean ring = true;

        JsonElement titleElement = pushObject.get("title");
        JsonElement contentElement = pushObject.get("content");
        JsonElement vibrateElement = pushObject.get("vibrate");
        JsonElement ringElement = pushObject.get("ring");
        JsonElement dataElement = pushObject.get("data");

        if (titleElement != null && !titleElement.isJsonNull()) {
            title = titleElement.getAsString();
        }
        if (contentElement != null && !contentElement.isJsonNull()) {
            contentText = contentElement.getAsString();
        }
        if (vibrateElement != null && !vibrateElement.isJsonNull()) {
            // The value is read as a number, not a JSON boolean.
            vibrate = BooleanUtils.isTrue(vibrateElement.getAsInt());
        }
        if (ringElement != null && !ringElement.isJsonNull()) {
            ring = BooleanUtils.isTrue(ringElement.getAsInt());
        }

        // One Intent is shared by the whole switch. Each branch sets its target class, and some
        // group types never set one.
        Intent intent = new Intent();

        try {
            // Without data, nothing is posted, even for notice, which never reads data.
            if (dataElement != null && !dataElement.isJsonNull()) {

                // Passed to genNotification as both the layout image and the small icon. Every
                // branch assigns the same drawable.
                int needRefreshId = R.drawable.notification_icon;

                switch (action) {
                    case user:
                        intent.setClass(context, OthersActivity.class);

                        // gson.fromJson throws JsonSyntaxException when data has the wrong shape,
                        // such as a string where an object is expected. That exception is handled
                        // by the catch at the end, and nothing is posted.
                        User user = gson.fromJson(dataElement, User.class);
                        if (user != null) {
                            String userId = user.getUserId();
                            String nickName = user.getNickName();

                            intent.putExtra("com.melverio.android.rourou.extra.USER_ID", userId);
                            intent.putExtra("com.melverio.android.rourou.extra.NICK_NAME", nickName);
                        }

                        needRefreshId = R.drawable.notification_icon;

                        Notification notification = genNotification(context, title, contentText, vibrate, ring, needRefreshId, intent);
                        // The id comes from TimeUtils.getCurSeconds(), so two pushes that get the
                        // same value share an id, and the later one replaces the earlier
                        // notification.
                        nm.notify(TimeUtils.getCurSeconds(), notification);

                        PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_notification_need_refresh", true);

                        break;

                    case article:
                        intent.setClass(context, UrlActivity.class);

                        // The Article fields are bound from data, while the notification text
                        // still comes from the top-level title and content.
                        Article article = gson.fromJson(dataElement, Article.class);
                        if (article != null) {
                            String articleTitle = article.getTitle();
                            String url = article.getUrl();

                            intent.putExtra("com.melverio.android.rourou.extra.TITLE", articleTitle);
                            intent.putExtra("com.melverio.android.rourou.extra.URL", url);
                        }

                        needRefreshId = R.drawable.notification_icon;

                        Notification articleNotification = genNotification(context, title, contentText, vibrate, ring, needRefreshId, intent);
                        nm.notify(TimeUtils.getCurSeconds(), articleNotification);

                        PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_notification_need_refresh", true);

                        break;

                    case content:
                        intent.setClass(context, ContentActivity.class);

                        Content pushContent = gson.fromJson(dataElement, Content.class);
                        if (pushContent != null) {
                            String contentId = pushContent.getContentId();

                            intent.putExtra("com.melverio.android.rourou.extra.CONTENT_ID", contentId);

                            String reason = pushContent.getReason();

                            // An unknown reason parses to undefine, which the inner switch does
                            // not list. No flag is set, but the Intent and notification are still
                            // built.
                            com.melverio.android.rourou.receiver.PushReceiver.ReasonEnum re = com.melverio.android.rourou.receiver.PushReceiver.ReasonEnum.parseReason(reason);

                            switch (re) {
                                case favor:
                                    needRefreshId = R.drawable.notification_icon;

                                    PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_message_need_refresh", true);

                                    break;
                                case reply:
                                    needRefreshId = R.drawable.notification_icon;

                                    PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_message_need_refresh", true);

                                    break;
                                case select:
                                    needRefreshId = R.drawable.notification_icon;

                                    PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_notification_need_refresh", true);

                                    break;
                                case recommend:
                                    needRefreshId = R.drawable.notification_icon;

                                    PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_notification_need_refresh", true);

                                    break;
                            }
                        }

                        Notification contentNotification = genNotification(context, title, contentText, vibrate, ring, needRefreshId, intent);
                        // The fixed id 103 means a new content push replaces the previous content
                        // notification, while the other actions stack.
                        nm.notify(action.getValue(), contentNotification);

                        break;
                    case openUrl:
                        intent.setClass(context, UrlActivity.class);
                        // Here the page title is the push's own title, whereas article takes it
                        // from data.
                        intent.putExtra("com.melverio.android.rourou.extra.TITLE", title);

                        OpenUrl openUrl = gson.fromJson(dataElement, OpenUrl.class);
                        if (openUrl != null) {
                            String url = openUrl.getUrl();

                            intent.putExtra("com.melverio.android.rourou.extra.URL", url);
                        }

                        Notification openUrlNotification = genNotification(context, title, contentText, vibrate, ring, R.drawable.notification_icon, intent);
                        nm.notify(TimeUtils.getCurSeconds(), openUrlNotification);

                        PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_notification_need_refresh", true);

                        break;
                    case notice:
                        // A null Intent sends genNotification to its branch that builds a
                        // PendingIntent around an empty Intent.
                        Notification noticeNotification = genNotification(context, title, contentText, vibrate, ring, R.drawable.notification_icon, null);
                        nm.notify(TimeUtils.getCurSeconds(), noticeNotification);

                        PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_notification_need_refresh", true);

                        break;
                    case group:

                        // Sub-dispatch on the group type. Every case below that sets a class also
                        // sets the extras that screen reads.
                        Group group = gson.fromJson(dataElement, Group.class);
                        if(group != null){
                            GroupTypeEnum groupTypeEnum = GroupTypeEnum.parseType(group.getType());

                            switch (groupTypeEnum){
                                case applicationOfJoin:
                                    intent.setClass(context, GroupMessageActivity.class);
                                    break;
                                case sysAgree:
                                    intent.setClass(context, OthersActivity.class);
                                    intent.putExtra("com.melverio.android.rourou.extra.USER_ID", group.getUserId());

                                    PreferenceUtils.setNeedRefresh(context, "is_group_members_need_refresh", true);
                                    PreferenceUtils.setNeedRefresh(context,"is_group_contents_need_refresh",true);
                                    // The have_a_group flag is set true here and in createGroup
                                    // "pass", and false in fire and groupBeDissolved.
                                    PreferenceUtils.setBoolean(context,"IS_MY_GROUP_NEED_REFRESH",true,false);
                                    PreferenceUtils.setBoolean(context,"have_a_group",true,false);

                                    break;
                                case retirementOfColonel:
                                    intent.setClass(context, GroupActivity.class);
                                    intent.putExtra("com.melverio.android.rourou.extra.EXTRA_GROUP_ID",group.getGroupId());

                                    PreferenceUtils.setNeedRefresh(context,"is_group_contents_need_refresh",true);
                                    PreferenceUtils.setBoolean(context,"IS_MY_GROUP_NEED_REFRESH",true,false);

                                    break;
                                case applyToJoin:
                                    // The same data is mapped a second time into the subclass to
                                    // read "result", which the Group class does not declare.
                                    // "pass" opens the group, "reject" opens the groups square,
                                    // and any other value leaves the intent without a target (no notification).
                                    ApplyToJoinGroup applyToJoinGroup = gson.fromJson(dataElement, ApplyToJoinGroup.class);
                                    String result = applyToJoinGroup.getResult() == null ? null : applyToJoinGroup.getResult().trim();
                                    if("pass".equals(result)){
                                        intent.setClass(context, GroupActivity.class);
                                        intent.putExtra("com.melverio.android.rourou.extra.EXTRA_GROUP_ID",applyToJoinGroup.getGroupId());
                                        intent.putExtra("com.melverio.android.rourou.extra.IS_ONLY_USER",false);
                                        intent.putExtra("com.melverio.android.rourou.extra.USER_ID", PreferenceUtils.getUserId(RootApp.getContext()));

                                        PreferenceUtils.setNeedRefresh(context, "is_group_members_need_refresh", true);
                                        PreferenceUtils.setNeedRefresh(context,"is_group_contents_need_refresh",true);
                                        PreferenceUtils.setBoolean(context,"IS_MY_GROUP_NEED_REFRESH",true,false);
                                    }else if("reject".equals(result)){
                                        intent.setClass(context, GroupsSquareActivity.class);
                                    }

                                    break;
                                case quitOfGroup:
                                    intent.setClass(context, OthersActivity.class);
                                    intent.putExtra("com.melverio.android.rourou.extra.USER_ID", group.getUserId());

                                    PreferenceUtils.setNeedRefresh(context, "is_group_members_need_refresh", true);
                                    PreferenceUtils.setNeedRefresh(context,"is_group_contents_need_refresh",true);
                                    PreferenceUtils.setBoolean(context,"IS_MY_GROUP_NEED_REFRESH",true,false);

                                    break;
                                case fire:
                                    intent.setClass(context, GroupActivity.class);
                                    intent.putExtra("com.melverio.android.rourou.extra.EXTRA_GROUP_ID",group.getGroupId());
                                    intent.putExtra("com.melverio.android.rourou.extra.IS_ONLY_USER",false);
                                    intent.putExtra("com.melverio.android.rourou.extra.USER_ID", PreferenceUtils.getUserId(RootApp.getContext()));

                                    PreferenceUtils.setNeedRefresh(context,"is_group_contents_need_refresh",true);
                                    PreferenceUtils.setBoolean(context,"IS_MY_GROUP_NEED_REFRESH",true,false);
                                    PreferenceUtils.setNeedRefresh(context, "is_group_members_need_refresh", true);
                                    // Unlike the other member cases, removal clears have_a_group.
                                    PreferenceUtils.setBoolean(context,"have_a_group",false,false);

                                    break;
                                case createGroup:
                                    // Parsed a second time for the same reason as applyToJoin,
                                    // because only CreateGroup declares result.
                                    CreateGroup createGroup = gson.fromJson(dataElement, CreateGroup.class);
                                    String createGroupResult = createGroup.getResult();
                                    if("pass".equals(createGroupResult)){
                                        intent.setClass(context, GroupActivity.class);
                                        intent.putExtra("com.melverio.android.rourou.extra.EXTRA_GROUP_ID",createGroup.getGroupId());
                                        intent.putExtra("com.melverio.android.rourou.extra.IS_ONLY_USER",false);
                                        intent.putExtra("com.melverio.android.rourou.extra.USER_ID", PreferenceUtils.getUserId(RootApp.getContext()));

                                        PreferenceUtils.setNeedRefresh(context,"is_group_contents_need_refresh",true);
                                        PreferenceUtils.setBoolean(context,"IS_MY_GROUP_NEED_REFRESH",true,false);
                                        PreferenceUtils.setNeedRefresh(context, "is_group_members_need_refresh", true);
                                        PreferenceUtils.setBoolean(context,"have_a_group",true,false);
                                    }else if("reject".equals(createGroupResult)){
                                        intent.setClass(context, GroupsSquareActivity.class);
                                    }
                                    break;
                                case colonelNotification:
                                    intent.setClass(context, ContentActivity.class);
                                    intent.putExtra("com.melverio.android.rourou.extra.CONTENT_ID",group.getContentId());

                                    break;
                                case colonelChangeGroupInfo:
                                    intent.setClass(context, GroupActivity.class);
                                    intent.putExtra("com.melverio.android.rourou.extra.EXTRA_GROUP_ID",group.getGroupId());

                                    break;
                                case newUserJoinGroup:
                                    intent.setClass(context, OthersActivity.class);
                                    intent.putExtra("com.melverio.android.rourou.extra.USER_ID", group.getUserId());

                                    break;
                                case contentBeGooded:
                                    intent.setClass(context, ContentActivity.class);
                                    intent.putExtra("com.melverio.android.rourou.extra.CONTENT_ID",group.getContentId());

                                    break;
                                case groupBeRecommended:
                                    intent.setClass(context, GroupActivity.class);
                                    intent.putExtra("com.melverio.android.rourou.extra.EXTRA_GROUP_ID",group.getGroupId());

                                    break;
                                case groupBeDissolved:
                                    // No extras are set, so MainActivity opens in its default
                                    // state.
                                    intent.setClass(context, MainActivity.class);

                                    PreferenceUtils.setNeedRefresh(context,"is_group_contents_need_refresh",true);
                                    PreferenceUtils.setBoolean(context,"IS_MY_GROUP_NEED_REFRESH",true,false);
                                    PreferenceUtils.setBoolean(context,"have_a_group",false,false);

                                    break;
                            }

                            // a type with no screen to open (groupLevelChanged, unknown) shows no notification
                            if (intent.getComponent() != null) {
                                Notification groupNotification = genNotification(context, title, contentText, vibrate, ring, needRefreshId, intent);

                                nm.notify(TimeUtils.getCurSeconds(), groupNotification);
                            }

                            // These two flags are set for every group push whose data was bound,
                            // including types that posted no notification. Note the mix of context
                            // and RootApp.getContext().
                            PreferenceUtils.setNeedRefresh(context, "is_message_need_refresh", true);
                            PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_group_message_need_refresh", true);
                        }

                        break;
                }
            }
        } catch (JsonSyntaxException ex) {
            // Only JsonSyntaxException from Gson binding reaches here, and no notification is
            // posted for this push. dataElement is non-null here because binding runs only inside
            // the null check. The raw data is reported under the "push" tag with an empty
            // BaseRequest.
            GsonParseError error = new GsonParseError(dataElement.toString(), ex);
            NetErrorInfo reportError = NetErrorHelper.generateInfo(context, error);
            NetErrorHelper.reportError(context, InformationBiz.class, "push", new BaseRequest(), reportError);
        }
    }

    /**
     * Unregister, tag and SDK notification callbacks are not acted on.
     */
    @Override
    public void onUnregisterResult(Context context, int errorCode) {

    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {

    }

    /**
     * Notifications built by genNotification open their screen through their own PendingIntent, so
     * they do not rely on this callback.
     */
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {

    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {

    }

    /**
     * Builds a notification on the custom layout R.layout.notification, where avatar is both the
     * image view's drawable and the small icon. A non-null intent must name a component, because
     * its class is looked up by name to build the parent stack. The group path guarantees this
     * through its getComponent check.
     */
    private Notification genNotification(Context context, String title, String content, boolean vibrate, boolean ring, int avatar, Intent intent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification);

        remoteViews.setImageViewResource(R.id.avatar, avatar);
        remoteViews.setTextViewText(R.id.tv_title, title);
        remoteViews.setTextViewText(R.id.tv_content, content);
        builder.setContent(remoteViews);
        builder.setSmallIcon(avatar);

        if (intent != null) {

            try {
                // addParentStack adds the parent activities declared for the target, so Back from
                // the opened screen returns to its parent instead of leaving the app.
                TaskStackBuilder taskBuilder = TaskStackBuilder.create(context);
                taskBuilder.addParentStack(Class.forName(intent.getComponent().getClassName()));
                taskBuilder.addNextIntent(intent);
                // The request code is time-based. With FLAG_UPDATE_CURRENT, a second push that
                // gets the same code and targets the same screen overwrites the extras of the
                // earlier PendingIntent, so both notifications then open with the later extras.
                PendingIntent pendingIntent = taskBuilder.getPendingIntent(TimeUtils.getCurSeconds(), PendingIntent.FLAG_UPDATE_CURRENT);

                builder.setContentIntent(pendingIntent);
            } catch (ClassNotFoundException e) {
                LogUtils.e(context, TAG, "未找到类", e);
            }
        } else {
            // For notice pushes, request code 0 with FLAG_CANCEL_CURRENT cancels the PendingIntent
            // left by any earlier notice before creating a new one.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT));
        }

        // Dismisses the notification when it is tapped.
        builder.setAutoCancel(true);

        Notification notification = builder.build();

        // Defaults are OR'd into the built Notification, so lights are always on, and vibration
        // and sound are added only as the push asked.
        notification.defaults |= Notification.DEFAULT_LIGHTS;

        if (vibrate) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (ring) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }

        return notification;
    }

}
