/*
 * Reads and writes app and user settings in SharedPreferences, split over two files: a "common"
 * file that holds the login keys, and a per-account file named after the stored account value. The
 * typed getters and setters take an isCommon flag to pick the file, and every setter commits at
 * once. The account file is reachable only while setAccount's value is in the common file. Until
 * then, account-scoped writes are silently skipped and reads return the sentinel defaults.
 * Business helpers wrap the generic methods with fixed keys, keeping topics as a comma-separated
 * id string and channels as Gson JSON.
 */
package com.melverio.android.rourou.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melverio.android.rourou.biz.data.Channel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Title: PreferenceUtils
 * <p/>
 * Description: SharedPreferences工具类
 */
@SuppressLint("CommitPrefEdits")
public final class PreferenceUtils {

    /* 存储数据类型默认值 */
    public static final String STRING_DEFAULT = "string_default";
    /**
     * The sentinel defaults are returned when a key is absent or no account file exists. For
     * example, getTagsNum then yields -9999999, not 0, so callers compare against these constants
     * to detect "not set".
     */
    public static final int INT_DEFAULT = -9999999;
    public static final long LONG_DEFAULT = -9999999;
    public static final float FLOAT_DEFAULT = -0.999999f;
    public static final boolean BOOLEAN_DEFAULT = false;

    private PreferenceUtils() {
    }

    // ********************************** 自携带特定业务方法 *****************************************

    // 账号
    public static void setAccount(Context context, String value) {
        // Account, token and user id go in the common file, because the account file's name is
        // itself looked up from "account".
        setString(context, "account", value, true);
    }

    public static String getAccount(Context context) {
        return getString(context, "account", true);
    }

    // token
    public static void setToken(Context context, String value) {
        setString(context, "token", value, true);
    }

    public static String getToken(Context context) {
        return getString(context, "token", true);
    }

    // 用户Id
    public static String getUserId(Context context) {
        return getString(context, "user_id", true);
    }

    public static void setUserId(Context context, String id) {
        setString(context, "user_id", id, true);
    }

    // 用户昵称
    public static void setNickName(Context context, String value) {
        // This is stored in the account file, so calling it before setAccount drops the value.
        setString(context, "nick_name", value, false);
    }

    public static String getNickName(Context context) {
        return getString(context, "nick_name", false);
    }

    // 用户头像
    public static void setAvatar(Context context, String value) {
        setString(context, "avatar", value, false);
    }

    public static String getAvatar(Context context) {
        return getString(context, "avatar", false);
    }

    // 用户标签个数
    public static void setTagsNum(Context context, int value) {
        setInt(context, "tags_num", value, false);
    }

    public static int getTagsNum(Context context) {
        return getInt(context, "tags_num", false);
    }

    // 用户内容个数
    public static void setContentsNum(Context context, int value) {
        setInt(context, "contents_num", value, false);
    }

    public static int getContentsNum(Context context) {
        return getInt(context, "contents_num", false);
    }

    // 用户收藏个数
    public static void setCollectionsNum(Context context, int value) {
        setInt(context, "collections_num", value, false);
    }

    public static int getCollectionsNum(Context context) {
        return getInt(context, "collections_num", false);
    }

    // 用户注册时间
    public static void setRegisterTime(Context context, long value) {
        setLong(context, "register_time", value, false);
    }

    public static long getRegisterTime(Context context) {
        return getLong(context, "register_time", false);
    }

    // 页面是否需要刷新
    public static void setNeedRefresh(Context context, String key, boolean isNeed) {
        // The caller supplies the key. An absent key reads as false.
        setBoolean(context, key, isNeed, false);
    }

    public static boolean isNeedRefresh(Context context, String key) {
        return getBoolean(context, key, false);
    }

    // 我关注的话题: 以逗号隔开的话题id
    public static boolean isMyTopic(Context context, String topicId) {
        // Wrapping both the stored list and the id in commas matches whole ids only. With "12,345"
        // stored, ",12,345," contains ",345," but not ",34,". With nothing stored, the text is
        // ",string_default,", so no real id matches.
        return ("," + getString(context, "my_topics", false) + ",").contains("," + topicId + ",");
    }

    public static void setMyTopic(Context context, String topicId) {
        if (!isMyTopic(context, topicId)) {
            String topics = getString(context, "my_topics", false);
            // With nothing stored, the id becomes the whole list. Otherwise it is appended after a
            // comma, so "12" plus "7" gives "12,7".
            setString(context, "my_topics", STRING_DEFAULT.equals(topics) ? topicId : topics + "," + topicId, false);
        }
    }

    /**
     * Replaces the entire list with the map's keys joined by commas; the values are ignored. An
     * empty map stores "".
     */
    public static void setMyTopic(Context context, Map<String, ?> topics) {
        StringBuilder ids = new StringBuilder();
        for (String topicId : topics.keySet()) {
            ids.append(ids.length() == 0 ? "" : ",").append(topicId);
        }
        setString(context, "my_topics", ids.toString(), false);
    }

    public static void removeMyTopic(Context context, String topicId) {
        // Each comma-wrapped occurrence is collapsed to one comma. For example, ",12,7," without
        // 12 becomes ",7,", and the substring below stores "7". With nothing stored, the text
        // round-trips back to the sentinel itself.
        String topics = ("," + getString(context, "my_topics", false) + ",").replace("," + topicId + ",", ",");
        // Strips the wrapping commas. A lone "," left after removing the last id stores "".
        setString(context, "my_topics", topics.length() > 1 ? topics.substring(1, topics.length() - 1) : "", false);
    }

    // 从任务加入的群的类型 (large/small), 即"我的群"类型
    public static void setTypeInTask(Context context, String groupType) {
        setString(context, "group_type", groupType, false);
    }

    // 我创建的话题数
    public static void setMyCreatedTopicNum(Context context, int value) {
        setInt(context, "my_created_topic_num", value, false);
    }

    // 我关注的频道, 及其中的普通频道 (发内容时可选的): JSON 列表 (ChannelBiz.queryChannels)
    public static void setChannels(Context context, List<Channel> channels) {
        // The whole list is serialized as one JSON string; getChannels parses it back.
        setString(context, "channels", new Gson().toJson(channels), false);
    }

    public static void setCommonChannels(Context context, List<Channel> channels) {
        setString(context, "common_channels", new Gson().toJson(channels), false);
    }

    public static List<Channel> getCommonChannels(Context context) {
        return getChannels(context, "common_channels");
    }

    // 是否已关注该频道 (在上次查询到的我关注的频道中)
    public static boolean isChannelFollowed(Context context, String channelId) {
        // Matches by id only, against the list saved by the last setChannels call. Channels with a
        // null id are skipped, and no saved list means false.
        for (Channel channel : getChannels(context, "channels")) {
            if (channel.getId() != null && channel.getId().equals(channelId)) {
                return true;
            }
        }
        return false;
    }

    private static List<Channel> getChannels(Context context, String key) {
        String json = getString(context, key, false);
        // The sentinel means nothing is saved. Both that case and a null parse result become an
        // empty list, so callers can always iterate.
        List<Channel> channels = STRING_DEFAULT.equals(json) ? null
                : new Gson().<List<Channel>>fromJson(json, new TypeToken<List<Channel>>() { }.getType());
        return channels == null ? new ArrayList<Channel>() : channels;
    }

    /**
     * 清除账号相关缓存
     */
    public static void clearLoginInfo(Context context) {
        // Only the three login keys in the common file are removed. The account file stays, so
        // signing in again with the same account finds its data.
        SharedPreferences sp = getCommonPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("account");
        editor.remove("token");
        editor.remove("user_id");
        editor.commit();
    }

    /**
     * 清除所有登陆账号相关信息
     */
    public static void clearAllInfo(Context context) {
        // This is null when no account is stored, and then nothing is cleared. The common file is
        // untouched. Call this before clearLoginInfo, because removing "account" first makes the
        // account file unreachable.
        SharedPreferences accountPrefs = getAccountPreferences(context);
        if (accountPrefs != null) {
            SharedPreferences.Editor editor = accountPrefs.edit();
            Map<String, ?> map = accountPrefs.getAll();
            for(Map.Entry<String, ?> entry : map.entrySet()) {
                String key = entry.getKey();
                editor.remove(key);
            }
            editor.commit();
        }
    }

    // ********************************** 公共方法 ***************************************************

    public static void setString(Context context, String key, String value, boolean isCommon) {
        // Every generic setter and getter rejects a null or empty key with NullPointerException
        // before touching storage.
        if (android.text.TextUtils.isEmpty(key)) {
            throw new NullPointerException("key不能为空");
        }
        SharedPreferences sp = getSharedPreferences(context, isCommon);
        if (sp != null) {
            // commit writes synchronously, so the calling thread waits for the write.
            sp.edit().putString(key, value).commit();
        }
    }

    /**
     * Marks last week's grade as sent for the signed-in account (OneWeekGradeActivity).
     */
    public static void setLastWeekScoreCommited(Context context, boolean commited) {
        setBoolean(context, "last_week_score_commited", commited, false);
    }

    public static void setBoolean(Context context, String key, boolean value, boolean isCommon) {
        if (android.text.TextUtils.isEmpty(key)) {
            throw new NullPointerException("key不能为空");
        }
        SharedPreferences sp = getSharedPreferences(context, isCommon);
        if (sp != null) {
            sp.edit().putBoolean(key, value).commit();
        }
    }

    public static void setInt(Context context, String key, int value, boolean isCommon) {
        if (android.text.TextUtils.isEmpty(key)) {
            throw new NullPointerException("key不能为空");
        }
        SharedPreferences sp = getSharedPreferences(context, isCommon);
        if (sp != null) {
            sp.edit().putInt(key, value).commit();
        }
    }

    public static void setFloat(Context context, String key, float value, boolean isCommon) {
        if (android.text.TextUtils.isEmpty(key)) {
            throw new NullPointerException("key不能为空");
        }
        SharedPreferences sp = getSharedPreferences(context, isCommon);
        if (sp != null) {
            sp.edit().putFloat(key, value).commit();
        }
    }

    public static void setLong(Context context, String key, long value, boolean isCommon) {
        if (android.text.TextUtils.isEmpty(key)) {
            throw new NullPointerException("key不能为空");
        }
        SharedPreferences sp = getSharedPreferences(context, isCommon);
        if (sp != null) {
            sp.edit().putLong(key, value).commit();
        }
    }

    public static String getString(Context context, String key, boolean isCommon) {
        if (android.text.TextUtils.isEmpty(key)) {
            throw new NullPointerException("key不能为空");
        }
        SharedPreferences sp = getSharedPreferences(context, isCommon);
        if (sp != null) {
            // An absent key yields STRING_DEFAULT, the same value as a missing account file, so
            // the two cases can't be told apart.
            return sp.getString(key, STRING_DEFAULT);
        }
        return STRING_DEFAULT;
    }

    /**
     * Returns a boxed Boolean, which is never null on these paths.
     */
    public static Boolean getBoolean(Context context, String key, boolean isCommon) {
        if (android.text.TextUtils.isEmpty(key)) {
            throw new NullPointerException("key不能为空");
        }
        SharedPreferences sp = getSharedPreferences(context, isCommon);
        if (sp != null) {
            return sp.getBoolean(key, BOOLEAN_DEFAULT);
        }
        return BOOLEAN_DEFAULT;
    }

    public static int getInt(Context context, String key, boolean isCommon) {
        if (android.text.TextUtils.isEmpty(key)) {
            throw new NullPointerException("key不能为空");
        }
        SharedPreferences sp = getSharedPreferences(context, isCommon);
        if (sp != null) {
            return sp.getInt(key, INT_DEFAULT);
        }
        return INT_DEFAULT;
    }
    /**
     * Same as getInt, except that a missing key or missing account file gives 1 instead of
     * INT_DEFAULT.
     */
    public static int getIntNew(Context context, String key, boolean isCommon) {
        if (android.text.TextUtils.isEmpty(key)) {
            throw new NullPointerException("key不能为空");
        }
        SharedPreferences sp = getSharedPreferences(context, isCommon);
        if (sp != null) {
            return sp.getInt(key, 1);
        }
        return 1;
    }

    public static float getFloat(Context context, String key, boolean isCommon) {
        if (android.text.TextUtils.isEmpty(key)) {
            throw new NullPointerException("key不能为空");
        }
        SharedPreferences sp = getSharedPreferences(context, isCommon);
        if (sp != null) {
            return sp.getFloat(key, FLOAT_DEFAULT);
        }
        return FLOAT_DEFAULT;
    }

    public static long getLong(Context context, String key, boolean isCommon) {
        if (android.text.TextUtils.isEmpty(key)) {
            throw new NullPointerException("key不能为空");
        }
        SharedPreferences sp = getSharedPreferences(context, isCommon);
        if (sp != null) {
            return sp.getLong(key, LONG_DEFAULT);
        }
        return LONG_DEFAULT;
    }

    /**
     * A null context throws. The result is null for the account file when no account is stored,
     * which each caller checks.
     */
    private static SharedPreferences getSharedPreferences(Context context, boolean isCommon) {
        if (context == null) {
            throw new NullPointerException("context不能为空");
        }

        SharedPreferences pres = null;

        if (isCommon) {
            pres = getCommonPreferences(context);
        } else {
            pres = getAccountPreferences(context);
        }

        return pres;
    }

    private static SharedPreferences getCommonPreferences(Context context) {
        return context.getSharedPreferences("common", Context.MODE_PRIVATE);
    }

    /**
     * getAccount reads the common file, so this lookup never recurses back here. The account
     * string is used directly as the file name, and the sentinel value means signed out, so null
     * is returned.
     */
    private static SharedPreferences getAccountPreferences(Context context) {
        SharedPreferences pres = null;

        String account = getAccount(context);
        if (!STRING_DEFAULT.equals(account)) {
            pres = context.getSharedPreferences(account, Context.MODE_PRIVATE);
        }

        return pres;
    }

}
